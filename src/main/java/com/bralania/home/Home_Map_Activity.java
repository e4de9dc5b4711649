/*
 * Runs the main map screen: it gets a location fix, reverse-geocodes the map centre to find the
 * city, then fetches house clusters and Shunc store points for the visible area and pins each one
 * on the map as a clickable view. Control runs from a location fix or a map drag to RequestThread,
 * then GetCenterPoint, which stores the span in Constant, then the reverse-geocode listener, which
 * picks the city through getCityCode and calls requestData, and finally two background HTTP
 * requests. Those requests hand their parsed beans to the UI thread as numbered handler messages.
 * Filters, city and sale/rent mode live in static Constant fields shared with other screens, and
 * onNewIntent reads Constant.Who_back_Map to decide how to refresh when another screen returns
 * here. The same activity also hosts a slide-out menu, a version check with APK download, and exit
 * on a double back press.
 */
package com.bralania.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MapViewLayoutParams.ELayoutMode;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.SecondMapBean;
import com.bralania.beans.SecondMapContentBean;
import com.bralania.beans.ShakeContentBean;
import com.bralania.beans.ShuncListBean;
import com.bralania.beans.VersionBean;
import com.bralania.filter.Filter_Rent_Activity;
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.more.AboutActivity;
import com.bralania.more.FeedbackActivity;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.more.More_RecentlyViewed_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.search.SearchActivity;
import com.bralania.search.SearchDataActivity;
import com.bralania.shunc.Shunc_Map_Activity;
import com.bralania.utils.ChooseButton;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;
import com.bralania.utils.ProgressDialog1;
import com.bralania.utils.UtilClass;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HandlerLeak suppression covers the anonymous Handler below, which holds a reference to this
 * activity for as long as messages are queued.
 */
@SuppressLint({ "ShowToast", "HandlerLeak", "InflateParams","SimpleDateFormat" })
public class Home_Map_Activity extends Activity implements OnClickListener {

	private String TTAG = "Home_Map_Activity";
	// Set to null in onDestroy; the handler and the location listener both test for null and drop
	// late results once the map is gone.
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;

	private LocationClient mLocClient;
	private BDLocationListener mLocationListener = null;

	private Button filter_btn, search_btn;

	private boolean isRequest = false; // 手动定位请求标识
	private boolean isFirstLoc = true; // 是否首次加载定位
	private boolean isLoc = false; // 是否定位

	// Reverse geocoder whose result (MyGeoCoderResultListener) works out the city and then
	// triggers the house request, so every data refresh passes through it.
	private GeoCoder mSearch = null;

	// 覆盖物
	private Marker mMarker;

	// 地图房源数据
	private SecondMapBean mSecondMapBean = null;
	// Written by the request callback and read later on the UI thread by handler case 5 and by the
	// store click listeners, which index into its content list by a view tag.
	private ShuncListBean mShuncListBean = null;

	// Filled by RequestAndParser_Version; isUpdate and showUpDataDialog read its REMARK, VERSION
	// and URL fields.
	private VersionBean mVersionBean = null;

	// 手势控制UI
	private UiSettings mUiSettings;

	private View mPopView = null; // 自定义Pop布局
	// True while the side menu is slid out; map taps, map drags, the search buttons and the back
	// key all slide it back first and clear this flag.
	private boolean isMoved = false; // 是否移动
	// Only the first reverse-geocode result (success or failure) records Constant.locationCityName
	// and sets the city labels; it is then cleared.
	private boolean isFirst = true; // 是否第一次设置定位到中心点
	// Set before a search-driven request. When the OK response arrives, handler case 1 recentres
	// on the results and reverse-geocodes again; the listener then sees this flag, clears it and
	// skips a second requestData, which prevents a refetch loop.
	private boolean isSort = false; // 是否进行了排序

	// 监听地图中心点改变
	private LatLng start_ll, center_ll;

	// Screen-to-geo converter, refreshed in RequestThread; the marker click handlers use it to
	// turn a marker's LatLng into screen pixels for pop placement.
	private Projection projection;

	// PopView的对象
	private RelativeLayout pop_rleative, popshun_rleative;
	// Views inside the two shared info pops; each tap rewrites their text instead of inflating a
	// new pop.
	private TextView title_tv,sale_tv ,title_tv_shunc,sale_tv_shunc;
	// One info pop per kind, reused for every marker: each tap removes it from the map if attached
	// and re-adds it at the new position.
	private View popview , popview_shunc;

	// 房源弹框列表
	private List<View> popViews;
	// 房源价格
	private TextView horse_price;

	// LayoutInflater

	private LayoutInflater inflater;

	// Every UI change from the background requests passes through here by message code: 0 no
	// results, 1 draw house markers, 2 clear house markers, 4 close progress, 5 draw store
	// markers, 6 clear store markers, 7 bind menu views, 8 version result, 9 place centre marker,
	// 10 and 12 show progress, 11 network error.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// map view 销毁后不再处理返回的数据
			if (mMapView == null)
				return;
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "抱歉，没有符合条件的房源",
						1000).show();
				break;
			case 1:

				addPopUpView();

				// Only search-driven results (isSort set) move the map; ordinary drag or location
				// refreshes leave the camera where the user put it.
				if (isSort) {

					// With no items the method stops here, so the markers built just above are
					// never attached to the map.
					if(mSecondMapBean.getContent().size()==0){
						Toast.makeText(Home_Map_Activity.this,
								"抱歉，没有符合条件的房源", 1000).show();
						break;
					}
					// Centres on the midpoint of the results' bounding box, then reverse-geocodes
					// that point so the city label and street text follow the new position.
					LatLng ll = getCenterPointAndSort(mSecondMapBean.getContent()); // 地图最佳位置
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.setMapStatus(u);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
				}

				// Markers are built (addPopUpView) before they are attached here, because disPlay
				// pairs content item i with popViews item i.
				disPlay(popViews);

				break;
			case 2:
				ClearPopUpView();
				break;
			case 4:
				UtilClass.closeProgressBar();
				break;
			// The list passed here is the house list, but disPlay_Shunc reads its views from
			// popViews_shunc, which addPopUpView_Shunc has just filled.
			case 5: // 顺驰
				addPopUpView_Shunc();
				disPlay_Shunc(popViews);
				break;
			case 6:
				ClearPopUpView_Shunc();
				break;
			case 7:
				// Menu rows are looked up and bound only when the menu opens, so their click
				// handlers exist before onClick can receive them.
				initView_More();
				break;
			case 8:
				UtilClass.closeProgressBar();
				// Runs on the UI thread after mVersionBean is set, so isUpdate and the dialog read
				// the fresh bean.
				if (isUpdate()) {
					showUpDataDialog();
				} else {
					Toast.makeText(getApplicationContext(), "当前已是最新版本，无需更新",
							1000).show();
				}
				break;
			case 9:
				LogUtil.log(TTAG, "case 9");
				// Posted by getCentPoint so the centre marker moves after the caller has already
				// started its request with the returned point.
				SetCenterPoint();
				break;
			case 10:
				UtilClass.showProgressBar(Home_Map_Activity.this, "正在定位中...");
				break;
			case 11:
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				UtilClass.showProgressBar(Home_Map_Activity.this, "新版本检测中…");
				break;
			default:
				break;
			}
		}
	};

	// Nothing in this class assigns it, so every house request sends an empty distance parameter.
	String distance = "";
	String type = "";
	// 需求的街道名
	private String dis_address;

	// ButtonForView
	private LinearLayout layout;
	// 前后显示的布局
	public RelativeLayout layout1;
	// Sale/rent toggle; its choice sets Constant.IS_SALE and reloads data around the screen
	// centre.
	ChooseButton button;
	Bitmap left, right, moveLeft, moveRight, moveLeftIcon, moveRightIcon;

	// 图片旋转工具类
	private RotationHelper rotateHelper;
	private String tag;

	// more下面的控件
	private RelativeLayout city_RelativeLayout, // 城市切换
			liulan_RelativeLayout, // 浏览记录
			shoucang_RelativeLayout, // 我的收藏
			jiancha_RelativeLayout, // 软件检测
			yijian_RelativeLayout, // 意见反馈
			guanyu_RelativeLayout;// 关于软件

	// 城市切换
	private TextView chooseCity;

	// 软件检测
	private TextView tvVersionName;

	// Set by getCityCode from a row of Constant.CHOOSEURL: column 0 is the house host, column 1
	// the Shunc host, and citicode is the city code sent in both requests.
	String HostUrl_House = "";
	String HostUrl_Shunchi = "";
	String citicode = "";

	private LinearLayout moreLayout;

	private EditText search_edt;
	private Button cityName_btn;
	private Button location_btn,more_btn, horse_list,shunc_btn;

	// 获取屏幕宽高
	private DisplayMetrics dm = null;

	// 顺驰 获取经纬度的公式
	double maxlng, minlng, maxlat, minlat;

	// 左右弹框

	private boolean iSLeft = false;

	// Maximum of the download progress bar; downFile moves it in steps of 5.
	private static final int MAX_PROGRESS = 100;

	// Screen position of the last tapped marker; the move helpers read it to work out how far to
	// scroll so the pop fits.
	Point poo;

	// Order matters: message 10 queues the locating progress, initView must run before initMapData
	// because the location callback reaches RequestThread, which hides popview, and a KeyWords
	// extra replays the intent through onNewIntent.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; the platform rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_map);

		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);
		// 获取像素，做布局比例缩放使用
		dm = new DisplayMetrics();
		// Screen width in pixels is kept for PopLeft and the move helpers, which compare pop edges
		// against it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		//开始定位loading
		handler.sendEmptyMessage(10);
		initView();
		initMapData();
		// 门店地图的搜索重新打开地图时，首次加载按关键字搜索，而不是按定位
		if (getIntent().getStringExtra("KeyWords") != null) {
			// Clearing isFirstLoc stops the first location fix from recentring and requesting, so
			// the keyword search handled by onNewIntent decides the first data load.
			isFirstLoc = false;
			onNewIntent(getIntent());
		}
	}

	private void initMapData() {
		LogUtil.log(TTAG, "====》initMapData");

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// The listener must be registered before any reverseGeoCode call, because the city
		// detection and the house request only happen inside it.
		mSearch.setOnGetGeoCodeResultListener(new MyGeoCoderResultListener());

		// 获取地图控件引用
		mMapView = null;
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();

		// Level 15 is the zoom used for every city jump in this class as well.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(u);
		mUiSettings.setRotateGesturesEnabled(false);
		// 设置缩放控件不可用
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Scans the map view's children for the built-in ZoomControls widget and hides it; the
		// first match ends the loop.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		// 设置定位成功监听事件
		mLocationListener = new BDLocationListener() {
			// Fires once per scan period while the client runs; only a manual request or the first
			// fix recentres the map and loads data.
			@Override
			public void onReceiveLocation(BDLocation location) {

				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;

				LogUtil.log(TTAG, "====》定位成功监听事件。。。。。。。。。。。。。");

				// The blue-dot data is updated on every callback, even those that do not move the
				// camera; the direction is the fixed value 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);

				// 手动定位请求或首次加载定位
				if (isRequest || isFirstLoc) {
					LogUtil.log(TTAG, "====》手动或首次定位");
					// Both flags clear together, so one fix handles one request; later periodic
					// fixes only move the blue dot until the location button sets isRequest again.
					isFirstLoc = false;
					isRequest = false;
					// 记录手动定位 标识
					isLoc = true;
					LogUtil.log(TTAG, "isLoc = true");
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					// The animation fires the map-status callbacks; isLoc set just above makes
					// onMapStatusChangeFinish skip its own request, since RequestThread is called
					// right here after stopping the client and closing the progress.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);

					// 定位成功后取消定位
					mLocClient.stop();

					// 定位结束
					handler.sendEmptyMessage(4);

					// 开始请求数据
					RequestThread(ll);
				}
				// 记录定位城市坐标
				Constant.location_lat = location.getLatitude();
				// Both coordinates are recorded on every callback, not only on the recentring one.
				Constant.location_lng = location.getLongitude();
			}
		};

		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; the client runs until the recentring branch stops it, and
		// the location button starts it again.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		mLocClient.start();

		// 设置地图单击事件监听
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// A tap anywhere on the map closes the open side menu; it does not deselect
				// markers.
				if (isMoved) {
					mapMainView.startBack();
					isMoved = false;
				}
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves map POI taps to the SDK's default handling.
				return false;
			}
		});

		// Drag detection: the start target is saved, and at the end a request is made only when
		// the target really moved, the move was not the location animation, and the menu was not
		// open.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				LogUtil.log(TTAG, "onMapStatusChangeStart");
				start_ll = arg0.target;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				LogUtil.log(TTAG, "onMapStatusChangeFinish");

				// Priority order: an open menu is closed and nothing is fetched; otherwise a real
				// drag not caused by a location fix refetches around the new screen centre.
				if (isMoved) {

					LogUtil.log(TTAG, "====> more返回，滑动");
					mapMainView.startBack();
					isMoved = false;
				} else if (!isLoc && start_ll != null
						&& (start_ll.latitude != arg0.target.latitude || start_ll.longitude != arg0.target.longitude)) {
					LogUtil.log(TTAG, "====> 滑动地图。请求数据");
					RequestThread(getCentPoint());
				}
				// Cleared after every finish, so only the first status change after a location fix
				// is skipped.
				isLoc = false;
				LogUtil.log(TTAG, "isLoc = false");

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});

		// Kept so getCentPoint and the click handlers can convert between screen pixels and
		// coordinates before the first RequestThread call refreshes it.
		projection = mBaiduMap.getProjection();
		HttpRequest.checkNetwork(this);
	}

	/** 是否需要更新 */
	private boolean isUpdate() {
		// REMARK holds the server's version code as text; for example REMARK "12" against a local
		// versionCode of 11 returns true and shows the update dialog.
		int servercode = Integer.parseInt(mVersionBean.getContent().getREMARK());
		int loacalVercode = getMyversion();
		return (servercode > loacalVercode);
	}

	// 计算当前屏幕的经纬度跨度
	private void GetLatAndLong() {
		// Converts the top-left and bottom-right screen corners to coordinates; for example
		// top-left latitude 39.92 and bottom-right 39.90 give dify 0.02, positive because latitude
		// falls going down the screen.
		LatLng top_left = projection.fromScreenLocation(new Point(0, 0));
		LatLng buttom_right = projection.fromScreenLocation(new Point(mMapView
				.getWidth(), mMapView.getHeight()));
		double difx = buttom_right.longitude - top_left.longitude;
		double dify = -(buttom_right.latitude - top_left.latitude);
		LogUtil.log(TTAG, "纬度差：" + difx);
		LogUtil.log(TTAG, "经度差：" + dify);
		// Stored as strings because they are appended straight into the request URL and parsed
		// back in getLatAndLng_ShunChi.
		Constant.diflat = Double.toString(dify);
		Constant.diflng = Double.toString(difx);
	}

	// 获得经纬度值
	private void GetCenterPoint(LatLng ll) {
		// The span must be stored before the reverse-geocode result arrives, because the
		// listener's requestData reads Constant.diflat and diflng.
		GetLatAndLong();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	// Projects the pixel at half the map's width and height to coordinates and also posts message
	// 9 to move the centre marker there.
	private LatLng getCentPoint() {
		center_ll = projection.fromScreenLocation(new Point(mMapView.getWidth()
				/ 2, mMapView.getHeight() / 2));
		handler.sendEmptyMessage(9);
		return center_ll;
	}

	// Creates the centre marker once and afterwards only moves it, so repeated calls never stack
	// overlays; any open info window is hidden on a move.
	private void SetCenterPoint() {
		LogUtil.log(TTAG, "SetCenterPoint");
		// 覆盖物
		LatLng ll = new LatLng(center_ll.latitude, center_ll.longitude);
		LogUtil.log(TTAG, center_ll.latitude + "");
		LogUtil.log(TTAG, center_ll.longitude + "");
		if (mMarker == null) {
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.people_point);
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
			mMarker = (Marker) mBaiduMap.addOverlay(oo);
			LogUtil.log(TTAG, "null");
		} else {
			mMarker.setPosition(ll);
			mBaiduMap.hideInfoWindow();
			LogUtil.log(TTAG, "notnull");
		}
		// 定位人点坐标后再滑到中心点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		// Re-centring on the point it came from keeps the marker exactly under the screen centre.
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 发起定位请求
	 * 
	 */
	public void RequestThread(LatLng ll) {

		// A null point does nothing. Otherwise the pops are hidden, the projection refreshed and
		// the centre stored in Constant; the fetch itself happens later, when the reverse-geocode
		// result reaches requestData.
		if (ll != null) {
			LogUtil.log(TTAG, "RequestThread");
			// 清除PopView
			popview.setVisibility(View.GONE);
			// Both pops are hidden because their markers are about to be cleared by the new
			// response.
			popview_shunc.setVisibility(View.GONE);
			projection = mBaiduMap.getProjection();
			// Stored as strings because requestData sends them as URL parameters and
			// getLatAndLng_ShunChi parses them back.
			Constant.CenterPoint_lat = Double.toString(ll.latitude);
			Constant.CenterPoint_lng = Double.toString(ll.longitude);
			LogUtil.log(TTAG, ll.latitude + "");
			LogUtil.log(TTAG, ll.longitude + "");

			GetCenterPoint(ll);
		}
	}

	// Sends the house request with the current filters and then the store request, both reading
	// the centre and span kept in Constant.
	private void requestData() {
		LogUtil.log(TTAG, "requestData");

		// 出售还是出租
		if (Constant.IS_SALE) {
			type = "SALE";
		} else {
			type = "RENT";
		}
		// Names, keywords and household type are GBK URL-encoded here on the calling thread; an
		// encoding or request-setup failure is only logged, and the store request below still goes
		// out.
		try {
			RequestAndParser(HostUrl_House, citicode, Constant.diflat,
					Constant.diflng, Constant.CenterPoint_lat,
					Constant.CenterPoint_lng,
					URLEncoder.encode(Constant.Dis_name, "GBK"),
					URLEncoder.encode(Constant.Dis_name2, "GBK"),
					URLEncoder.encode(Constant.KeyWords, "GBK"),
					Constant.price, Constant.area, type,
					URLEncoder.encode(Constant.houseHold, "GBK"),
					Constant.floor, distance);
		} catch (Exception e) {
			LogUtil.log(TTAG, "请求网络数据出错");
			e.printStackTrace();
		}

		// Runs whether or not the house request could be built, so store markers refresh with
		// every data load.
		requestData_ShunChi();

	}
	private void getLatAndLng_ShunChi() {
		// Any parse failure, such as the empty strings set by setDataEmpty, is swallowed and the
		// four bound fields keep their previous values.
		try {
			double cplat = Double.parseDouble(Constant.CenterPoint_lat);
			double cplng = Double.parseDouble(Constant.CenterPoint_lng);
			double dlat = Double.parseDouble(Constant.diflat);
			double dlng = Double.parseDouble(Constant.diflng);

			// A bounding box of the visible span around the centre: centre latitude 39.90 with
			// span 0.02 gives minlat 39.89 and maxlat 39.91.
			minlat = cplat - dlat / 2;
			maxlat = cplat + dlat / 2;
			minlng = cplng - dlng / 2;
			maxlng = cplng + dlng / 2;

			// Also published in Constant so other screens can reuse the same visible box.
			Constant.dianpu_maxlat = maxlat;
			Constant.dianpu_maxlng = maxlng;
			Constant.dianpu_minlat = minlat;
			Constant.dianpu_minlng = minlng;

		} catch (Exception e) {
		}

	}

	// 顺驰
	private void requestData_ShunChi() {
		LogUtil.log(TTAG, "requestData_ShunChi");
		getLatAndLng_ShunChi();
		RequestAndParser_Shunc(HostUrl_Shunchi, citicode, minlat, maxlat,
				minlng, maxlng);
	}

	// 一开始的筛选条件置空
	private void checkFilter() {
		// Resets price, household, area and floor to empty, so switching between sale and rent
		// starts without the previous mode's filters.
		Constant.price = "";
		Constant.houseHold = "";
		Constant.area = "";
		Constant.floor = "";
	}

	// Maps Constant.ChooseCityName to a row of Constant.CHOOSEURL and a city code; an unknown city
	// returns false and leaves the previous host URLs and code untouched.
	private boolean getCityCode() {
		boolean found = true;
		if (Constant.ChooseCityName.equals("天津")) {
			HostUrl_House = Constant.CHOOSEURL[0][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[0][1];
			citicode = "tianjin";
		} else if (Constant.ChooseCityName.equals("北京")) {
			HostUrl_House = Constant.CHOOSEURL[1][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[1][1];
			citicode = "beijing";
		} else if (Constant.ChooseCityName.equals("南京")) {
			HostUrl_House = Constant.CHOOSEURL[2][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[2][1];
			citicode = "nanjing";
		} else if (Constant.ChooseCityName.equals("武汉")) {
			HostUrl_House = Constant.CHOOSEURL[3][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[3][1];
			citicode = "wuhan";
		} else if (Constant.ChooseCityName.equals("无锡")) {
			HostUrl_House = Constant.CHOOSEURL[4][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[4][1];
			citicode = "wuxi";
		} else if (Constant.ChooseCityName.equals("苏州")) {
			HostUrl_House = Constant.CHOOSEURL[5][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[5][1];
			citicode = "suzhou";
		} else if (Constant.ChooseCityName.equals("成都")) {
			HostUrl_House = Constant.CHOOSEURL[6][0];
			HostUrl_Shunchi = Constant.CHOOSEURL[6][1];
			citicode = "chengdu";
		} else {
			found = false;
		}
		return found;
	}

	// Root layout that slides aside to reveal the menu (startMove) and slides back (startBack).
	private MapMainView mapMainView;

	// Binds the buttons, inflates the two reusable info pops and builds the sale/rent toggle; it
	// must run before any request, because RequestThread and the click handlers use these views.
	public void initView() {
		LogUtil.log(TTAG, "initView");
		// 加载view的管理类
		inflater = LayoutInflater.from(this);
		location_btn = (Button) findViewById(R.id.location);
		location_btn.setOnClickListener(this);
		filter_btn = (Button) findViewById(R.id.common_button_left);
		filter_btn.setOnClickListener(this);
		search_btn = (Button) findViewById(R.id.common_button_right);
		search_btn.setOnClickListener(this);
		horse_list = (Button) findViewById(R.id.common_button_middle);
		horse_list.setOnClickListener(this);
		more_btn = (Button) findViewById(R.id.more_btn);
		more_btn.setOnClickListener(this);

		// 顺驰门店
		shunc_btn = (Button) findViewById(R.id.shunchi_btn);
		shunc_btn.setOnClickListener(this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLinearLayout);
		mapMainView = (MapMainView) findViewById(R.id.ll_map_main);
		chooseCity = (TextView) findViewById(R.id.city_tv_more);
		
		// 加载自定义pop view
		popview = inflater.inflate(R.layout.popview,null);
		
		// 头部的布局
		pop_rleative = (RelativeLayout) popview.findViewById(R.id.pop_bg);
		// 标题
		title_tv = (TextView) popview.findViewById(R.id.home_title);
		// 数量
		sale_tv = (TextView) popview.findViewById(R.id.home_shuliang);
		//-----------------------------------------------------------------------------------------
		popview_shunc = inflater.inflate(R.layout.popview_shunc,null);
		// The store pop reuses the same child ids as the house pop, looked up inside its own
		// inflated tree.
		popshun_rleative = (RelativeLayout) popview_shunc.findViewById(R.id.popshun_bg);
		// 标题
		title_tv_shunc = (TextView) popview_shunc.findViewById(R.id.home_title);
		// 地址
		sale_tv_shunc = (TextView) popview_shunc.findViewById(R.id.home_shuliang);
		
		
		
		// The container that RotationHelper turns away when flipping to the list view and turns
		// back when the list returns.
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		search_edt = (EditText) findViewById(R.id.et_serch_content);
		search_edt.setOnClickListener(this);
		// No keyboard opens; a tap on the field goes to onClick, which opens SearchDataActivity.
		search_edt.setInputType(InputType.TYPE_NULL);
		cityName_btn = (Button) findViewById(R.id.tv_city);
		cityName_btn.setOnClickListener(this);
		initChooseButton();
		// Starts at (0,0) until the first marker tap sets it from the projection.
		poo = new Point();
	}

	/**
	 * 数据请求和解析Map单独拿出来 顺驰数据
	 */
	public void RequestAndParser_Shunc(final String HostUrl,
			final String cityCode, final Double minlat, final Double maxlat,
			final double minlng, final double maxlng) {
		// Without a network this toasts and returns; otherwise it builds the store-by-area URL
		// from the bounding box on a new thread and asks HttpRequest to fetch it.
		if (!HttpRequest.checkNetwork(this)) {
			Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sbf = new StringBuffer();
					// Doubles are appended with Java's default text form, so for example 39.89 is
					// sent as "39.89".
					sbf.append(HostUrl).append("?optiontype=findShopByArea")
							.append("&citycode=").append(cityCode)
							.append("&minlat=").append(minlat)
							.append("&maxlat=").append(maxlat)
							.append("&minlng=").append(minlng)
							.append("&maxlng=").append(maxlng)
							.append("&coType=").append("baidu");

					String Request_Shunc_Url = sbf.toString();
					LogUtil.log(TTAG, "地图找店的URL:" + Request_Shunc_Url);

					if (Request_Shunc_Url != null
							&& !"".equals(Request_Shunc_Url)) {
						HttpRequest.GetReauestData(Request_Shunc_Url,
								new OnRequestListener() {
									@Override
									public void onFinish(int httpStatusCode,
											byte[] data, String tag) {
										// Responses other than 200 are ignored, leaving the
										// existing store markers on the map.
										if (200 == httpStatusCode) {
											try {
												// Clearing is queued before parsing, so old store
												// markers go away even when the new response has no
												// data.
												handler.sendEmptyMessage(6);
												mShuncListBean = DocumentParser
														.paserShuncListData(new String(
																data,
																"GB2312"));

												// NO_DATA does nothing further; OK queues drawing; a
												// null bean or any other message is only logged.
												if (mShuncListBean == null
														|| !("NO_DATA"
																.equals(mShuncListBean
																		.getMessage()))) {
													if (mShuncListBean != null
															&& ("OK"
																	.equals(mShuncListBean
																			.getMessage()))) {
														handler.sendEmptyMessage(5);// 顺驰
													} else {
														LogUtil.log(TTAG,
																"====》 网站异常");
													}
												}

											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										} // end if 200

									}

								});
					}
				}
			}).start();
		}
	}

	/**
	 * 数据请求和解析Map单独拿出来
	 */
	public void RequestAndParser(final String hostUrl, final String cityCode,
			final String diflat, final String diflng,
			final String centerLat, final String centerLng,
			final String dis_name, final String dis_name2,
			final String keywords, final String price, final String area,
			final String type, final String houseHold, final String floor,
			final String distance) {
		// Without a network nothing happens and no toast is shown. Otherwise the house URL is
		// assembled from the caller's already-encoded values on a new thread.
		if (HttpRequest.checkNetwork(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sbf = new StringBuffer();
					// Parameter order follows this builder; the caller must pass type as SALE or
					// RENT and the names already GBK-encoded.
					sbf.append(hostUrl).append("?optiontype=getHouseList")
							.append("&citycode=").append(cityCode)
							.append("&diflat=").append(diflat)
							.append("&diflng=").append(diflng)
							.append("&centerpointerlat=").append(centerLat)
							.append("&centerpointerlng=").append(centerLng)
							.append("&dis_name=").append(dis_name)
							.append("&dis_name2=").append(dis_name2)
							.append("&keywords=").append(keywords)
							.append("&price=").append(price).append("&type=")
							.append(type).append("&area=").append(area)
							.append("&houseHold=").append(houseHold)
							.append("&floor=").append(floor)
							.append("&distance=").append(distance)
							.append("&coType=").append("baidu");
					String Request_House_Url = sbf.toString();
					LogUtil.log(TTAG, "URL地址=" + Request_House_Url);
					if (Request_House_Url != null
							&& !"".equals(Request_House_Url)) {
						HttpRequest.GetReauestData(Request_House_Url,
								new OnRequestListener() {
									@Override
									public void onFinish(int httpStatusCode,
											byte[] data, String tag) {
										if (200 == httpStatusCode) {
											try {
												// Old house markers are cleared before the body is
												// checked, so an empty or failed body still leaves
												// the map without markers.
												handler.sendEmptyMessage(2);
												if (data == null) {
													return;
												}
												mSecondMapBean = DocumentParser
														.paserSecondMapData(new String(
																data,
																"GB2312"));
												// NO_DATA shows the no-results toast; OK queues the
												// drawing message; anything else is logged as a site
												// error.
												if (mSecondMapBean != null
														&& ("NO_DATA"
																.equals(mSecondMapBean
																		.getMessage()))) {
													handler.sendEmptyMessage(0);
												} else if (mSecondMapBean != null
														&& ("OK"
																.equals(mSecondMapBean
																		.getMessage()))) {
													// This path returns before the reset below, so
													// isSort survives until handler case 1 and the
													// reverse-geocode listener have used it.
													handler.sendEmptyMessage(1);
													// 排序标识由handler处理后再清除
													return;
												} else {
													LogUtil.log(TTAG,
															"====》 网站异常");
												}
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
												isSort = false;
											}
										} // end if 200
										// Every path except OK ends here and clears the search
										// flag, so the next drag or geocode fetches normally.
										isSort = false;
									}
								});
					} else {
						handler.sendEmptyMessage(11);
					}
				}
			}).start();

		}

	}

	// Attaches each pre-built marker to the map at its item's coordinates; item i always uses view
	// i, so a skipped item leaves its view built but never attached.
	protected void disPlay(List<View> popViews) {

		if (mSecondMapBean == null
				|| mSecondMapBean.getMessage().equals("NO_DATA")) {
			return;
		}

		for (int i = 0; i < mSecondMapBean.getContent().size(); i++) {

			// 排除空指针意外
			boolean hasNoLat = ("".equals(mSecondMapBean.getContent().get(i)
					.getBAIDU_LAT()))
					| (mSecondMapBean.getContent().get(i).getBAIDU_LAT() == null)
					| (mSecondMapBean.getContent().get(i).getBAIDU_LNG() == null);

			// Items with a null or empty latitude or longitude are skipped; non-short-circuit | is
			// used, so every test runs, and the null checks follow the equals calls that already
			// handle null.
			if (hasNoLat
					| ("".equals(mSecondMapBean.getContent().get(i)
							.getBAIDU_LNG()))) {
				continue;
			}

			// A non-numeric coordinate string makes parseDouble throw NumberFormatException.
			double lat = Double.parseDouble(mSecondMapBean.getContent().get(i)
					.getBAIDU_LAT());
			double lang = Double.parseDouble(mSecondMapBean.getContent()
					.get(i).getBAIDU_LNG());
			// 房源坐标
			LatLng ll = new LatLng(lat, lang);

			// 对每个view添加一个单击事件
			View view = popViews.get(i);
			// The tag carries the content index, which onHourseClick uses to find this item again.
			view.setTag(i);
			view.setOnClickListener(onHourseClick);

			// mapMode pins the view to a geographic point so it moves with the map; align(1, 8)
			// sets the view's anchor relative to that point.
			MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
					.width(LayoutParams.WRAP_CONTENT)
					.height(LayoutParams.WRAP_CONTENT).position(ll).align(1, 8)
					.layoutMode(ELayoutMode.mapMode).build();
			mMapView.addView(view, mLayoutParams);
			view.setVisibility(View.VISIBLE);
		}

	}

	// True when the marker lies in the left half of the screen; on a 1080 px wide screen x 539 is
	// left and x 540 is not.
	private boolean PopLeft(int pooX) {
		return pooX < (dm.widthPixels / 2);
	}

	// Returns the midpoint of the bounding box of all items with coordinates; the list itself is
	// never reordered.
	private LatLng getCenterPointAndSort(List<SecondMapContentBean> list) {
		LogUtil.log(TTAG, "getCenterPointAndSort");
		// Minimums start at Double.MAX_VALUE and maximums at -Double.MAX_VALUE, so the first valid
		// item sets all four bounds.
		Double maxLat, minLat, maxLng, minLng;
		minLat = minLng = Double.MAX_VALUE;
		maxLat = maxLng = -Double.MAX_VALUE;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			SecondMapContentBean mapb = list.get(i);
			// 同 disPlay，跳过没有坐标的小区
			if (mapb.getBAIDU_LAT() == null || mapb.getBAIDU_LNG() == null
					|| "".equals(mapb.getBAIDU_LAT()) || "".equals(mapb.getBAIDU_LNG())) {
				continue;
			}
			Double lat = Double.parseDouble(mapb.getBAIDU_LAT());
			Double lng = Double.parseDouble(mapb.getBAIDU_LNG());
			if (lat > maxLat)
				maxLat = lat;
			if (lat < minLat)
				minLat = lat;
			if (lng > maxLng)
				maxLng = lng;
			if (lng < minLng)
				minLng = lng;
		}
		// If no item had coordinates the bounds are never updated and maxLat stays below minLat,
		// so the current screen centre is returned.
		if (maxLat < minLat) {
			// 没有一个小区有坐标，地图留在原处
			return projection.fromScreenLocation(new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
		}
		// Items at (39.90, 116.40) and (39.94, 116.46) give a centre of (39.92, 116.43).
		double centerLat = (maxLat + minLat) / 2;
		double centerLng = (minLng + maxLng) / 2;
		LatLng po = new LatLng(centerLat, centerLng);
		return po;
	}

	// Confirmation before dialling the store at index in mShuncListBean; confirming logs two stat
	// events, then starts ACTION_CALL with a tel: URI.
	protected void dialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 顺驰地图 电话统计
						StatService.onEvent(Home_Map_Activity.this,
								"call-sunco", "pass", 1);
						// The second event's label joins time, phone, name and city with "&" for
						// the stats service.
						StatService.onEvent(Home_Map_Activity.this,
								"call-sunco",
								returnTime() + "&"
										+ mShuncListBean.getContent().get(index)
												.getTELEPHONE() + "&"
										+ mShuncListBean.getContent().get(index)
												.getNAME() + "&"
										+ Constant.ChooseCityName, 1);
						// 绑定电话事件
						dialog.dismiss();
						// ACTION_CALL places the call directly, without the dialer step, so the
						// app needs the call permission on the device.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ mShuncListBean.getContent()
												.get(index).getTELEPHONE()));
						startActivity(intent);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 电话统计时间
	//显示时间统计  yyyy.MM.dd HH:mm
		public String returnTime(){
			// Formats the current time in the device default time zone with pattern yyyy.MM.dd
			// HH:mm, used only as part of the call stat label.
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			String time = sdf.format(d);
			return time;	
		}
		
	// Scrolls by how far the pop's right edge passes the screen: x 900, width 300 and screen 1080
	// give 120 px horizontally and none vertically.
	private void moveLeft(View view) {
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x
				+ view.getWidth() - dm.widthPixels, 0);
		mBaiduMap.setMapStatus(u);
	}

	// Scrolls by the marker x minus the pop width: x 100 with width 300 gives -200 px, the amount
	// the pop would pass the left edge.
	private void moveRight(View view) {

		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x
				- view.getWidth(), 0);
		mBaiduMap.setMapStatus(u);
	}

	// Scrolls by how far the pop top rises above the screen: y 50 with height 150 gives -100 px
	// vertically.
	private void moveTop(View view) {
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(0,
				-(view.getHeight() - poo.y));
		mBaiduMap.setMapStatus(u);
	}

	// Applies the horizontal offset of moveLeft and the vertical offset of moveTop in one scroll,
	// for a marker near the top-right corner.
	private void moveLeftTop(View view) {

		int Hei = view.getHeight() - poo.y;
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x
				+ view.getWidth() - dm.widthPixels, -Hei);
		mBaiduMap.setMapStatus(u);
	}

	// Applies the horizontal offset of moveRight and the vertical offset of moveTop in one scroll,
	// for a marker near the top-left corner.
	private void moveRightTop(View view) {

		int Hei = view.getHeight() - poo.y;
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x
				- view.getWidth(), -Hei);
		mBaiduMap.setMapStatus(u);
	}


	// Inflates one price marker per content item, in content order, into a fresh popViews list;
	// nothing is attached to the map until disPlay.
	public void addPopUpView() {
		LogUtil.log(TTAG, "addPopUpView");

		if (mSecondMapBean == null
				|| mSecondMapBean.getMessage().equals("NO_DATA")) {
			return;
		}

		// A new list each time; the views of the previous list were already removed from the map
		// by the clear message sent before parsing.
		popViews = new ArrayList<View>();

		for (int i = 0; i < mSecondMapBean.getContent().size(); i++) {

			mPopView = super.getLayoutInflater().inflate(R.layout.popupview,
					null);

			// 钱数
			horse_price = (TextView) mPopView.findViewById(R.id.price);

			// Sale markers show the sale price in W units: prices of 10000 or more go through
			// UtilClass.changeQian, and smaller ones keep only the first digit, so "3500" becomes
			// "0.3W".
			if (Constant.IS_SALE) {
				try {
					long price = Long.parseLong(mSecondMapBean.getContent()
							.get(i).getDIS_SALEPRICE());
					// A non-numeric price throws from parseLong, is caught below, and leaves the
					// marker with its layout's default text.
					if (price >= 10000) {
						horse_price.setText(UtilClass.changeQian(price));
					} else {
						String dString = String.valueOf(
								mSecondMapBean.getContent().get(i)
										.getDIS_SALEPRICE()).substring(0, 1);
						horse_price.setText("0." + dString + "W");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Rent markers show the rent price string exactly as the server sent it.
				horse_price.setText(mSecondMapBean.getContent().get(i)
						.getDIS_RENTPRICE());
			}

			// 设置动画
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_to_bottom);
			// The view keeps this animation, so it plays when the view is first laid out on the
			// map.
			mPopView.setAnimation(animation);
			popViews.add(mPopView);
		}
	}

	// Hides and detaches every house marker, then empties the list so a later disPlay never reuses
	// views that are no longer attached.
	public void ClearPopUpView() {
		if (popViews != null) {
			for (int i = 0; i < popViews.size(); i++) {
				popViews.get(i).setVisibility(View.GONE);
				mMapView.removeView(popViews.get(i));
			}
			// Removing the list's own elements from itself leaves it empty.
			popViews.removeAll(popViews);
		}
	}

	
	/**
	 *  处理顺驰数据 
	 * @param popViews
	 */
	protected void disPlay_Shunc(List<View> popViews) {

		// Views come from popViews_shunc in index order, tagged with their index; store
		// coordinates are parsed without the empty check that house items get.
		for (int i = 0; i < mShuncListBean.getContent().size(); i++) {

			double lat = Double.parseDouble(mShuncListBean.getContent().get(i)
					.getLAT());
			double lang = Double.parseDouble(mShuncListBean.getContent()
					.get(i).getLNG());
			
			// 门店坐标
			LatLng ll = new LatLng(lat, lang);

			// 对每个view添加一个单击事件
			View view = popViews_shunc.get(i);
			view.setTag(i);
			view.setOnClickListener(onShuncHourseClick);

			MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
					.width(LayoutParams.WRAP_CONTENT)
					.height(LayoutParams.WRAP_CONTENT).position(ll).align(1, 8)
					.layoutMode(ELayoutMode.mapMode).build();
			mMapView.addView(view, mLayoutParams);
			view.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 处理顺驰数据
	 */
	private List<View> popViews_shunc;
	// Inflates one store marker per content item into a fresh popViews_shunc; stores carry no
	// price, so only the slide-in animation is set.
	public void addPopUpView_Shunc() {

		popViews_shunc = new ArrayList<View>();

		for (int i = 0; i < mShuncListBean.getContent().size(); i++) {

			mPopView = super.getLayoutInflater().inflate(
					R.layout.popupview_shunc, null);

			// 设置动画
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_to_bottom);
			mPopView.setAnimation(animation);
			popViews_shunc.add(mPopView);
		}
	}

	// Store counterpart of ClearPopUpView, queued as message 6 before each store response is
	// parsed.
	public void ClearPopUpView_Shunc() {
		if (popViews_shunc != null) {
			for (int i = 0; i < popViews_shunc.size(); i++) {
				popViews_shunc.get(i).setVisibility(View.GONE);
				mMapView.removeView(popViews_shunc.get(i));
			}
			popViews_shunc.removeAll(popViews_shunc);
		}
	}

	// more下面的控件
	public void initView_More() {
		// 城市切换
		city_RelativeLayout = (RelativeLayout) findViewById(R.id.city_relativeLayout);
		city_RelativeLayout.setOnClickListener(this);

		// 浏览记录
		liulan_RelativeLayout = (RelativeLayout) findViewById(R.id.liulan_RelativeLayout);
		liulan_RelativeLayout.setOnClickListener(this);

		// 我的收藏
		shoucang_RelativeLayout = (RelativeLayout) findViewById(R.id.shoucang_RelativeLayout);
		shoucang_RelativeLayout.setOnClickListener(this);

		// 软件检测
		jiancha_RelativeLayout = (RelativeLayout) findViewById(R.id.jiancha_RelativeLayout);
		tvVersionName = (TextView) findViewById(R.id.tvVersionName);
		jiancha_RelativeLayout.setOnClickListener(this);

		// 意见反馈
		yijian_RelativeLayout = (RelativeLayout) findViewById(R.id.yijian_RelativeLayout);
		yijian_RelativeLayout.setOnClickListener(this);

		// 关于软件
		guanyu_RelativeLayout = (RelativeLayout) findViewById(R.id.guanyu_RelativeLayout);
		guanyu_RelativeLayout.setOnClickListener(this);

		// Shows the installed versionName next to the version-check row; if the package lookup
		// fails the field keeps its layout text.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (info != null) {

				tvVersionName.setText(info.versionName);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// Builds the sale/rent toggle with artwork for the screen size, sets its side from
	// Constant.IS_SALE and adds it to the middle bar.
	public void initChooseButton() {
		layout = (LinearLayout) findViewById(R.id.ll_middle);
		// Exactly 800 by 1280 pixels selects the larger artwork set; every other size uses the
		// regular set.
		Resources res = getResources();

		// 获取屏幕的宽和高
		if ((getWidAndHei().widthPixels == 800)
				&& (getWidAndHei().heightPixels == 1280)) {
			left = BitmapFactory.decodeResource(res, R.drawable.bg_0);
			right = BitmapFactory.decodeResource(res, R.drawable.bg_1);
			moveLeft = BitmapFactory.decodeResource(res, R.drawable.left_img);
			moveRight = BitmapFactory.decodeResource(res, R.drawable.right_text);
			moveLeftIcon = BitmapFactory.decodeResource(res, R.drawable.er_shou);
			moveRightIcon = BitmapFactory
					.decodeResource(res, R.drawable.cu_zu);

			button = new ChooseButton(this, R.drawable.bg_imgbig,
					R.drawable.move_1big, R.drawable.move_2big);
		} else {
			left = BitmapFactory.decodeResource(res, R.drawable.bg_0);
			right = BitmapFactory.decodeResource(res, R.drawable.bg_1);
			moveLeft = BitmapFactory.decodeResource(res, R.drawable.left_img1);
			moveRight = BitmapFactory
					.decodeResource(res, R.drawable.right_text1);
			moveLeftIcon = BitmapFactory.decodeResource(res, R.drawable.er_shou1);
			moveRightIcon = BitmapFactory
					.decodeResource(res, R.drawable.cu_zu1);

			button = new ChooseButton(this, R.drawable.bg_img,
					R.drawable.move_1, R.drawable.move_2);
		}
		

		button.setBgTextImg(left, right);
		button.setMoveButtonTextImg(moveLeft, moveRight);
		// Position 0 is sale and 1 is rent, matching the ids delivered to onChoose.
		if (Constant.IS_SALE) {
			button.setLeftAndRight(0);
		} else {
			button.setLeftAndRight(1);
		}
		button.setMoveButtonIcon(moveLeftIcon, moveRightIcon);
		button.setOnChooseListener(new ChooseButton.OnChooseListener() {

			@Override
			public void onChoose(int id) {
				switch (id) {
				// Either choice resets the filters, sets the mode and refetches around the current
				// screen centre.
				case 0:
					checkFilter();
					Constant.IS_SALE = true;
					RequestThread(getCentPoint());
					break;
				case 1:
					checkFilter();
					Constant.IS_SALE = false;
					RequestThread(getCentPoint());
					break;

				default:
					break;
				}
			}
		});
		// The toggle is added to the layout after its images, side and listener are set.
		layout.addView(button);
	};

	// 获取屏幕宽和高
	private DisplayMetrics getWidAndHei() {
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		return DM;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	// A single click handler for the toolbar, the map buttons and the menu rows, dispatched by
	// view id.
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.shunchi_btn:
			
			//跳到顺驰
			Constant.WHO_TO_SHUNCHIMAP = 1;
			Intent intent_shunc = new Intent();
			intent_shunc.setClass(this, Shunc_Map_Activity.class);
			startActivity(intent_shunc);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			// This screen is closed on switching to the store map, so the back stack keeps only
			// one map screen.
			finish();
			break;
		case R.id.more_btn:
			// The menu views are bound by queued message 7, which runs after this click and before
			// the user can tap a row.
			handler.sendEmptyMessage(7);
			Constant.IsFilterMove = false;
			// The same button opens and closes the menu, toggling isMoved.
			if (!isMoved) {
				moreLayout.setVisibility(View.VISIBLE);
				mapMainView.startMove();
				isMoved = true;
			} else {
				mapMainView.startBack();
				isMoved = false;
			}
			break;
		case R.id.common_button_left:
			// 进入筛选界面
			if (Constant.IS_SALE) {
				Constant.Who_to_Filter = 1;
				Intent intent_filter = new Intent();
				intent_filter.setClass(this, Filter_Sale_Activity.class);
				startActivity(intent_filter);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				Constant.Who_to_Filter = 1;
				Intent intent_filter = new Intent();
				intent_filter.setClass(this, Filter_Rent_Activity.class);
				startActivity(intent_filter);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		case R.id.common_button_right:
			// While the menu is open, the search button only closes it; a second tap opens the
			// search screen.
			if (isMoved) {
				mapMainView.startBack();
				isMoved = false;
				break;
			}
			Constant.Who_to_Search = 1;
			Intent intent_search = new Intent();
			intent_search.setClass(this, SearchActivity.class);
			startActivity(intent_search);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.common_button_middle:
			// Starts a rotation of layout1 from 0 to -90 degrees; RotationHelper decides what
			// happens when the turn completes.
			rotateHelper = new RotationHelper(this, 1);
			rotateHelper.applyFirstRotation(layout1, 0, -90);
			break;
		case R.id.tv_city:
			Intent intent1 = new Intent(this, SwitchCityActivity.class);
			intent1.putExtra("who", "MainhomeMap");
			startActivity(intent1);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.et_serch_content:
			if (isMoved) {
				mapMainView.startBack();
				isMoved = false;
				break;
			}
			Intent intent_search_data = new Intent();
			intent_search_data.setClass(this, SearchDataActivity.class);
			startActivity(intent_search_data);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.location:
			// 定位到我的位置
			isRequest = true;// 手动定位标识
			// isRequest makes the next fix recentre and load data; the client is restarted because
			// the recentring branch stopped it after the last fix.
			mLocClient.start();
			mLocClient.requestLocation();

			// The chosen city switches back to the last located city before the new fix arrives.
			Constant.ChooseCityName = Constant.locationCityName;
			cityName_btn.setText(Constant.locationCityName);
			chooseCity.setText(Constant.ChooseCityName + "市");
			LogUtil.log(TTAG, Constant.locationCityName);
			LogUtil.log(TTAG, Constant.ChooseCityName + "市");
			break;
		case R.id.city_relativeLayout:
			intent = new Intent();
			intent.setClass(this, SwitchCityActivity.class);
			intent.putExtra("who", "MainhomeMap");
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.liulan_RelativeLayout:
			intent = new Intent();
			intent.setClass(this, More_RecentlyViewed_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.shoucang_RelativeLayout:
			intent = new Intent();
			intent.setClass(this, More_MySave_List_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.jiancha_RelativeLayout:
			// 软件检测
			if (Constant.ChooseCityName.equals("天津")) {
				// Column 7 of each city's row in Constant.CHOOSEURL is passed as the version-check
				// host.
				RequestAndParser_Version(Constant.CHOOSEURL[0][7]);
			} else if (Constant.ChooseCityName.equals("北京")) {
				RequestAndParser_Version(Constant.CHOOSEURL[1][7]);
			} else if (Constant.ChooseCityName.equals("南京")) {
				RequestAndParser_Version(Constant.CHOOSEURL[2][7]);
			} else if (Constant.ChooseCityName.equals("武汉")) {
				RequestAndParser_Version(Constant.CHOOSEURL[3][7]);
			} else if (Constant.ChooseCityName.equals("无锡")) {
				RequestAndParser_Version(Constant.CHOOSEURL[4][7]);
			} else if (Constant.ChooseCityName.equals("苏州")) {
				RequestAndParser_Version(Constant.CHOOSEURL[5][7]);
			} else if (Constant.ChooseCityName.equals("成都")) {
				RequestAndParser_Version(Constant.CHOOSEURL[6][7]);
			} else {
				// Unknown cities fall back to the first row's version host.
				RequestAndParser_Version(Constant.CHOOSEURL[0][7]);
			}
			break;
		case R.id.yijian_RelativeLayout:
			// 意见反馈
			intent = new Intent();
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.guanyu_RelativeLayout:
			// 标记点击事件
			Constant.WHO_TO_WELCOME = 1;
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	/**
	 * 数据请求和解析
	 */
	public void RequestAndParser_Version(final String HostUrl) {
		// Posts message 12 for the progress, fetches the sendVersion URL, and posts 8 on OK or 4
		// on NO_DATA to close the progress.
		if (!HttpRequest.checkNetwork(this)) {
			Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(12);
					StringBuffer sbf = new StringBuffer();
					sbf.append(HostUrl).append("?optiontype=sendVersion")
							.append("&os=").append("android");
					String Regest_url = sbf.toString();
					if (Regest_url != null && !"".equals(Regest_url)) {
						HttpRequest.GetReauestData(Regest_url,
								new OnRequestListener() {
									@Override
									public void onFinish(int httpStatusCode,
											byte[] data, String tag) {
										// A non-200 reply or another message posts nothing, so the
										// progress started by message 12 stays up.
										if (200 == httpStatusCode) {
											try {
												mVersionBean = DocumentParser
														.paserVersionBean(new String(
																data, "GB2312"));
												if (mVersionBean != null
														&& "OK".equals(mVersionBean
																.getMessage())) {
													handler.sendEmptyMessage(8);
												} else if (mVersionBean != null
														&& "NO_DATA"
																.equals(mVersionBean
																		.getMessage())) {
													handler.sendEmptyMessage(4);
												}
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										}

									}
								});
					}
				}
			}).start();
		}
	}

	/** 获取当前软件版本号 */
	private int getMyversion() {
		// Reads the installed versionCode for comparison with the server's REMARK.
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;
	}

	/** 更新软件提示对话框 */
	private void showUpDataDialog() {
		// The Update button builds the progress dialog before calling downFile, which shows it;
		// Not now just dismisses.
		final AlertDialog myDialog = new AlertDialog.Builder(this).create();
		myDialog.setTitle("提示");
		myDialog.setMessage("检测到新版本" + mVersionBean.getContent().getVERSION()
				+ "是否更新？");
		myDialog.setButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.dismiss();
				mProgressDialog = new ProgressDialog1(Home_Map_Activity.this);
				mProgressDialog.setTitle("正在下载");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setMax(MAX_PROGRESS);
				mProgressDialog.setMessage("已下载");
				mProgressDialog.setProgress(0);
				// The server's download URL is passed as given.
				downFile(mVersionBean.getContent().getURL());
			}
		});
		myDialog.setButton2("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				myDialog.dismiss();

			}
		});
		myDialog.show();
	}

	// File name in the app's files directory; downFile writes it and update hands the same path to
	// the installer.
	public String UPDATE_SAVENAME = "allfangapp_download_sdcard.apk";

	ProgressDialog1 mProgressDialog;

	/** 下载进度 */
	private int download_precent = 0;

	/** 下载新的apk */
	private void downFile(final String url) {
		// The dialog is shown on the UI thread before the download thread starts, and the thread
		// only updates its progress.
		mProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;

				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Content length is the total used to compute percent; it is read before the
					// body stream is consumed.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;

					if (is != null) {
						// 保存到应用私有目录，其它应用无法在安装前替换它，安装程序仍可读取
						fileOutputStream = openFileOutput(UPDATE_SAVENAME,
								MODE_WORLD_READABLE);

						// The body is copied in chunks of up to 1024 bytes, each written in full
						// before the next read.
						byte[] buf = new byte[1024];
						int count = 0, ch, precent;

						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// Percent is bytes read over total times 100: 100000 of 2000000 bytes
							// gives 5.
							precent = (int) ((((double) count / length) * 100));
							// Each time percent passes the last recorded value by 5 or more, the
							// bar moves by exactly 5 and the new percent is stored.
							if (precent - download_precent >= 5) {
								download_precent = precent;
								mProgressDialog.incrementProgressBy(5);
							}
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called only after the file is flushed and closed; an exception skips it, so
					// the installer never starts on a failed download.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// Posts to the UI thread, where the progress dialog can be cancelled and the installer
	// activity started.
	private void down() {
		handler.post(new Runnable() {
			public void run() {
				mProgressDialog.cancel();
				update();
			}
		});
	}

	private void update() {
		// Reset so the next download's progress steps start from zero.
		download_precent = 0;
		// ACTION_VIEW with the package-archive type hands the downloaded file to the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFileStreamPath(UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// When the intent's extras carry second = "Second", layout1 is rotated back from 90 to 0
	// degrees to show the map again after the list view.
	public void showView() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tag = bundle.getString("second");
		}
		if (tag != null && tag.equals("Second")) {
			rotateHelper = new RotationHelper(this, 3);
			rotateHelper.applyLastRotation(layout1, 90, 0);

		}
	}

	// Opens Home_List_Activity with front = "First" and the street part of the last
	// reverse-geocoded address.
	public void jumpToSecond() {

		Intent in = new Intent();
		in.setClass(this, Home_List_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("front", "First");
		bundle.putString("dis_address", dis_address);
		in.putExtras(bundle);
		startActivity(in);

	}

	// Refreshes the map for whichever screen returned, keyed by Constant.Who_back_Map: 1 city
	// switch, 2 filters, 3 district search, 4 back from list, 5 keyword search, 6 back from second
	// screen.
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.log(TTAG, "走了这里+NewIntent");
		// The code is read and reset at once, so a later intent with no code set falls through to
		// default and does nothing.
		int who_back = Constant.Who_back_Map;
		Constant.Who_back_Map = 0;
		switch (who_back) {
		// City switch: closes the menu, updates both city labels, jumps to a fixed centre for the
		// chosen city at zoom 15 and reloads there.
		case 1:
			LogUtil.log(TTAG, "onNewIntent case 1");
			if (isMoved) {
				mapMainView.startBack();
				isMoved = false;
			}
			// A null city name leaves the previous centre in Constant, so the map goes back to the
			// last stored point.
			String whichCity = intent.getStringExtra("cityname");

			chooseCity.setText(whichCity + "市");
			cityName_btn.setText(whichCity);
			Constant.ChooseCityName = whichCity;

			// 获取当前城市定位的经纬度
			if (whichCity != null && whichCity.equals("北京")) {
				// Fixed centre coordinates per supported city; a name outside this list keeps the
				// previous centre.
				Constant.CenterPoint_lat = String.valueOf(39.904327);
				Constant.CenterPoint_lng = String.valueOf(116.407997);
			} else if (whichCity != null && whichCity.equals("天津")) {
				Constant.CenterPoint_lat = String.valueOf(39.133644);
				Constant.CenterPoint_lng = String.valueOf(117.205369);
			} else if (whichCity != null && whichCity.equals("南京")) {
				Constant.CenterPoint_lat = String.valueOf(32.060293);
				Constant.CenterPoint_lng = String.valueOf(118.796933);
			} else if (whichCity != null && whichCity.equals("武汉")) {
				Constant.CenterPoint_lat = String.valueOf(30.593148);
				Constant.CenterPoint_lng = String.valueOf(114.305387);
			} else if (whichCity != null && whichCity.equals("无锡")) {
				Constant.CenterPoint_lat = String.valueOf(31.5662);
				Constant.CenterPoint_lng = String.valueOf(120.303059);
			} else if (whichCity != null && whichCity.equals("苏州")) {
				Constant.CenterPoint_lat = String.valueOf(31.298965);
				Constant.CenterPoint_lng = String.valueOf(120.585369);
			} else if (whichCity != null && whichCity.equals("成都")) {
				Constant.CenterPoint_lat = String.valueOf(30.658688);
				Constant.CenterPoint_lng = String.valueOf(104.064893);
			}

			// ------------------我所选择城市的经纬度--------------------------

			// 将百度地图定位到我点击的城市上
			LatLng ll = new LatLng(Double
					.parseDouble(Constant.CenterPoint_lat), Double
					.parseDouble(Constant.CenterPoint_lng));
			// Jumping and zooming in one update also resets the zoom to 15.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
			mBaiduMap.setMapStatus(u);

			// 请求网络
			RequestThread(ll);

			break;
		// Filter screen return: the four filter values are stored and data is refetched around the
		// current screen centre.
		case 2:
			// 其它页面中选择完筛选后返回到地图界面
			LogUtil.log(TTAG, "onNewIntent case 2");
			// 价格数据

			Constant.price = intent.getStringExtra("shoujia");
			// Any extra that is absent is stored as null here.
			Constant.houseHold = intent.getStringExtra("huxing");
			Constant.area = intent.getStringExtra("mianji");
			Constant.floor = intent.getStringExtra("louceng");

			// 请求网络
			RequestThread(getCentPoint());

			break;
		// District search return: zoom is reset to 15, district names stored, then the request is
		// sent with the search flag set.
		case 3:
			LogUtil.log(TTAG, "onNewIntent case 3");
			// 通过搜索功能返回的数据
			if (intent.getStringExtra("Dis_name") != null) {
				// Runs only when a district name came back; otherwise nothing changes.
				MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(15);
				mBaiduMap.setMapStatus(u2);
				Constant.Dis_name = intent.getStringExtra("Dis_name");
				if (intent.getStringExtra("Dis_name2") != null
						&& !intent.getStringExtra("Dis_name2").equals("不限")) {
					Constant.Dis_name2 = intent.getStringExtra("Dis_name2");
				} else {
					Constant.Dis_name2 = "";
				}
				cityName_btn.setText(Constant.ChooseCityName);
				// Centre and span are emptied, so the request relies on the district names, and
				// isSort later recentres the map on the results.
				setDataEmpty();
				isSort = true;
				getCityCode();
				LogUtil.log(TTAG, "搜索返回");
				// requestData encodes the district names on this thread before returning, so
				// clearing them just below does not change the request being sent.
				requestData();
				// Cleared so the next drag or refresh is not filtered by this district.
				if (!Constant.Dis_name.equals("") || !Constant.Dis_name2.equals("")) {
					Constant.Dis_name = "";
					Constant.Dis_name2 = "";
				}
			}
			break;
		// Return from the list screen: layout1 turns back if needed, then data reloads either as a
		// district search or as a plain refresh.
		case 4:
			LogUtil.log(TTAG, "onNewIntent case 4");
			// 从Second页面网络后返回
			if (intent != null) {
				// getExtras() must be non-null for this line; the list screen is expected to send
				// the second extra.
				tag = intent.getExtras().getString("second");
				if (tag != null && tag.equals("Second")) {
					rotateHelper = new RotationHelper(this, 3);
					rotateHelper.applyLastRotation(layout1, 90, 0);
				}
				chooseCity.setText(Constant.ChooseCityName + "市");
				// 通过搜索功能返回的数据
				if (!Constant.Dis_name.equals("")) {
					setDataEmpty();
					isSort = true;
					getCityCode();
					requestData();
					Constant.Dis_name = "";
					Constant.Dis_name2 = "";
				} else {
					// The list may have switched sale/rent either way.
					button.setLeftAndRight(Constant.IS_SALE ? 0 : 1);
					// Refetches with the stored centre and span, so the markers match the mode the
					// toggle now shows.
					requestData();
				}
			}
			break;
		// Keyword search return: a missing keyword becomes empty, and the request is sent with the
		// search flag and an emptied centre and span.
		case 5:
			LogUtil.log(TTAG, "onNewIntent case 5");
			cityName_btn.setText(Constant.ChooseCityName);
			if (intent.getStringExtra("KeyWords") == null) {
				Constant.KeyWords = "";
			} else {
				Constant.KeyWords = intent.getStringExtra("KeyWords");
			}
			setDataEmpty();
			isSort = true;
			getCityCode();
			requestData();
			// Cleared after requestData has already encoded it, so only this one request carries
			// the keyword.
			Constant.KeyWords = "";
			break;
		// Return from the second screen: labels refresh and the map recentres on the stored
		// centre; only the house request is sent, and only for a known city.
		case 6:
			// 二级界面返回的数据
			LogUtil.log(TTAG, "onNewIntent case 6");
			if (intent != null) {
				tag = intent.getExtras().getString("second");
				if (tag != null && tag.equals("Second")) {
					rotateHelper = new RotationHelper(this, 3);
					rotateHelper.applyLastRotation(layout1, 90, 0);
				}
				chooseCity.setText(Constant.ChooseCityName + "市");
				cityName_btn.setText(Constant.ChooseCityName);
				// Both stored centre strings must hold numbers, otherwise parseDouble throws here.
				MapStatusUpdate u3 = MapStatusUpdateFactory.newLatLng(new LatLng(
						Double.parseDouble(Constant.CenterPoint_lat), Double
								.parseDouble(Constant.CenterPoint_lng)));
				mBaiduMap.setMapStatus(u3);
				// 请求网络
				if (getCityCode()) {
					// 出售还是出租
					if (Constant.IS_SALE) {
						type = "SALE";
					} else {
						type = "RENT";
					}
					// Same parameter set as requestData, but without the store request that
					// follows it there.
					try {
						RequestAndParser(HostUrl_House, citicode, Constant.diflat,
								Constant.diflng, Constant.CenterPoint_lat,
								Constant.CenterPoint_lng,
								URLEncoder.encode(Constant.Dis_name, "GBK"),
								URLEncoder.encode(Constant.Dis_name2, "GBK"),
								URLEncoder.encode(Constant.KeyWords, "GBK"),
								Constant.price, Constant.area, type,
								URLEncoder.encode(Constant.houseHold, "GBK"),
								Constant.floor, distance);
					} catch (Exception e) {
						LogUtil.log(TTAG, "请求网络数据出错");
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// After this, the house request sends empty centre and span values, and the store bounds keep
	// their previous values because parsing the empty strings fails.
	private void setDataEmpty() {
		Constant.CenterPoint_lat = "";
		Constant.CenterPoint_lng = "";
		Constant.diflat = "";
		Constant.diflng = "";
	}

	// 获取需要跳转地点的经纬度
	public boolean GetSearchLatAndLng(String SearchName) {
		// Uses the platform Geocoder, asking for up to 5 matches and moving the map to the first;
		// it returns true on success, and a null name, no match or an I/O error toasts and returns
		// false.
		boolean found = false;
		LogUtil.log(TTAG, "GetSearchLatAndLng");
		if (SearchName != null) {
			// 创建一个Geofoder对象
			geo = new Geocoder(this, Locale.CHINA);
			// Starts empty so an I/O failure inside the try still reaches the size check below.
			List<Address> addresses = new ArrayList<Address>();
			try {
				// 调用getFromLocationName设置获取多少条匹配点集合
				// 再调用getLatitude , getLongitude可以获取该经纬度
				addresses = geo.getFromLocationName(SearchName, 5);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				LatLng ll = new LatLng(address.getLatitude(),
						address.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.setMapStatus(u);
				return true;
			}
		}
		Toast.makeText(this, "暂时无法定位该地区，请稍后重试", Toast.LENGTH_SHORT).show();
		return found;
	}

	private Geocoder geo;

	/** 反地理编码事件 */
	public class MyGeoCoderResultListener implements OnGetGeoCoderResultListener {
		/**
		 * Forward geocoding is never requested in this class, so this callback does nothing.
		 */
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
		}

		/**
		 * The step between a centre change and the house request: it closes the progress, derives
		 * city and street from the address, and calls requestData unless a search response has
		 * just moved the map.
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			LogUtil.log(TTAG, "onGetReverseGeoCodeResult");
			// On failure the progress still closes; the first lookup records the location city as
			// failed, and later ones only toast.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 定位结束
				handler.sendEmptyMessage(4);
				// isFirst stays set after a failure, so the next successful lookup still records
				// the location city.
				if (isFirst) {
					Constant.locationCityName = "定位失败";
					Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "查询失败", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			String SearchName = result.getAddress();

			// 定位结束
			handler.sendEmptyMessage(4);

			// 拿到城市名和地区名
			if (SearchName.length() > 0) {
				// Split on the city character: "天津市南开区某路" gives city "天津" and street "南开区某路".
				String[] spiltString = SearchName.split("市");
				if (spiltString.length > 0) {
					cityName = spiltString[0];
					if (cityName != null && !"".equals(cityName)) {
						// A province prefix is removed: "江苏省南京" becomes "南京".
						if (cityName.indexOf("省") != -1) {
							cityName = cityName.substring(
									cityName.indexOf("省") + 1);
						}
						// The chosen city follows the map centre, so getCityCode below selects
						// that city's hosts.
						Constant.ChooseCityName = cityName;
						// 判断城市有没有在URL中
						if (getCityCode()) {
							// A set flag means this lookup came from handler case 1 after a search
							// response, so it is cleared instead of fetching the same area again.
							if (isSort) {
								isSort = false;
							} else {
								// 请求网络
								requestData();
							}
						} else {
							LogUtil.log(TTAG, "无该城市citycode");
						}
					}
				}

				LogUtil.log(TTAG, "需要的城市：" + cityName);

				// With no text after the city character, dis_address keeps its previous value.
				if (spiltString.length > 1) {
					dis_address = spiltString[1];
				}
				LogUtil.log(TTAG, "需要的街道：" + dis_address);

			} else {
				cityName = "";
			}
			// Only the first successful lookup sets the location city and the city labels; later
			// lookups change Constant.ChooseCityName but not these labels.
			if (isFirst) {
				Toast.makeText(getApplicationContext(), "定位成功", 1000).show();
				// 记录定位城市，地图请求设置当前城市标识
				Constant.locationCityName = cityName;

				cityName_btn.setText(Constant.ChooseCityName);
				chooseCity.setText(cityName + "市");
				isFirst = false;
			}
			// Cleared on every successful lookup, whichever branch ran above.
			isSort = false;
			// The search field shows the quoted street followed by the current mode's filter
			// summary texts from Constant.
			if (Constant.IS_SALE) {
				search_edt.setText("“" + dis_address + "”"
						+ Constant.shoujia_sale_text
						+ Constant.huxing_sale_text
						+ Constant.mianji_sale_text
						+ Constant.louceng_sale_text);
			} else {
				search_edt.setText("“" + dis_address + "”"
						+ Constant.shoujia_rent_text
						+ Constant.huxing_rent_text
						+ Constant.mianji_rent_text
						+ Constant.louceng_rent_text);
			}
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		// The map view must be resumed and paused with the activity so it can restart and stop its
		// rendering.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		mMapView.onPause();
		super.onPause();
	}

	// The location client is stopped and the blue dot disabled before the map is destroyed;
	// mMapView is then nulled so queued handler messages and late fixes are ignored.
	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}

		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// The null marks the map as destroyed for the handler and the location listener, which run
		// after this point.
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	// Back first closes an open menu; otherwise two presses within 2000 ms exit, and other keys
	// get the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 菜单打开状态下
			if (isMoved) {
				mapMainView.startBack();
				isMoved = false;
				// 主界面，退出软件
			} else {
				// exitTime starts at 0, so the first press always shows the hint and records the
				// time.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							1000).show();
					exitTime = System.currentTimeMillis();
				} else {
					myExit();
				}
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	private long exitTime = 0;

	protected void myExit() {
		Intent intent = new Intent();
		// Broadcasts the ExitApp action, then finishes this activity.
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	// City parsed from the last reverse-geocode address; empty when the address was empty.
	String cityName = "";

	/** 顺驰弹框点击，拨打电话 */
	private OnClickListener onShuchiPopClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The store pop's tag is the store index set by onShuncHourseClick, used to look up
			// the phone and name for the call dialog.
			int index = (Integer) v.getTag();
			dialog(index);
		}
	};

	// Tapping the house info pop opens the listing list for that estate, picking the sale or rent
	// list by Constant.IS_SALE and passing the name and both districts.
	private OnClickListener onPopClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			String name = mSecondMapBean.getContent().get(index).getDIS_NAME();
			LogUtil.log(TTAG, "name" + name);

			LogUtil.log(
					TTAG,
					"Dis_diflat"
							+ mSecondMapBean.getContent().get(index)
									.getBAIDU_LAT());

			LogUtil.log(
					TTAG,
					"Dis_diflng"
							+ mSecondMapBean.getContent().get(index)
									.getBAIDU_LNG());

			// The estate coordinates are saved in Constant for the list screen; non-numeric
			// strings make valueOf throw.
			Constant.Dis_diflat = Double.valueOf(mSecondMapBean.getContent()
					.get(index).getBAIDU_LAT());
			Constant.Dis_diflng = Double.valueOf(mSecondMapBean.getContent()
					.get(index).getBAIDU_LNG());

			Intent fangyuan_list = new Intent();
			fangyuan_list.putExtra("xiaoqu_name", name);
			fangyuan_list.putExtra("district",mSecondMapBean.getContent()
					.get(index).getDIS_DISTRICT());
			fangyuan_list.putExtra("district2",mSecondMapBean.getContent()
					.get(index).getDIS_DISTRICT2());
			if (Constant.IS_SALE) {
				fangyuan_list.setClass(getApplicationContext(),
						Home_Listings_List_Activity.class);
			} else {
				fangyuan_list.setClass(getApplicationContext(),
						Home_Listings_List_Rent_Activity.class);
			}
			startActivity(fangyuan_list);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};
	
	
	// Tapping a store marker fills the shared store pop with name, phone and address, places it
	// beside the marker and scrolls the map so it fits on screen.
	private OnClickListener onShuncHourseClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the store index assigned in disPlay_Shunc.
			int index = (Integer) v.getTag();

			double lat = Double.parseDouble(mShuncListBean.getContent()
					.get(index).getLAT());
			double lang = Double.parseDouble(mShuncListBean.getContent()
					.get(index).getLNG());
			LatLng ll = new LatLng(lat, lang);
			// 将view切换到最上层
			mMapView.bringChildToFront(v);

			// 先隐藏其他pop
			popview.setVisibility(View.GONE);
			// A view can have only one parent, so the pop is detached before being added again at
			// the new position.
			if (-1 != mMapView.indexOfChild(popview_shunc)) {
				mMapView.removeView(popview_shunc);
				popview_shunc.setVisibility(View.GONE);
			}

			title_tv_shunc.setText(mShuncListBean.getContent()
					.get(index).getNAME()+"("+mShuncListBean.getContent()
					.get(index).getTELEPHONE()+")");
			sale_tv_shunc.setText(mShuncListBean.getContent()
					.get(index).getADDRESS());

			// Screen position of the store, read by PopLeft and the move helpers through the poo
			// field.
			poo = projection.toScreenLocation(ll);
			iSLeft = PopLeft(poo.x);

			LogUtil.log(TTAG, "iSLeft =============== " + iSLeft);
			LogUtil.log(TTAG, "X:" + poo.x + "Y:" + poo.y);

			// Left-half markers get a pop opening to the right, anchored on the marker; right-half
			// markers get the mirrored pop anchored one marker width to the right.
			if (iSLeft) {
				popshun_rleative.setBackgroundResource(R.drawable.pop);
				popshun_rleative.setPadding(5, 5, 5, 5);
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
						.width(LayoutParams.WRAP_CONTENT)
						.height(LayoutParams.WRAP_CONTENT).position(ll)
						.align(1, 16).layoutMode(ELayoutMode.mapMode).build();
				mMapView.addView(popview_shunc, mLayoutParams);
				// Each test uses the pop's current size; before the first layout that size is 0,
				// so the tests compare the bare marker point.
				if ((poo.x + popview_shunc.getWidth()) > dm.widthPixels) {
					moveLeft(popview_shunc);
				}
				if (poo.y - popview_shunc.getHeight() < 0) {
					moveTop(popview_shunc);
				}
				if ((poo.y - popview_shunc.getHeight() < 0)
						&& (poo.x + popview_shunc.getWidth() > dm.widthPixels)) {
					moveLeftTop(popview_shunc);
				}
			} else {
				popshun_rleative.setBackgroundResource(R.drawable.pop1);
				popshun_rleative.setPadding(5, 5, 5, 5);

				// The anchor is moved right by the marker's width and the pop aligned by its other
				// side, so it opens leftwards from the marker's right edge.
				Point point = new Point(poo.x + v.getWidth(), poo.y);
				LatLng leftLatLng = projection.fromScreenLocation(point);
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
						.width(LayoutParams.WRAP_CONTENT)
						.height(LayoutParams.WRAP_CONTENT).position(leftLatLng)
						.align(2, 16).layoutMode(ELayoutMode.mapMode).build();
				mMapView.addView(popview_shunc, mLayoutParams);
				if ((poo.x - popview_shunc.getWidth()) < 0) {
					moveRight(popview_shunc);
				}
				if (poo.y - popview_shunc.getHeight() < 0) {
					moveTop(popview_shunc);
				}
				if (poo.y - popview_shunc.getHeight() < 0
						&& (poo.x - popview_shunc.getWidth() < 0)) {
					moveRightTop(popview_shunc);
				}
			}
			popview_shunc.setVisibility(View.VISIBLE);
			popview_shunc.setTag(index);
			// The pop's tag and listener are set on every tap, so a tap on the pop calls the store
			// shown now.
			popview_shunc.setOnClickListener(onShuchiPopClick);

			LogUtil.log(TTAG, "小蓝房子的宽度：" + popview_shunc.getWidth());
		}
	};

	// House counterpart of the store click: fills the shared house pop with estate name and count,
	// logs a stat event for the mode, then places the pop and scrolls to fit.
	private OnClickListener onHourseClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LogUtil.log(TTAG, "onHourseClick");
			int index = (Integer) v.getTag();
			LogUtil.log(
					TTAG,
					"房子getDIS_ADDRESS"
							+ mSecondMapBean.getContent().get(index)
									.getDIS_ADDRESS());

			LogUtil.log(
					TTAG,
					"房子getBAIDU_LAT"
							+ mSecondMapBean.getContent().get(index)
									.getBAIDU_LAT());
			LogUtil.log(
					TTAG,
					"房子getBAIDU_LNG"
							+ mSecondMapBean.getContent().get(index)
									.getBAIDU_LNG());

			Double lat = Double.parseDouble(mSecondMapBean.getContent()
					.get(index).getBAIDU_LAT());
			Double lang = Double.parseDouble(mSecondMapBean.getContent()
					.get(index).getBAIDU_LNG());
			final LatLng ll = new LatLng(lat, lang);

			// 将view切换到最上层
			mMapView.bringChildToFront(v);

			// 先隐藏其他pop
			popview_shunc.setVisibility(View.GONE);
			// Detached first because the same popview is reused for every marker.
			if (-1 != mMapView.indexOfChild(popview)) {
				mMapView.removeView(popview);
				popview.setVisibility(View.GONE);
			}

			// The count label reads for sale or for rent depending on Constant.IS_SALE, with the
			// estate's house count.
			title_tv.setText(mSecondMapBean.getContent()
					.get(index).getDIS_NAME());
			//售出还是出租 统计
			if (Constant.IS_SALE) {
				StatService.onEvent(Home_Map_Activity.this, "touchxiaoqu-sale",
						"pass", 1);
				StatService.onEvent(Home_Map_Activity.this, "touchxiaoqu-sale",
						"eventLabel", 1);
				sale_tv.setText("在售："+mSecondMapBean.getContent()
						.get(index).getDIS_HOUSECOUNT()+"套");
			}else{
				StatService.onEvent(Home_Map_Activity.this, "couchxiaoqu-rent",
						"pass", 1);
				StatService.onEvent(Home_Map_Activity.this, "couchxiaoqu-rent",
						"eventLabel", 1);
				sale_tv.setText("出租："+mSecondMapBean.getContent()
						.get(index).getDIS_HOUSECOUNT()+"套");
			}
			
			// Made visible before placement, unlike the store pop, which shows after its scrolls.
			popview.setVisibility(View.VISIBLE);

			// Converts the estate position to pixels with the projection refreshed at the last
			// RequestThread.
			poo = projection.toScreenLocation(ll);
			iSLeft = PopLeft(poo.x);

			LogUtil.log(TTAG, "X:" + poo.x + "Y:" + poo.y);

			LogUtil.log(TTAG, "宽度：" + popview.getWidth());
			LogUtil.log(TTAG, "搞度：" + popview.getHeight());

			// Same left/right placement rule as the store pop.
			if (iSLeft) {
				pop_rleative.setBackgroundResource(R.drawable.pop);
				pop_rleative.setPadding(5, 5, 5, 5);
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
						.width(LayoutParams.WRAP_CONTENT)
						.height(LayoutParams.WRAP_CONTENT).position(ll)
						.align(1, 16).layoutMode(ELayoutMode.mapMode).build();
				mMapView.addView(popview, mLayoutParams);
				// 首次尚未测量时按默认尺寸判断
				if (popview.getWidth() == 0) {

					// Before the first layout the pop reports width 0, so fixed sizes of 168 px
					// wide and 81 px high are used for the overflow tests.
					if ((poo.x + 168) > dm.widthPixels) {
						moveLeft(popview);
					}
					if (poo.y - 81 < 0) {
						moveTop(popview);
					}
					if ((poo.y - 81 < 0) && (poo.x + 168 > dm.widthPixels)) {
						moveLeftTop(popview);
					}
				} else {
					// Once measured, the pop's real width and height decide whether it passes the
					// right or top edge.
					if ((poo.x + popview.getWidth()) > dm.widthPixels) {
						moveLeft(popview);
					}
					if (poo.y - popview.getHeight() < 0) {
						moveTop(popview);
					}
					if ((poo.y - popview.getHeight() < 0)
							&& (poo.x + popview.getWidth() > dm.widthPixels)) {
						moveLeftTop(popview);
					}
				}
			} else {
				pop_rleative.setBackgroundResource(R.drawable.pop1);
				pop_rleative.setPadding(5, 5, 5, 5);

				// The right-half pop is anchored one marker width right of the marker and aligned
				// by its far side.
				Point point = new Point(poo.x + v.getWidth(), poo.y);
				LatLng leftLatLng = projection.fromScreenLocation(point);
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
						.width(LayoutParams.WRAP_CONTENT)
						.height(LayoutParams.WRAP_CONTENT).position(leftLatLng)
						.align(2, 16).layoutMode(ELayoutMode.mapMode).build();
				// The same size fallback is used here for the mirrored pop.
				mMapView.addView(popview, mLayoutParams);
				if (popview.getWidth() == 0) {

					if ((poo.x - 168) < 0) {
						moveRight(popview);
					}
					if (poo.y - 81 < 0) {
						moveTop(popview);
					}
					if ((poo.y - 81 < 0) && (poo.x - 168 < 0)) {
						moveRightTop(popview);
					}
				} else {
					if ((poo.x - popview.getWidth()) < 0) {
						moveRight(popview);
					}
					if (poo.y - popview.getHeight() < 0) {
						moveTop(popview);
					}
					if ((poo.y - popview.getHeight() < 0)
							&& (poo.x - popview.getWidth()) < 0) {
						moveRightTop(popview);
					}
				}
			}

			// The tag is the estate index that onPopClick uses to open the matching list.
			popview.setTag(index);
			popview.setOnClickListener(onPopClick);
		}
	};
}
