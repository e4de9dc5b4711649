/*
 * Shows a paged list of rental listings fetched from a city-specific server, filtered by the name
 * and district extras it was started with and by filter values that arrive later through
 * onNewIntent. Every request goes through RequestThread, which picks the host and city code, and
 * then RequestAndParser, which builds a GBK-encoded query on a background thread and parses the
 * GB2312 reply into mHouseListBeann. Results go back to the UI thread as numbered handler
 * messages: 1 fills or appends to the adapter, 0 reports no results, 5 and 6 open and close the
 * progress bar, and 7 loads the next page. Changing the sort or the filters clears the list and
 * resets page to 1 before requesting again.
 */
package com.bralania.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.HouseListBean;
import com.bralania.beans.HouseListContentBean;
import com.bralania.filter.Filter_Rent_Activity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Home_Listings_List_Rent_Activity extends Activity implements
		View.OnClickListener {
	private TextView top_tv;
	private ListView mListView;
	private View loadingView;
	private int lastItem;
	private Button back_button;
	private Button filter_button;
	private LinearLayout zongjia_line;
	private LinearLayout mianji_line;
	private ImageView zongjia_img ,mianji_img;
	private String xiaoqu_name;
	private String district;
	private String district2;
	/**
	 * One-based page number sent as CurPage; raised by message 7 and reset to 1 whenever the sort
	 * or the filters change.
	 */
	private int page=1;
	/**
	 * Read by onClick to choose the sort code, and toggled afterwards by setBackground_zongjia
	 * when message 2 is handled.
	 */
	private boolean isClick_zongjia_down = true;
	private boolean isClick_mianji_down = true;
	boolean isRefresh = true;
	boolean isFirstRun = true;
	private Home_Listings_List_Adapter adapter;
	private List<HouseListContentBean> listData;
	/**
	 * Latest parsed reply, written on the network callback and read on the UI thread by initData
	 * and the scroll listener; it stays null until the first reply.
	 */
	private HouseListBean mHouseListBeann ;
	/**
	 * Sort code sent with each request: 0 at start, 7 or 8 for the zongjia button, 3 or 4 for the
	 * mianji button.
	 */
	private int sort ;
	/**
	 * Created on the UI thread together with the activity, so handleMessage runs there; background
	 * code only sends message numbers here.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent for a reply whose message is NO_DATA; the list is left unchanged.
			case 0:
				Toast.makeText(getApplicationContext(), "抱歉，没有符合条件的房源",
						1000).show();
				break;
			case 1:
				initData();
				break;
			case 2:
				// These cases only change the button look and empty the shown list; the new rows
				// arrive later through message 1.
				setBackground_zongjia();
				clearData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				setBackground_mianji();
				clearData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				setBackground_mianji();
				clearData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				UtilClass.showProgressBar(Home_Listings_List_Rent_Activity.this, "房源查找中，请稍候...");
				break;
			case 6:
				UtilClass.closeProgressBar();
				break;
			case 7:
				// The footer was just added by the scroll listener; initData removes it again once
				// the next page has arrived.
				loadingView.setVisibility(View.VISIBLE);
				page = page + 1;
				RequestThread();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Filter values start empty and are replaced in onNewIntent; HostUrl and citycode are
	 * recomputed by each request.
	 */
	String price ="";
	String housetype = "";
	String area ="";
	String floor = "";
	String type = "rentList";
	String HostUrl = ""; 
	String citycode ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_listings_rent_list);
		initView();
		setOnItemClick();
		OnLoadMoreData();
		// Listeners are registered before the first request, which asks for page 1 with sort 0.
		sort = 0;
		RequestThread();
	}

	/**
	 * 初始化控件，并为listview和button设置点击事件OnItemClick，OnClick
	 */
	public void initView() {
		// A missing extra gives null here; encoding it later throws inside the request thread,
		// where the catch closes the progress bar and nothing is sent.
		xiaoqu_name = getIntent().getStringExtra("xiaoqu_name");
		district = getIntent().getStringExtra("district");
		district2 = getIntent().getStringExtra("district2");
		back_button = (Button)findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		filter_button = (Button)findViewById(R.id.common_button_right);
		filter_button.setOnClickListener(this);
		top_tv = (TextView)findViewById(R.id.common_top_tv);
		top_tv.setText(xiaoqu_name);
		
		zongjia_line = (LinearLayout) findViewById(R.id.zongjia_lin);
		zongjia_line.setOnClickListener(this);
		mianji_line = (LinearLayout) findViewById(R.id.mianji_lin);
		mianji_line.setOnClickListener(this);
		
		zongjia_img = (ImageView)findViewById(R.id.zongjia_img);
		mianji_img = (ImageView) findViewById(R.id.mianji_img);
		mListView = (ListView) findViewById(R.id.listview);
		// Inflated once and reused as the list footer, which is added and removed as pages load.
		loadingView = View.inflate(this, R.layout.loading, null);
		
	}

	/**
	 * Maps the chosen city name to a row of Constant.CHOOSEURL and a city code; any name not
	 * listed falls back to row 0 and tianjin.
	 */
	private void RequestThread() {
		// 根据所选城市确定接口地址和城市代码，默认天津
		if(Constant.ChooseCityName.equals("天津")){
			HostUrl = Constant.CHOOSEURL[0][2];
			citycode = "tianjin";
		}else if(Constant.ChooseCityName.equals("北京")){
			HostUrl = Constant.CHOOSEURL[1][2];
			citycode = "beijing";
		}else if(Constant.ChooseCityName.equals("南京")){
			HostUrl = Constant.CHOOSEURL[2][2];
			citycode = "nanjing";
		}else if(Constant.ChooseCityName.equals("武汉")){
			HostUrl = Constant.CHOOSEURL[3][2];
			citycode = "wuhan";
		}else if(Constant.ChooseCityName.equals("无锡")){
			HostUrl = Constant.CHOOSEURL[4][2];
			citycode = "wuxi";
		}else if(Constant.ChooseCityName.equals("苏州")){
			HostUrl = Constant.CHOOSEURL[5][2];
			citycode = "suzhou";
		}else if(Constant.ChooseCityName.equals("成都")){
			HostUrl = Constant.CHOOSEURL[6][2];
			citycode = "chengdu";
		}else{
			HostUrl = Constant.CHOOSEURL[0][2];
			citycode = "tianjin";
		}
		// All fields are passed as final values here, so changing page or sort afterwards does not
		// affect a request already running.
		RequestAndParser(HostUrl, type, citycode, price, housetype, xiaoqu_name, district, district2, sort, area, floor, page);
	}

	public void OnLoadMoreData() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, with firstVisibleItem 5 and 8 rows visible, lastItem is 12.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Not before an answer has come, nor while the footer shows a next page still loading.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mHouseListBeann != null && mListView.getFooterViewsCount() == 0) {
					mListView.setSelection(view.getLastVisiblePosition());
					// getPage is the server's page count as text: with page 3 and a count of "3"
					// the last-page toast shows and no request is made.
					if(page >= Integer.parseInt(mHouseListBeann.getPage())){
						loadingView.setVisibility(View.GONE);
						mListView.removeFooterView(loadingView);
						Toast.makeText(getApplicationContext(), "已经是最后一页了",
								1000).show();
					}else{
						// The footer is added here, not as an item to tap, and made visible when
						// message 7 is handled.
						mListView.addFooterView(loadingView, null, false);
						handler.sendEmptyMessage(7);
					}
					
				}
			}
		});
	}

	public void setOnItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is added as not selectable, so taps reach this listener only for
				// listing rows.
				String Id = listData.get(position).getID();
				Intent listings_intent = new Intent();
				listings_intent.putExtra("ID", Id);
				String imageUrl = listData.get(position).getBUILD_IMG();
				listings_intent.putExtra("imageUrls", imageUrl);
				listings_intent.setClass(Home_Listings_List_Rent_Activity.this,
						Home_HouseDetails_Activity.class);
				startActivity(listings_intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	// 监听button
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.common_button_left:
			Home_Listings_List_Rent_Activity.this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.common_button_right:
			// Sets the global Who_to_Filter to 3 before opening the filter screen; filter values
			// are read from the intent in onNewIntent.
			Constant.Who_to_Filter = 3;
			Intent intent_filter = new Intent();
			intent_filter.setClass(this, Filter_Rent_Activity.class);
			startActivity(intent_filter);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.zongjia_lin:
			// Message 2 is handled only after onClick returns, so the check below reads the flag
			// before it is toggled: the first tap sends sort 7 and turns the arrow to
			// jiantou_down, the next tap sends sort 8.
			handler.sendEmptyMessage(2);
			StatService.onEvent(this, "paixu", "pass", 1);
			StatService.onEvent(this, "paixu", "eventLabel", 1);//百度统计
			if (isClick_zongjia_down) {
				sort = 7;
			} else {
				sort = 8;
			}
			// Page goes back to 1 because message 2 empties the list that later pages would be
			// appended to.
			page = 1;
			RequestThread();
			break;

		case R.id.mianji_lin:
			handler.sendEmptyMessage(4);
			StatService.onEvent(this, "paixu", "pass", 1);
			StatService.onEvent(this, "paixu", "eventLabel", 1);//百度统计
			if (isClick_mianji_down) {
				sort = 3;
			} else {
				sort = 4;
			}
			page = 1;
			RequestThread();

			break;

		}

	}

	/**
	 * Swaps the zongjia arrow and its flag, highlights the zongjia button and resets the mianji
	 * button's background.
	 */
	private void setBackground_zongjia() {
		if (isClick_zongjia_down) {
			zongjia_img.setBackgroundResource(R.drawable.jiantou_down);
			isClick_zongjia_down = false;
		} else {
			zongjia_img.setBackgroundResource(R.drawable.jiantou_up);
			isClick_zongjia_down = true;
		}
		zongjia_line.setBackgroundResource(R.drawable.click_btn);
		mianji_line.setBackgroundResource(R.drawable.title_button);
	}

	private void setBackground_mianji() {
		if (isClick_mianji_down) {
			mianji_img.setBackgroundResource(R.drawable.jiantou_down);
			isClick_mianji_down = false;
		} else {
			mianji_img.setBackgroundResource(R.drawable.jiantou_up);
			isClick_mianji_down = true;
		}
		mianji_line.setBackgroundResource(R.drawable.click_btn);
		zongjia_line.setBackgroundResource(R.drawable.title_button);
	}

	/**
	 * The first reply creates the adapter over the reply's own content list, so listData and the
	 * adapter share one list; later replies are appended to it.
	 */
	private void initData() {
		mListView.removeFooterView(loadingView);
		if(adapter==null){
			listData = mHouseListBeann.getContent(); 
			adapter = new Home_Listings_List_Adapter(Home_Listings_List_Rent_Activity.this, listData);
			mListView.setAdapter(adapter);
		}else{
			adapter.addMoreDataItem(mHouseListBeann.getContent());
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Empties listData in place, which is the adapter's list; before the adapter exists listData
	 * is still null, so nothing is touched.
	 */
	private void clearData() {
		if(adapter!=null){
			listData.clear();
		}
	}
/*解析网络请求部分*/
	public void RequestAndParser(final String HostUrl, final String optiontype,final String citycode,
			final String price,final String housetype,final String regionname,final String district,final String district2,
			final int sort,final String area, final String floor, final int page
			) {

		// Without a network nothing is sent and no message follows, so the list stays as it was.
		if (HttpRequest.checkNetwork(this)) {

			new Thread(new Runnable() {
				public void run() {
					// The progress bar is closed by message 6, which is sent when the request has
					// finished or could not be built.
					handler.sendEmptyMessage(5);
					String Request_Url;
					try {
						// Free-text values are encoded as GBK, while price, area and the numbers
						// are added as they are.
						Request_Url = HostUrl
								+ "?optiontype="+optiontype
								+ "&citycode="+citycode
								+ "&price="+price
								+ "&housetype="+URLEncoder.encode(housetype, "GBK")
								+ "&regionname="+URLEncoder.encode(regionname, "GBK")
								+ "&district="+URLEncoder.encode(district, "GBK")
								+ "&district2="+URLEncoder.encode(district2, "GBK")
								+ "&sort=" + sort
								+ "&area="+area
								+ "&floor="+URLEncoder.encode(floor, "GBK")
								+ "&CurPage="+ page;

						if (null == Request_Url || "" .equals(Request_Url)) {
							return;
						}
							HttpRequest.GetReauestData(Request_Url,
							new OnRequestListener() {
								@Override
								public void onFinish(int httpStatusCode,
										byte[] data, String tag) {
									// The progress bar closes for every status, but only a 200
									// reply is parsed; other statuses leave the list unchanged.
									handler.sendEmptyMessage(6);
									if (200 == httpStatusCode) {

										try {
											// A reply whose message is neither NO_DATA nor OK, or
											// that parses to null, sends no further message.
											mHouseListBeann = DocumentParser.paserHouseListData(new String(
													data, "GB2312"));
											if(mHouseListBeann != null && ("NO_DATA").equals(mHouseListBeann.getMessage())){
												handler.sendEmptyMessage(0);
											}else if(mHouseListBeann != null && ("OK").equals(mHouseListBeann.getMessage())){
												handler.sendEmptyMessage(1);
											}
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}

									}
								}
							});
					} catch (Exception e1) {
						e1.printStackTrace();
						handler.sendEmptyMessage(6);
					} 

				}
			}).start();
		}

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		super.onNewIntent(intent);
		// Each filter field is replaced, so an extra that is missing becomes null here; the list
		// is then cleared and page 1 requested with the current sort.
		price = intent.getStringExtra("shoujia");
		housetype = intent.getStringExtra("huxing");
		area = intent.getStringExtra("mianji");
		floor = intent.getStringExtra("louceng");
		clearData();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		RequestThread();
	} 
}
