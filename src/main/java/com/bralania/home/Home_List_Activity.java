/*
 * Shows the sale or rent result list of residential compounds for the chosen city, district and
 * filters. Pages are fetched over HTTP on a new background thread per request and added to a
 * ListView. Every query value lives in static fields of Constant, which this activity and the
 * filter, search, city and map screens read and write; onNewIntent acts on whichever screen set
 * Constant.Who_back_List and restarts the request from page 1. The worker thread reaches the UI
 * only through handler messages: 3 and 4 open and close the progress bar, 0 reports no data, 1
 * passes the parsed bean to initData, and the more button sends 7 to wire the side panel.
 * Scrolling down to the footer loads the next page until the server's page count is reached.
 */
package com.bralania.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.SecondMapBean;
import com.bralania.beans.SecondMapContentBean;
import com.bralania.filter.Filter_Rent_Activity;
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.more.AboutActivity;
import com.bralania.more.FeedbackActivity;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.more.More_RecentlyViewed_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.search.SearchActivity;
import com.bralania.shunc.Shunc_List_Activity;
import com.bralania.utils.ChooseButton;
import com.bralania.utils.Constant;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**二手房/租房列表结果页面**/
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class Home_List_Activity extends BaseActivity implements View.OnClickListener {

	// Rows shown by the adapter: null until the first OK answer, then the content list of that
	// answer. Filter, city and type changes clear it in place, and the next answer then builds a
	// new adapter.
	private List<SecondMapContentBean> listData;
	// Created in initData only when listData is null or empty; later pages reach it through
	// SetModeData.
	private Home_List_Adapter adapter;
	// 有没有提示附近
	private boolean IsTiShi = false;
	// Value of the "front" extra; "First" makes showView play the entry rotation.
	private String tag;
	// Built anew for each rotation: mode 3 on entry in showView, mode 4 when leaving for the map
	// from the map button or the back key.
	private RotationHelper rotateHelper;
	protected RelativeLayout layout2;
	// 是否移动
	private boolean isMoved;
	// Shown by requestData, hidden by initData, and removed from the list once the last page has
	// been reached.
	private View loadingView; // 底部加载更多

	// Page number sent as CurPage. initView sets 0 and requestData increments before each request,
	// so the first request asks for page 1. Filter, city and type changes set 1 directly and call
	// RequestThread.
	private int page;
	private ListView mListView;
	// Last parsed answer. It is written on the network callback and read on the UI thread by
	// initData and the scroll listener.
	private SecondMapBean mSecondMapBean;
	private Button filter_btn;// 筛选买卖租
	private Button map_btn;// 逆时针切换
	private TextView biaoti_title;// 标题栏
	private Button search_btn;// 搜索
	private Button shunchi_button;// 顺吃
	private Button more_btn;// 更多
	private LinearLayout moreLayout;// 更多布局
	private MapMainView mapMainView; // 贴在右侧的View视图
	private LinearLayout layout;
	// Index of the last visible row, kept by onScroll; initData scrolls back to it after a page is
	// appended so the view does not jump.
	private int lastItem;
	// Place name used in the title and the summary toast. It starts from the "dis_address" extra
	// and is replaced when the city or district changes.
	private String dis_address;
	// 更多界面
	private RelativeLayout city_RelativeLayout;// 切换城市
	private RelativeLayout liulan_RelativeLayout;// 浏览记录
	private RelativeLayout shoucang_RelativeLayout;// 我的收藏
	private RelativeLayout jiancha_RelativeLayout;// 检查更新
	private RelativeLayout yijian_RelativeLayout;// 意见反馈
	private RelativeLayout guanyu_RelativeLayout;// 关于
	private TextView chooseCity;// 选择城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list);
		initView();
		setOnItemClick();
		OnLoadMoreData();
		requestData();
	}

	// Used by onCreate for the first page and by the scroll listener for each later page; both go
	// through the page increment here.
	private void requestData() {
		// 加载更多Loading
		loadingView.setVisibility(View.VISIBLE);
		page++;
		RequestThread();
	}

	/*************************** 网络请求 *******************************/
	String type = "";

	// Builds the query from the Constant fields and starts the worker thread; when checkNetwork
	// reports no network, nothing is sent. Example: ChooseCityName "北京" picks CHOOSEURL[1][0] with
	// citycode "beijing". A name that matches none of the seven cities keeps the previous HostUrl
	// and citycode, which start as "".
	private void RequestThread() {
		if (HttpRequest.checkNetwork(this)) {
			// 买卖租类型
			if (Constant.IS_SALE) {
				// 二手房
				type = "SALE";

			} else {
				// 租房
				type = "RENT";
			}
			// 1、城市
			if (Constant.ChooseCityName.equals("天津")) {
				HostUrl = Constant.CHOOSEURL[0][0];
				citycode = "tianjin";
			} else if (Constant.ChooseCityName.equals("北京")) {
				HostUrl = Constant.CHOOSEURL[1][0];
				citycode = "beijing";
			} else if (Constant.ChooseCityName.equals("南京")) {
				HostUrl = Constant.CHOOSEURL[2][0];
				citycode = "nanjing";
			} else if (Constant.ChooseCityName.equals("武汉")) {
				HostUrl = Constant.CHOOSEURL[3][0];
				citycode = "wuhan";
			} else if (Constant.ChooseCityName.equals("无锡")) {
				HostUrl = Constant.CHOOSEURL[4][0];
				citycode = "wuxi";
			} else if (Constant.ChooseCityName.equals("苏州")) {
				HostUrl = Constant.CHOOSEURL[5][0];
				citycode = "suzhou";
			} else if (Constant.ChooseCityName.equals("成都")) {
				HostUrl = Constant.CHOOSEURL[6][0];
				citycode = "chengdu";
			}
			// Any exception thrown while encoding the values is only printed, and then no request
			// starts.
			try {
				// The two district names, the keywords and the house layout are GBK-encoded here;
				// price, area and floor go into the URL as they are. Distance is always "0".
				RequestAndParser(HostUrl, citycode, URLEncoder.encode(
						Constant.Dis_name, "GBK"), URLEncoder.encode(
						Constant.Dis_name2, "GBK"), URLEncoder.encode(
								Constant.KeyWords, "GBK"),
						Constant.price, type, Constant.area, URLEncoder.encode(
								Constant.houseHold, "GBK"), Constant.floor,
						Constant.diflat, Constant.diflng,
						Constant.CenterPoint_lat, Constant.CenterPoint_lng, "0",
						page);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// These are fields rather than locals, so the last matched city's host and code stay set
	// between calls.
	String HostUrl = "";
	String citycode = "";

	/*** 初始化View **/
	public void initView() {
		// 接收来自传递过来的地址
		dis_address = getIntent().getExtras().getString("dis_address");

		// 筛选
		filter_btn = (Button) findViewById(R.id.common_button_left);
		filter_btn.setOnClickListener(this);
		// 搜索
		search_btn = (Button) findViewById(R.id.common_button_right);
		search_btn.setOnClickListener(this);
		// 标题栏
		biaoti_title = (TextView) findViewById(R.id.biaoti_text);
		// 地图
		map_btn = (Button) findViewById(R.id.common_button_middle);
		map_btn.setOnClickListener(this);

		more_btn = (Button) findViewById(R.id.more_btn);
		more_btn.setOnClickListener(this);

		shunchi_button = (Button) findViewById(R.id.iv_fendian);
		shunchi_button.setOnClickListener(this);

		moreLayout = (LinearLayout) findViewById(R.id.moreLinearLayout);

		// The sliding main view that startMove and startBack move to reveal or hide moreLayout.
		mapMainView = (MapMainView) findViewById(R.id.ll_map_main);
		chooseCity = (TextView) findViewById(R.id.city_tv_more);
		// The city label gets "市" appended to the city name, for example "北京市".
		chooseCity.setText(Constant.ChooseCityName + "市");
		// Adds the sale/rent toggle into ll_middle; its starting side follows Constant.IS_SALE.
		initChooseButton();
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		mListView = (ListView) findViewById(R.id.listview);

		loadingView = View.inflate(this, R.layout.loading, null);
		// The footer is added before any adapter is set and stays hidden until a request starts.
		// It is not an item, so a tap on it opens nothing.
		mListView.addFooterView(loadingView, null, false);
		loadingView.setVisibility(View.GONE);
		// Runs before the title is set, so the entry rotation starts even before any data exists.
		showView();
		// listData is still null here, so the title shows a count of 0 until the first answer
		// arrives.
		SetBiaoTiTitle();
		page = 0;
	}

	/**
	 * 在后台线程中请求房源列表并解析结果
	 */
	public void RequestAndParser(String HostUrl, final String citycode,
			final String dis_name, final String dis_name2,
			final String keywords, final String price, final String type,
			final String area, final String houseHold, final String floor,
			final String diflat, final String diflng,
			final String centerpointerlat, final String centerpointerlng,
			final String distance, final int page) {
		// The request, the parsing and the assignment of mSecondMapBean all happen off the UI
		// thread; list and view changes wait for the handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs off the UI thread, so the progress bar is shown by posting message 3
				// to the handler. Message 4 closes it when the request has finished.
				handler.sendEmptyMessage(3);
				// Parameters are appended in a fixed order. The result looks like
				// HostUrl?optiontype=getHouseList&citycode=beijing&...&distance=0&CurPage=1, with
				// the values already encoded or raw as the caller passed them.
				StringBuffer sbf = new StringBuffer();
				sbf.append(HostUrl).append("?").append("optiontype=")
						.append("getHouseList").append("&").append("citycode=")
						.append(citycode).append("&").append("dis_name=")
						.append(dis_name).append("&").append("dis_name2=")
						.append(dis_name2).append("&").append("keywords=")
						.append(keywords).append("&").append("price=")
						.append(price).append("&").append("type=").append(type)
						.append("&").append("area=").append(area).append("&")
						.append("houseHold=").append(houseHold).append("&")
						.append("floor=").append(floor).append("&")
						.append("diflat=").append(diflat).append("&")
						.append("diflng=").append(diflng).append("&")
						.append("centerpointerlat=").append(centerpointerlat)
						.append("&").append("centerpointerlng=")
						.append(centerpointerlng).append("&")
						.append("distance=").append(distance).append("&")
						.append("CurPage=").append(page);
				String RequestUrl = sbf.toString();
				if (RequestUrl != null && !"".equals(RequestUrl)) {
					HttpRequest.GetReauestData(RequestUrl,
							new OnRequestListener() {
								@Override
								public void onFinish(int httpStatusCode,
										byte[] data, String tag) {
									// The progress bar is closed before the status is checked, so
									// it closes whatever status code comes back.
									handler.sendEmptyMessage(4);
									// Only status 200 is parsed; any other status changes neither
									// the list nor the footer.
									if (200 == httpStatusCode) {
										try {
											// The body bytes are decoded as GB2312 before they are
											// parsed.
											mSecondMapBean = DocumentParser
													.paserSecondMapData(new String(
															data, "GB2312"));
											// The Message field of the answer picks the outcome:
											// "NO_DATA" sends 0 and "OK" sends 1. A null bean or
											// any other message sends nothing.
											if (null != mSecondMapBean
													&& "NO_DATA"
															.equals(mSecondMapBean
																	.getMessage())) {
												handler.sendEmptyMessage(0);
											} else if (null != mSecondMapBean
													&& "OK".equals(mSecondMapBean
															.getMessage())) {
												handler.sendEmptyMessage(1);
											}
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}
		}).start();
	}

	/*** 初始化View更多界面控件 **/
	public void initView_More() {
		// 切换城市
		city_RelativeLayout = (RelativeLayout) findViewById(R.id.city_relativeLayout);
		city_RelativeLayout.setOnClickListener(this);

		// 浏览记录
		liulan_RelativeLayout = (RelativeLayout) findViewById(R.id.liulan_RelativeLayout);
		liulan_RelativeLayout.setOnClickListener(this);
		// 我的收藏
		shoucang_RelativeLayout = (RelativeLayout) findViewById(R.id.shoucang_RelativeLayout);
		shoucang_RelativeLayout.setOnClickListener(this);
		// 检查更新
		jiancha_RelativeLayout = (RelativeLayout) findViewById(R.id.jiancha_RelativeLayout);
		jiancha_RelativeLayout.setOnClickListener(this);
		// 意见反馈
		yijian_RelativeLayout = (RelativeLayout) findViewById(R.id.yijian_RelativeLayout);
		yijian_RelativeLayout.setOnClickListener(this);
		// 关于。。。
		guanyu_RelativeLayout = (RelativeLayout) findViewById(R.id.guanyu_RelativeLayout);
		guanyu_RelativeLayout.setOnClickListener(this);

	}

	/**
	 * 设置Item点击事件
	 **/
	public void setOnItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the more panel is open, a row tap only closes it and does not open the
				// compound.
				if (isMoved) {
					// 逆时针
					mapMainView.startBack();
					isMoved = false;
				} else {
					// 在这纪录点击事件
					String name = listData.get(position).getDIS_NAME();
					// The row's map coordinates go into Constant for the next screen. If a value
					// fails to parse, the error is printed, the earlier coordinates are kept, and
					// the screen still opens.
					try {
						Constant.Dis_diflat = Double.parseDouble(listData.get(
								position).getBAIDU_LAT());
						Constant.Dis_diflng = Double.parseDouble(listData.get(
								position).getBAIDU_LNG());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("xiaoqu_name", name);
					intent.putExtra("district", listData.get(position)
							.getDIS_DISTRICT());
					intent.putExtra("district2", listData.get(position)
							.getDIS_DISTRICT2());
					// The sale or rent mode picks which listings screen receives the compound name
					// and both district extras.
					if (Constant.IS_SALE) {
						intent.setClass(Home_List_Activity.this,
								Home_Listings_List_Activity.class);
					} else {
						intent.setClass(Home_List_Activity.this,
								Home_Listings_List_Rent_Activity.class);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
				}
			}
		});

	}

	// 列表为空时新建适配器，否则追加数据
	private void initData() {
		// Each answer hides the footer; requestData shows it again for the next page.
		loadingView.setVisibility(View.GONE);
		// First answer, or first answer after a change emptied the list: a new adapter is bound to
		// the answer's list. Otherwise the page is added through SetModeData. For example, page 2
		// after 20 rows goes down the else branch.
		if (null == listData || listData.size() == 0) {
			listData = mSecondMapBean.getContent();
			adapter = new Home_List_Adapter(Home_List_Activity.this, listData);
			mListView.setAdapter(adapter);
		} else {
			adapter.SetModeData(mSecondMapBean.getContent());
			adapter.notifyDataSetChanged();
			// Restores the scroll position recorded by onScroll so the newly added rows appear
			// below the row last seen.
			mListView.setSelection(lastItem);
		}
		// The title count is listData.size(), the number of rows held now, so it grows as pages
		// load.
		SetBiaoTiTitle();
		if (IsTiShi) {
			SetTiShi();
			IsTiShi = false;
		}
	}

	/**
	 * 设置标题
	 */
	public void SetBiaoTiTitle() {
		// Four cases built from the address and the row count. For example, "北京市" with 20 rows
		// gives "北京市附件有20个小区"; with no address the name is shown as empty quotes.
		if (null != dis_address) {
			if (null == listData) {
				// 附近有0个小区（有为0的情况）
				biaoti_title.setText(dis_address + "附件有" + 0 + "个小区");
			} else {

				// 正常显示
				biaoti_title.setText(dis_address + "附件有" + listData.size()
						+ "个小区");
			}
		} else {
			// 没有地址时显示空引号
			if (null == listData) {
				biaoti_title.setText("“”附件有0个小区");
			} else {
				biaoti_title.setText("“”附件有" + listData.size() + "个小区");
			}
		}
	}

	/**
	 * 从列表界面返过来执行的逻辑
	 */
	public void showView() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			tag = bundle.getString("front");
		}
		// tag is checked for null first because the extra may be missing.
		if (tag != null && tag.equals("First")) {
			// 顺时针
			rotateHelper = new RotationHelper(Home_List_Activity.this, 3);
			rotateHelper.applyLastRotation(layout2, 90, 0);
		}
	}

	/**
	 * 列表界面切换到地图界面（从列表页面最右下角的按钮跳 回到地图页面后）
	 */
	public void jumpToFirst() {
		// A value of 6, set in onNewIntent when a city arrives from the second-level map, is kept;
		// any other value becomes 4 before the map screen opens.
		if (Constant.Who_back_Map.intValue() == 6) {
			Constant.Who_back_Map = 6;
		} else {
			Constant.Who_back_Map = 4;
		}
		Intent in = new Intent();
		in.setClass(this, Home_Map_Activity.class);
		Bundle bundle = new Bundle();
		// The map screen gets the "second" extra set to "Second".
		bundle.putString("second", "Second");
		in.putExtras(bundle);
		startActivity(in);
	}

	/**
	 * 初始化买卖租按钮
	 */
	public void initChooseButton() {
		layout = (LinearLayout) findViewById(R.id.ll_middle);
		Resources res = getResources();
		Bitmap left = BitmapFactory.decodeResource(res, R.drawable.bg_0);
		Bitmap right = BitmapFactory.decodeResource(res, R.drawable.bg_1);
		Bitmap moveLeft = BitmapFactory
				.decodeResource(res, R.drawable.left_img);
		Bitmap moveRight = BitmapFactory.decodeResource(res,
				R.drawable.right_text);
		Bitmap moveLeftIcon = BitmapFactory
				.decodeResource(res, R.drawable.er_shou);
		Bitmap moveRightIcon = BitmapFactory.decodeResource(res,
				R.drawable.cu_zu);

		ChooseButton button = null;
		// Only a screen of exactly 800 by 1280 pixels gets the large drawables. Every other size,
		// including 1280 by 800, gets the normal ones.
		if (getWidAndHei().widthPixels == 800
				&& getWidAndHei().heightPixels == 1280) {
			button = new ChooseButton(this, R.drawable.bg_imgbig,
					R.drawable.move_1big, R.drawable.move_2big);
		} else {
			button = new ChooseButton(this, R.drawable.bg_img,
					R.drawable.move_1, R.drawable.move_2);
		}

		button.setBgTextImg(left, right);
		button.setMoveButtonTextImg(moveLeft, moveRight);
		// Side 0 is sale and 1 is rent; the branch below sets the side from Constant.IS_SALE.
		button.setLeftAndRight(0);
		button.setMoveButtonIcon(moveLeftIcon, moveRightIcon);
		// 判断买卖租
		if (Constant.IS_SALE) {
			button.setLeftAndRight(0);
		} else {
			button.setLeftAndRight(1);
		}
		button.setMoveButtonIcon(moveLeftIcon, moveRightIcon);
		// 点击监听事件
		button.setOnChooseListener(new ChooseButton.OnChooseListener() {

			@Override
			public void onChoose(int whitch) {
				// A choice acts only when an adapter exists and holds rows, so the toggle does
				// nothing before the first non-empty page. Otherwise it clears the filters, sets
				// the mode, empties the list and requests page 1 of the new type.
				switch (whitch) {
				case 0:
					if (adapter != null) {
						if (adapter.getCount() != 0) {
							// 点击二手房
							listData.clear();
							adapter.notifyDataSetChanged();
							checkFilter();
							Constant.IS_SALE = true;
							page = 1;
							RequestThread();
						}
					}
					break;
				case 1:
					if (adapter != null) {
						if (adapter.getCount() != 0) {
							checkFilter();
							Constant.IS_SALE = false;
							listData.clear();
							adapter.notifyDataSetChanged();
							page = 1;
							RequestThread();
						}
					}
					break;
				default:
					break;
				}
			}
		});
		layout.addView(button);
	}

	/**
	 * 获取屏幕宽高
	 * 
	 * @return
	 */
	private DisplayMetrics getWidAndHei() {
		// A new DisplayMetrics is filled on each call, so the two calls above query the display
		// twice.
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		return DM;
	}

	/**
	 * 点击二手房或者点击租房，清空筛选条件
	 */
	private void checkFilter() {
		// The four filter strings are emptied, so a switch between sale and rent sends no filter
		// carried over from the other type.
		Constant.price = "";
		Constant.houseHold = "";
		Constant.area = "";
		Constant.floor = "";
	}

	// Shows the summary toast only when there are rows. The text joins the row count, dis_address
	// and the four filter labels of the current type, separated by commas.
	public void SetTiShi() {
		if (null != listData) {
			if (0 != listData.size()) {
				if (Constant.IS_SALE) {
					Toast.makeText(
							getApplicationContext(),
							"共找个" + listData.size() + "套符合" + dis_address
									+ Constant.shoujia_sale_text + ","
									+ Constant.huxing_sale_text + ","
									+ Constant.mianji_sale_text + ","
									+ Constant.louceng_sale_text + "的房源",
							1000).show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"共找个" + listData.size() + "套符合" + dis_address
									+ Constant.shoujia_rent_text + ","
									+ Constant.huxing_rent_text + ","
									+ Constant.mianji_rent_text + ","
									+ Constant.louceng_rent_text + "的房源",
							1000).show();
				}
			}

		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Constant.Who_back_List is set by the screen that sent this intent. It is reset to 0 at
		// the end, so a later intent without a new value changes nothing.
		switch (Constant.Who_back_List) {
		case 1:// 筛选页面返回
			// The filter screen's four values replace the query filters; an extra that is missing
			// gives null.
			Constant.price = intent.getStringExtra("shoujia");
			Constant.houseHold = intent.getStringExtra("huxing");
			Constant.area = intent.getStringExtra("mianji");
			Constant.floor = intent.getStringExtra("louceng");
			// A null listData means no page was ever shown, so there is no adapter to refresh.
			if (null != listData) {
				listData.clear();
				adapter.notifyDataSetChanged();
			}
			// This calls RequestThread directly, so page stays at 1 and the footer is not shown
			// again.
			page = 1;
			RequestThread();
			// Setting the flag after starting the thread still works: handler messages run on the
			// UI thread only after onNewIntent returns, so the answer's toast check sees true.
			IsTiShi = true;
			break;
		case 2:// 从二级地图页面输入条件跳转到二级列表页面
			// Each known city sets the center point and span as strings, and the city name that
			// RequestThread uses to pick the host.
			if (null != intent) {
				Constant.Who_back_Map = 6;
				if (isMoved) {
					// 逆时针
					mapMainView.startBack();
					isMoved = false;
				}
				String whichCity = intent.getStringExtra("cityname");
				chooseCity.setText(whichCity + "市");
				// 北京
				if (null != whichCity && whichCity.equals("北京")) {
					Constant.CenterPoint_lat = Double.toString(39.904327);
					Constant.CenterPoint_lng = Double.toString(116.407997);
					Constant.diflat = Double.toString(0.015221);
					Constant.diflng = Double.toString(0.017248);
					Constant.ChooseCityName = "北京";
					dis_address = "北京市";
					// 天津
				} else if (null != whichCity && whichCity.equals("天津")) {
					Constant.CenterPoint_lat = Double.toString(39.133644);
					Constant.CenterPoint_lng = Double.toString(117.205369);
					Constant.diflat = Double.toString(0.015392);
					Constant.diflng = Double.toString(0.0172479);
					Constant.ChooseCityName = "天津";
					dis_address = "天津市";

				} else if (null != whichCity && whichCity.equals("南京")) {
					Constant.CenterPoint_lat = Double.toString(32.060293);
					Constant.CenterPoint_lng = Double.toString(118.796933);
					Constant.diflat = Double.toString(0.016831);
					Constant.diflng = Double.toString(0.0172469);
					Constant.ChooseCityName = "南京";
					dis_address = "南京市";

				} else if (null != whichCity && whichCity.equals("武汉")) {
					Constant.CenterPoint_lat = Double.toString(30.593148);
					Constant.CenterPoint_lng = Double.toString(114.305387);
					Constant.diflat = Double.toString(0.017098);
					Constant.diflng = Double.toString(0.01724799);
					Constant.ChooseCityName = "武汉";
					dis_address = "武汉市";

				} else if (null != whichCity && whichCity.equals("无锡")) {
					Constant.CenterPoint_lat = Double.toString(31.5662);
					Constant.CenterPoint_lng = Double.toString(120.303059);
					Constant.diflat = Double.toString(0.0169209);
					Constant.diflng = Double.toString(0.017247);
					Constant.ChooseCityName = "无锡";
					dis_address = "无锡市";

				} else if (null != whichCity && whichCity.equals("苏州")) {
					Constant.CenterPoint_lat = Double.toString(31.298965);
					Constant.CenterPoint_lng = Double.toString(120.585369);
					Constant.diflat = Double.toString(0.01697099);
					Constant.diflng = Double.toString(0.0172479);
					Constant.ChooseCityName = "苏州";
					dis_address = "苏州市";
				} else if (null != whichCity && whichCity.equals("成都")) {
					Constant.CenterPoint_lat = Double.toString(30.658688);
					Constant.CenterPoint_lng = Double.toString(104.064893);
					Constant.diflat = Double.toString(0.017086);
					Constant.diflng = Double.toString(0.0172479);
					Constant.ChooseCityName = "成都";
					dis_address = "成都市";
				}
				// 新城市不带旧的区域搜索；门店列表按新城市的中心和范围查找，同地图
				Constant.Dis_name = "";
				Constant.Dis_name2 = "";
				// The store search window is the city's center plus or minus half the span.
				// Beijing example: 39.904327 ± 0.0076105 gives latitudes 39.8967165 to 39.9119375.
				double lat = Double.parseDouble(Constant.CenterPoint_lat);
				double lng = Double.parseDouble(Constant.CenterPoint_lng);
				double dlat = Double.parseDouble(Constant.diflat);
				double dlng = Double.parseDouble(Constant.diflng);
				Constant.dianpu_minlat = lat - dlat / 2;
				Constant.dianpu_maxlat = lat + dlat / 2;
				Constant.dianpu_minlng = lng - dlng / 2;
				Constant.dianpu_maxlng = lng + dlng / 2;
				// Page is reset only when a list exists; before any page has loaded it keeps its
				// current value.
				if (null != listData) {
					listData.clear();
					adapter.notifyDataSetChanged();
					page = 1;
				}
				RequestThread();
			}
			break;
		case 3:// 选择区域板块
			// New district pair from the area picker. If the second name is "不限", the title shows
			// only the first name; otherwise both are joined, so "A" and "B" give "AB".
			Constant.Dis_name = intent.getStringExtra("Dis_name");
			Constant.Dis_name2 = intent.getStringExtra("Dis_name2");
			if (Constant.Dis_name2.equals("不限")) {
				dis_address = Constant.Dis_name;
			} else {
				dis_address = Constant.Dis_name + Constant.Dis_name2;
			}

			if (null != listData) {
				listData.clear();
				adapter.notifyDataSetChanged();
				page = 1;
			}
			// The center and span are sent empty, so this query carries the district names but no
			// map window.
			Constant.diflat = "";
			Constant.diflng = "";
			Constant.CenterPoint_lat = "";
			Constant.CenterPoint_lng = "";
			Constant.Who_back_Map = 4;
			RequestThread();
			break;
		default:
			break;
		}
		Constant.Who_back_List = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_btn:// 更多
			// 加载更多View界面
			handler.sendEmptyMessage(7);
			Constant.IsFilterMove = false;
			// Each tap toggles the panel: it is shown and the view moved away, or the view is
			// moved back.
			if (!isMoved) {
				// 显示更多界面
				moreLayout.setVisibility(View.VISIBLE);
				// 顺时针
				mapMainView.startMove();
				isMoved = true;
			} else {
				// 逆时针
				mapMainView.startBack();
				isMoved = false;
			}
			break;
		case R.id.common_button_left:// 筛选按钮
			// Both branches set Who_to_Filter to 2; only the filter screen class differs between
			// sale and rent.
			if (Constant.IS_SALE) {
				Constant.Who_to_Filter = 2;
				Intent intent_filter = new Intent();
				intent_filter.setClass(this, Filter_Sale_Activity.class);
				startActivity(intent_filter);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				Constant.Who_to_Filter = 2;
				Intent intent_filter = new Intent();
				intent_filter.setClass(this, Filter_Rent_Activity.class);
				startActivity(intent_filter);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		case R.id.common_button_right:// 搜索按钮   
			if (isMoved) {
				// 逆时针
				mapMainView.startBack();
				isMoved = false;
			} else {
				Constant.Who_to_Search = 2;
				Intent intent_search = new Intent();
				intent_search.setClass(this, SearchActivity.class);
				startActivity(intent_search);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;
		case R.id.common_button_middle:// 地图按钮
			// Same rotation as the back key, used to leave for the map view.
			rotateHelper = new RotationHelper(Home_List_Activity.this, 4);
			rotateHelper.applyFirstRotation(layout2, 0, 90);
			break;
		case R.id.iv_fendian:// 顺吃
			Constant.WHO_TO_SHUNCHIMAP = 2;
			Intent homelist_intent = new Intent();
			homelist_intent
					.setClass(getApplicationContext(), Shunc_List_Activity.class);
			startActivity(homelist_intent);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

			break;
		case R.id.city_relativeLayout:// 选择城市
			Intent intent_city_relative = new Intent();
			intent_city_relative.setClass(this, SwitchCityActivity.class);
			// The "who" extra "HomeListMap" tells the city picker where the request came from.
			intent_city_relative.putExtra("who", "HomeListMap");
			startActivity(intent_city_relative);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.liulan_RelativeLayout:// 浏览记录
			Intent intent_recently = new Intent();
			intent_recently.setClass(this, More_RecentlyViewed_Activity.class);
			startActivity(intent_recently);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.shoucang_RelativeLayout:// 我的收藏
			Intent intent_mysave = new Intent();
			intent_mysave.setClass(this, More_MySave_List_Activity.class);
			startActivity(intent_mysave);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.jiancha_RelativeLayout:// 检查更新
			// Only shows a fixed toast; no update check is made.
			Toast.makeText(getApplicationContext(), "当前是最新版本", 1000).show();
			break;
		case R.id.yijian_RelativeLayout:// 意见反馈
			Intent intent_yijian_Relative = new Intent();
			intent_yijian_Relative.setClass(this, FeedbackActivity.class);
			startActivity(intent_yijian_Relative);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.guanyu_RelativeLayout:// 关于
			Constant.WHO_TO_WELCOME = 2;
			Intent intent_guanyu_Relative = new Intent();
			intent_guanyu_Relative.setClass(this, AboutActivity.class);
			startActivity(intent_guanyu_Relative);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}

	}

	/*** Handler处理 **/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the UI thread, because the handler is created with no looper while the
			// activity is constructed on that thread.
			switch (msg.what) {
			// NO_DATA leaves the list as it was and only updates the title; the summary toast is
			// shown once if the filter screen asked for it.
			case 0:
				Toast.makeText(getApplicationContext(), "抱歉，没有符合条件的房源",
						1000).show();
				SetBiaoTiTitle();
				if (IsTiShi) {
					SetTiShi();
					IsTiShi = false;
				}
				break;
			case 1:
				initData();
				break;
			case 3:
				UtilClass.showProgressBar(Home_List_Activity.this, "房源查找中，请稍候...");
				break;
			case 4:
				UtilClass.closeProgressBar();
				break;
			case 7:
				initView_More();
				break;
			default:
				break;
			}
		}
	};

	/*** 监听上拉加载 **/
	public void OnLoadMoreData() {
		// 添加滚动监听事件
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Example: first visible row 10 with 5 rows visible gives lastItem 14.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastItem控制数据内容和scrollView位置的显示！！！
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer while it is attached. With 20 rows and the footer,
				// the count is 21 and the check passes when position 20 is visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// Acts only once scrolling stops, so a fling past the end triggers one request
					// rather than one per scroll event.
					if (scrollState == SCROLL_STATE_IDLE) {
						mListView.setSelection(view.getLastVisiblePosition());
						// The server's page value is the last page number. With page 3 and getPage
						// "3", the footer is removed and no further request is made. A null page
						// value, or no parsed answer yet, always loads more.
						if (null != mSecondMapBean && null != mSecondMapBean.getPage()
								&& page >= Integer.parseInt(mSecondMapBean
										.getPage())) {
							loadingView.setVisibility(View.GONE);
							mListView.removeFooterView(loadingView);
							Toast.makeText(getApplicationContext(),
									"已经是最后一页了", 1000).show();
						} else {
							requestData();
						}
					}
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the more panel if it is open, or else starts the rotation to the
		// map. The method returns false either way, so the key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMoved) {
				// 逆时针
				mapMainView.startBack();
				isMoved = false;
			} else {
				rotateHelper = new RotationHelper(Home_List_Activity.this, 4);
				rotateHelper.applyFirstRotation(layout2, 0, 90);
			}
		}
		return false;
	}

	// 百度统计
	@Override
	public void onResume() {
		/**
		 * 开启统计
		 */
		StatService.onResume(this);
		super.onResume();
	}

	// The analytics calls are paired: onResume starts counting this screen and onPause stops it,
	// each before the superclass call.
	@Override
	protected void onPause() {
		/**
		 * 停止统计
		 */
		StatService.onPause(this);
		super.onPause();
	}

}
