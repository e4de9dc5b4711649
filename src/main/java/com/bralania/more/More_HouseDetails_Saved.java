/*
 * Shows the details of a house kept in the local favorites store, found by the "houseId" intent
 * extra and the global sale/rent mode in Constant.SECOND_OR_RENT. onCreate reads the screen
 * metrics and calls initeViews, which binds the views and then calls refreshControls. That method
 * queries the stored Favorite, fills the labels, starts a background fetch of a static map image
 * that comes back through the handler, and builds the image pager with its dot indicators. The
 * save button toggles the favorite row, while the call and SMS buttons first check the SIM, log a
 * statistics event and pass the broker's number to the dialer or messaging app.
 */
package com.bralania.more;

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
import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.home.SlideImageAdapter;
import com.bralania.network.HttpRequest;
import com.bralania.utils.Constant;
import com.bralania.utils.DpPX;
import com.bralania.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the back, save, message and call buttons, and onClick
 * dispatches on the view id.
 */
@SuppressLint({ "InflateParams", "HandlerLeak", "ShowToast", "SimpleDateFormat" })
public class More_HouseDetails_Saved extends Activity implements
		View.OnClickListener {
	// Comes from the "houseId" extra and is 0 when the extra is missing; it is the key for the
	// query, the delete and the last-call update.
	private int house_id;

	private String TAG = "More_HouseDetails_Saved";
	private ViewPager viewPager = null;
	private LinearLayout imageCircleView = null;
	private ImagePageChangeListener changeListener;
	// All dots share these params, and setViewPageImage sets the left margin to 6 before any dot
	// is added, so every dot has the same spacing.
	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	// 界面滑动数据初始化
	private LayoutInflater mInflater;
	// Holds one inflated page per dot, in the same order as the children of imageCircleView; the
	// adapter and fillViewPageBitmap index into it.
	private ArrayList<View> imagePageViews;
	private SlideImageAdapter imageAdapter; // 滑动菜单的数据适配器

	private TextView fangshi, fangshi_text;
	private TextView danjia, zujin;
	private TextView zujin_text, danjia_text;
	private TextView junjia_text;

	private TextView huxing_text;
	private TextView mianji_text;
	private TextView chaoxiang_text;
	private TextView louceng_text;
	private TextView niandai_text;
	private TextView xiaoqu_text;
	private TextView dizhi_text;
	private DisplayMetrics dm;
	private TextView miaoshu_text;

	private Button back_button;
	private Button save_button;
	
	private String time;
	
	private TextView title_text;
	private ImageView linkman_image;
	private TextView lianxiren_name, telephone_text, lianxiren_text;
	private Button message_image, call_image;

	// refreshControls replaces this with the stored local image paths, and onPageSelected reads a
	// path by page index.
	private List<String> houseUrlLists;

	// Holds the stored record that the label, SMS, call and insert code reads; if it is null, the
	// try in refreshControls catches the first dereference and the views stay empty.
	private Favorite house;

	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	// A reusable lookup key: refreshControls sets houseId, cityId and typeId, isSaved refreshes
	// typeId, and insertCallData adds telNumber and lastTime.
	Favorite mFavorite = new Favorite();

	private ImageView myimage;

	// Parsed from the stored coordinate strings; both stay null when parsing fails.
	private Double longitude;
	private Double latitude;

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page_topic_news layout must contain every id that initeViews looks up.
		setContentView(R.layout.page_topic_news);

		// 获取屏幕的宽和高
		dm = new DisplayMetrics();
		// dm must be filled before initeViews, because the map thread reads dm.widthPixels to size
		// the image.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		initeViews();
	}

	/**
	 * 初始化Views
	 */
	public void initeViews() {
		mInflater = getLayoutInflater();
		imagePageViews = new ArrayList<View>();
		houseUrlLists = new ArrayList<String>();
		// 加载轮番图片Views
		viewPager = (ViewPager) findViewById(R.id.image_slide_page);
		// 加载小圆点布局view
		imageCircleView = (LinearLayout) findViewById(R.id.layout_circle_images);

		myimage = (ImageView) findViewById(R.id.setImg);
		fangshi = (TextView) findViewById(R.id.fangshi);
		danjia = (TextView) findViewById(R.id.danjia);
		danjia_text = (TextView) findViewById(R.id.danjia_text);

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
		junjia_text = (TextView) findViewById(R.id.junjia_text);
		dizhi_text = (TextView) findViewById(R.id.dizhi_text);

		miaoshu_text = (TextView) findViewById(R.id.miaoshu_text);
		lianxiren_name = (TextView) findViewById(R.id.lianxiren_nameTex);
		telephone_text = (TextView) findViewById(R.id.telephone_text);
		lianxiren_text = (TextView) findViewById(R.id.lianxiren_text);

		message_image = (Button) findViewById(R.id.message_image);
		call_image = (Button) findViewById(R.id.call_image);

		message_image.setOnClickListener(this);
		call_image.setOnClickListener(this);

		linkman_image = (ImageView) findViewById(R.id.linkman_image);
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);

		save_button = (Button) findViewById(R.id.common_button_right);
		save_button.setBackgroundResource(R.drawable.save_button_selector);
		save_button.setOnClickListener(this);

		// Must be read before refreshControls, which uses it as the query key.
		house_id = getIntent().getIntExtra("houseId", 0);

		viewPager.requestFocus();

		refreshControls();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// Builds the key from city TIANJIN, house_id and the mode (1 for sale, 2 for rent; any other
	// value leaves typeId unchanged), then queries the store. All filling runs inside one try, so
	// the first exception skips every later setText call and the image setup.
	private void refreshControls() {
		mFavorite.houseId = house_id;
		mFavorite.cityId = Constant.TIANJIN;
		if (Constant.SECOND_OR_RENT == 1) {
			mFavorite.typeId = Constant.SALE;
		} else if (Constant.SECOND_OR_RENT == 2) {
			mFavorite.typeId = Constant.RENT;
		}

		house = mFavoritesSqliteService.query(mFavorite);

		// 填充房屋信息
		try {
			// Sale mode shows the unit price in yuan per square metre and the total in units of
			// 10,000 yuan; rent mode shows the monthly rent and blanks the unit-price row.
			if (Constant.SECOND_OR_RENT == 1) {
				zujin.setText(getString(R.string.shoujia_text));
				danjia.setText(getString(R.string.danjia_text));
				fangshi.setText(getString(R.string.chanquan_text));
				danjia_text.setText(house.detail.price + "元/平米");
				zujin_text.setText(house.fullPrice + "万");
				junjia_text.setText(house.detail.average + "元/平米");
			} else if (Constant.SECOND_OR_RENT == 2) {
				zujin.setText(getString(R.string.zujin_text));
				fangshi.setText(getString(R.string.fangshi_text));
				zujin_text.setText(house.fullPrice + "元/月");
				junjia_text.setText(house.detail.average + "元/月");
				danjia.setText("");
				danjia_text.setText("");
			}

			huxing_text.setText(house.unit);
			mianji_text.setText(house.area + "平米");
			fangshi_text.setText(house.detail.property);
			chaoxiang_text.setText(house.detail.face);
			louceng_text.setText(house.detail.floor);
			niandai_text.setText(house.detail.years);
			xiaoqu_text.setText(house.districtName);
			dizhi_text.setText(house.detail.address);
			miaoshu_text.setText(house.detail.description);

			title_text.setText(house.title);

			lianxiren_name.setText(house.brokerName);
			lianxiren_text.setText(house.brokerType);
			// SubStrings only reformats for display, so a stored "13812345678" appears as "138
			// 1234 5678"; calls and SMS still use the raw number.
			telephone_text.setText(SubStrings(house.telNumber));

			// 百度地图经纬度
			String jingdu = house.detail.longitude;
			String weidu = house.detail.latitude;
			LogUtil.log("TTT", "longitude" + house.detail.longitude);
			LogUtil.log("TTT", "latitude" + house.detail.latitude);
			// Double.valueOf throws on null or non-numeric text: such a house gets no map image, and
			// the image setup below still runs.
			try {
				longitude = Double.valueOf(jingdu);
				latitude = Double.valueOf(weidu);
				showMyMapView(longitude, latitude);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both are local file paths decoded from disk: the thumbnail feeds the contact image,
			// and the sdAddr list feeds the pager pages.
			String linkedImageViewPath = house.thumbnailsAddr;
			houseUrlLists = house.detail.sdAddr;
			LogUtil.log(TAG, "houseUrlLists");
			if (houseUrlLists != null && houseUrlLists.size() > 0) {
				LogUtil.log(TAG, "for");
				for (String s : houseUrlLists) {
					LogUtil.log(TAG, s);
				}
			}

			// Runs after the map request has been started, so the map download overlaps with
			// decoding the local images.
			setLinkedImage(linkedImageViewPath);
			setViewPageImage(houseUrlLists);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 电话号码按 3-4-4 分段显示
	private String SubStrings(String ss) {
		// Groups only the first 11 characters as 3-4-4 and drops anything after them; null or
		// shorter input comes back unchanged. For example, "123456789012" becomes "123 4567 8901".
		if (ss != null && ss.length() >= 11) {
			String one = ss.substring(0, 3);
			String two = ss.substring(3, 7);
			String tree = ss.substring(7, 11);

			LogUtil.log(TAG, "未截取时：" + ss);
			LogUtil.log(TAG, "one：" + one);
			LogUtil.log(TAG, "two：" + two);
			LogUtil.log(TAG, "tree：" + tree);

			ss = one + " " + two + " " + tree;
		}
		return ss;
	}

	/**
	 * 填充ViewPager页面及小圆点，并设置适配器和事件监听器
	 * 
	 */
	public void setViewPageImage(List<String> imagePath) {
		try {
			// Adds one dot and one page per path. A null list still produces one dot and page with
			// an empty path, while an empty non-null list adds none.
			if (imagePath != null) {
				int houseSize = imagePath.size();
				layoutParams.leftMargin = 6;
				for (int i = 0; i < houseSize; i++) {
					String hourseUrl = imagePath.get(0);
					circleImage(hourseUrl);

				}
			} else {
				String hourseUrl = "";
				circleImage(hourseUrl);
			}

			// 创建滑动页面的适配器
			imageAdapter = new SlideImageAdapter(imagePageViews);

			// 设置viewPager的事件监听器
			changeListener = new ImagePageChangeListener();

			// 设置ViewPager的适配器和事件监听
			viewPager.setAdapter(imageAdapter);
			// Set after the adapter, and it replaces any earlier listener.
			viewPager.setOnPageChangeListener(changeListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Each call adds one dot and one page, decodes the given path into page 0, and marks the first
	// dot as selected.
	public void circleImage(String houseUrl) {
		ImageView circleImg = new ImageView(this);
		circleImg.setImageResource(R.drawable.dot_none);
		try {
			imageCircleView.addView(circleImg, layoutParams);
			View view = mInflater.inflate(R.layout.viewpage_img, null);

			imagePageViews.add(view);

			requestPic(0, houseUrl);

			// 默认第一个图标处于被选中的状态
			((ImageView) imageCircleView.getChildAt(0))
					.setImageResource(R.drawable.dot_selected);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The contact image changes only when the path is non-null and the file exists; otherwise the
	// layout's default stays.
	public void setLinkedImage(String linkedImagePath) {
		if (linkedImagePath != null) {
			File file = new File(linkedImagePath);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(linkedImagePath);
				linkman_image.setImageBitmap(bm);
			}
		}
	}

	// 获得当前需要显示的页面的图片
	public void requestPic(int index, String picUrl) {
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, and that null is
		// passed on to the page unchanged.
		Bitmap bm = BitmapFactory.decodeFile(picUrl);
		fillViewPageBitmap(bm, index);

	}

	// 将当前获得的位图显示在对应的ViewPager的页面上
	private void fillViewPageBitmap(Bitmap bitmap, int index) {
		try {
			ImageView imageView = (ImageView) imagePageViews.get(index)
					.findViewById(R.id.viewpageImgId);
			imageView.setImageBitmap(bitmap);
			// A page gets the fallback background only once, when it has none; it shows behind a
			// null or transparent bitmap.
			if (imageView.getBackground() == null) {
				imageView.setBackgroundResource(R.drawable.text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Created on the main thread along with the activity, so handleMessage runs on the UI thread.
	// The map thread posts what 1 with the bitmap in obj, and any other code is ignored.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtil.log(TAG, "case 1");
				refreshMapView(msg);
				break;
			}
		}

		private void refreshMapView(Message msg) {
			try {
				Bitmap bitmap_map = (Bitmap) msg.obj;
				// Runs on the UI thread, so touching the view is allowed here; a null bitmap
				// clears the image.
				myimage.setImageBitmap(bitmap_map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops the references held by the pager parts; the page list is cleared before it is set
		// to null.
		super.onDestroy();
		viewPager = null;
		changeListener = null;
		imageAdapter = null;
		houseUrlLists = null;
		imagePageViews.clear();
		imagePageViews = null;
		imageCircleView.clearDisappearingChildren();
		imageCircleView = null;
	}

	private void showMyMapView(final Double longitude, final Double latitude) {
		LogUtil.log(TAG, "showMyMapView");
		LogUtil.log(TAG, "longitude" + longitude);
		LogUtil.log(TAG, "latitude" + latitude);
		// Without a network no thread starts, and the map image keeps its layout default.
		if (HttpRequest.checkNetwork(this)) {

			Thread mapImageThread = new Thread(new Runnable() {
				public void run() {

					LogUtil.log(TAG, "run");
					String url = "http://api.map.baidu.com/staticimage";
					// The center and the marker use the same point. The width is half the screen
					// width in pixels, so a 1080-pixel-wide screen gives width=540, and the height
					// is 80 dp converted to pixels.
					url += "?center=" + latitude + "," + longitude;
					url += "&markers=" + latitude + "," + longitude;
					url += "&width=" + dm.widthPixels / 2;
					url += "&height=" + DpPX.Dp2Px(getApplicationContext(), 80);
					LogUtil.log(TAG, "width" + dm.widthPixels / 2);
					LogUtil.log(TAG, "height"
							+ DpPX.Dp2Px(getApplicationContext(), 80));
					url += "&zoom=15&markerStyles=-1,http://203.0.113.10:8001/images/by_location.png";
					LogUtil.log(TAG, url);
					// This download blocks, which is why it runs off the main thread; the result
					// goes back through a Message because views may be changed only on the UI
					// thread.
					Bitmap bmp = HttpRequest.getItemPic(url);

					// Message.obtain takes a message from the system pool instead of allocating a
					// new one.
					Message message = Message.obtain();
					message.obj = bmp;
					message.what = 1;
					handler.sendMessage(message);

				}

			});
			mapImageThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button_left:
			// overridePendingTransition comes right after finish so that closing this screen uses
			// the slide animations.
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;

		case R.id.common_button_right:
			saveButtonEvent();

			break;
		case R.id.message_image:
			sendMessageEvent();
			break;
		case R.id.call_image:
			callTelephoneEvent();
			break;
		}
	}

	public void callTelephoneEvent() {
		// Calls and SMS both require the SIM state to be READY; otherwise a dialog explains why
		// nothing happens.
		if (!isCanUseSim()) {
			dialog();
		} else {
			if (Constant.SECOND_OR_RENT == 1) {
				// 通话
				StatService.onEvent(this, "call-slae", "pass", 1);
				StatService.onEvent(this, "call-slae", "eventLabel", 1);
			} else {
				// 通话
				StatService.onEvent(this, "call-rent", "pass", 1);
				StatService.onEvent(this, "call-rent", "eventLabel", 1);
			}
			dialog_phone();
		}

	}

	// Dialing and recording the time happen only on the positive button; cancel just closes the
	// dialog.
	protected void dialog_phone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent call = new Intent();
						// ACTION_CALL starts the call directly instead of opening the dialer,
						// which needs the CALL_PHONE permission.
						call.setAction(Intent.ACTION_CALL);
						call.setData(Uri.parse("tel:" + house.telNumber));
						startActivity(call);

						// Runs after the call intent starts, so the last-contact time is written
						// even though the call's outcome is unknown.
						insertCallData();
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

	public void sendMessageEvent() {
		if (!isCanUseSim()) {
			dialog();
		} else {
			// Uses the raw stored number, not the spaced display form.
			Uri smsToUri = Uri.parse("smsto:" + house.telNumber);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			if (Constant.SECOND_OR_RENT == 1) {
				// 短信
				StatService.onEvent(this, "sms-sale", "pass", 1);
				StatService.onEvent(this, "sms-sale", "eventLabel", 1);
				// Prefills a body from district, layout, area and price, with the price unit
				// chosen by mode; any other mode opens messaging with no body.
				intent.putExtra("sms_body", "我想咨询房源：" + house.districtName + "、"
						+ house.unit + "、" + house.area + "平米、"
						+ house.fullPrice + "万。请尽快与我联系！[来自掌中全房]");
			} else if (Constant.SECOND_OR_RENT == 2) {
				// 短信
				StatService.onEvent(this, "sms-rent", "pass", 1);
				StatService.onEvent(this, "sms-rent", "eventLabel", 1);
				intent.putExtra("sms_body", "我想咨询房源：" + house.districtName + "、"
						+ house.unit + "、" + house.area + "平米、"
						+ house.fullPrice + "元/月。请尽快与我联系！[来自掌中全房]");
			}
			startActivity(intent);
		}
	}

	// Returns true only when the SIM state is READY; an absent or locked SIM, or any exception,
	// gives false.
	public boolean isCanUseSim() {
		boolean flag = false;
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == mTelephonyManager
					.getSimState()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// Toggles the favorite. Inserting sets the save_button_selector background with empty text,
	// and deleting sets title_button_selector with "收藏". If the mode is neither 1 nor 2, nothing
	// is written but the insert branch's toast and styling still apply.
	public void saveButtonEvent() {
		if (!isSaved()) {
			// 没有保存
			switch (Constant.SECOND_OR_RENT) {
			case 1:
				insertData(Constant.SALE);
				break;
			case 2:
				insertData(Constant.RENT);
				break;
			}

			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
			Toast.makeText(getApplicationContext(), "收藏成功", 1000).show();
		} else {
			// 已经保存
			switch (Constant.SECOND_OR_RENT) {
			case 1:
				deleteHouse(Constant.TIANJIN, Constant.SALE);
				break;
			case 2:
				deleteHouse(Constant.TIANJIN, Constant.RENT);
				break;
			}
			save_button.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText("收藏");
			Toast.makeText(getApplicationContext(), "已取消收藏", 1000).show();
		}
	}

	// Updates mFavorite.typeId to match the current mode before asking the service; houseId and
	// cityId keep the values refreshControls set.
	public boolean isSaved() {
		switch (Constant.SECOND_OR_RENT) {
		case 1:
			mFavorite.typeId = Constant.SALE;
			break;
		case 2:
			mFavorite.typeId = Constant.RENT;
			break;
		}

		return mFavoritesSqliteService.isFavorite(mFavorite);
	}

	// The store is updated by city, type and id with a freshly formatted time; telNumber and
	// lastTime are set only on the in-memory key.
	public void insertCallData() {
		mFavorite.telNumber=house.telNumber;
		mFavorite.lastTime = returnTime();
		if (Constant.SECOND_OR_RENT == 1) {
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.SALE, house_id,
					returnTime());
		} else if (Constant.SECOND_OR_RENT == 2) {
			mFavoritesSqliteService.updataLastTime(Constant.TIANJIN, Constant.RENT, house_id,
					returnTime());
		}
	}

	// Inserts the stored house read in refreshControls, so a row deleted by the un-save comes back
	// with its data and Detail.
	public void insertData(int type_id) {
		// Overwrites the key fields so the reinserted row matches the current id and mode, marked
		// as a favorite with the current time.
		house.cityId = Constant.TIANJIN;
		house.typeId = type_id;
		house.houseId = house_id;
		house.favorite=1;
		house.favoriteTime = returnTime();
		mFavoritesSqliteService.insert(house);

	}

	// Builds a separate key with browse -1 and favorite 1, and uses a local service instance that
	// hides the field of the same name.
	public void deleteHouse(int cityId, int typeId) {
		Favorite fav = new Favorite();
		fav.browse = -1;
		fav.favorite=1;
		fav.cityId = cityId;
		fav.houseId = house_id;
		fav.typeId = typeId;
		FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
		mFavoritesSqliteService.deleteFavorite(fav);
	}

	// Formats the current time as year.month.day hour:minute, with minute precision, and also
	// stores it in the time field.
	public String returnTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		time = sdf.format(d);
		return time;
	}

	// Only onPageSelected does work; the other two callbacks are empty.
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// 获得在当前屏要显示的图片
			String hourseUrl = houseUrlLists.get(index);
			requestPic(index, hourseUrl);
			// Marks every dot as selected, then resets every dot except the index, so only the
			// current dot stays highlighted; with 3 pages and index 1, the dots become none,
			// selected, none.
			for (int i = 0; i < houseUrlLists.size(); i++) {
				((ImageView) imageCircleView.getChildAt(i))
						.setImageResource(R.drawable.dot_selected);
				if (index == i)
					continue;
				((ImageView) imageCircleView.getChildAt(i))
						.setImageResource(R.drawable.dot_none);

			}
		}
	}
}
