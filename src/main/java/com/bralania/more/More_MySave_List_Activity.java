/*
 * Shows the user's saved favorites in one list that switches among three tabs: second-hand houses,
 * rentals and list_shuncHouse entries. Each tab has its own list, read from
 * FavoritesSqliteService, and its own adapter. The current tab is held in the static
 * Constant.SECOND_OR_RENT (1, 2 or 3). Every handler reads it to choose the list, the adapter, the
 * delete type and the detail screen, so it must match the adapter set on the ListView. The right
 * title button switches check-box mode on; pressing it again with any row ticked opens a
 * confirmation dialog, which deletes the ticked rows from the database and from the list, then
 * refreshes the count.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.utils.Constant;

import java.util.List;

public class More_MySave_List_Activity extends Activity implements View.OnClickListener{
	private TextView ershou_text,chuzu_text,shunchi_text;
	private LinearLayout ershou_button, chuzufang_button, shunchi_button;
	private Button back_button, bianji_button;
	private ListView listview;
	List<Favorite> list_secondHouse ;
	List<Favorite> list_rentHouse ;
	List<Favorite> list_shuncHouse;
	RelativeLayout mRelativeLayout;
	
	private More_MySave_List_Adapter adapter ;
	private More_MySave_List_RentAdapter adapterRent ;
	private More_DianMianSave_List_Adapter adapterShunchi;
	
	/**
	 * Holds the houseId of the last clicked row; it is sent as an extra to the detail screen.
	 */
	int ID = 0;
	
	FavoritesSqliteService mFavoritesSqliteService = new FavoritesSqliteService();
	
	/**
	 * Flipped only through changeEditOrDelState, which keeps the button text and the current
	 * adapter's check boxes in step with it.
	 */
	private boolean editOrDeleteState = false;//编辑  false   删除  true
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_mysave_list);
		initView();
		// initView must run first, since it creates the views and fills list_secondHouse, and the
		// adapter receives both.
		adapter = new More_MySave_List_Adapter(this, list_secondHouse,ershou_text);
		listview.setAdapter(adapter);
		changeBackground(1);
		// The shared tab value is reset here because another screen may have left it at 2 or 3.
		// WHO_TIME 2 makes the adapter label each row's time as the saving time rather than the
		// browsing time.
		Constant.SECOND_OR_RENT = 1;
		Constant.WHO_TIME = 2;
	}
	public void initView(){  //初始化控件
		ershou_text=(TextView)findViewById(R.id.ershoufangT);
		chuzu_text=(TextView)findViewById(R.id.chunzufangT);
		shunchi_text=(TextView)findViewById(R.id.shunchiT);
		
		ershou_button = (LinearLayout) findViewById(R.id.ershouBtn);
		ershou_button.setOnClickListener(this);
		chuzufang_button = (LinearLayout) findViewById(R.id.chuzuBtn);
		chuzufang_button.setOnClickListener(this);
		shunchi_button=(LinearLayout) findViewById(R.id.shunchiBtn);
		shunchi_button.setOnClickListener(this);
		back_button = (Button) findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		bianji_button = (Button) findViewById(R.id.common_button_right);
		bianji_button.setOnClickListener(this);
		
		listview=(ListView)findViewById(R.id.listview);
		setOnItemClick(listview);
		
		// All three lists are read again on every call. onRestart calls initView too, so rows and
		// counts reflect changes made on other screens.
		list_secondHouse = mFavoritesSqliteService.queryFavorite(Constant.SALE);
		list_rentHouse = mFavoritesSqliteService.queryFavorite(Constant.RENT);
		list_shuncHouse = mFavoritesSqliteService.queryFavorite(Constant.SHUNC);
		
		setOldNumber();
		setRentNumber();
		setShunchiNumber();
	}
	
	  private void setOldNumber() {/*重新设置条目个数--二手房*/
		// A null list from the query is shown as a count of 0 and is not dereferenced.
		if(list_secondHouse == null || list_secondHouse.size() == 0) {
			ershou_text.setText(getString(R.string.secondHandHouse) + "(" + 0 + ")");
		} else{
			ershou_text.setText(getString(R.string.secondHandHouse) + "(" + list_secondHouse.size() + ")");
		}
	}
	
	private void setRentNumber() {/*重新设置条目个数--出租房*/
		if(list_rentHouse == null || list_rentHouse.size() == 0) {
			chuzu_text.setText(getString(R.string.chuzufang) + "(" + 0 + ")");
		} else{
			chuzu_text.setText(getString(R.string.chuzufang) + "(" + list_rentHouse.size() + ")");
		}
	}
	private void setShunchiNumber() {/*重新设置条目个数--顺驰总分店*/
		if(list_shuncHouse == null || list_shuncHouse.size() == 0) {
			shunchi_text.setText(getString(R.string.shunchi_fendian) + "(" + 0 + ")");
		} else{
			shunchi_text.setText(getString(R.string.shunchi_fendian) + "(" + list_shuncHouse.size() + ")");
		}
		
	}
	/**
	 * Highlights the tab numbered 1, 2 or 3 and resets the other two; any other value leaves all
	 * backgrounds unchanged.
	 */
	private void changeBackground(int id) {
		switch (id) {//根据id的不同，选择不同的效果图
		case 1:
			ershou_button.setBackgroundResource(R.drawable.click_btn);
			chuzufang_button.setBackgroundResource(R.drawable.title_button);
			shunchi_button.setBackgroundResource(R.drawable.title_button);
			break;
		case 2:
			ershou_button.setBackgroundResource(R.drawable.title_button);
			chuzufang_button.setBackgroundResource(R.drawable.click_btn);
			shunchi_button.setBackgroundResource(R.drawable.title_button);
			break;
		case 3:
			ershou_button.setBackgroundResource(R.drawable.title_button);
			chuzufang_button.setBackgroundResource(R.drawable.title_button);
			shunchi_button.setBackgroundResource(R.drawable.click_btn);
			break;
		}
	}
	@Override
	public void onClick(View v) {//点击事件
		switch (v.getId()) {//左上角按钮返回上一个页面
		case R.id.common_button_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.common_button_right:
			editOrDeleteEvent();
			break;
		case R.id.ershouBtn:
			saleChooseEvent();
			break;
		case R.id.chuzuBtn:
			rentChooseEvent();
			break;
		case R.id.shunchiBtn:
			shunchiChooseEvent();
			break;
		}
	}
	
	/**
	 * The first press enters delete mode. A later press opens the dialog only if some row is
	 * ticked; with nothing ticked it just leaves delete mode and deletes nothing.
	 */
	private void editOrDeleteEvent() {
		if (!editOrDeleteState) {
			changeEditOrDelState();
		} else {
			if (checkDeleteData()) {//有选中的条目
				dialog();
			}  else{
				changeEditOrDelState();
			}
		}
	}
	
	/*修改编辑和删除状态*/
	private void changeEditOrDelState() {
		editOrDeleteState = !editOrDeleteState;
		//如果状态位置为true编辑按钮名称“删除”然后可以看到checkbox并且可以选择指定checkbox，如果状态为false再点击，为编辑模式
		if (editOrDeleteState) {
			bianji_button.setText("删除");
			// Only the adapter of the current tab is touched; adapterRent and adapterShunchi are
			// first created when their tab is chosen.
			if (Constant.SECOND_OR_RENT == 1) {
				adapter.setShowCheckBoxFlag(true);
			} else if (Constant.SECOND_OR_RENT == 2) {
				adapterRent.setShowCheckBoxFlag(true);
			} else if (Constant.SECOND_OR_RENT == 3) {
				adapterShunchi.setShowCheckBoxFlag(true);
			}
		} else {
			bianji_button.setText("编辑");
			if (Constant.SECOND_OR_RENT == 1) {
				adapter.setShowCheckBoxFlag(false);
			} else if (Constant.SECOND_OR_RENT == 2) {
				adapterRent.setShowCheckBoxFlag(false);
			} else if (Constant.SECOND_OR_RENT == 3) {
				adapterShunchi.setShowCheckBoxFlag(false);
			}
		}
	}
	
	/**
	 * Returns true when the current tab's list exists and at least one entry has deleteChoose set;
	 * a null list or an unknown tab value gives false.
	 */
	public boolean checkDeleteData() {/*检查要删除的数据*/
		switch (Constant.SECOND_OR_RENT) {//出售/出租
		case 1:
			if (list_secondHouse != null) {
				return checkIsDelDate(list_secondHouse);
			}
			break;
		case 2:
			if (list_rentHouse != null) {
				return checkIsDelDate(list_rentHouse);
			}
			break;
		case 3:
			if (list_shuncHouse != null) {
				return checkIsDelDate(list_shuncHouse);
			}
			break;
		}
		return false;
	}
	
	private boolean checkIsDelDate(List<Favorite> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).deleteChoose) {
				return true;//有一个条目被选中就返回true
			}
		}
		return false;
	}
	
	/* 按钮事件 */
	private void saleChooseEvent() {//点击"二手房/出售"按钮
		// Leaving delete mode before switching tabs keeps the button text and the check boxes
		// consistent with the tab about to be shown.
		if (editOrDeleteState) changeEditOrDelState();
		adapter.setShowCheckBoxFlag(false);
		
		// Clicking the tab already shown does nothing further. Switching builds a fresh adapter
		// over that tab's list, so the ListView and Constant.SECOND_OR_RENT agree again.
		if (Constant.SECOND_OR_RENT != 1) {
			Constant.SECOND_OR_RENT = 1;
			changeBackground(Constant.SECOND_OR_RENT);
			adapter = new More_MySave_List_Adapter(this, list_secondHouse,ershou_text);
			listview.setAdapter(adapter);
		}
	}
	
	
	private void rentChooseEvent() {/*点击“出租房”按钮*/
		if (editOrDeleteState) changeEditOrDelState();
		if (Constant.SECOND_OR_RENT != 2) {
			Constant.SECOND_OR_RENT = 2;
			changeBackground(Constant.SECOND_OR_RENT);
			adapterRent = new More_MySave_List_RentAdapter(this, list_rentHouse,chuzu_text);
			listview.setAdapter(adapterRent);
		}
	}
	
	private void shunchiChooseEvent() {/*点击“顺驰总分店”按钮*/
		if (editOrDeleteState) changeEditOrDelState();
		if (Constant.SECOND_OR_RENT != 3) {
			Constant.SECOND_OR_RENT = 3;
			changeBackground(Constant.SECOND_OR_RENT);
			adapterShunchi = new More_DianMianSave_List_Adapter(this, list_shuncHouse,shunchi_text);
			listview.setAdapter(adapterShunchi);
		}
	}
	
	@Override
	protected void onRestart() {
		// Re-queries the three lists and counts, then rebuilds the adapter for the tab stored in
		// Constant.SECOND_OR_RENT, so returning from a detail screen shows current data.
		initView();
		if (Constant.SECOND_OR_RENT == 1) {/*二手房*/
			adapter = new More_MySave_List_Adapter(this, list_secondHouse,ershou_text);
			listview.setAdapter(adapter);
		} else if (Constant.SECOND_OR_RENT == 2) {/*出租房*/
			adapterRent = new More_MySave_List_RentAdapter(this, list_rentHouse,chuzu_text);
			listview.setAdapter(adapterRent);
		} else if (Constant.SECOND_OR_RENT == 3) {/*顺驰总分店*/
			adapterShunchi = new More_DianMianSave_List_Adapter(this, list_shuncHouse,shunchi_text);
			listview.setAdapter(adapterShunchi);
		} 
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Any resume drops delete mode, which restores the edit text and hides the check boxes.
		if (editOrDeleteState) changeEditOrDelState();
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The second argument of deleteDate is written into each removed
						// Favorite's typeId before deleteFavorite runs; the three tabs pass 3, 2
						// and 4.
						switch (Constant.SECOND_OR_RENT) {//出售/出租
						case 1:
							deleteDate(list_secondHouse, 3);
							// The count is taken from the list after removal; for example, 5
							// entries with 2 ticked shows (3).
							ershou_text.setText(getString(R.string.secondHandHouse) + "(" + list_secondHouse.size() + ")");
							adapter.notifyDataSetChanged();
							// Deleting also ends delete mode, so the button goes back to its edit
							// text.
							changeEditOrDelState();
							break;
						case 2:
							deleteDate(list_rentHouse, 2);
							chuzu_text.setText(getString(R.string.chuzufang) + "(" + list_rentHouse.size() + ")");
							adapterRent.notifyDataSetChanged();
							changeEditOrDelState();
							break;
						case 3:
							deleteDate(list_shuncHouse, 4);
							shunchi_text.setText(getString(R.string.shunchi_fendian) + "(" + list_shuncHouse.size() + ")");
							adapterShunchi.notifyDataSetChanged();
							changeEditOrDelState();
							break;
						}

					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				});
		builder.create().show();
	}

	/**
	 * Removes each ticked entry from both the database and the list. After list.remove(i) the next
	 * entry moves into index i, so i is stepped back to test it. For example, with [a,b,c,d] and
	 * b, c ticked: b is removed at i=1, i drops to 0, and the next pass at 1 finds c.
	 */
	private void deleteDate(List<Favorite> list,int typeId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).deleteChoose) {
				list.get(i).typeId=typeId;
				mFavoritesSqliteService.deleteFavorite(list.get(i));
				list.remove(i);
				i -= 1;
			}
		}
	}
	
	/** 点击事件 */
	public void setOnItemClick(ListView listview) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击条目，查看详细
				Intent save_details=new Intent();
				// The click position is used directly as an index into the current tab's list, so
				// that list must be the one the ListView is showing.
				switch (Constant.SECOND_OR_RENT) {
				case 1:/*二手房*/
					ID = list_secondHouse.get(position).houseId;
					save_details.putExtra("houseId",ID);
					save_details.setClass(getApplicationContext(), More_HouseDetails_Saved.class);
		    		startActivity(save_details);
		    		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);//动画
					break;
				
				case 2:/*出租房*/
					ID = list_rentHouse.get(position).houseId;
					save_details.putExtra("houseId",ID);
					save_details.setClass(getApplicationContext(), More_HouseDetails_Saved.class);
		    		startActivity(save_details);
		    		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
					
				case 3:/*顺驰总分店*/
					// This tab uses a different extra key and a different detail activity from the
					// two house tabs.
					ID = list_shuncHouse.get(position).houseId;//这个是在顺驰特惠里面数据库表的houseId
					save_details.putExtra("shunc_house_id",ID);
					save_details.setClass(getApplicationContext(), More_DianMianSave_Details.class);
		    		startActivity(save_details);
		    		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					break;
				}
			}
		});
	}
}
