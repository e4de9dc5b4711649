/*
 * Shows one saved shop record on a map and lets the user remove or re-add it as a favorite, or
 * phone it. It works out the record's key from the intent's house id plus fixed city and type
 * constants, and loads the record from FavoritesSqliteService. The record's fields fill the name,
 * phone and address views, and two of them are parsed as latitude and longitude to center the map
 * and place a marker. The save button checks the database each time and then inserts or deletes
 * the favorite. The call button checks the SIM state first and then asks before dialing. The map
 * view is told of each resume, pause and destroy.
 */
package com.bralania.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.utils.Constant;

@SuppressLint("ShowToast")
public class More_DianMianSave_Details extends Activity implements
		View.OnClickListener {
	private MapView mMapView = null;
	private TextView dianpu_name;
	private TextView dianpu_phone;
	private TextView dianpu_address;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private LatLng ll;
	private String dianpu_weidu, dianpu_jingdu;
	private Button dianpu_call, back_button, save_button;
	/**
	 * One service and one Favorite key object are shared by the load, isSaved and insertData
	 * steps; each of these sets cityId, typeId and houseId again before use, so the order of calls
	 * does not leave a stale key.
	 */
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	Favorite mFavorite = new Favorite();

	/**
	 * Taken from the intent extra in initView; it is 0 when the extra is absent.
	 */
	private int houseId;

	/**
	 * Loaded once in initView; dialog_phone later reads its telNumber to build the dial URI.
	 */
	Favorite house;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunc_fendian_details);
		initView();
	}

	public void initView() {
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);

		save_button = (Button) findViewById(R.id.common_button_right);
		save_button.setBackgroundResource(R.drawable.save_button_selector);
		save_button.setOnClickListener(this);

		dianpu_call = (Button) findViewById(R.id.dianpu_call);

		dianpu_call.setOnClickListener(this);

		dianpu_name = (TextView) findViewById(R.id.dianpu_name);
		dianpu_phone = (TextView) findViewById(R.id.dianpu_phone);
		dianpu_address = (TextView) findViewById(R.id.dianpu_address);

		mFavorite.typeId = Constant.SHUNC;

		houseId = getIntent().getIntExtra("shunc_house_id", 0);
		mFavorite.houseId = houseId;
		mFavorite.cityId = Constant.TIANJIN;

		// The lookup key is (TIANJIN, SHUNC, houseId); the returned fields are reused below, with
		// area as the name and title as the address.
		house = mFavoritesSqliteService.query(mFavorite);

		dianpu_name.setText(house.area);
		dianpu_phone.setText(house.telNumber);
		dianpu_address.setText(house.title);
		// disName holds the latitude text and districtName the longitude text; both are parsed
		// into a LatLng just below.
		dianpu_weidu = house.disName;
		dianpu_jingdu = house.districtName;
		mMapView = (MapView) findViewById(R.id.bmapsView_shunc);

		mBaiduMap = mMapView.getMap();

		mUiSettings = mBaiduMap.getUiSettings();
		
		// Double.valueOf needs numeric text; for example "39.1" and "117.2" give LatLng(39.1,
		// 117.2), while non-numeric text throws NumberFormatException.
		ll = new LatLng(Double.valueOf(dianpu_weidu),
				Double.valueOf(dianpu_jingdu));
		// Centers the map on the shop at zoom level 16 in one update.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
		mBaiduMap.setMapStatus(u);
		// 禁止旋转手势
		mUiSettings.setRotateGesturesEnabled(false);
		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Searches the MapView's direct children for the first ZoomControls and stops at that
		// match, so that only the built-in zoom buttons are hidden.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		// 构建Marker图标
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.shunc_home);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(oo);

	}

	@Override
	protected void onDestroy() {
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// 百度统计API
		StatService.onResume(this);
		// 在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 百度统计API
		StatService.onPause(this);
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}

	public void onClick(View v) {
		// The two title-bar buttons and the call button all share this one listener, and each is
		// told apart by its view id.
		switch (v.getId()) {
		case R.id.common_button_left:
			finish();
			// The animation is set right after finish() so that this screen slides out to the
			// right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.common_button_right:
			saveButtonEvent();// 收藏按钮方法
			break;
		case R.id.dianpu_call:
			callEvent();// 拨打电话
			break;
		default:
			break;
		}

	}

	/*
	 * 参数cityId--城市IDtypeId--类型id
	 */
	private void deleteHouse(int cityId, int typeId) {
		// Builds a separate key instead of reusing mFavorite; it has the given city and type, the
		// current houseId, browse -1 and favorite 1.
		Favorite fav = new Favorite();
		fav.browse = -1;
		fav.favorite = 1;
		fav.cityId = cityId;
		fav.houseId = houseId;
		fav.typeId = typeId;
		FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
		mFavoritesSqliteService.deleteFavorite(fav);
	}

	/*
	 * 收藏按钮点击方法
	 */
	public void saveButtonEvent() {
		// The database is checked on every click, so the toggle follows what is stored and not how
		// the button looks; each click either inserts or deletes.
		if (!isSaved()) { // 如果还未收藏
			insertData(Constant.SHUNC);
			// After a save, the button shows the save drawable with no text; after a delete, it
			// shows the plain title drawable with its text label.
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
			Toast.makeText(getApplicationContext(), "收藏成功", 1000).show();

		} else { // 从数据库删除
			deleteHouse(Constant.TIANJIN, Constant.SHUNC);
			save_button.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText("收藏");
			Toast.makeText(getApplicationContext(), "已取消收藏", 1000).show();

		}
	}

	/*
	 * 插入数据到sqlite
	 */
	public void insertData(int type_id) {
		mFavorite.cityId = Constant.TIANJIN; // 城市
		mFavorite.typeId = type_id; // 类型id
		mFavorite.houseId = houseId;
		mFavorite.favorite = 1; // 收藏记录
		// The key fields are set on mFavorite just above; favorite is set to 1 before the insert.
		mFavoritesSqliteService.insert(mFavorite);
	}

	/*
	 * 查询该房源在本例是否已被收藏
	 */
	public boolean isSaved() {
		mFavorite.cityId = Constant.TIANJIN; // 城市
		mFavorite.typeId = Constant.SHUNC; // 类型id
		mFavorite.houseId = houseId;
		return mFavoritesSqliteService.isFavorite(mFavorite);
	}

	public void callEvent() {

		if (!isCanUseSim()) {
			dialog();
		} else {
			dialog_phone();
		}
	}

	/**
	 * Returns true only when the SIM state is SIM_STATE_READY; any exception while reading it is
	 * printed, and the result stays false.
	 */
	public boolean isCanUseSim() {
		boolean isCanUse = false;
		try {
			TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
				isCanUse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCanUse;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请确认sim卡是否插入或者sim卡暂时不可用！");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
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
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Sends two statistics events with the same event id, one for each label, before
				// the call intent.
				StatService.onEvent(More_DianMianSave_Details.this, "call-sunco",
						"pass", 1);
				StatService.onEvent(More_DianMianSave_Details.this, "call-sunco",
						"eventLabel", 1);// 百度统计
				// ACTION_CALL starts dialing straight away, without the dialer's own confirm step,
				// so the dialog here is the only prompt.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + house.telNumber));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}
}
