/*
 * Lets the user choose a city, either the located city shown at the top or one from a list, and
 * then opens the screen named by the "who" intent extra, passing the chosen name as the "cityname"
 * extra. onCreate binds the views, fills the list from a string-array resource, then attaches the
 * item listener. The list and the located-city row use the same five "who" values and the same
 * destination screens. Some destinations also get a static flag in Constant set just before they
 * start. Page visits are reported to StatService on resume and pause.
 */
package com.bralania.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.search.SearchActivity;
import com.bralania.search.SearchDataActivity;
import com.bralania.shunc.Shunc_Map_Activity;
import com.bralania.utils.Constant;

public class SwitchCityActivity extends Activity implements View.OnClickListener {

	private LinearLayout textline;
	private TextView locateCity_tv;
	private ListView otherCtiy;
	private Button backBtn;
	/**
	 * Loaded from R.array.cities and handed as-is to CityAdapter, so a list row's position indexes
	 * straight into this array.
	 */
	private String[] cities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switchcity);
		initView();
		initListData();
		OnItemClick();
	}
	private void initView() {
		backBtn=(Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		textline = (LinearLayout) findViewById(R.id.locateCityLin);
		textline.setOnClickListener(this);
		otherCtiy = (ListView) findViewById(R.id.otherCity);
		locateCity_tv = (TextView) findViewById(R.id.locateCity_tv);
		// A non-empty Constant.locationCityName is shown as the located city. Otherwise the row
		// shows "正在定位中" (locating), which onClick treats as a placeholder that cannot be chosen.
		if (Constant.locationCityName != null&& !Constant.locationCityName.equals("")) {
			locateCity_tv.setText(Constant.locationCityName);	
		} else {
			locateCity_tv.setText("正在定位中");
		}
	}
	// 初始化listview数据
	private void initListData() {
		cities = getResources().getStringArray(R.array.cities);
		CityAdapter cityAdapter = new CityAdapter(this, cities);
		// The adapter is built over the same array that onItemClick later indexes.
		otherCtiy.setAdapter(cityAdapter);
	}
	// item的点击事件
	private void OnItemClick() {
		otherCtiy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The caller's "who" extra picks the destination. A value matching none of the
				// five names leaves the tap with no effect.
				String whichAcivity = getIntent().getStringExtra("who");
				if (whichAcivity.equals("MainhomeMap")) {// 点击首页地图时
					Intent intent = new Intent(SwitchCityActivity.this,Home_Map_Activity.class);
					intent.putExtra("cityname", cities[position]);
					// Only three destinations set a flag in Constant before starting. This one
					// sets Who_back_Map to 1, the list screen sets Who_back_List to 2, and the
					// Shunc map sets WHO_BACK_SHUNCHIMAP to 2. The two search screens set none.
					Constant.Who_back_Map = 1;	
					startActivity(intent);

				} else if (whichAcivity.equals("SearchActivity")) {// 点击搜索页面的城市时
					Intent intent = new Intent(SwitchCityActivity.this,SearchActivity.class);
					intent.putExtra("cityname", cities[position]);
					startActivity(intent);

				} else if (whichAcivity.equals("HomeListMap")) {// 点击列表地图页面的城市
					Constant.Who_back_List=2;
					Intent intent = new Intent(SwitchCityActivity.this,Home_List_Activity.class);
					intent.putExtra("cityname", cities[position]);
					startActivity(intent);

				} else if (whichAcivity.equals("ShunchiMap")) {// 点击Shunc_Map_Activity页面的城市
					Constant.WHO_BACK_SHUNCHIMAP=2;
					Intent intent = new Intent(SwitchCityActivity.this,Shunc_Map_Activity.class);
					intent.putExtra("cityname", cities[position]);
					startActivity(intent);
					
				} else if (whichAcivity.equals("SearchData")) {// 点击搜索结果页面的城市点击

					Intent intent = new Intent(SwitchCityActivity.this,
							SearchDataActivity.class);
					intent.putExtra("cityname", cities[position]);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			// Plays a slide-out animation instead of the default one. It is applied right after
			// finish() so it covers this exit.
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			break;
		case R.id.locateCityLin:
			// The row navigates only when its label is a real city, not "定位失败" (location failed)
			// or "正在定位中" (locating). The name sent is Constant.locationCityName, not the label
			// text.
			if (!locateCity_tv.getText().toString().equals("定位失败")&&!locateCity_tv.getText().toString().equals("正在定位中")) {
				
				String whichAcivity = getIntent().getStringExtra("who");
				if (whichAcivity.equals("MainhomeMap")) {
					Intent intent1 = new Intent(SwitchCityActivity.this,Home_Map_Activity.class);
					intent1.putExtra("cityname", Constant.locationCityName);
					Constant.Who_back_Map = 1;	
					startActivity(intent1);
				} else if (whichAcivity.equals("SearchActivity")) {
					Intent intent1 = new Intent(SwitchCityActivity.this,SearchActivity.class);
					intent1.putExtra("cityname", Constant.locationCityName);
					startActivity(intent1);
				} else if (whichAcivity.equals("HomeListMap")) {

					Constant.Who_back_List=2;
					Intent intent1 = new Intent(SwitchCityActivity.this,Home_List_Activity.class);
					intent1.putExtra("cityname", Constant.locationCityName);
					startActivity(intent1);

				} else if (whichAcivity.equals("ShunchiMap")){
					Constant.WHO_BACK_SHUNCHIMAP=2;
					Intent intent1=new Intent(SwitchCityActivity.this,Shunc_Map_Activity.class);
					intent1.putExtra("cityname", Constant.locationCityName);
					startActivity(intent1);
					
				}  else if (whichAcivity.equals("SearchData")) {
					Intent intent1 = new Intent(SwitchCityActivity.this,SearchDataActivity.class);
					intent1.putExtra("cityname", Constant.locationCityName);
					startActivity(intent1);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Paired with StatService.onPause below so the statistics service can time how long this
		// page is visible.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
