/*
 * Collects rental search filters (rent, layout, area and floor) through wheel-picker dialogs at
 * the bottom of the screen and passes them on to whichever screen opened the filter. Each picker
 * writes its choice as text into one of four labels, and those labels are the only state read when
 * the complete button is pressed. On completion the label texts are stored in Constant, turned
 * into unit-free values by the Get*Value methods and put as the extras shoujia, huxing, mianji and
 * louceng on an intent chosen by Constant.Who_to_Filter. All pickers share one set of dialog, view
 * and wheel fields, which initView1 or initView2 rebuild each time a picker opens; onCancelClick
 * then wires cancel and shows the dialog.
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

import com.bralania.R;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Listings_List_Rent_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;
import com.bralania.utils.MyDialog;

/**
 * 租房搜索条件的筛选
 */
public class Filter_Rent_Activity extends Activity implements OnClickListener {
	// 四个框架布局
	private FrameLayout zujin, huxing, mianji, louceng;
	/**
	 * Labels showing the current choice for rent, layout, area and floor; onClick reads their text
	 * back, so whatever text format the pickers write is what the Get*Value parsers must
	 * understand.
	 */
	private TextView shoujia_tv, huxing_tv, mianji_tv, louceng_tv;
	private Button back_btn, complete_btn;
	private Bundle mBundle;

	// 转轮部分
	private LayoutInflater inflater;
	/**
	 * Picker state shared by all four pickers and replaced on every open by initView1 (two wheels)
	 * or initView2 (one wheel); wv_two is only assigned by initView1, so only the two-wheel
	 * pickers use it.
	 */
	private Dialog dialog;
	private View view;
	private WheelView wv_one, wv_two;
	private Button btn_sure, btn_cancel;

	// 屏幕尺寸
	DisplayMetrics dm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_rent);
		// initView must run after setContentView, since it looks up its views in that layout.
		initView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		mBundle = new Bundle();
		zujin = (FrameLayout) findViewById(R.id.zujin_fram);
		huxing = (FrameLayout) findViewById(R.id.huxing_fram);
		mianji = (FrameLayout) findViewById(R.id.mianji_fram);
		louceng = (FrameLayout) findViewById(R.id.louceng_fram);
		shoujia_tv = (TextView) findViewById(R.id.shoujia_tv);
		huxing_tv = (TextView) findViewById(R.id.huxing_tv);
		mianji_tv = (TextView) findViewById(R.id.mianji_tv);
		louceng_tv = (TextView) findViewById(R.id.louceng_tv);
		// 返回按钮
		back_btn = (Button) findViewById(R.id.activity_back);
		back_btn.setOnClickListener(this);

		// 判断屏幕大小
		dm = new DisplayMetrics();
		// The screen size is read once here and used later by initView1 and initView2 to choose
		// the wheel text size.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 完成按钮
		complete_btn = (Button) findViewById(R.id.activity_complete);
		complete_btn.setOnClickListener(this);

		// 对四个按钮设置点击事件
		zujin.setOnClickListener(this);
		huxing.setOnClickListener(this);
		mianji.setOnClickListener(this);
		louceng.setOnClickListener(this);

		// 初始化界面为租房的界面
		initText();
	}

	// 设置四个按钮的文字
	public void initText() {
		// An empty stored text means no filter was remembered, because remberText stores 不限 as an
		// empty string, so it is turned back into the 不限 label; a value stored by an earlier
		// completion is shown again when this screen reopens.
		if (Constant.shoujia_rent_text.equals("")) {
			Constant.shoujia_rent_text = "不限";
		}
		if (Constant.huxing_rent_text.equals("")) {
			Constant.huxing_rent_text = "不限";
		}

		if (Constant.mianji_rent_text.equals("")) {
			Constant.mianji_rent_text = "不限";
		}
		if (Constant.louceng_rent_text.equals("")) {
			Constant.louceng_rent_text = "不限";
		}

		// 设置文字
		shoujia_tv.setText(Constant.shoujia_rent_text);
		huxing_tv.setText(Constant.huxing_rent_text);
		mianji_tv.setText(Constant.mianji_rent_text);
		louceng_tv.setText(Constant.louceng_rent_text);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:

			// 恢复初值
			ResetText();
			break;
		case R.id.activity_complete:
			// isPaged is set and the choices are remembered before branching, so both happen
			// whichever screen comes next.
			Constant.isPaged = true;
			remberText(); //完成时记忆文字
			// Who_to_Filter selects the target: 1 is the map screen, 2 the list screen, 3 the
			// listings list; any other value starts nothing and leaves this screen open, although
			// the choices have already been stored.
			switch (Constant.Who_to_Filter) {
			//从地图界面跳转
			case 1:
				// Who_back_Map and Who_back_List are set before the matching screen is started, so
				// they are in place when it runs; case 3 sets neither.
				Constant.Who_back_Map = 2;
				Intent intent_complete = new Intent();
				intent_complete.setClass(Filter_Rent_Activity.this,
						Home_Map_Activity.class);
				intent_complete
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// All three branches build the same four extras from the labels and differ only in
				// the target class and the Constant flag, so a new extra has to be added to each
				// branch.
				intent_complete.putExtra("shoujia",
						GetZujinValue(shoujia_tv.getText().toString()));

				intent_complete.putExtra("huxing",GetHuxingValue(huxing_tv
						.getText().toString()));
				
				intent_complete.putExtra("mianji", GetMianjiValue(mianji_tv
						.getText().toString()));
				
				intent_complete.putExtra("louceng", GetLoucengValue(louceng_tv
						.getText().toString()));
				startActivity(intent_complete);
				// The slide animation is applied right after startActivity, so it affects this
				// transition.
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
				break;
				//从列表界面跳转
			case 2:	
				Constant.Who_back_List = 1;
				Intent intent_complete_list = new Intent();
				intent_complete_list.setClass(Filter_Rent_Activity.this,
						Home_List_Activity.class);
				intent_complete_list
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_complete_list.putExtra("shoujia",
						GetZujinValue(shoujia_tv.getText().toString()));

				intent_complete_list.putExtra("huxing",GetHuxingValue(huxing_tv
						.getText().toString()));
				
				intent_complete_list.putExtra("mianji", GetMianjiValue(mianji_tv
						.getText().toString()));
				
				intent_complete_list.putExtra("louceng", GetLoucengValue(louceng_tv
						.getText().toString()));
				startActivity(intent_complete_list);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
				break;
				//从房源列表界面跳转
			case 3:
				Intent intent_complete_lists = new Intent();
				intent_complete_lists.setClass(Filter_Rent_Activity.this,
						Home_Listings_List_Rent_Activity.class);
				intent_complete_lists
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_complete_lists.putExtra("shoujia",
						GetZujinValue(shoujia_tv.getText().toString()));

				intent_complete_lists.putExtra("huxing",GetHuxingValue(huxing_tv
						.getText().toString()));
				
				intent_complete_lists.putExtra("mianji", GetMianjiValue(mianji_tv
						.getText().toString()));
				
				intent_complete_lists.putExtra("louceng", GetLoucengValue(louceng_tv
						.getText().toString()));
				startActivity(intent_complete_lists);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				finish();
			default:
				break;
			}			
			break;
		case R.id.huxing_fram:

			showPicker_huxing();
			break;
		case R.id.mianji_fram:

			showPicker_mianji();
			break;
		case R.id.louceng_fram:
			showPicker_louceng();
			break;
		case R.id.zujin_fram:

			// 弹出转轮
			showPicker_zujin();
		default:
			break;
		}

	}
	
	/**
	 * 选好条件后记住选择的条件
	 */
	private void remberText()
	{
		// 不限 is stored as an empty string, which initText maps back to 不限; any other label is
		// stored exactly as shown, e.g. 1000元-2000元.
		if(shoujia_tv.getText().toString().equals("不限"))
			Constant.shoujia_rent_text = "";
		else
			Constant.shoujia_rent_text = shoujia_tv.getText().toString();
		
		if(huxing_tv.getText().toString().equals("不限"))
			Constant.huxing_rent_text = "";
		else
			Constant.huxing_rent_text = huxing_tv.getText().toString();
		
		if(mianji_tv.getText().toString().equals("不限"))
			Constant.mianji_rent_text = "";
		else
			Constant.mianji_rent_text = mianji_tv.getText().toString();
		
		if(louceng_tv.getText().toString().equals("不限"))
			Constant.louceng_rent_text = "";
		else
			Constant.louceng_rent_text = louceng_tv.getText().toString();
	}

	/**
	 * 点击返回之后复原view上面显示的搜索条件
	 */
	public void ResetText() {

		shoujia_tv.setText("不限");
		huxing_tv.setText("不限");
		mianji_tv.setText("不限");
		louceng_tv.setText("不限");
	}

	/**
	 * 返回不加单位的租金
	 * 
	 * @param type
	 * @return
	 */
	public String GetZujinValue(String type) {
		// The rent label comes from showPicker_zujin; removing every 元 turns 1000元-2000元 into
		// 1000-2000 and 500元以下 into 500以下, while 不限 becomes an empty string.
		if (type.equals("不限")) {
			type = "";
			return type;
		} else {
			type = type.replace("元", "");
			return type;
		}
	}

	/**
	 * 返回不加单位的面积
	 * 
	 * @param type
	 * @return
	 */
	public String GetMianjiValue(String type) {
		// 不限 maps to the open range 0-, and the two open-ended labels become 0-30 and 200-; any
		// other label such as 90-130平米 just loses its unit, giving 90-130.
		if (type.equals("不限")) {
			type = "0-";
			return type;
		} else if (type.equals("30平米以下")) {
			type = "0-30";
			return type;
		} else if (type.equals("200平米以上")) {
			type = "200-";
			return type;
		} else {
			type = type.replace("平米", "");
			return type;
		}
	}

	/**
	 * 返回不加单位的楼层
	 * 
	 * @param type
	 * @return
	 */
	public String GetLoucengValue(String type) {
		// Floor labels from showPicker_louceng lose every 层, so 3层-10层 becomes 3-10 and 6层以上
		// becomes 6以上, while 不限 becomes empty.
		if (type.equals("不限")) {
			type = "";
			return type;
		} else {

			type = type.replace("层", "");
			return type;
		}

	}
	
	/**
	 * 返回户型
	 * 
	 * @param type
	 * @return
	 */
	public String GetHuxingValue(String type) {
		// Unlike the other parsers, 不限 is passed on unchanged; 五居以上 maps to 多室, and otherwise 居 is
		// swapped for 室, so 两居 becomes 两室.
		if (type.equals("不限")) {
			type = "不限";
			return type;
		} else {
			if(type.equals("五居以上"))
			{
				return "多室";
			}
			else
			{
				type =  type.replace("居", "室");
				return type;
			}
			
		}
	}


	/**
	 * 初始化多项选择的弹出框的界面
	 */
	public void initView1() {

		// Builds a fresh dialog and the two-wheel layout on every call, replacing the shared
		// fields, so a picker must call this before touching wv_one, wv_two, btn_sure or
		// btn_cancel.
		dialog = new MyDialog(this, R.style.MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		/* 对话框的外观 */

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.other_layout, null);
		/* 得到对象 */
		wv_one = (WheelView) view.findViewById(R.id.one);
		wv_two = (WheelView) view.findViewById(R.id.two);
		btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		int textSize = 0;
		// Text size is chosen by exact screen width or height: a 480x800 screen fails both tests
		// of the first branch, matches width 480 in the second and gets 22; a screen matching none
		// of the three keeps 0.
		if (dm.widthPixels == 800 || dm.heightPixels == 1280) {
			textSize = 31;
		} else if (dm.widthPixels == 480 || dm.heightPixels == 800) {
			textSize = 22;
		} else if (dm.widthPixels == 320 || dm.heightPixels == 480) {
			textSize = 11;
		}
		wv_one.TEXT_SIZE = textSize;
		wv_two.TEXT_SIZE = textSize;

	}

	/**
	 * 初始化单项选转轮的view
	 */

	public void initView2() {
		// Same as initView1 but inflates the one-wheel layout, whose buttons have different ids;
		// wv_two is not touched here.
		dialog = new MyDialog(this, R.style.MyDialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		/* 对话框的外观 */

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.other_one_layout, null);
		/* 得到对象 */
		wv_one = (WheelView) view.findViewById(R.id.other_one);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		int textSize = 0;
		// Same size rule as initView1, applied to the single wheel only.
		if (dm.widthPixels == 800 || dm.heightPixels == 1280) {
			textSize = 31;
		} else if (dm.widthPixels == 480 || dm.heightPixels == 800) {
			textSize = 22;
		} else if (dm.widthPixels == 320 || dm.heightPixels == 480) {
			textSize = 11;
		}
		wv_one.TEXT_SIZE = textSize;

	}

	/**
	 * 设置取消按钮并显示弹出框
	 */
	public void onCancelClick() {
		// Relies on initView1 or initView2 having set btn_cancel, dialog and view; each picker
		// calls it last, after wiring its confirm button, and cancel dismisses without changing
		// any label.
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	/**
	 * 出租费用
	 */
	public void showPicker_zujin() {
		initView1();
		// Row i of shoujia1 is the list for the second wheel when the first wheel is at index i;
		// all rows are the same, so the upper-bound list does not depend on the lower bound.
		final String shoujia[] = { "不限", "500元", "1000元", "1500元", "2000元",
				"2500元", "3000元", "4000元", "5000元", "8000元" };
		final String shoujia1[][] = {
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" },
				{ "不限", "500元", "1000元", "1500元", "2000元", "2500元", "3000元",
						"4000元", "5000元", "8000元" }, };

		// wv_two gets no adapter here; the change listener below supplies it.
		wv_one.setAdapter(new ArrayWheelAdapter<String>(shoujia));
		dialog.setContentView(view);
		wv_one.setVisibleItems(6);
		wv_two.setVisibleItems(6);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// Makes the dialog as wide as the default display.
		p.width = d.getWidth(); // 宽度设置为屏幕的宽度
		window.setAttributes(p); // 设置生效

		// 注册监听事件
		wv_one.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// When the first wheel moves to newValue, the second wheel gets row newValue and
				// is centred: 10 items / 2 gives index 5, the 2500元 entry.
				wv_two.setAdapter(new ArrayWheelAdapter<String>(
						shoujia1[newValue]));

				wv_two.setCurrentItem(shoujia1[newValue].length / 2);
			}
		});
		// Set after the listener is attached, so a change the wheel reports for this move reaches
		// the listener that fills wv_two; the lower bound starts at index 2, 1000元.
		wv_one.setCurrentItem(2);

		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// 第一个选项为不限
				if (shoujia[wv_one.getCurrentItem()].equals("不限")) {
					// 第二个选项不限
					if (shoujia1[wv_one.getCurrentItem()][wv_two
							.getCurrentItem()].equals("不限")) {
						shoujia_tv.setText("不限");
					} else {
						shoujia_tv
								.setText((shoujia1[wv_one.getCurrentItem()][wv_two
										.getCurrentItem()]) + "以下");
					}
				} else {
					if (shoujia1[wv_one.getCurrentItem()][wv_two
							.getCurrentItem()].equals("不限")) {
						shoujia_tv
								.setText((shoujia[wv_one.getCurrentItem()])
										+ "以上");
					} else {
						if (shoujia[wv_one.getCurrentItem()]
								.equals(shoujia1[wv_one.getCurrentItem()][wv_two
										.getCurrentItem()])) {
							shoujia_tv.setText(shoujia[wv_one.getCurrentItem()]);
						} else {
							shoujia_tv
									.setText((shoujia[wv_one.getCurrentItem()])
											+ "-"
											+ (shoujia1[wv_one.getCurrentItem()][wv_two
													.getCurrentItem()]));
						}

					}
				}
				dialog.dismiss();
			}
		});
		onCancelClick();
	}

	/**
	 * 户型
	 */
	public void showPicker_huxing() {
		initView2();
		// Seven options; the chosen label is shown exactly as listed and only later turned into a
		// query value by GetHuxingValue.
		final String huxing[] = { "不限", "一居", "两居", "三居", "四居", "五居","五居以上" };

		wv_one.setAdapter(new ArrayWheelAdapter<String>(huxing));
		// Starts on index 2, 两居.
		wv_one.setCurrentItem(2);
		wv_one.setVisibleItems(6);

		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();

		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				huxing_tv.setText(huxing[wv_one.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		onCancelClick();
	}

	/**
	 * 面积
	 */
	public void showPicker_mianji() {

		initView2();
		// Labels must keep the forms GetMianjiValue expects: 不限, 30平米以下, 200平米以上, or a range
		// ending in 平米.
		final String mianji[] = { "不限", "30平米以下", "30-60平米", "60-90平米", "90-130平米",
				"130-150平米", "150-180平米", "180-200平米", "200平米以上" };

		wv_one.setAdapter(new ArrayWheelAdapter<String>(mianji));
		wv_one.setCurrentItem(2);
		wv_one.setVisibleItems(6);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();

		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The label is copied as listed; area builds no range from two wheels, unlike rent
				// and floor.
				mianji_tv.setText(mianji[wv_one.getCurrentItem()]);
				dialog.dismiss();

			}
		});
		onCancelClick();
	}

	/**
	 * 楼层
	 */
	public void showPicker_louceng() {

		initView1();
		// Uses the same two-wheel layout as the rent picker with identical rows; the lower bound
		// starts at index 2 (2层) and the listener centres the upper bound at index 10 / 2 = 5
		// (5层).
		final String louceng[] = { "不限", "1层", "2层", "3层", "4层", "5层", "6层",
				"10层", "15层", "20层" };
		final String louceng1[][] = {
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" },
				{ "不限", "1层", "2层", "3层", "4层", "5层", "6层", "10层", "15层",
						"20层" }, };
		wv_one.setAdapter(new ArrayWheelAdapter<String>(louceng));

		dialog.setContentView(view);
        wv_one.setVisibleItems(6);
        wv_two.setVisibleItems(6);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕的宽度
		window.setAttributes(p); // 设置生效

		// 注册监听事件
		wv_one.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				wv_two.setAdapter(new ArrayWheelAdapter<String>(
						louceng1[newValue]));

				wv_two.setCurrentItem(louceng1[newValue].length / 2);
			}
		});
		wv_one.setCurrentItem(2);

		btn_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// 第一个选项为不限
				if (louceng[wv_one.getCurrentItem()].equals("不限")) {
					// 第二个选项不限
					if (louceng1[wv_one.getCurrentItem()][wv_two
							.getCurrentItem()].equals("不限")) {
						louceng_tv.setText("不限");
					} else {
						louceng_tv
								.setText((louceng1[wv_one.getCurrentItem()][wv_two
										.getCurrentItem()]) + "以下");
					}
				} else {
					if (louceng1[wv_one.getCurrentItem()][wv_two
							.getCurrentItem()].equals("不限")) {
						louceng_tv.setText((louceng[wv_one.getCurrentItem()])
								+ "以上");
					} else {
						if (louceng[wv_one.getCurrentItem()]
								.equals(louceng1[wv_one.getCurrentItem()][wv_two
										.getCurrentItem()])) {
							louceng_tv
									.setText(louceng[wv_one.getCurrentItem()]);
						} else if (louceng[wv_one.getCurrentItem()]
								.equals(louceng1[wv_one.getCurrentItem()][wv_two
										.getCurrentItem()])) {
							louceng_tv
									.setText(louceng[wv_one.getCurrentItem()]);
						} else {
							louceng_tv.setText(louceng[wv_one.getCurrentItem()]
									+ "-"
									+ louceng1[wv_one.getCurrentItem()][wv_two
											.getCurrentItem()]);
						}
					}
				}
				dialog.dismiss();

			}
		});
		onCancelClick();
	}
}
