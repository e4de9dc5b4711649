/*
 * Shows one shop passed in as a parcelable bean (name, formatted phone, address and a map marker
 * at its coordinates) and lets the user favorite it or call it. initView reads the bean, derives
 * the integer house id, centers the map and writes a browse record. onCreate then asks the
 * favorites service whether the house is saved and styles the right title button to match. That
 * button toggles between inserting and deleting the favorite, and the call button confirms in a
 * dialog before dialling and logging an analytics event. The map view's lifecycle is forwarded
 * from the activity's callbacks.
 */
package com.bralania.shunc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.beans.ShakeContentBean;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 分店详情
 * 
 */
@SuppressLint("SimpleDateFormat")
public class Shunc_Branch_Details_Activity extends Activity implements View.OnClickListener {
	
	//获取收藏数据库
	Favorite mFavorite =  new Favorite();
	/**
	 * mFavorite is reused by every insertData call, and this service backs the saved check, the
	 * inserts and the delete.
	 */
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	
	private Button back_button,save_button;
	private TextView dianpu_name,dianpu_phone,dianpu_address;
	private  Button dianpu_call_btn;
	private  String time;
	private String TAG = "Shunc_Branch_Details_Activity";
	private BaiduMap mBaiduMap;
	private MapView mMapView = null;
	
	ShakeContentBean mShakeContentBean;
	LatLng ll;
	
	String houseId;
	/**
	 * Stays 0 when the bean has no ID, so favorites and the saved check then use house id 0.
	 */
	int house_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunc_fendian_details);
		initView();
		// Must follow initView, since isSaved reads the house_id that initView sets.
		if (isSaved()) {
			save_button.setBackgroundResource(R.drawable.save_button_selector);
			save_button.setText("");
		} else {
			save_button.setBackgroundResource(R.drawable.title_button_selector);
			save_button.setText(getString(R.string.save));
		}
	}
	
	/**
	 * 界面默认控件赋值
	 */
	public void initView(){		
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		save_button = (Button) findViewById(R.id.common_button_right);
		save_button.setOnClickListener(this);
		save_button.setText("收藏");	
		dianpu_name=(TextView)findViewById(R.id.dianpu_name);
		dianpu_phone=(TextView)findViewById(R.id.dianpu_phone);
		dianpu_address=(TextView)findViewById(R.id.dianpu_address);
		//接受数据
		Intent intent=getIntent();
		// Every later read of the bean assumes this extra was put under the key Ben.
		mShakeContentBean=intent.getParcelableExtra("Ben");
		LogUtil.log(TAG,"TTTT"+mShakeContentBean+"TTTT");
		dianpu_name.setText(mShakeContentBean.getNAME());
		// Displayed as "(A_NUMBER-TELEPHONE)", e.g. area 123 and number 4567 give "(123-4567)";
		// the dial step reuses this exact text.
		dianpu_phone.setText("("+mShakeContentBean.getA_NUMBER()+"-"+mShakeContentBean.getTELEPHONE()+")");
		dianpu_address.setText(mShakeContentBean.getADDRESS());
		
		
		dianpu_call_btn = (Button) findViewById(R.id.dianpu_call);
		dianpu_call_btn.setOnClickListener(this);
		
		houseId = mShakeContentBean.getID();
		if(houseId != null) {
			// Integer.valueOf throws NumberFormatException for a non-numeric ID.
			house_id = Integer.valueOf(houseId);
		}
		
		//定位
		 mMapView = (MapView) findViewById(R.id.bmapsView_shunc);
	     mBaiduMap = mMapView.getMap();
		// LAT and LNG are strings parsed to doubles, and a non-numeric value throws here; the map
		// then centers on the marker at zoom level 16.
		ll=new LatLng(Double.valueOf(mShakeContentBean.getLAT()), Double.valueOf(mShakeContentBean.getLNG()));
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.shunc_home);
		OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
		mBaiduMap.addOverlay(oo);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16f);
		mBaiduMap.setMapStatus(u);
		// Every opening writes a browse record (browse 1, favorite -1).
		insertData(1, -1, Constant.SHUNC, Constant.TIANJIN, house_id);
	}

	@Override 
    protected void onDestroy() { 
        // Releases the map view before the activity itself is destroyed, then clears the field.
        mMapView.onDestroy(); 
        mMapView = null;
        super.onDestroy(); 
    } 
	@Override
	protected void onResume() {
		StatService.onResume(this);
		// The map view receives the activity's resume and pause alongside the analytics calls, as
		// the map SDK expects.
		mMapView.onResume(); 
		super.onResume();
	}
	@Override 
	protected void onPause() {
		StatService.onPause(this);
		mMapView.onPause(); 
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_button_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.common_button_right:
			// The button state is flipped locally after the insert or delete, without querying the
			// database again.
			if (!isSaved()) {
				StatService.onEvent(this, "shoucang-sunco", "pass", 1);
				StatService.onEvent(this, "shoucang-sunco", "eventLabel", 1);
				// Same insert as the browse record but with favorite 1; type and city must match
				// the values isSaved checks.
				insertData(1, 1, Constant.SHUNC, Constant.TIANJIN, house_id);
				save_button.setBackgroundResource(R.drawable.save_button_selector);
				save_button.setText("");
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_LONG).show();
			} else {
				// Arguments are cityId, then typeId, the same pair isSaved queries.
				deleteHouse(Constant.TIANJIN, Constant.SHUNC);
				save_button.setBackgroundResource(R.drawable.title_button_selector);
				save_button.setText(getString(R.string.save));
				Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.dianpu_call:
			dialog();
			break;				
		}
	}
	

	
	/**
	 * 拨打确认提示框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Shunc_Branch_Details_Activity.this);
		builder.setMessage("确认拨打电话吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StatService.onEvent(Shunc_Branch_Details_Activity.this, "call-sunco", "pass", 1);
						// The label joins the minute-precision time, the shop's telephone, the
						// shop name and the city with "&".
						StatService.onEvent(Shunc_Branch_Details_Activity.this, "call-sunco", returnTime()+"&"+mShakeContentBean.getTELEPHONE()+"&"+mShakeContentBean.getNAME()+"&"+Constant.ChooseCityName, 1);
						dialog.dismiss();
						// ACTION_CALL dials at once without the dialer's own confirmation, so the
						// dialog above is the prompt; the number is the displayed text,
						// parentheses and dash included.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+dianpu_phone.getText().toString())); 
						startActivity(intent); 	
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	 /**
     * 获取当前时间
     */
	public String returnTime(){
		Date d=new Date();
		// The pattern gives year.month.day and 24-hour hour:minute; the result is also kept in the
		// time field.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd HH:mm");
		time = sdf.format(d);
		return time;
	}
	
	/**
	 * 判断房源是否被收藏
	 * @return true 已收藏,false 未收藏
	 */
	public boolean isSaved() {
		
		// A fresh Favorite carrying only the city, type and house id is passed to the lookup.
		Favorite favorite = new Favorite();
		favorite.cityId = Constant.TIANJIN;
		favorite.typeId = Constant.SHUNC;
		favorite.houseId = house_id;
		return mFavoritesSqliteService.isFavorite(favorite);
	}
	
	public void insertData(int browse_id,int favorite_id,int type_id,int city_id,int house_id) {
		mFavorite.browse=browse_id;
		mFavorite.favorite=favorite_id;
		mFavorite.typeId=type_id;
		mFavorite.cityId=city_id;
		mFavorite.houseId=house_id;
		
		// Besides the ids, the record stores the address as title, the formatted phone, the shop
		// name as area, latitude in disName and longitude in districtName.
		mFavorite.title=mShakeContentBean.getADDRESS();
		mFavorite.telNumber="("+mShakeContentBean.getA_NUMBER()+"-"+mShakeContentBean.getTELEPHONE()+")";
		mFavorite.area=mShakeContentBean.getNAME();
		mFavorite.disName=mShakeContentBean.getLAT();
		mFavorite.districtName=mShakeContentBean.getLNG();
		
		mFavoritesSqliteService.insert(mFavorite);
	}
	
	/**
	 * 删除收藏的房源
	 * @param cityId 城市ID
	 * @param typeId 房源类型
	 */
	private void deleteHouse(int cityId, int typeId) {
		
		// The delete record sets browse -1 and favorite 1 along with the city, house id and type.
		Favorite fav = new Favorite();
		fav.browse = -1;
		fav.favorite = 1;
		fav.cityId = cityId;
		fav.houseId = house_id;
		fav.typeId = typeId;
		mFavoritesSqliteService.deleteFavorite(fav);

	}
	
}
