/*
 * Lets the user pick for-sale filters (price, layout, area, floor) in bottom wheel dialogs and
 * shows each choice as label text. On completion it converts the labels to query values and opens
 * the screen chosen by Constant.Who_to_Filter. The labels carry the state: pickers write them,
 * rememberText copies them into static Constant fields, and initText reads those fields back, so
 * choices survive reopening the screen. Each picker first calls initView1 or initView2, which
 * replace the shared dialog, view, button and wv_one fields before the picker wires its own
 * handlers.
 */
package com.bralania.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Listings_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;
import com.bralania.utils.MyDialog;

/**
 * 筛选-在售
 */
public class Filter_Sale_Activity extends Activity implements OnClickListener {

	private Button back_btn,complete_btn;
	private FrameLayout shoujia,huxing,mianji,louceng;//售价，户型,面积,楼层
	private Bundle mBundle;
	private TextView shoujia_tv,huxing_tv,mianji_tv,louceng_tv;
	
	/**
	 * These picker fields are overwritten each time a picker opens, and the confirm and cancel
	 * listeners read them only when clicked, so they always act on the dialog built most recently.
	 */
	private WheelView wv_one; // 单独的wheelView
	private WheelView wv_two;// 联动的wheelView
	private Button btn_cancel,btn_sure;
	private View view;
	private LayoutInflater inflater;// 用来实例化对话框布局
	private Dialog dialog;// 实例化一个对话框
	
	
	/**
	 * Filled once in initView from the default display, then read by initView1 and initView2, so
	 * no picker may open before initView has run.
	 */
	DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		initView();
	}
	/**
	 * Binds the header buttons and the four filter rows to this activity's onClick, then fills the
	 * labels from Constant through initText.
	 */
	public void initView(){
		mBundle = new Bundle();
		shoujia = (FrameLayout)findViewById(R.id.shoujia_fram);
		huxing = (FrameLayout)findViewById(R.id.huxing_fram);
		mianji = (FrameLayout)findViewById(R.id.mianji_fram);
		louceng = (FrameLayout)findViewById(R.id.louceng_fram);
		shoujia_tv = (TextView)findViewById(R.id.shoujia_tv);
		huxing_tv = (TextView)findViewById(R.id.huxing_tv);
		mianji_tv = (TextView)findViewById(R.id.mianji_tv);
		louceng_tv = (TextView)findViewById(R.id.louceng_tv);
		
		back_btn = (Button)findViewById(R.id.activity_back);
		back_btn.setOnClickListener(this);
		complete_btn = (Button)findViewById(R.id.activity_complete);
		complete_btn.setOnClickListener(this);
		dm = new DisplayMetrics(); 
		//获取宽 高 像素点间距 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		shoujia.setOnClickListener(this);
		huxing.setOnClickListener(this);
		mianji.setOnClickListener(this);
		louceng.setOnClickListener(this);
		
		initText();
	}
	/**
	 * An empty string in Constant means no filter, which is how rememberText stores it, so it is
	 * turned into the 不限 label before display and the normalised value is also written back into
	 * Constant.
	 */
	public void initText(){
		if(Constant.shoujia_sale_text.equals("")){
			Constant.shoujia_sale_text = "不限";
		}
		if(Constant.huxing_sale_text.equals("")){
			Constant.huxing_sale_text = "不限";
		}
		if(Constant.mianji_sale_text.equals("")){
			Constant.mianji_sale_text = "不限";
		}
		if(Constant.louceng_sale_text.equals("")){
			Constant.louceng_sale_text = "不限";
		}
		shoujia_tv.setText(Constant.shoujia_sale_text);
		huxing_tv.setText(Constant.huxing_sale_text);
		mianji_tv.setText(Constant.mianji_sale_text);
		louceng_tv.setText(Constant.louceng_sale_text);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent_complete;
		switch (v.getId()) {
		
		//返回
		case R.id.activity_back:
			// Back only puts the four labels back to 不限; Constant keeps its old values because
			// rememberText is not called, and the activity stays open.
			ResetText();
			break;
		//完成
		case R.id.activity_complete:
			// The labels are saved into Constant before navigating, so the same choices reappear
			// the next time this screen opens.
			Constant.isPaged = true;
			rememberText();
			// The three targets differ only in activity class and Who_back flag; all four extras
			// come from the current label text through the Get...Value converters, e.g. a price
			// label 50万-100万 is sent as 50-100.
			switch (Constant.Who_to_Filter) {
			case 1://地图页面
				Constant.Who_back_Map = 2;//在售
				intent_complete = new Intent();
				intent_complete.setClass(this, Home_Map_Activity.class);
				intent_complete.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_complete.putExtra("shoujia", GetShoujiaValue(shoujia_tv.getText().toString()));
				intent_complete.putExtra("huxing", GetHuxingValue(huxing_tv.getText().toString()));
				intent_complete.putExtra("mianji", GetMianjiValue(mianji_tv.getText().toString()));
				intent_complete.putExtra("louceng", GetLoucengValue(louceng_tv.getText().toString()));
				startActivity(intent_complete);
				
				// finish is called after the target starts, so this screen is removed rather than
				// left beneath the target.
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
				break;
			case 2://列表页面
				Constant.Who_back_List = 1;//1为在售
				Intent intent_complete_list = new Intent();
				intent_complete_list.setClass(this, Home_List_Activity.class);
				intent_complete_list.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_complete_list.putExtra("shoujia", GetShoujiaValue(shoujia_tv.getText().toString()));
				intent_complete_list.putExtra("huxing", GetHuxingValue(huxing_tv.getText().toString()));
				intent_complete_list.putExtra("mianji", GetMianjiValue(mianji_tv.getText().toString()));
				intent_complete_list.putExtra("louceng", GetLoucengValue(louceng_tv.getText().toString()));
				startActivity(intent_complete_list);
				
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
				break;
			// Unlike the map and list cases, no Who_back flag is set here.
			case 3://房源列表里面
				Intent intent_complete_lists = new Intent();
				intent_complete_lists.setClass(this, Home_Listings_List_Activity.class);
				intent_complete_lists.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_complete_lists.putExtra("shoujia", GetShoujiaValue(shoujia_tv.getText().toString()));
				intent_complete_lists.putExtra("huxing", GetHuxingValue(huxing_tv.getText().toString()));
				intent_complete_lists.putExtra("mianji", GetMianjiValue(mianji_tv.getText().toString()));
				intent_complete_lists.putExtra("louceng", GetLoucengValue(louceng_tv.getText().toString()));
				startActivity(intent_complete_lists);
				
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				finish();
				break;
			// For any other Who_to_Filter value the labels are still saved and isPaged is still
			// set, but no screen is opened and this one stays open.
			default:
				break;
			}
			break;
			
		//售价	
		case R.id.shoujia_fram:
			showPicker_shoujia();
			break;
		//户型	
		case R.id.huxing_fram:
			showPicker_huxing();
			break;
		//面积
		case R.id.mianji_fram:
			showPicker_mianji();
			break;
		//楼层
		case R.id.louceng_fram:
			showPicker_louceng();
			break;

		default:
			break;
		}
	}
	public void ResetText(){
		shoujia_tv.setText("不限");
		huxing_tv.setText("不限");
		mianji_tv.setText("不限");
		louceng_tv.setText("不限");
	}
	/**
	 * Inverse of initText: a 不限 label is stored as an empty string and any other label is stored
	 * verbatim.
	 */
	private void rememberText() {
		if(shoujia_tv.getText().toString().equals("不限")){
			Constant.shoujia_sale_text = "";
		}
		else{
			Constant.shoujia_sale_text = shoujia_tv.getText().toString();
		}
		if(huxing_tv.getText().toString().equals("不限")){
			Constant.huxing_sale_text = "";
		}
		else{
			Constant.huxing_sale_text = huxing_tv.getText().toString();
		}
		if(mianji_tv.getText().toString().equals("不限")){
			Constant.mianji_sale_text = "";
		}
		else{
			Constant.mianji_sale_text = mianji_tv.getText().toString();
		}
		if(louceng_tv.getText().toString().equals("不限")){
			Constant.louceng_sale_text = "";
		}
		else{
			Constant.louceng_sale_text = louceng_tv.getText().toString();
		}
		
	}
	/**
	 * Strips the 万 unit and maps 不限 to empty, so 50万-100万 becomes 50-100 and 80万以上 becomes 80以上.
	 */
	public String GetShoujiaValue(String type){
		return "不限".equals(type) ? "" :(type.replace("万", ""));
	}
	/**
	 * Area labels become min-max with an open end written as a trailing dash: 不限 gives 0-, 30平米以下
	 * gives 0-30, 200平米以上 gives 200-, and 60-90平米 loses its unit to give 60-90.
	 */
	public String GetMianjiValue(String type){
		return "不限".equals(type) ? "0-" :("30平米以下".equals(type) ? "0-30" :("200平米以上".equals(type) ? "200-" :(type.replace("平米", ""))));
	}
	/**
	 * Removes 层 and maps 不限 to empty, so 2层-10层 becomes 2-10 and 5层以上 becomes 5以上.
	 */
	public String GetLoucengValue(String type){
		return "不限".equals(type) ? "" :(type.replace("层", ""));
	}
	/**
	 * Unlike the other converters this sends 不限 unchanged; 五居以上 becomes 多室 and other labels swap 居
	 * for 室, so 三居 becomes 三室.
	 */
	public String GetHuxingValue(String type){
		return "不限".equals(type) ? "不限" :("五居以上".equals(type) ? "多室" :(type.replace("居", "室")));
	}
	
	/**
	 * Builds a fresh bottom-aligned dialog around the two-wheel layout and stores it in the shared
	 * fields; callers still set adapters, content view and listeners afterwards.
	 */
	public void initView1() {
		dialog = new MyDialog(this, R.style.MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.other_layout, null);
		wv_one = (WheelView) view.findViewById(R.id.one);
		wv_two = (WheelView) view.findViewById(R.id.two);
		btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		
		int textSize=0;
		//根据屏幕分辨率设置字号
		if (dm.widthPixels == 800 || dm.heightPixels == 1280){
			textSize=31;
		}
		else if(dm.widthPixels == 480 || dm.heightPixels == 800){
			textSize=22;
		}
		else if(dm.widthPixels == 320 || dm.heightPixels == 480){
			textSize=11;
		}
		wv_one.TEXT_SIZE = textSize;
		wv_two.TEXT_SIZE = textSize;
	}
	/**
	 * Same as initView1 but inflates the single-wheel layout with its own view ids; wv_two is not
	 * reassigned, so only wv_one belongs to this dialog.
	 */
	public void initView2() {
		dialog = new MyDialog(this, R.style.MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.other_one_layout, null);
		wv_one = (WheelView) view.findViewById(R.id.other_one);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		int textSize=0;
		if (dm.widthPixels == 800 || dm.heightPixels == 1280){
			textSize=31;
		}
		else if(dm.widthPixels == 480 || dm.heightPixels == 800){
			textSize=22;
		}
		else if(dm.widthPixels == 320 || dm.heightPixels == 480){
			textSize=11;
		}
		wv_one.TEXT_SIZE = textSize;
	}
	// 取消点击事件
	public void onCancelClick() {
		// Called last by every picker: cancel only dismisses the current dialog, after which the
		// content view is set and the dialog shown.
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 设置内容区域并显示对话框
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	
	/**
	 * 售价
	 */
	public void showPicker_shoujia() {
		initView1();
		final String shoujia[]={"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"};
		// One row per first-wheel entry, all equal to shoujia; the first wheel's index picks the
		// row that feeds the second wheel, which holds the upper bound.
		final String shoujia1[][]={{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				{"不限","30万","50万","80万","100万","120万","150万","180万","200万","300万","400万","500万"},
				};
		// Only wv_one gets an adapter here; wv_two is filled solely by the changing listener
		// below.
		wv_one.setAdapter(new ArrayWheelAdapter<String>(shoujia));
		dialog.setContentView(view);
		wv_one.setVisibleItems(6);// 设置显示的行数
		wv_two.setVisibleItems(6);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();

		// 设置全屏
		WindowManager m = getWindowManager();
		// The window attributes are widened to the display width so the bottom dialog spans the
		// screen.
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Makes the dialog as wide as the display.
		p.width = d.getWidth();

		window.setAttributes(p);
		wv_one.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 设置第一个滚轮和第二个滚轮联动
				wv_two.setAdapter(new ArrayWheelAdapter<String>(shoujia1[newValue]));
				// Each change moves the second wheel to the middle of its row, index 12 / 2 = 6,
				// which is 150万.
				wv_two.setCurrentItem(shoujia1[newValue].length / 2);
			}
		});
		// The listener is registered before this initial selection of index 2, which is 50万.
		wv_one.setCurrentItem(2);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the lower and upper picks: both 不限 gives 不限; only the lower 不限 gives e.g.
				// 80万以下; only the upper 不限 gives e.g. 50万以上; equal picks give a single value;
				// otherwise e.g. 50万-100万.
				if(shoujia[wv_one.getCurrentItem()].equals("不限")&&shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					shoujia_tv.setText("不限");
				}
				else if(shoujia[wv_one.getCurrentItem()].equals("不限")&&!shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					shoujia_tv.setText(shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()]+"以下");
				}
				else if(!shoujia[wv_one.getCurrentItem()].equals("不限")&&shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					shoujia_tv.setText(shoujia[wv_one.getCurrentItem()]+"以上");
				}
				else{
					if(shoujia[wv_one.getCurrentItem()].equals(shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()])){
						shoujia_tv.setText(shoujia[wv_one.getCurrentItem()]);
					}
					else
						shoujia_tv.setText(shoujia[wv_one.getCurrentItem()]+"-"+shoujia1[wv_one.getCurrentItem()][wv_two.getCurrentItem()]);
				}
				dialog.dismiss();
			}
		});
		// 取消点击事件
		onCancelClick();
	}
	

	/**
	 * 户型
	 */
	public void showPicker_huxing() {
		initView2();
		// 开始要展示的
		final String huxing[] = { "不限","一居", "两居", "三居", "四居", "五居","五居以上"};
		wv_one.setAdapter(new ArrayWheelAdapter<String>(huxing));
		// Starts on index 2, which is 两居.
		wv_one.setCurrentItem(2);
		wv_one.setVisibleItems(6);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				huxing_tv.setText(huxing[wv_one.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消点击事件
		onCancelClick();
	}
	
	/**
	 * 面积
	 */
	public void showPicker_mianji() {
		initView2();
		// 开始要展示的
		final String mianji[] = { "不限","30平米以下", "30-60平米", "60-90平米", "90-130平米", "130-150平米","150-180平米","180-200平米","200平米以上"};
		wv_one.setAdapter(new ArrayWheelAdapter<String>(mianji));
		// Starts on index 2, which is 30-60平米.
		wv_one.setCurrentItem(2);
		wv_one.setVisibleItems(6);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mianji_tv.setText(mianji[wv_one.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消点击事件
		onCancelClick();
	}
	
	/**
	 * 楼层
	 */
	public void showPicker_louceng() {
		initView1();
		
		// Same two-wheel scheme as the price picker, with ten floor entries per row.
		final String louceng[] = { "不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"};
		final String louceng1[][]={{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				{"不限","1层", "2层", "3层", "4层", "5层","6层","10层","15层","20层"},
				};
		wv_one.setAdapter(new ArrayWheelAdapter<String>(louceng));
		dialog.setContentView(view);
		wv_one.setVisibleItems(6);// 设置显示的行数
		wv_two.setVisibleItems(6);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.show();

		// 设置全屏
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth();

		window.setAttributes(p);
		wv_one.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 设置第一个滚轮和第二个滚轮联动
				wv_two.setAdapter(new ArrayWheelAdapter<String>(louceng1[newValue]));
				// 10 / 2 = 5, so the second wheel jumps to 5层 on every change.
				wv_two.setCurrentItem(louceng1[newValue].length / 2);
			}
		});
		// Starts the lower bound on index 2, which is 2层.
		wv_one.setCurrentItem(2);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Equality is tested right after the both-不限 case, unlike the price picker;
				// results match because equal picks can no longer both be 不限 there. For example 2层
				// and 10层 give 2层-10层.
				if(louceng[wv_one.getCurrentItem()].equals("不限")&&louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					louceng_tv.setText("不限");
				}
				else if(louceng[wv_one.getCurrentItem()].equals(louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()])){
					louceng_tv.setText(louceng[wv_one.getCurrentItem()]);
				}
				else if(louceng[wv_one.getCurrentItem()].equals("不限")&&!louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					louceng_tv.setText(louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()]+"以下");
				}
				else if(!louceng[wv_one.getCurrentItem()].equals("不限")&&louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()].equals("不限")){
					louceng_tv.setText(louceng[wv_one.getCurrentItem()]+"以上");
				}
				else{
					louceng_tv.setText(louceng[wv_one.getCurrentItem()]+"-"+louceng1[wv_one.getCurrentItem()][wv_two.getCurrentItem()]);
				}
				dialog.dismiss();
			}
		});
		// 取消点击事件
		onCancelClick();
	}
	
	@Override
	protected void onResume() {
		// Reports the page resume to StatService before the framework's own onResume; onPause
		// mirrors this.
		StatService.onResume(this);
		super.onResume();
	}


	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
