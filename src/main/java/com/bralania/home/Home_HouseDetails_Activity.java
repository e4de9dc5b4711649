/*
 * Shows one listing's details for sale or rent. onCreate reads the listing id from the intent,
 * picks a server by the global city name, and fetches and parses the record on a worker thread.
 * Workers never touch views; they post numbered messages to one Handler, which fills the text, a
 * swipeable photo pager with dot indicators, the contact's avatar and a static map. Each parsed
 * record is also written to the favorites database as a browsed entry, and the title button
 * toggles a favorite record keyed by city, type and house id. The SMS and call buttons act only
 * once details have loaded and a SIM is ready.
 */
package com.bralania.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.HouseDetailsRentBean;
import com.bralania.beans.HouseDetailsRentContentBean;
import com.bralania.favorites.Detail;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.DpPX;
import com.bralania.utils.LogUtil;
import com.bralania.utils.UtilClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lint warnings are silenced for the Handler inner class, for inflating with a null parent and for
 * the locale-free date format, all of which the class uses below.
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "SimpleDateFormat" })
public class Home_HouseDetails_Activity extends Activity implements View.OnClickListener {
	private String TAG = "Home_HouseDeatils";
	private LayoutInflater mInflater;
	private ViewPager viewPager = null;
	// Starts empty and is replaced by the parsed record's URL list in refreshControls; the page
	// listener indexes it, so its order must match imagePageViews and the dots.
	private List<String> houseUrlLists;// 房源图片Url列表
	// Holds one inflated page per photo URL, in the same order as the dots in imageCircleView;
	// requestPic's index points into this list.
	private ArrayList<View> imagePageViews;// 页面滑动的条目容器
	private LinearLayout imageCircleView = null;// 小圆点图片
	private SlideImageAdapter imageAdapter;
	private ImagePageChangeListener changeListener;
	private Button back_button, save_button;
	// Static, so the last parsed record is shared by every instance of this activity;
	// sendMessageEvent reads it along with mBean.
	private static HouseDetailsRentBean mHouseDetailsRentBean;
	private DisplayMetrics dm;
	private Button message_image, call_image;
	private ImageView linkman_image;// 经纪人头像
	private ImageView myimage;// 设置地图
	ImageView imageView;
	// Holds the most recent string built by returnTime.
	private String time;
	// 房屋/经纪人详情中的信息
	private TextView danjia_text, fangshi, zujin, zujin_text, huxing_text,
			mianji_text, fangshi_text, chaoxiang_text, louceng_text,
			niandai_text, xiaoqu_text, junjia_text, dizhi_text, miaoshu_text,
			lianxiren_text, telephone_text, lianxiren_name;
	private TextView danjia;// 二手房单价
	private TextView title_text;// 详情的标题栏
	private String id;
	// Parsed from the "ID" extra; together with city and type it keys every favorites database
	// call.
	private int house_id;
	// URL of the list-row thumbnail passed in by the caller; it is cached to storage when the
	// browse record is written.
	private String listingsImageUrl;
	// Stays null until refreshControls runs, which is why the SMS and call buttons check it.
	HouseDetailsRentContentBean mBean;
	// 数据和数据库的连接部分
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	// These are shared, reused objects: the five-argument insertData fills them for the browse
	// record and insertCallData writes to favorite again, so values from earlier calls stay in
	// them.
	Favorite favorite = new Favorite();
	Detail details = new Detail();
	// Storage paths for the photos, one entry per URL with "" for an empty URL; it is appended to
	// and never cleared, so a second browse insert would add to the earlier entries.
	List<String> list = new ArrayList<String>();
	// One params object is shared by every dot; setViewPageImage sets its left margin before any
	// dot is added.
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	@Override
	/* 创建房屋详情页面 */
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.log(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_topic_news);

		// DisplayMetrics对象包含着显示的一些信息
		dm = new DisplayMetrics();
		// The screen width read here sizes the map image, so it must be filled before initView
		// starts the map thread.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// initView also starts the network requests, so the favorite check below runs before any
		// details arrive; it needs only house_id, which initView sets.
		initView();
		
		if (isSaved()) {// 判断是否收藏
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");

		} else {
			save_button.setText(getString(R.string.save));
		}
	}

	/*** 初始化各控件 */
	public void initView() {

		LogUtil.log(TAG, "initView");
		mInflater = getLayoutInflater();
		imagePageViews = new ArrayList<View>();
		houseUrlLists = new ArrayList<String>();

		viewPager = (ViewPager) findViewById(R.id.image_slide_page);
		imageCircleView = (LinearLayout) findViewById(R.id.layout_circle_images);

		// 返回等
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		save_button = (Button) findViewById(R.id.common_button_right);
		save_button.setText(getString(R.string.save));
		save_button.setOnClickListener(this);
		message_image = (Button) findViewById(R.id.message_image);
		call_image = (Button) findViewById(R.id.call_image);
		message_image.setOnClickListener(this);
		call_image.setOnClickListener(this);

		linkman_image = (ImageView) findViewById(R.id.linkman_image);
		myimage = (ImageView) findViewById(R.id.setImg);
		imageView = (ImageView) findViewById(R.id.viewpageImgId);

		// 房屋详情中的文本
		danjia_text = (TextView) findViewById(R.id.danjia_text);
		fangshi = (TextView) findViewById(R.id.fangshi);
		danjia = (TextView) findViewById(R.id.danjia);
		zujin = (TextView) findViewById(R.id.zujin);
		zujin_text = (TextView) findViewById(R.id.zujin_text);
		huxing_text = (TextView) findViewById(R.id.huxing_text);
		mianji_text = (TextView) findViewById(R.id.mianji_text);
		fangshi_text = (TextView) findViewById(R.id.fangshi_text);
		title_text = (TextView) findViewById(R.id.tvSlideTitle);

		chaoxiang_text = (TextView) findViewById(R.id.chaoxiang_text);
		louceng_text = (TextView) findViewById(R.id.louceng_text);
		niandai_text = (TextView) findViewById(R.id.niandai_text);
		xiaoqu_text = (TextView) findViewById(R.id.xiaoqu_text);
		junjia_text = (TextView) findViewById(R.id.junjia_text);// 房源均价
		dizhi_text = (TextView) findViewById(R.id.dizhi_text);
		miaoshu_text = (TextView) findViewById(R.id.miaoshu_text);
		lianxiren_name = (TextView) findViewById(R.id.lianxiren_nameTex);
		telephone_text = (TextView) findViewById(R.id.telephone_text);
		lianxiren_text = (TextView) findViewById(R.id.lianxiren_text);

		// ID和类型
		Intent intent = getIntent();
		id = intent.getStringExtra("ID");
		// Integer.valueOf throws NumberFormatException if the "ID" extra is missing or not a
		// decimal integer, so callers must pass a numeric string.
		house_id = Integer.valueOf(id);
		listingsImageUrl = intent.getStringExtra("imageUrls");

		// Each supported city name selects a row of Constant.CHOOSEURL, always column 3, plus a
		// city code; a name other than these seven sends no request and the page stays without
		// details.
		if (Constant.IS_SALE) {

			// 房源数据主要是通过城市区分开来的
			if (Constant.ChooseCityName.equals("天津")) {

				// Example: Tianjin in sale mode requests CHOOSEURL[0][3] with citycode "tianjin"
				// and type "sale".
				RequestAndParser(Constant.CHOOSEURL[0][3], id, "tianjin", "sale");

			} else if (Constant.ChooseCityName.equals("北京")) {

				RequestAndParser(Constant.CHOOSEURL[1][3], id, "beijing", "sale");

			} else if (Constant.ChooseCityName.equals("南京")) {

				RequestAndParser(Constant.CHOOSEURL[2][3], id, "nanjing", "sale");
			} else if (Constant.ChooseCityName.equals("武汉")) {

				RequestAndParser(Constant.CHOOSEURL[3][3], id, "wuhan", "sale");
			} else if (Constant.ChooseCityName.equals("无锡")) {

				RequestAndParser(Constant.CHOOSEURL[4][3], id, "wuxi", "sale");
			} else if (Constant.ChooseCityName.equals("苏州")) {

				RequestAndParser(Constant.CHOOSEURL[5][3], id, "suzhou", "sale");
			} else if (Constant.ChooseCityName.equals("成都")) {

				RequestAndParser(Constant.CHOOSEURL[6][3], id, "chengdu", "sale");
			}

		} else {// 是出租

			if (Constant.ChooseCityName.equals("天津")) {

				RequestAndParser(Constant.CHOOSEURL[0][3], id, "tianjin", "rent");

			} else if (Constant.ChooseCityName.equals("北京")) {
				RequestAndParser(Constant.CHOOSEURL[1][3], id, "beijing", "rent");

			} else if (Constant.ChooseCityName.equals("南京")) {

				RequestAndParser(Constant.CHOOSEURL[2][3], id, "nanjing", "rent");
			} else if (Constant.ChooseCityName.equals("武汉")) {

				RequestAndParser(Constant.CHOOSEURL[3][3], id, "wuhan", "rent");
			} else if (Constant.ChooseCityName.equals("无锡")) {

				RequestAndParser(Constant.CHOOSEURL[4][3], id, "wuxi", "rent");

			} else if (Constant.ChooseCityName.equals("苏州")) {
				RequestAndParser(Constant.CHOOSEURL[5][3], id, "suzhou", "rent");
			} else if (Constant.ChooseCityName.equals("成都")) {

				RequestAndParser(Constant.CHOOSEURL[6][3], id, "chengdu", "rent");
			}
		}
		LogUtil.log(TAG, "Dis_diflat" + Constant.Dis_diflat);
		LogUtil.log(TAG, "Dis_diflng" + Constant.Dis_diflng);
		// The map request runs independently of the details request and uses global coordinates
		// that are set outside this activity.
		showMyMapView(Constant.Dis_diflat, Constant.Dis_diflng);
	}


	/** 显示小区位置地图等 */
	private void showMyMapView(final Double longitude, final Double latitude) {

		// The image URL puts the second argument before the first in both center and markers; the
		// width is half the screen width and the height is 80dp in pixels, so a 1080-pixel-wide
		// screen asks for width 540.
		LogUtil.log(TAG, "showMyMapView");
		LogUtil.log(TAG, "longitude" + longitude);
		LogUtil.log(TAG, "latitude" + latitude);

		// 判断网络是否可用
		if (HttpRequest.checkNetwork(this)) {
			// Without a network nothing is posted, so the map view keeps whatever the layout gives
			// it.
			new Thread(new Runnable() {
				@Override
				public void run() {

					LogUtil.log(TAG, "run");

					String url = "http://api.map.baidu.com/staticimage";
					url += "?center=" + latitude + "," + longitude;
					url += "&markers=" + latitude + "," + longitude;
					url += "&width=" + dm.widthPixels / 2;
					url += "&height=" + DpPX.Dp2Px(getApplicationContext(), 80.0F);

					LogUtil.log(TAG, "width" + dm.widthPixels / 2);
					LogUtil.log(TAG, "height" + DpPX.Dp2Px(getApplicationContext(), 80.0F));

					url += "&zoom=15&markerStyles=-1,http://203.0.113.10:8001/images/by_location.png";

					LogUtil.log(TAG, url);

					// The bitmap, possibly null, is posted as message 9, and the handler sets it
					// on the map view on the main thread.
					Bitmap bmp = HttpRequest.getItemPic(url);
					Message message = Message.obtain();
					message.obj = bmp;
					message.what = 9;
					handler.sendMessage(message);
				}

			}).start();
		}
	}
	
	
	/** 请求网络数据 解析数据 */
	public void RequestAndParser(final String HostUrl, final String id,
			final String citycode, final String type) {
		// Offline, the same network gate skips both the progress dialog and the request.
		LogUtil.log(TAG, "RequestAndParser");
		if (HttpRequest.checkNetwork(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {

					LogUtil.log(TAG, "run");
					// Message 7 shows the progress dialog before the request; message 8 in
					// onFinish closes it for every status code, so the dialog does not stay open
					// after a failed status.
					handler.sendEmptyMessage(7);
					StringBuffer sbf = new StringBuffer();
					// Example: host H, id "42", Beijing and rent give
					// H?optiontype=findHouseInfoById&id=42&citycode=beijing&type=rent.
					sbf.append(HostUrl).append("?optiontype=findHouseInfoById")
							.append("&id=").append(id).append("&citycode=")
							.append(citycode).append("&type=").append(type);
					String url = sbf.toString();

					if (url != null && !"".equals(url)) {
						HttpRequest.GetReauestData(url, new OnRequestListener() {

							@Override
							public void onFinish(int httpStatusCode,
									byte[] data, String tag) {
								LogUtil.log(TAG, "onFinish");
								handler.sendEmptyMessage(8);
								// 通过检测HTTP返回码 可避免因无网络错误导致程序运行错误
								if (200 == httpStatusCode) {
									try {
										// The body is decoded as GB2312 before parsing; the result
										// is also stored in Constant.HOUSEDETAILS, which the
										// browse insert reads later and then clears.
										mHouseDetailsRentBean = DocumentParser
												.paserHouseDetailsData(new String(
														data, "GB2312"));
										Constant.HOUSEDETAILS = mHouseDetailsRentBean;

										// Message 0 has no case in the handler, so a NO_DATA reply
										// only closes the progress dialog; any other message, or a
										// null bean, posts nothing more.
										if (mHouseDetailsRentBean != null
												&& "NO_DATA"
														.equals(mHouseDetailsRentBean
																.getMessage())) {
											// 数据为空
											handler.sendEmptyMessage(0);
										} else if (mHouseDetailsRentBean != null
												&& "OK".equals(mHouseDetailsRentBean
														.getMessage())) {
											// 更新Ui主线程 不支持子线程
											handler.sendEmptyMessage(1);
										}
										
									} catch (Exception e) {
										// Decoding or parse failures are printed and dropped,
										// leaving the screen without details.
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

	/**** 开启子线程下载图片是用于下载房屋详情里的图片 */
	public void requestPic(final int index, final String picUrl) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				// A failed download falls back to the bundled placeholder drawable, so the page
				// always gets a bitmap; arg1 carries the page index so the handler knows which
				// page to fill.
				Bitmap bmp = HttpRequest.getItemPic(picUrl);

				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.text);
				}

				Message message = Message.obtain();
				message.obj = bmp;
				message.arg1 = index;
				message.what = 2;
				handler.sendMessage(message);
			}

		}).start();

	}

	/** 开启子线程下载图片是用于下载经纪人图片 */
	public void requestPicture(final String picUrl) {

		new Thread(new Runnable() {
			@Override
			public void run() {

				// 经纪人头像不用处理图片
				Bitmap bmp = HttpRequest.getItemPic(picUrl);

				// Unlike requestPic there is no fallback, so a null bitmap may be posted and set
				// on the avatar view.
				Message message = Message.obtain();
				message.obj = bmp;
				message.what = 6;
				handler.sendMessage(message);
			}

		}).start();

	}

	/** 更新Ui主线程 */
	private Handler handler = new Handler() {
		// Runs on the main thread and dispatches on msg.what: 1 details parsed, 2 pager photo, 6
		// avatar, 7 and 8 open and close progress, 9 map; other values such as 0 are ignored.
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				LogUtil.log(TAG, "case 1");
				refreshControls();
				break;
			case 2:
				LogUtil.log(TAG, "case 2");
				fillViewPageBitmap(msg);
				break;
			case 6:
				LogUtil.log(TAG, "case 6");
				refreshLinkmanView(msg);
				break;
			case 7:
				LogUtil.log(TAG, "case 7");
				UtilClass.showProgressBar(Home_HouseDetails_Activity.this,
						"房源查找中，请稍候...");
				break;
			case 8:
				LogUtil.log(TAG, "case 8");
				UtilClass.closeProgressBar();
				break;
			case 9:
				LogUtil.log(TAG, "case 9");
				refreshMapView(msg);
				break;

			default:
				break;
			}

		}

		private void refreshLinkmanView(Message msg) {
			try {

				Bitmap bitmap_link = (Bitmap) msg.obj;
				// The default person drawable is set as a background only when none exists, so it
				// shows behind the avatar while the bitmap is null or transparent.
				if (linkman_image.getBackground() == null) {
					linkman_image.setBackgroundResource(R.drawable.people);
				}
				linkman_image.setImageBitmap(bitmap_link);
				// Published through a static field, which keeps a reference to this activity's
				// view after this method returns.
				Constant.LINKEDIMAGE = linkman_image;// 设置静态变量
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 填充百度地图静态图
		private void refreshMapView(Message msg) {

			try {
				Bitmap bitmap_map = (Bitmap) msg.obj;
				myimage.setImageBitmap(bitmap_map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 填充Viewpage图片 */
		private void fillViewPageBitmap(Message msg) {
			try {
				Bitmap bmp = (Bitmap) msg.obj;
				// arg1 is the position given to requestPic, which is the page's position in
				// imagePageViews; a bad index throws inside the try and is only printed.
				int hourseIndex = msg.arg1;
				View imageLayout = imagePageViews.get(hourseIndex);// 取得子条目
				ImageView imageView = (ImageView) imageLayout
						.findViewById(R.id.viewpageImgId);
				imageView.setImageBitmap(bmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 数据解析完毕 更新UI */
		private void refreshControls() {
			LogUtil.log(TAG, "refreshControls");
			
			// The bean is non-null here because message 1 is only sent after a null check and an
			// "OK" message.
			mBean = mHouseDetailsRentBean.getContent();

			// Sale example: PRICE "120" and DISTRICTPRICE "30000" show "120万" and "30000元/平米";
			// rent shows PRICE "2500" as "2500元/月" and the mode code through GetWay.
			if (Constant.IS_SALE) {
				setSaleTextView();// 设置外层内容
				danjia_text.setText(mBean.getDISTRICTPRICE() + "元/平米");
				zujin_text.setText(mBean.getPRICE() + "万");
				fangshi_text.setText(mBean.getHOUSE_PROP());
				junjia_text.setText(mBean.getDISTRICTPRICE() + "元/平米");
			} else {
				setRentTextView();
				zujin_text.setText(mBean.getPRICE() + "元/月");
				fangshi_text.setText(GetWay(mBean.getMODE()));
				junjia_text.setText(mBean.getDISTRICTPRICE() + "元/月");
			}

			// 房屋信息
			huxing_text.setText(mBean.getHOUSE_TYPE());
			mianji_text.setText(mBean.getBUILD_AREA() + "平米");
			chaoxiang_text.setText(mBean.getDIRECTION());
			louceng_text.setText(mBean.getFLOOR_TOP_FLOOR());
			niandai_text.setText(mBean.getHOUSE_AGE());
			xiaoqu_text.setText(mBean.getREGIONNAME());
			dizhi_text.setText(mBean.getADDRESS());
			miaoshu_text.setText(mBean.getHOUSEDESCRIBE().trim());

			// 标题
			lianxiren_text.setText(GetPeople(mBean.getPROMULGATOR()));// 联系人
			lianxiren_name.setText(mBean.getLINKMAN());// 联系人姓名
			// SubStrings groups the phone number for display only; calls and SMS use the raw
			// MOBILE value.
			telephone_text.setText(SubStrings(mBean.getMOBILE()));// 联系人电话
			title_text.setText(mBean.getTITLE());// 房屋标题

			// 联系人头像
			String linkmanUrl = mBean.getUSERIMG();
			// Starts the avatar download; the picture arrives later as message 6.
			requestPicture(linkmanUrl);// 下载联系人头像

			// Replaces the empty list from initView, so the page listener and onDestroy now work
			// on the parsed record's list.
			houseUrlLists = mBean.getUrlLists();// 获去里面房源图片的Url集合

			LogUtil.log(TAG, "houseUrlLists");
			
			if(houseUrlLists!=null&&houseUrlLists.size()>0){
				LogUtil.log(TAG, "for");
				for(String s:houseUrlLists){
					LogUtil.log(TAG, s);
				}
			}
			

			// Records this view as a browsed entry (browse 1, favorite -1); the city is
			// Constant.TIANJIN, as in isSaved and deleteHouse, so all favorites calls here share
			// one city key.
			if (Constant.IS_SALE) {
				insertData(1, -1, Constant.TIANJIN, house_id, Constant.SALE);
			} else {
				insertData(1, -1, Constant.TIANJIN, house_id, Constant.RENT);
			}

			// 显示轮播图片
			setViewPageImage(houseUrlLists);

		}

	};

	protected boolean isRouteDisplayed() {
		return false;
	}

	/** 恢复 */
	@Override
	protected void onResume() {
		// Each resume is paired with a pause call so the statistics library can track the session.
		StatService.onResume(this);
		super.onResume();
	}

	/** 暂停 */
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	/** 当activity销毁时彻底销毁数据占用的内存 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewPager = null;
		changeListener = null;
		imageAdapter = null;
		// houseUrlLists and imagePageViews are created in initView, so both are non-null here even
		// if no details arrived.
		houseUrlLists.clear();// 清除集合
		houseUrlLists = null;
		imagePageViews.clear();// 清除集合
		imagePageViews = null;
		imageCircleView.clearDisappearingChildren();// 清除子视图
		imageCircleView = null;
	}

	/** 分割电话号码 */
	private String SubStrings(String ss) {

		// Only phones of at least 11 characters are grouped, 3-4-4 from the first 11, e.g.
		// "13812345678" becomes "138 1234 5678"; characters after the eleventh are dropped, and
		// shorter or null values are returned unchanged.
		if (ss != null && ss.length() >= 11) {
			String one = ss.substring(0, 3);
			String two = ss.substring(3, 7);
			String tree = ss.substring(7, 11);

			LogUtil.log(TAG, "未截取时："+ss);
			LogUtil.log(TAG, "one："+one);
			LogUtil.log(TAG, "two："+two);
			LogUtil.log(TAG, "tree："+tree);
			
			ss = one + " " + two + " " + tree;
		}

		return ss;
	}

	
	/**设置ViewPager图片 */
	public void setViewPageImage(List<String> viewPageUrl) {
		
		LogUtil.log(TAG, "setViewPageImage");
		try {

			// An empty list takes this branch and adds no pages, leaving the pager empty; only a
			// null list reaches the placeholder branch.
			if (viewPageUrl != null && !"".equals(viewPageUrl)) {

				int houseSize = viewPageUrl.size();
				// Layout margins are in pixels, so the gap between dots is 6 pixels on every
				// screen density.
				layoutParams.leftMargin = 6;

				// circleImage adds the pages one by one, so page i gets URL i.
				for (int i = 0; i < houseSize; i++) {

					String hourseUrl = viewPageUrl.get(i);
					circleImage(hourseUrl);// 各小圆点

				}

			} else {
				// 用drawable底层加载的
				imageView.setBackgroundResource(R.drawable.text);
				// Shows the placeholder drawable on the layout's own image view and marks the
				// first dot as selected.
				ImageView circleImg = (ImageView) imageCircleView.getChildAt(0);
				circleImg.setImageResource(R.drawable.dot_selected);

			}

			// 图片浏览
			imageAdapter = new SlideImageAdapter(imagePageViews);
			changeListener = new ImagePageChangeListener();
			viewPager.setAdapter(imageAdapter);
			viewPager.setOnPageChangeListener(changeListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	


	/** 开启子线程下载大量大图片,加载底层小圆点 */
	public void circleImage(String houseUrl) {
		LogUtil.log(TAG, "circleImage");

		ImageView circleImg = new ImageView(this);
		// 底层小圆点图片
		circleImg.setImageResource(R.drawable.dot_none);

		try {
			
			// The dot is added before the page, so the dot count and the page count grow together.
			imageCircleView.addView(circleImg, layoutParams);
			// 添加子条目
			View view = mInflater.inflate(R.layout.viewpage_img, null);
			imagePageViews.add(view);
			
			// 请求网络图片，放进刚加的那一页
			requestPic(imagePageViews.size() - 1, houseUrl);
			// Every added page sets the first dot back to selected, matching the pager opening on
			// page 0.
			ImageView circleImgs = (ImageView) imageCircleView.getChildAt(0);
			circleImgs.setImageResource(R.drawable.dot_selected);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/** 判断联系人类型:1:个人 2:中介 3:经纪人 */
	static String GetPeople(String name) {
		String peoplt_name = "";
		// Any code other than "1", "2" or "3", including null, gives an empty label.
		if ("1".equals(name)) {
			peoplt_name = "个人:";
		} else if ("2".equals(name)) {
			peoplt_name = "中介:";
		} else if ("3".equals(name)) {
			peoplt_name = "经纪人:";
		}
		return peoplt_name;
	}

	/** 方式：1:整租 2:短租 3:单间与男合租 ... */
	static String GetWay(String way) {
		String ways = "";
		// Codes 1 to 5 and 7 to 12 have labels; "6", null and any other value give an empty
		// string.
		if ("1".equals(way)) {
			ways = "整租";
		} else if ("2".equals(way)) {
			ways = "短租";
		} else if ("3".equals(way)) {
			ways = "单间与男合租";
		} else if ("4".equals(way)) {
			ways = "单间与女合租";
		} else if ("5".equals(way)) {
			ways = "单间不限男女";
		} else if ("7".equals(way)) {
			ways = "床位与男合租";
		} else if ("8".equals(way)) {
			ways = "床位与女合租";
		} else if ("9".equals(way)) {
			ways = "床位不限男女";
		} else if ("10".equals(way)) {
			ways = "隔断间与男合租";
		} else if ("11".equals(way)) {
			ways = "隔断间与女合租";
		} else if ("12".equals(way)) {
			ways = "隔断间不限男女";
		}
		return ways;
	}

	/** 点击监听 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/** 返回键 **/
		case R.id.common_button_left:

			// The override sets the slide-out animation used for this finish.
			finish();// 结束当前活动
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 进入和结束动画效果

			break;

		/** 收藏 */
		case R.id.common_button_right:
			saveButtonEvent();
			break;

		/** 发送短信 */
		case R.id.message_image:

			// 详情加载完之前没有联系人
			if (mBean != null) {
				sendMessageEvent();
			}
			break;

		/** 打电话 */
		case R.id.call_image:

			if (mBean != null) {
				callEvent();
			}
			break;

		default:
			break;
		}

	}

	/** 售房详情内容 */
	public void setSaleTextView() {
		// Sale mode relabels the shared price rows; setRentTextView empties the unit-price rows
		// instead.
		zujin.setText(getString(R.string.shoujia_text));
		danjia.setText(getString(R.string.danjia_text));
		fangshi.setText(getString(R.string.chanquan_text));
	}

	/** 租房详情内容 */
	public void setRentTextView() {
		danjia.setText("");
		zujin.setText(getString(R.string.zujin_text));
		fangshi.setText(getString(R.string.fangshi_text));
		danjia_text.setText("");
	}

	/** 返回 */
	public void backButtonEvent() {
		// Starts a new list activity instead of finishing this one; Constant.IS_SALE decides which
		// list opens.
		Intent housedetails_intent = new Intent();
		if (Constant.IS_SALE) {
			housedetails_intent.setClass(this, Home_Listings_List_Activity.class);
		} else {
			housedetails_intent.setClass(getApplicationContext(),
					Home_Listings_List_Rent_Activity.class);
		}

		startActivity(housedetails_intent);
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	/** 收藏/取消收藏 */
	public void saveButtonEvent() {
		LogUtil.log(TAG, "saveButtonEvent");
		// Toggles on the database's current state rather than on the button's text, so the button
		// always follows the stored record.
		if (!isSaved()) {

			// baidu收藏事件
			StatService.onEvent(this, "shoucang-house", "pass", 1);
			StatService.onEvent(this, "shoucang-house", "eventLabel", 1);

			if (Constant.IS_SALE) {
				// The one-argument insertData stores only the key, the time and the favorite flag,
				// not the listing details.
				insertData(Constant.SALE);// 保存
			} else {
				insertData(Constant.RENT);
			}
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
			Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG)
					.show();
		} else {
			if (Constant.IS_SALE) {
				// Deletion uses the same TIANJIN city key and type as isSaved, so it targets the
				// row that isSaved found.
				deleteHouse(Constant.TIANJIN, Constant.SALE);
			} else {
				deleteHouse(Constant.TIANJIN, Constant.RENT);
			}
			save_button
					.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText(getString(R.string.save));
			Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_LONG)
					.show();
		}

	}

	/***** 收藏的数据部分 插入数据 @param type_id 2：租房 3：二手房 **/
	public void insertData(int type_id) {

		LogUtil.log(TAG, "insertData");
		// A new local Favorite is used here instead of the shared field, so browse data left in
		// the shared object is not mixed in.
		Favorite favorite = new Favorite();
		favorite.cityId = Constant.TIANJIN;
		favorite.typeId = type_id;
		favorite.houseId = house_id;
		favorite.favorite = 1;// 收藏
		favorite.favoriteTime = returnTime();

		LogUtil.log(TAG, "insertData");
		mFavoritesSqliteService.insert(favorite);

	}

	/***** 收藏的数据部分 插入浏览过 */
	public void insertData(int browse_id, int favorite_id, int city_id,
			int house_Id, int type_id) {

		LogUtil.log(TAG, "insertData向数据库插入数据");
		// Does nothing if Constant.HOUSEDETAILS is null; it is cleared at the end, so each
		// successful parse yields at most one browse record.
		if (Constant.HOUSEDETAILS != null) {
			HouseDetailsRentContentBean bean = Constant.HOUSEDETAILS
					.getContent();
			details.imagesAddr = bean.getUrlLists();// 图片地址大图
			favorite.browse = browse_id;// 收藏都浏览过
			favorite.cityId = city_id;// 城市
			favorite.typeId = type_id;
			favorite.houseId = house_Id;// 房源id
			favorite.favorite = favorite_id;
			favorite.title = bean.getTITLE();// 标题
			favorite.fullPrice = bean.getPRICE();// 全部价格
			favorite.unit = bean.getHOUSE_TYPE();// 户型
			favorite.area = bean.getBUILD_AREA();// 面积

			// The property detail holds the ownership type for sales and the GetWay label for
			// rentals; any other type id leaves the previous value.
			if (type_id == Constant.SALE) {
				details.property = bean.getHOUSE_PROP();// 产权
			} else if (type_id == Constant.RENT) {
				details.property = GetWay(bean.getMODE());// 出租方式
			}

			details.face = bean.getDIRECTION();// 面向
			details.floor = bean.getFLOOR_TOP_FLOOR();// 楼层
			details.years = bean.getHOUSE_AGE();// 年代
			favorite.districtName = bean.getREGIONNAME();// 区域名称
			details.average = bean.getDISTRICTPRICE();// 均价
			details.address = bean.getADDRESS();// 地址
			favorite.disName = bean.getADDRESS();// 地址
			details.price = bean.getDISTRICTPRICE();// 价格

			favorite.avatar = bean.getUSERIMG();// 头像
			details.description = bean.getHOUSEDESCRIBE();// 描述
			favorite.brokerName = bean.getLINKMAN();// 经纪人名字
			favorite.telNumber = bean.getMOBILE();// 电话信息
			favorite.brokerType = GetPeople(bean.getPROMULGATOR());// 联系人类型
			favorite.browseTime = returnTime();

			// The global coordinates are converted to text by Double.toString and stored on the
			// detail.
			Double jingdu = Constant.Dis_diflat;
			Double weidu = Constant.Dis_diflng;
			// 保存经纬度
			String mlongitude = Double.toString(jingdu);
			String mlatitude = Double.toString(weidu);
			details.longitude = mlongitude;
			details.latitude = mlatitude;

			LogUtil.log(TAG, "details.longitude" + mlongitude);
			LogUtil.log(TAG, "details.longitude" + mlatitude);

			List<String> houseUrlLists = bean.getUrlLists();// 获取里面房源图片的Url集合

			/** 保存经纪人头像到sd卡上 */
			LogUtil.log(TAG, "联系人头像存入 sd卡");
			try {
				// The download and caching run on a separate thread, while the path from
				// getFilePath is recorded at once without waiting for that thread.
				MyThread myThread = new MyThread(this, bean.getUSERIMG());
				myThread.start();
				String linkPath = HttpRequest.getFilePath(this, bean.getUSERIMG());
				if (linkPath != null) {

					favorite.thumbnailsAddr = linkPath;
				}
			} catch (Error e) {
				e.printStackTrace();
			}
			LogUtil.log(TAG, "联系人头像存入 sd卡");

			/** 保存列表小图片到sd卡上 */
			LogUtil.log(TAG, "房源列表的图片存入sd卡");
			try {
				// Only a non-empty thumbnail URL is cached; otherwise listingsImageAddr keeps its
				// previous value.
				if (listingsImageUrl != null && !listingsImageUrl.equals("")) {
					MyThread myThread = new MyThread(this, listingsImageUrl);
					myThread.start();
					String listingsPath = HttpRequest.getFilePath(this,
							listingsImageUrl);

					favorite.listingsImageAddr = listingsPath;
				} else {
					HttpRequest.sd_path.equals("");
				}
			} catch (Error e) {
				e.printStackTrace();
			}

			LogUtil.log(TAG, "房源列表的图片存入sd卡");

			/** 保存图片到sd卡上 */
			LogUtil.log(TAG, "房屋图片存入sd卡");
			// Each URL gets one entry in list, with "" for an empty URL, so the stored paths line
			// up with the photo order.
			for (int i = 0; i < houseUrlLists.size(); i++) {
				try {
					if (houseUrlLists.get(i).equals("")) {
						list.add("");
					} else {
						MyThread myThread = new MyThread(this,
								houseUrlLists.get(i));
						myThread.start();
						String path = HttpRequest.getFilePath(this,
								houseUrlLists.get(i));
						// sd上的路径
						list.add(path);

						LogUtil.log(TAG, "房屋图片存入sd卡" + path);
					}

				} catch (Error e) {
					e.printStackTrace();
				}

			}
			LogUtil.log(TAG, "房屋图片存入sd卡");

			details.sdAddr = list;// sd上的地址

			favorite.detail = details;

			mFavoritesSqliteService.insert(favorite);
			Constant.HOUSEDETAILS = null;// 避免影响浏览按钮的使用
		}
	}

	public boolean isSaved() {

		LogUtil.log(TAG, "isSaved");

		// Fills only the key fields (city, type and house id) that the isFavorite lookup receives.
		Favorite favorite = new Favorite();
		favorite.cityId = Constant.TIANJIN;
		if (Constant.IS_SALE) {
			favorite.typeId = Constant.SALE;
		} else {
			favorite.typeId = Constant.RENT;
		}
		favorite.houseId = house_id;

		return mFavoritesSqliteService.isFavorite(favorite);

	}

	public void deleteHouse(int cityId, int typeId) {

		LogUtil.log(TAG, "deleteHouse");

		// Fills the same city, type and house id as isSaved, plus the browse and favorite flags,
		// for the delete call.
		Favorite fav = new Favorite();
		fav.browse = -1;
		fav.favorite = 1;
		fav.cityId = cityId;
		fav.houseId = house_id;
		fav.typeId = typeId;

		mFavoritesSqliteService.deleteFavorite(fav);
	}

	/** 发送信息 */
	public void sendMessageEvent() {
		// Without a ready SIM the user sees a notice instead of the SMS composer.
		if (!isCanUseSim()) {
			dialog();
		} else {
			// The smsto URI uses the raw MOBILE value from the static parsed bean, not the spaced
			// display form.
			Uri smsToUri = Uri.parse(
					"smsto:" + mHouseDetailsRentBean.getContent().getMOBILE());
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			if (Constant.IS_SALE) {

				// baidu统计
				StatService.onEvent(this, "sms-sale", "pass", 1);
				// The event label joins time, the global phone number, the contact name, the city
				// and the listing id with "&", e.g. "<time>&<phone>&<name>&北京&42".
				StatService.onEvent(this, "sms-sale",
						returnTime() + "&" + Constant.telphoneNumber + "&" + mBean.getLINKMAN()
								+ "&" + Constant.ChooseCityName + "&" + id, 1);

				// The prefilled body lists area, layout, size and price, with the price in 万 for
				// sale and in 元/月 for rent.
				intent.putExtra("sms_body", "我想咨询房源："
						+ mBean.getREGIONNAME() + "、" + mBean.getHOUSE_TYPE()
						+ "、" + mBean.getBUILD_AREA() + "平米、"
						+ mBean.getPRICE() + "万。请尽快与我联系！[来自掌中全房]");

			} else {

				// baidu统计
				StatService.onEvent(this, "sms-rent", "pass", 1);
				StatService.onEvent(this, "sms-rent",
						returnTime() + "&" + Constant.telphoneNumber + "&" + mBean.getLINKMAN()
								+ "&" + Constant.ChooseCityName + "&" + id, 1);

				intent.putExtra("sms_body", "我想咨询房源："
						+ mBean.getREGIONNAME() + "、" + mBean.getHOUSE_TYPE()
						+ "、" + mBean.getBUILD_AREA() + "平米、"
						+ mBean.getPRICE() + "元/月。请尽快与我联系！[来自掌中全房]");

			}// 发短信

			startActivity(intent);
		}

	}

	/** 打电话 */
	public void callEvent() {
		if (!isCanUseSim()) {// 判断Sim卡
			dialog();
		} else {
			dialog_phone();
		}
	}

	/**判断Sim卡*/
	public boolean isCanUseSim() {
		try {
			TelephonyManager mgr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts as usable; absent, locked or unknown states and any
			// exception return false.
			return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
		} catch (Exception e) {// 不可用的异常
			e.printStackTrace();
			return false;
		}
	}

	// 弹出窗口
	protected void dialog() {
		// A plain notice whose only button dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

	protected void dialog_phone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + mBean.getMOBILE()));
						startActivity(intent);

						// 记录拨打时间
						insertCallData();
						// baidu统计
						if (Constant.IS_SALE) {

							StatService.onEvent(Home_HouseDetails_Activity.this,
									"call-slae", "pass", 1);
							StatService.onEvent(Home_HouseDetails_Activity.this, "call-slae",
									returnTime() + "&" + Constant.telphoneNumber + "&" + mBean.getLINKMAN()
											+ "&" + Constant.ChooseCityName + "&" + id, 1);
						} else {
							StatService.onEvent(Home_HouseDetails_Activity.this,
									"call-rent", "pass", 1);
							StatService.onEvent(Home_HouseDetails_Activity.this, "call-rent",
									returnTime() + "&" + Constant.telphoneNumber + "&" + mBean.getLINKMAN()
											+ "&" + Constant.ChooseCityName + "&" + id, 1);
						}

					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	// 插入Call的数据
	public void insertCallData() {
		// These writes only touch the shared favorite object; the database update below uses its
		// own arguments.
		favorite.telNumber = mBean.getMOBILE();
		favorite.lastTime = returnTime();
		if (Constant.IS_SALE) {
			// Updates the last-call time on the row with the same city, type and house id key used
			// elsewhere.
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.SALE, house_id, returnTime());
		} else {
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.RENT, house_id, returnTime());
		}
	}

	/** 获取标准时间 */
	public String returnTime() {
		Date d = new Date();// 按系统默认格式创建对象
		// The pattern gives year.month.day and a 24-hour hour:minute in the device's default time
		// zone; the result is also kept in the time field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		time = sdf.format(d);
		return time;
	}

	/** 自定义线程（下载图片并缓存到sd卡） */
	public class MyThread extends Thread {
		private Context ctx;
		private String url;

		/**
		 * Keeps the context and URL for run, which asks HttpRequest to load the image through its
		 * cache.
		 */
		public MyThread(Context ctx, String url) {
			this.ctx = ctx;
			this.url = url;
		}

		@Override
		public void run() {
			LogUtil.log(TAG, "MyThread");
			try {
				// Failures are printed and ignored; callers have already recorded the file path
				// before this runs.
				HttpRequest.bitmapFromCache(ctx, url);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/** Viewpage滑动事件监听 */
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageSelected(int index) {

			// Each page selection downloads that page's photo again, even if it was loaded before,
			// and it indexes houseUrlLists, which must match the page order.
			String hourseUrl = houseUrlLists.get(index);

			// 请求图片
			requestPic(index, hourseUrl);// 图片
			// 切换指示小圆点
			for (int i = 0; i < houseUrlLists.size(); i++) {

				ImageView circleImg = (ImageView) imageCircleView.getChildAt(i);
				circleImg.setImageResource(R.drawable.dot_selected);

				if (index != i) {

					circleImg = (ImageView) imageCircleView.getChildAt(i);
					circleImg.setImageResource(R.drawable.dot_none);
				}
			}
		}

	}
}
