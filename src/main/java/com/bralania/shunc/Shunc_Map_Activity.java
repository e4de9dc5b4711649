/*
 * Shows the chosen city's shops as pins on a map around the current view, and lets the user call a
 * shop from its bubble. When a map change finishes, or a city is picked in onNewIntent, the screen
 * centre is stored in center_ll and the marker is moved there through handler message 5.
 * RequestThread then picks the city's URL, and RequestAndParser asks for the shops inside the
 * visible bounds on a background thread. The reply goes back to handler: message 2 clears the old
 * pins, 1 rebuilds popViews and places them, and 0 reports no result. Tapping a pin opens the
 * shared popview bubble, which scrolls the map if it would leave the screen; tapping the bubble
 * asks before dialling.
 */
package com.bralania.shunc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.ShakeContentBean;
import com.bralania.beans.ShuncListBean;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.search.SearchDataActivity;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast", "InflateParams",
		"SimpleDateFormat" })
public class Shunc_Map_Activity extends Activity implements View.OnClickListener {

	private UiSettings mUiSettings;
	// Log tag passed to every LogUtil call in this class.
	private String TTAG = "Shunc_Map_Activity";
	private Button back, horse_shunc_list;
	private BDLocationListener mLocationListener = null;
	// Set by location() so the next fix recentres the map even after the first one; the location
	// listener clears it.
	boolean isRequest = false;// 是否手动触发请求定位
	// True only until the first location fix has recentred the map.
	boolean isFirstLoc = true;
	// Last "OK" reply. The integer tags on the pins and on the bubble are indexes into its content
	// list, so it is replaced only on the UI thread, in handler case 1, together with the pins.
	private ShuncListBean mShuncListBean = null;

	// Set in initMapData and nulled in onDestroy. The handler, the location listener and
	// ClearPopUpView test it for null, so callbacks that arrive after destruction are dropped.
	private static MapView mMapView = null;
	private BaiduMap mBaiduMap;
	// The one centre marker, created on first use and then only moved.
	private Marker mMarker;
	// start_ll is the target seen when a map change starts; center_ll is the coordinate under the
	// screen centre, and it must be set before message 5 is sent.
	private LatLng start_ll, center_ll;

	// Screen metrics filled in onCreate; widthPixels decides the bubble's side and whether it
	// overflows.
	DisplayMetrics dm;
	// Scratch reference to the most recently inflated pin.
	private View mPopView = null;
	private Button ChooseCityBtn;
	// Fixed point of the city picked in onNewIntent; it keeps its old value if the name matches no
	// case.
	LatLng point;

	// 定位相关
	private LocationClient mLocClient;
	// Root that RotationHelper_Shunc turns when switching between map and list.
	LinearLayout layout1;
	LayoutInflater inflater;

	private EditText search_edt;
	private Button location_btn;

	// *******************POP视图****************************/
	View popview;

	// Text views inside popview, filled with the tapped shop's name, phone and address.
	private TextView title_tv_shunc, sale_tv_shunc;
	private RelativeLayout popshun_rleative;
	// Captured after each map move or city change. The request thread uses it for the bounds and
	// pin clicks use it for screen positions, so both work from the view as it was at that moment.
	Projection projection;
	// Screen position of the last tapped pin. The move methods read it, so they only make sense
	// after onShuncHourseClick has set it.
	Point poo;

	// Built on the UI thread when the activity is constructed, so the network thread's results are
	// applied here, on that thread.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 无覆盖物
			case 0:
				LogUtil.log(TTAG, "====》" + "case 0");
				Toast.makeText(getApplicationContext(),
						"抱歉，没有符合条件的连锁店", Toast.LENGTH_LONG).show();
				break;

			// 正常的返回结果
			case 1:
				LogUtil.log(TTAG, "====》" + "case 1");
				// A reply that arrives after onDestroy finds no map view.
				if (mMapView == null)
					break;
				// The bean travels in the message, so mShuncListBean changes only on this thread.
				mShuncListBean = (ShuncListBean) msg.obj;
				// Old pins go first because addPopUpView replaces popViews, and disPlay pairs
				// popViews.get(i) with content item i.
				ClearPopUpView();
				addPopUpView();
				disPlay(popViews);
				break;

			// 清除所有覆盖物
			case 2:
				LogUtil.log(TTAG, "====》" + "case 2");
				ClearPopUpView();
				break;

			// Recentres the marker and the map on center_ll.
			case 5:
				LogUtil.log(TTAG, "====》" + "case 5");
				SetCenterPoint();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.log(TTAG, "====》onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunc_map);

		// Read once; rotation after creation does not refresh these metrics.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		inflater = LayoutInflater.from(this);
		// initView must run first: it inflates popview, which the map change listener and
		// ClearPopUpView use.
		initView();
		initMapData();

	}

	private void initMapData() {
		LogUtil.log(TTAG, "====》initMapData");

		mMapView = (MapView) findViewById(R.id.bmapsView);

		mBaiduMap = mMapView.getMap();
		// Starts at zoom level 16.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(u);
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);

		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		// Each fix updates the location dot and Constant's coordinates. Only the first fix, or one
		// asked for through location(), recentres the map and stops the client.
		mLocationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location == null || mMapView == null)
					return;
				LogUtil.log(TTAG, "====》定位成功监听事件。。。。。。。。。。。。。。");
				// The dot's accuracy circle uses the fix radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

				// Stored on every fix, even when the map is not moved.
				Constant.location_lat = location.getLatitude();
				Constant.location_lng = location.getLongitude();
				if (isRequest || isFirstLoc) {
					LogUtil.log(TTAG, "====》定位");
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					isRequest = false;
					isFirstLoc = false;
					Toast.makeText(getApplicationContext(), "定位成功", 1000)
							.show();
					// Stopping ends the 1000 ms repeat set below; location() starts the client
					// again.
					mLocClient.stop();
				}

			}
		};

		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for bd09ll coordinates, matching the map's, and a fix every 1000 ms until stop() is
		// called.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				LogUtil.log(TTAG, "onMapStatusChangeStart");
				start_ll = status.target;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LogUtil.log(TTAG, "onMapStatusChangeFinish");
				// Acts only when a change start was recorded and the end target is not the same
				// object.
				if (start_ll != null && start_ll != status.target) {

					// The bubble is hidden because the list it points into is about to be
					// replaced.
					popview.setVisibility(View.GONE);
					// The projection and the centre are taken here, so the bounds request and the
					// marker use the same view.
					projection = mBaiduMap.getProjection();
					center_ll = projection.fromScreenLocation(new Point(
							mMapView.getWidth() / 2, mMapView.getHeight() / 2));
					handler.sendEmptyMessage(5);
					RequestThread();
				}
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
	}

	// Maps Constant.ChooseCityName to a row of CHOOSEURL and a city code, for example "南京" gives
	// row 2 and "nanjing". Any other name sends no request.
	public void RequestThread() {
		LogUtil.log(TTAG, "====》RequestThread");
		if (Constant.ChooseCityName.equals("天津")) {
			RequestAndParser(Constant.CHOOSEURL[0][1], "tianjin");
		} else if (Constant.ChooseCityName.equals("北京")) {
			RequestAndParser(Constant.CHOOSEURL[1][1], "beijing");
		} else if (Constant.ChooseCityName.equals("南京")) {
			RequestAndParser(Constant.CHOOSEURL[2][1], "nanjing");
		} else if (Constant.ChooseCityName.equals("武汉")) {
			RequestAndParser(Constant.CHOOSEURL[3][1], "wuhan");
		} else if (Constant.ChooseCityName.equals("无锡")) {
			RequestAndParser(Constant.CHOOSEURL[4][1], "wuxi");
		} else if (Constant.ChooseCityName.equals("苏州")) {
			RequestAndParser(Constant.CHOOSEURL[5][1], "suzhou");
		} else if (Constant.ChooseCityName.equals("成都")) {
			RequestAndParser(Constant.CHOOSEURL[6][1], "chengdu");
		}
	}

	/**
	 * 设置中心点
	 */
	private void SetCenterPoint() {
		LogUtil.log(TTAG, "====》SetCenterPoint");
		// center_ll must already be set, by a finished map change or by onNewIntent.
		LatLng ll = new LatLng(center_ll.latitude, center_ll.longitude);
		if (mMarker == null) {
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.people_point);
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
			mMarker = (Marker) mBaiduMap.addOverlay(oo);
			LogUtil.log(TTAG, "null");
		} else {
			// The marker is reused; any open info window is hidden with the move.
			mMarker.setPosition(ll);
			mBaiduMap.hideInfoWindow();
			LogUtil.log(TTAG, "notnull");
		}
		// Jumps without animation, so the map ends centred on the marker.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(u);
	}

	// Finds the buttons and fields and registers this activity as their click listener. popview is
	// inflated with no parent, so it is attached to the map view only while it is shown.
	public void initView() {
		LogUtil.log(TTAG, "====》initView");
		back = (Button) findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		horse_shunc_list = (Button) findViewById(R.id.shunc_list_btn);
		horse_shunc_list.setOnClickListener(this);
		search_edt = (EditText) findViewById(R.id.et_serch_content);
		search_edt.setOnClickListener(this);
		popview = inflater.inflate(R.layout.popview_shunc, null);
		popshun_rleative = (RelativeLayout) popview
				.findViewById(R.id.popshun_bg);
		title_tv_shunc = (TextView) popview.findViewById(R.id.home_title);
		sale_tv_shunc = (TextView) popview.findViewById(R.id.home_shuliang);

		ChooseCityBtn = (Button) findViewById(R.id.tv_city);
		ChooseCityBtn.setOnClickListener(this);
		// The city button starts with the shared chosen city name.
		ChooseCityBtn.setText(Constant.ChooseCityName);

		layout1 = (LinearLayout) findViewById(R.id.layout1);

		location_btn = (Button) findViewById(R.id.location);
		location_btn.setOnClickListener(this);

		poo = new Point();

	}

	/**
	 * 加载地图上的数据
	 * 
	 * @param HostUrl
	 */
	public void RequestAndParser(final String HostUrl, final String citycode) {
		LogUtil.log(TTAG, "====》RequestAndParser");
		if (HttpRequest.checkNetwork(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					LogUtil.log(TTAG, "====》run");
					// Corner pixels give the bounds. For example, top-left at (39.92, 116.39) and
					// bottom-right at (39.89, 116.42) give minlat 39.89, maxlat 39.92, minlng
					// 116.39 and maxlng 116.42.
					LatLng top_left = projection.fromScreenLocation(new Point(
							0, 0));
					LatLng buttom_right = projection
							.fromScreenLocation(new Point(mMapView.getWidth(),
									mMapView.getHeight()));
					double minlat = buttom_right.latitude;
					double maxlat = top_left.latitude;
					double minlng = top_left.longitude;
					double maxlng = buttom_right.longitude;
					
					// The bounds are also kept in Constant's static fields.
					Constant.dianpu_maxlat = maxlat;
					Constant.dianpu_maxlng = maxlng;
					Constant.dianpu_minlat = minlat;
					Constant.dianpu_minlng = minlng;

					// The doubles appear in Java's default text form; the parameters are
					// concatenated, not encoded.
					final String url = HostUrl + "?optiontype="
							+ "findShopByArea" + "&citycode=" + citycode
							+ "&minlat=" + minlat + "&maxlat=" + maxlat
							+ "&minlng=" + minlng + "&maxlng=" + maxlng
							+ "&coType=" + "baidu";
					LogUtil.log(TTAG, "====》地图找店的URL>>>>>>>>>:" + url);

					HttpRequest.GetReauestData(url, new OnRequestListener() {
						@Override
						public void onFinish(int httpStatusCode, byte[] data,
								String tag) {
							LogUtil.log(TTAG, "====》OnRequestListener");
							// Any status other than 200 is ignored, and the current pins stay.
							if (200 == httpStatusCode) {
								LogUtil.log(TTAG, "====》200");
								try {
									// Queued before parsing, so the pins are cleared even when the
									// reply is NO_DATA, unrecognised, or cannot be decoded; the
									// handler's queue keeps this message ahead of 0 or 1.
									handler.sendEmptyMessage(2);
									// The body is decoded as GB2312 before parsing.
									ShuncListBean bean = DocumentParser
											.paserShuncListData(new String(data,
													"GB2312"));

									// NO_DATA only shows the toast; nothing new is drawn.
									if (bean != null
											&& "NO_DATA"
													.equals(bean
															.getMessage())) {
										LogUtil.log(TTAG, "====》NO_DATA");
										handler.sendEmptyMessage(0);
									} else if (bean != null
											&& "OK".equals(bean
													.getMessage())) {
										LogUtil.log(TTAG, "====》OK");

										// Only an "OK" reply rebuilds the pins. The bean is handed
										// to the UI thread in the message, which keeps it as
										// mShuncListBean together with the pins it builds.
										handler.obtainMessage(1, bean).sendToTarget();

									} else {
										// A null bean or any other message is only logged, and the
										// map is left empty.
										LogUtil.log(TTAG, "====》 网站异常");
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}

					});
				}
			}).start();
		}
	}

	/**
	 * 显示
	 * 
	 * @param popViews
	 */
	protected void disPlay(List<View> popViews) {
		LogUtil.log(TTAG, "====》disPlay");
		for (int i = 0; i < mShuncListBean.getContent().size(); i++) {

			double lat = Double.parseDouble(mShuncListBean.getContent().get(i).getLAT());
			double lang = Double.parseDouble(mShuncListBean.getContent().get(i).getLNG());
			LatLng ll = new LatLng(lat, lang);
			View view = popViews.get(i);
			view.setTag(i);
			view.setOnClickListener(onShuncHourseClick);
			MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
					.width(LayoutParams.WRAP_CONTENT)
					.height(LayoutParams.WRAP_CONTENT).position(ll)
					.align(1, 8)
					.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
			mMapView.addView(view, mLayoutParams);
			view.setVisibility(View.VISIBLE);

		}

	}

	// Looks up the shop by the pin's tag and brings the pin to the front. It refills the single
	// bubble and attaches it beside the pin, on the side that leaves room. Then it scrolls the map
	// if the bubble would cross the screen's right, left or top edge.
	private View.OnClickListener onShuncHourseClick = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			LogUtil.log(TTAG, "====》onShuncHourseClick");
			int index = (Integer) v.getTag();

			double lat = Double.parseDouble(mShuncListBean.getContent().get(index).getLAT());
			double lang = Double.parseDouble(mShuncListBean.getContent().get(index).getLNG());
			LatLng ll = new LatLng(lat, lang);

			mMapView.bringChildToFront(v);
			// The bubble is detached first, since addView does not accept a child that already has
			// a parent.
			if (-1 != mMapView.indexOfChild(popview)) {
				mMapView.removeView(popview);
				popview.setVisibility(View.GONE);
			}

			// 标题
			title_tv_shunc.setText(mShuncListBean.getContent().get(index).getNAME()
					+ "("
					+ mShuncListBean.getContent().get(index).getTELEPHONE() + ")");

			// 地址
			sale_tv_shunc.setText(mShuncListBean.getContent().get(index).getADDRESS());
			
			// Uses the projection from the last move or city change.
			poo = projection.toScreenLocation(ll);
			// For a 1080-pixel-wide screen, a pin at x 539 gets the left-hand bubble (pop) and one
			// at 540 gets the right-hand one (pop1).
			iSLeft = PopLeft(poo.x);
			LogUtil.log(TTAG, "iSLeft =============== " + iSLeft);

			LogUtil.log(TTAG, "X:" + poo.x + "Y:" + poo.y);

			if (iSLeft) {
				popshun_rleative.setBackgroundResource(R.drawable.pop);
				popshun_rleative.setPadding(5, 5, 5, 5);

				
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
				.width(LayoutParams.WRAP_CONTENT)
				.height(LayoutParams.WRAP_CONTENT)
				.position(ll)
				.align(1, 16)
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
				mMapView.addView(popview, mLayoutParams);
				
				// The width and height read here are the bubble's last laid-out size. On its first
				// showing they are 0 until a layout pass has run.
				// A bubble that sticks out at both the side and the top is scrolled once, by the
				// corner move below.
				if (poo.x + popview.getWidth() > dm.widthPixels && poo.y - popview.getHeight() >= 0) {
					// 自动左移动
					moveLeft(popview);
				}
				// 上移动
				if (poo.y - popview.getHeight() < 0 && poo.x + popview.getWidth() <= dm.widthPixels) {
					moveTop(popview);
				}
				// 左上
				if (poo.y - popview.getHeight() < 0 && poo.x + popview.getWidth() > dm.widthPixels) {
					moveLeftTop(popview);
				}
			} else {
				LogUtil.log(TTAG, " popview.getWidth()" + popview.getWidth());
				LogUtil.log(TTAG, " v.getWidth()" + v.getWidth());
				popshun_rleative.setBackgroundResource(R.drawable.pop1);
				popshun_rleative.setPadding(5, 5, 5, 5);
				// This bubble is anchored at the coordinate one pin-width right of the pin.
				Point p = new Point(poo.x + v.getWidth(), poo.y);
				LatLng l = projection.fromScreenLocation(p);
				
				MapViewLayoutParams mLayoutParams = new MapViewLayoutParams.Builder()
				.width(LayoutParams.WRAP_CONTENT)
				.height(LayoutParams.WRAP_CONTENT)
				.position(l)
				.align(2, 16)
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
				mMapView.addView(popview, mLayoutParams);
				
				// 右移动
				if (poo.x - popview.getWidth() < 0 && poo.y - popview.getHeight() >= 0) {
					moveRight(popview);
				}
				// 上移动
				if (poo.y - popview.getHeight() < 0 && poo.x - popview.getWidth() >= 0) {
					moveTop(popview);
				}
				// 右上
				if (poo.y - popview.getHeight() < 0 && poo.x - popview.getWidth() < 0) {
					moveRightTop(popview);
				}
			}
						
			popview.setVisibility(View.VISIBLE);

			// The bubble carries the same index, so its click dials the shop just shown.
			popview.setTag(index);
			popview.setOnClickListener(onShuchiPopClick);
			LogUtil.log(TTAG, "小蓝房子的宽度：" + popview.getWidth());
		}
	};
	// Side chosen for the current bubble; set and read only by the pin click handler.
	private boolean iSLeft = false;
	private View.OnClickListener onShuchiPopClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			dialog(index);
		}
	};

	private boolean PopLeft(int pooX) {
		// Strictly less than half the width, so a pin exactly at the middle counts as right-hand.
		return pooX < dm.widthPixels / 2;
	}
	
	//左移动
	private void moveLeft(View view){
		// Scrolls horizontally by the overflow past the right edge: poo.x + width − screen width.
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x + view.getWidth() - dm.widthPixels, 0);
		mBaiduMap.setMapStatus(u);
	}

	//右移动
	private void moveRight(View view) {
		// Passes poo.x − width, which is negative when the bubble would start left of the screen;
		// for example, x 100 with width 300 gives −200.
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x - view.getWidth(), 0);
		mBaiduMap.setMapStatus(u);
	}

	//上移动
	private void moveTop(View view) {
		// Passes −(height − poo.y); for example, height 200 at y 50 gives −150.
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(0, -(view.getHeight() - poo.y));
		mBaiduMap.setMapStatus(u);
	}

	//左上
	private void moveLeftTop(View view) {
		// Combines the horizontal amount of moveLeft with the vertical amount of moveTop in one
		// scroll.
		int Hei = view.getHeight() - poo.y;
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x + view.getWidth() - dm.widthPixels,-Hei);
		mBaiduMap.setMapStatus(u);
	}
	
	//右上
	private void moveRightTop(View view) {
		int Hei = view.getHeight() - poo.y;
		MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(poo.x - view.getWidth(),-Hei);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 电话 弹框
	 */
	protected void dialog(final int index) {
		// The shop is taken when the dialog opens, so a reply that rebuilds the pins meanwhile does
		// not change whom it calls.
		final ShakeContentBean shop = mShuncListBean.getContent().get(index);
		// On confirm, two StatService events are logged: a plain pass and a label built from time,
		// phone, name and city joined by "&". Then ACTION_CALL dials directly, which Android
		// allows only with the CALL_PHONE permission.
		AlertDialog.Builder builder = new AlertDialog.Builder(Shunc_Map_Activity.this);
		builder.setMessage("确认拨打电话吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StatService.onEvent(Shunc_Map_Activity.this,
								"call-sunco", "pass", 1);
						StatService.onEvent(Shunc_Map_Activity.this,
								"call-sunco", returnTime() + "&"
										+ shop.getTELEPHONE() + "&"
										+ shop.getNAME() + "&"
										+ Constant.ChooseCityName, 1);
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ shop.getTELEPHONE()));

						startActivity(intent);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 返回时间
	 */
	public String returnTime() {
		// A new formatter is made on each call; it uses the default locale and time zone and gives
		// minute resolution.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String time = sdf.format(d);
		return time;
	}

	// Pin views for the current mShuncListBean; the view at index i belongs to content item i.
	private List<View> popViews;

	public void addPopUpView() {
		LogUtil.log(TTAG, "====》addPopUpView");
		// A fresh list is built on every result. The previous views were hidden and detached by
		// ClearPopUpView, which must run first.
		popViews = new ArrayList<View>();
		// Inflates one pin per shop with no parent and gives each its own slide animation; disPlay
		// attaches them.
		for (int i = 0; i < mShuncListBean.getContent().size(); i++) {
			mPopView = super.getLayoutInflater().inflate(
					R.layout.popupview_shunc, null);

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slide_top_to_bottom);
			mPopView.setAnimation(animation);
			popViews.add(mPopView);

		}
	}

	public void ClearPopUpView() {
		LogUtil.log(TTAG, "====》ClearPopUpView");
		// Before the first result popViews is null, and only the bubble is touched.
		if (popViews != null) {
			for (int i = 0; i < popViews.size(); i++) {
				popViews.get(i).setVisibility(View.GONE);
				// Detached too, so reloads do not pile old pins up on the map view. After
				// onDestroy there is no map view, and the pins are only hidden.
				if (mMapView != null)
					mMapView.removeView(popViews.get(i));
			}
			// Emptying the list ensures the next result does not reuse them by index.
			popViews.removeAll(popViews);
		}
		// The open bubble holds an index into the old list, so it is closed with the old pins.
		popview.setVisibility(View.GONE);
		if (mMapView != null)
			mMapView.removeView(popview);
	}

	public void showView() {
		// Reads the "second" extra, and on "Second" turns layout1 back from -90 to 0 with a type-2
		// RotationHelper_Shunc.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			tag = bundle.getString("second");
			LogUtil.log(TTAG, "tag =" + tag);
			if (tag.equals("Second")) {
				rotateHelper = new RotationHelper_Shunc(this, 2);
				rotateHelper.applyLastRotation(layout1, -90, 0);
			}
		}
	}

	// Last value of the "second" extra read by showView or onNewIntent.
	String tag;
	RotationHelper_Shunc rotateHelper;

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the view's id.
		switch (v.getId()) {

		case R.id.tv_city:
			Intent intent_choosecity = new Intent(this,
					SwitchCityActivity.class);

			intent_choosecity.putExtra("who", "ShunchiMap");

			startActivity(intent_choosecity);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.et_serch_content:
			Intent intent_search_data = new Intent();
			intent_search_data.setClass(Shunc_Map_Activity.this,
					SearchDataActivity.class);
			startActivity(intent_search_data);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;

		case R.id.location:
			// The city name switches to the located city at once, before any fix arrives, and no
			// shop request is sent from here.
			location();
			Constant.ChooseCityName = Constant.locationCityName;
			ChooseCityBtn.setText(Constant.locationCityName);
			break;

		case R.id.back_btn:
			Intent intent_shunc = new Intent();
			// Constant.WHO_TO_SHUNCHIMAP picks the screen to return to: 1 is Home_Map_Activity and
			// 2 is Home_List_Activity.
			switch (Constant.WHO_TO_SHUNCHIMAP) {
			case 1:
				intent_shunc.setClass(Shunc_Map_Activity.this,
						Home_Map_Activity.class);
				break;

			case 2:
				intent_shunc.setClass(Shunc_Map_Activity.this,
						Home_List_Activity.class);
				break;
			default:
				break;
			}

			startActivity(intent_shunc);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			// This activity is finished after the target has been started.
			finish();
			break;

		case R.id.shunc_list_btn:
			// Sets the shared flag, then turns layout1 from 0 to -90 with a type-1
			// RotationHelper_Shunc.
			Constant.TO_SHUNCHI_LIST = true;
			rotateHelper = new RotationHelper_Shunc(this, 1);
			rotateHelper.applyFirstRotation(layout1, 0, -90);
			break;
		}

	}

	private void location() {
		// The flag makes the next fix recentre the map; start() is needed because the listener
		// stops the client after recentring.
		isRequest = true;
		mLocClient.start();
		mLocClient.requestLocation();
	}

	public void jumpToSecond() {
		// Opens Shunc_List_Activity with "front" set to "First".
		Intent in = new Intent();
		in.setClass(this, Shunc_List_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("front", "First");
		in.putExtras(bundle);
		startActivity(in);
	}

	@Override
	public void onNewIntent(Intent intent) {
		LogUtil.log(TTAG, "====》onNewIntent");
		super.onNewIntent(intent);
		// Constant.WHO_BACK_SHUNCHIMAP picks the case: 1 turns the view back from the list, 2
		// applies a city chosen on SwitchCityActivity.
		switch (Constant.WHO_BACK_SHUNCHIMAP) {
		case 1:
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				tag = bundle.getString("second");
				if (tag.equals("Second")) {
					rotateHelper = new RotationHelper_Shunc(this, 2);
					rotateHelper.applyLastRotation(layout1, -90, 0);

				}
			}
			break;

		case 2:
			String whichCity = intent.getStringExtra("cityname");
			// The button shows the received name before the name is checked against the seven
			// cities.
			ChooseCityBtn.setText(whichCity);
			if (whichCity != null && whichCity.equals("北京")) {
				point = new LatLng(39.9043, 116.408);
				Constant.ChooseCityName = "北京";
			} else if (whichCity != null && whichCity.equals("天津")) {
				point = new LatLng(39.13362, 117.20537);
				Constant.ChooseCityName = "天津";
			} else if (whichCity != null && whichCity.equals("南京")) {
				point = new LatLng(32.060269, 118.796936);
				Constant.ChooseCityName = "南京";
			} else if (whichCity != null && whichCity.equals("武汉")) {
				point = new LatLng(30.593124, 114.305392);
				Constant.ChooseCityName = "武汉";
			} else if (whichCity != null && whichCity.equals("无锡")) {
				point = new LatLng(31.566170, 120.303061);
				Constant.ChooseCityName = "无锡";
			} else if (whichCity != null && whichCity.equals("苏州")) {
				point = new LatLng(31.298935, 120.585371);
				Constant.ChooseCityName = "苏州";
			} else if (whichCity != null && whichCity.equals("成都")) {
				point = new LatLng(30.658659, 104.064897);
				Constant.ChooseCityName = "成都";
			}

			// Same marker logic as SetCenterPoint, but at the city's fixed point.
			if (mMarker == null) {
				BitmapDescriptor bd = BitmapDescriptorFactory
						.fromResource(R.drawable.people_point);
				OverlayOptions oo = new MarkerOptions().position(point).icon(bd);
				mMarker = (Marker) mBaiduMap.addOverlay(oo);
				LogUtil.log(TTAG, "null");
			} else {
				mMarker.setPosition(point);
				mBaiduMap.hideInfoWindow();
				LogUtil.log(TTAG, "notnull");
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
			mBaiduMap.setMapStatus(u);
			popview.setVisibility(View.GONE);
			// The projection and centre are taken after the jump, then message 5 and RequestThread
			// follow the same path as a finished map move.
			projection = mBaiduMap.getProjection();
			center_ll = projection.fromScreenLocation(new Point(mMapView
					.getWidth() / 2, mMapView.getHeight() / 2));
			handler.sendEmptyMessage(5);
			RequestThread();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Forwards the resume to StatService and the map view, and clears Constant.isPaged.
		super.onResume();
		StatService.onResume(this);
		mMapView.onResume();
		if (Constant.isPaged) {
			Constant.isPaged = false;
		}

	}

	@Override
	protected void onPause() {

		// StatService and the map view are paused before the platform's onPause.
		StatService.onPause(this);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stopping the client stops further fixes. The map view is then destroyed and nulled, so
		// late handler messages and fixes find null and return.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 只有返回键离开本页
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_shunc = new Intent();
			switch (Constant.WHO_TO_SHUNCHIMAP) {
			case 1:
				intent_shunc.setClass(Shunc_Map_Activity.this,
						Home_Map_Activity.class);
				break;

			case 2:
				intent_shunc.setClass(Shunc_Map_Activity.this,
						Home_List_Activity.class);
				break;
			default:
				break;
			}

			startActivity(intent_shunc);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
