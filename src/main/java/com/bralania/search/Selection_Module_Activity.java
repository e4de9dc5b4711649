/*
 * Lists the streets of one district and forwards the chosen street to a home screen. onCreate sets
 * up the views first. It then reads the district name and id from the intent extras and loads that
 * district's streets into an adapter. Only after that does it attach the item listener, which uses
 * the stored name and list. A click sends both names to the map or list home screen, chosen by the
 * static Constant.Who_to_Search, sets that side's static return flag to 3, and closes this
 * activity.
 */
package com.bralania.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.tools.Utils;
import com.bralania.R;
import com.bralania.address.sqlite.AddressSqliteService;
import com.bralania.address.sqlite.StreetForm;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;

import java.util.List;

public class Selection_Module_Activity extends Activity implements View.OnClickListener {
	
	private Button back_button;
	private TextView top_title_textview;
	private ListView selection_module_list;
	
	private String Dis_name = "";
	
	private List<StreetForm> Street_lits;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setScreenNoTitle(Selection_Module_Activity.this); 
		setContentView(R.layout.activity_selection_module);
		//内容初始化
		initView();
		//传递内容
		Bundle bundle = this.getIntent().getExtras();
		// Requires extras holding Dis_name and Dis_id; getExtras returns null when the intent
		// carries none, and getInt yields 0 for a missing id.
		Dis_name = bundle.getString("Dis_name");
		int dicId = bundle.getInt("Dis_id");
		initData(Dis_name,dicId);
		ListItemClick();
	}
	

	/**
	 * 界面默认控件赋值
	 */
	public void initView(){
		back_button = (Button) findViewById(R.id.activity_back);
		back_button.setOnClickListener(this);
		top_title_textview = (TextView) findViewById(R.id.dis_name);
		selection_module_list= (ListView) findViewById(R.id.selection_module_list);
	}
	

	/**
	 * 初始参数
	 */
	public void initData(String Dis_name, int dicId) {
		top_title_textview.setText(Dis_name);
		AddressSqliteService mAddressSqliteService =  new AddressSqliteService();
		// Street_lits keeps the queried list so click positions index the same rows the adapter
		// shows.
		Street_lits = mAddressSqliteService.queryStreets(dicId);
		Selection_Module_Adapter adapter = new Selection_Module_Adapter(this, Street_lits);
		selection_module_list.setAdapter(adapter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}
	
	/**
	 * 点击街道
	 */
	public void ListItemClick(){
		selection_module_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent_search = new Intent();
				intent_search.putExtra("Dis_name", Dis_name);
				intent_search.putExtra("Dis_name2", Street_lits.get(position).streetName);
				// Only 1 chooses the map screen and only 2 the list screen; any other value leaves
				// the intent without a target class.
				switch(Constant.Who_to_Search){
				case 1:
					Constant.Who_back_Map = 3;
					intent_search.setClass(Selection_Module_Activity.this, Home_Map_Activity.class);
					break;
				case 2:
					Constant.Who_back_List = 3;
					intent_search.setClass(Selection_Module_Activity.this, Home_List_Activity.class);
					break;
				}
				startActivity(intent_search);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				// Finishing after the launch removes this screen from the back stack, so going
				// back skips the street list.
				finish();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
