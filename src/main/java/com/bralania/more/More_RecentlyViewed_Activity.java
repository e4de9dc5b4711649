/*
 * Shows the user's browsing history in three tabs (second-hand sales, rentals and call records),
 * each backed by a list loaded from FavoritesSqliteService. The chosen tab is kept in shared
 * static Constant fields. SECOND_OR_RENT (1, 2 or 3) picks the list and the highlighted button,
 * and the row adapter also reads it to format prices. The IS_SECOND_HOUSE, IS_RENT_HOUSE and
 * IS_CALL flags decide what the clear dialog deletes. Tapping a row opens a details screen with
 * the house id, and coming back reloads every list and redraws the current tab.
 */
package com.bralania.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.utils.Constant;

import java.util.List;

public class More_RecentlyViewed_Activity extends Activity implements
		View.OnClickListener {

	/**
	 * Tab labels whose text is the tab name followed by the item count in parentheses.
	 */
	private TextView rent_text;
	private TextView second_text;
	private TextView callrecord_text;
 
	private ListView listview;
	private LinearLayout secondhand_button;
	private LinearLayout renting_button;
	private LinearLayout callrecords_button;
	private Button back_button;
	private Button empty_button;

	private More_RecentlyViewed_Adapter adapter;
	/**
	 * Created with the activity, so the database queries in initView can run at once.
	 */
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();

	/**
	 * Loaded in initView and set to null after a clear; item clicks index into the list that
	 * matches SECOND_OR_RENT.
	 */
	List<Favorite> list_secondHouse;
	List<Favorite> list_rentHouse;
	List<Favorite> list_callRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recentlyview);
		
		initView();
		// initView must run first, since it finds the ListView and loads list_secondHouse.
		adapter = new More_RecentlyViewed_Adapter(More_RecentlyViewed_Activity.this, list_secondHouse, second_text);
		listview.setAdapter(adapter);

		// Second-hand is the starting tab, and its flag is set so that a clear on first open
		// deletes second-hand history.
		Constant.SECOND_OR_RENT = 1;
		Constant.IS_SECOND_HOUSE = true;
		Constant.IS_RENT_HOUSE = false;
		Constant.IS_CALL = false;
		changeBackground(Constant.SECOND_OR_RENT);
		this.setOnItemClick();

		// WHO_TIME 1 makes rows label their date as browsing time; adapters read it each time a
		// row is bound.
		Constant.WHO_TIME = 1;
	}

	public void initView() {
		rent_text = (TextView) findViewById(R.id.chunzufangT);
		second_text = (TextView) findViewById(R.id.ershoufangT);
		callrecord_text = (TextView) findViewById(R.id.jiluT);

		listview = (ListView) findViewById(R.id.listview);
		secondhand_button = (LinearLayout) findViewById(R.id.ershouBtn);
		secondhand_button.setOnClickListener(this);
		renting_button = (LinearLayout) findViewById(R.id.chuzuBtn);
		renting_button.setOnClickListener(this);
		callrecords_button = (LinearLayout) findViewById(R.id.jiluBtn);
		callrecords_button.setOnClickListener(this);
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		empty_button = (Button) findViewById(R.id.common_button_right);
		empty_button.setOnClickListener(this);

		secondhand_button.setBackgroundResource(R.drawable.click_btn);
		renting_button.setBackgroundResource(R.drawable.title_button);
		callrecords_button.setBackgroundResource(R.drawable.title_button);

		// All three lists are queried on every call, so the lists and counts reflect the database
		// at that moment.
		list_secondHouse = mFavoritesSqliteService.queryBrowse(Constant.SALE);
		list_rentHouse = mFavoritesSqliteService.queryBrowse(Constant.RENT);
		list_callRecords = mFavoritesSqliteService.queryCall(1);

		setOldNumber();
		setRentNumber();
		setCallRecordsNumber();
	}

	public void setOldNumber() {
		// Null and empty both show a count of 0; a list of 5 records shows the name followed by
		// (5).
		if (list_secondHouse == null || list_secondHouse.size() == 0) {
			second_text.setText(getString(R.string.secondHandHouse)
					+ "(" + 0 + ")");
		} else
			second_text.setText(getString(R.string.secondHandHouse)
					+ "(" + list_secondHouse.size() + ")");
	}

	public void setRentNumber() {
		if (list_rentHouse == null || list_rentHouse.size() == 0) {
			rent_text.setText(getString(R.string.chuzufang) + "("
					+ 0 + ")");
		} else
			rent_text.setText(getString(R.string.chuzufang) + "("
					+ list_rentHouse.size() + ")");
	}

	public void setCallRecordsNumber() {
		if (list_callRecords == null || list_callRecords.size() == 0) {
			callrecord_text.setText(getString(R.string.callrecords)
					+ "(" + 0 + ")" );
		} else
			callrecord_text.setText(getString(R.string.callrecords)
					+ "(" + list_callRecords.size() + ")" );
	}

	// 改变背景
	private void changeBackground(int id) {
		// 1, 2 and 3 highlight the second-hand, rental and call-record buttons respectively; other
		// ids change nothing.
		switch (id) {
		case 1:
			secondhand_button.setBackgroundResource(R.drawable.click_btn);
			renting_button.setBackgroundResource(R.drawable.title_button);
			callrecords_button.setBackgroundResource(R.drawable.title_button);
			break;
		case 2:
			secondhand_button.setBackgroundResource(R.drawable.title_button);
			renting_button.setBackgroundResource(R.drawable.click_btn);
			callrecords_button.setBackgroundResource(R.drawable.title_button);
			break;
		case 3:
			secondhand_button.setBackgroundResource(R.drawable.title_button);
			renting_button.setBackgroundResource(R.drawable.title_button);
			callrecords_button.setBackgroundResource(R.drawable.click_btn);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button_left:
			finish();
			// Called after finish so that the closing screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.common_button_right:
			dialog();
			break;
		case R.id.ershouBtn:
			saleChooseEvent();
			break;		
		case R.id.chuzuBtn:
			rentChooseEvent();
			break;
		case R.id.jiluBtn:
			recordsChooseEvent();
			break;
		}
	}

	public void dialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否清空?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 二手房
						if (Constant.IS_SECOND_HOUSE) {
							deleteType(Constant.SALE);
							// The list is dropped so that counts and clicks no longer use the
							// deleted records; deleteType has already given the ListView an empty
							// adapter.
							list_secondHouse = null;
							second_text
									.setText(getString(R.string.secondHandHouse) + "(" + 0 + ")");
						}
						// 租房
						if (Constant.IS_RENT_HOUSE) {
							deleteType(Constant.RENT);
							list_rentHouse = null;
							rent_text.setText(getString(R.string.chuzufang) + "(" + 0 + ")");
						}
						// 通话记录
						if (Constant.IS_CALL) {
							mFavoritesSqliteService.deleteCall();
							list_callRecords = null;
							callrecord_text.setText(getString(
									R.string.callrecords)
									+ "(" + 0 + ")");
							// Call records use their own adapter, so an empty Records_Adapter
							// replaces it here rather than in deleteType.
							Records_Adapter record_adapter = new Records_Adapter(
									More_RecentlyViewed_Activity.this, null);
							listview.setAdapter(record_adapter);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * Each choose method rebuilds the adapter from the current field, so after a clear the tab
	 * shows an empty list.
	 */
	public void saleChooseEvent() {
		Constant.SECOND_OR_RENT = 1;
		changeBackground(Constant.SECOND_OR_RENT);
		adapter = new More_RecentlyViewed_Adapter(
				More_RecentlyViewed_Activity.this, list_secondHouse, second_text);
		listview.setAdapter(adapter);
		Constant.IS_SECOND_HOUSE = true;
		Constant.IS_RENT_HOUSE = false;
		Constant.IS_CALL = false;
	}

	public void rentChooseEvent() {
		Constant.SECOND_OR_RENT = 2;
		changeBackground(Constant.SECOND_OR_RENT);
		adapter = new More_RecentlyViewed_Adapter(
				More_RecentlyViewed_Activity.this, list_rentHouse, rent_text);
		listview.setAdapter(adapter);
		Constant.IS_SECOND_HOUSE = false;
		Constant.IS_RENT_HOUSE = true;
		Constant.IS_CALL = false;
	}

	public void recordsChooseEvent() {
		// Tab 3 uses Records_Adapter and is the only tab whose item clicks also pass a typeId.
		Constant.SECOND_OR_RENT = 3;
		changeBackground(Constant.SECOND_OR_RENT);
		Records_Adapter record_adapter = new Records_Adapter(
				More_RecentlyViewed_Activity.this, list_callRecords);
		listview.setAdapter(record_adapter);
		Constant.IS_SECOND_HOUSE = false;
		Constant.IS_RENT_HOUSE = false;
		Constant.IS_CALL = true;
	}

	/**
	 * 根据类型删除浏览记录
	 * 
	 * @param Id
	 *            3是二手房 2是租房
	 */
	private void deleteType(int Id) {
		// Builds a filter record with browse set to 1, favorite set to -1 and typeId set to the
		// requested type, and hands it to deleteBrowseType.
		Favorite house = new Favorite();
		house.browse = 1;
		house.favorite = -1;
		house.typeId = Id;
		mFavoritesSqliteService.deleteBrowseType(house);

		// A null list makes getCount return 0, so the ListView empties without reloading from the
		// database.
		adapter = new More_RecentlyViewed_Adapter(
				More_RecentlyViewed_Activity.this, null);
		listview.setAdapter(adapter);
	}
	
	// listview的点击事件
	public void setOnItemClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent recentlyviewed = new Intent();

				int ID = 0;
				int typeId = 0;
				// The id comes from the list of the tab now shown. For tabs 1 and 2, typeId stays
				// 0; only call records supply their own.
				switch (Constant.SECOND_OR_RENT) {
				case 1:
					ID = list_secondHouse.get(position).houseId;
					break;
				case 2:
					ID = list_rentHouse.get(position).houseId;
					break;
				case 3:
					ID = list_callRecords.get(position).houseId;
					typeId = list_callRecords.get(position).typeId;
					break;
				default:
					break;
				}
				// Both extras are always sent, with 0 when the switch matched no tab.
				recentlyviewed.putExtra("houseId", ID);
				recentlyviewed.putExtra("typeId", typeId);
				recentlyviewed.setClass(More_RecentlyViewed_Activity.this, More_RecentlyViewed_Details.class);
				startActivity(recentlyviewed);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
	
	@Override
	protected void onRestart() {
		// Reloads all three lists and counts on return from details. initView resets the highlight
		// to second-hand, so the current tab is shown again with its new list.
		initView();
		 // SECOND_OR_RENT keeps its value across the trip to details because it is a static field,
		 // so the same tab is chosen again.
		 if(Constant.SECOND_OR_RENT== 1 ){
			saleChooseEvent();
		}else if(Constant.SECOND_OR_RENT== 2 ){
			rentChooseEvent();
		}else if(Constant.SECOND_OR_RENT== 3 ){
			recordsChooseEvent();
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Statistics resume and pause calls are paired with this activity's lifecycle.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
