/*
 * Shows a paged, sortable list of listings for the neighbourhood and districts named in the
 * starting intent. Each request runs on a new thread that builds a GBK-encoded query from the
 * chosen city's host, the filter fields, the sort and the page. The thread parses the answer into
 * mHouseListBeann and reports back through handler message codes, so the list and views change
 * only on the UI thread. The first answer creates the adapter and later answers are appended to
 * it. Sort headers and new filters clear the list and restart at page 1, while scrolling to the
 * end fetches the next page.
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
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 类描述：房源列表
 * */
public class Home_Listings_List_Activity extends Activity implements View.OnClickListener{

	private ListView mListView;
	private TextView top_tv;
	
	private LinearLayout zongjia_line,danjia_line,mianji_line;
	private Button back_button,filter_button;
	private ImageView zongjia_img,danjia_img,mianji_img;
	private List<HouseListContentBean> listData;
	private String TAG = "Home_Listings_List_Activity";
	private Home_Listings_List_Adapter adapter;
	/**
	 * Sent as CurPage. It starts at 1, goes back to 1 on each sort or filter change, and is raised
	 * by one only in message 7.
	 */
	private int page = 1;
	/**
	 * Holds the last parsed answer and is replaced by every 200 response. The scroll listener
	 * reads its page count and waits until it is set.
	 */
	private HouseListBean mHouseListBeann;
	/**
	 * Each flag picks the sort value the next click on its header sends: true gives the first code
	 * of the pair, false the second. The header's handler message flips it.
	 */
	private boolean isClick_zongjia_down = true;
	private boolean isClick_danjia_down = true;
	private boolean isClick_mianji_down = true;
	private View loadingView;
	/**
	 * Read from the starting intent. xiaoqu_name is also the title and goes out as regionname.
	 */
	private String xiaoqu_name, district, district2;
	private int sort;
	boolean isRefresh = true;
	boolean isFirstRun =true;
	
	/**
     * 滚动时记录当前可见的最后一个条目的位置
     */
    private int lastItem;

    /**
     * Created with the activity on the UI thread, so background callbacks post here to touch
     * views. Codes: 0 shows the no-results toast, 1 shows the parsed page, 2 to 4 flip a sort
     * header and clear the list, 5 and 6 show and close the progress bar, and 7 fetches the next
     * page.
     */
    Handler handler = new Handler() {
    	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "抱歉，没有符合条件的房源", 1000).show();
				break;
			case 1:
				initData();
				break;
			case 2:
				setBackground_zongjia();
				clearData();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				setBackground_danjia();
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

			case 7:
				loadingView.setVisibility(View.VISIBLE);
				// The page is raised before the request, so the new page number goes out in the
				// URL. The scroll listener added the footer just before sending this message.
				page+=1;
				RequestThread();
				break;
				
			case 5:
				UtilClass.showProgressBar(Home_Listings_List_Activity.this, "房源查找中，请稍候...");
				break;
			case 6:
				UtilClass.closeProgressBar();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_listings_list);
		initView();
		setOnItemClick();
		OnLoadMoreData();
		// The first request goes out with sort 0 and page 1.
		sort = 0;
		RequestThread();
	}

	public void initView() {
		
		xiaoqu_name = getIntent().getStringExtra("xiaoqu_name");
		district = getIntent().getStringExtra("district");
		district2 = getIntent().getStringExtra("district2");
		
		back_button = (Button)findViewById(R.id.common_button_left);
		back_button.setOnClickListener(this);
		filter_button = (Button)findViewById(R.id.common_button_right);
		filter_button.setOnClickListener(this);
		top_tv = (TextView)findViewById(R.id.common_top_tv);
		top_tv.setText(xiaoqu_name);
		
		zongjia_line = (LinearLayout)findViewById(R.id.zongjia_lin);
		zongjia_line.setOnClickListener(this);
		danjia_line = (LinearLayout)findViewById(R.id.danjia_lin);
		danjia_line.setOnClickListener(this);
		mianji_line = (LinearLayout)findViewById(R.id.mianji_lin);
		mianji_line.setOnClickListener(this);
		
		zongjia_img = (ImageView)findViewById(R.id.zongjia_img);
		danjia_img = (ImageView)findViewById(R.id.danjia_img);
		mianji_img = (ImageView)findViewById(R.id.mianji_img);
		
		mListView = (ListView)findViewById(R.id.listview);
		
		loadingView = View.inflate(this, R.layout.loading, null);
	}
	
	/**
	 * These are the query fields. The filters start empty and are replaced in onNewIntent, while
	 * type stays saleList.
	 */
	String price = "", housetype = "", area = "", floor = "", type = "saleList", HostUrl = "", citycode = "";
	private void RequestThread() {
		
		// The chosen city name selects a row of Constant.CHOOSEURL, always using its column 2, and
		// sets the city code. Any other name falls back to the same host and code as 天津.
		if (Constant.ChooseCityName.equals("天津")) {
			HostUrl = Constant.CHOOSEURL[0][2];
			citycode = "tianjin";
		} else if (Constant.ChooseCityName.equals("北京")) {
			HostUrl = Constant.CHOOSEURL[1][2];
			citycode = "beijing";
		} else if (Constant.ChooseCityName.equals("南京")) {
			HostUrl = Constant.CHOOSEURL[2][2];
			citycode = "nanjing";
		} else if (Constant.ChooseCityName.equals("武汉")) {
			HostUrl = Constant.CHOOSEURL[3][2];
			citycode = "wuhan";
		} else if (Constant.ChooseCityName.equals("无锡")) {
			HostUrl = Constant.CHOOSEURL[4][2];
			citycode = "wuxi";
		} else if (Constant.ChooseCityName.equals("苏州")) {
			HostUrl = Constant.CHOOSEURL[5][2];
			citycode = "suzhou";
		} else if (Constant.ChooseCityName.equals("成都")) {
			HostUrl = Constant.CHOOSEURL[6][2];
			citycode = "chengdu";
		} else {
			HostUrl = Constant.CHOOSEURL[0][2];
			citycode = "tianjin";
		} 
		
		// Current field values are copied into final parameters, so a later change to page or sort
		// does not alter a request already started.
		RequestAndParser(HostUrl, type, citycode, price, housetype, xiaoqu_name, district , district2, sort, area, floor, page);
	}
	
	/**
     * 滚动监听条目, 准备加载下一页数据
     */
    public void OnLoadMoreData() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//已经完全显示最后一个item并停止滚动时，加载更多数据。
				// Not before an answer has come, nor while the footer shows a next page still loading.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& mHouseListBeann != null && mListView.getFooterViewsCount() == 0) {
					mListView.setSelection(view.getLastVisiblePosition());
					//已经加载到最后一页时提示。
					if(page>=Integer.parseInt(mHouseListBeann.getPage())){
						loadingView.setVisibility(View.GONE);
						mListView.removeFooterView(loadingView);
						Toast.makeText(getApplicationContext(), "已经是最后一页了", 1000).show();
					}else{
						 //添加脚部的footView(正在加载)，点击它不打开任何房源
						mListView.addFooterView(loadingView, null, false);
						
						//发送handle消息
						handler.sendEmptyMessage(7);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row at least partly visible: a first row of 5 with 4 visible
				// gives 8.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}
    	
    public void setOnItemClick(){
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Positions index listData directly, since the list has no header and the loading
				// footer cannot be clicked. The ID and image URL are passed to the details screen.
				String Id = listData.get(position).getID();
				String imageUrl = listData.get(position).getBUILD_IMG();
				Intent listings_intent = new Intent();
				listings_intent.putExtra("ID", Id );
				listings_intent.putExtra("imageUrls",imageUrl );
				listings_intent.setClass(Home_Listings_List_Activity.this, Home_HouseDetails_Activity.class);
				startActivity(listings_intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_button_left:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
			
		case R.id.common_button_right:
			// The filter screen is flagged through the static Who_to_Filter before it opens.
			Constant.Who_to_Filter = 3;
			Intent intent_filter = new Intent();
			intent_filter.setClass(Home_Listings_List_Activity.this, Filter_Sale_Activity.class);
			startActivity(intent_filter);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
			
		case R.id.zongjia_lin:
			// Message 2 is only queued here, so it runs after this method and sort is chosen from
			// the flag's old value. On the first click the flag is true, so sort is 7 and the
			// handler then sets the flag false; the second click sends 8 and sets it back to true.
			handler.sendEmptyMessage(2);
			StatService.onEvent(this, "paixu", "pass", 1);//排序统计
			StatService.onEvent(this, "paixu", "eventLabel", 1);//排序统计
			if (isClick_zongjia_down) {
				sort = 7;
			}
			else {
				sort = 8;
			}
			// Sorting restarts paging, and the request reuses the current filters.
			page = 1;
			RequestThread();
			break;
			
		case R.id.danjia_lin:
			handler.sendEmptyMessage(3);
			StatService.onEvent(this, "paixu", "pass", 1);//排序统计
			StatService.onEvent(this, "paixu", "eventLabel", 1);//排序统计
			if (isClick_danjia_down) {
				sort = 5;
			}
			else {
				sort = 6;
			}
			page = 1;
			RequestThread();
			break;
			
		case R.id.mianji_lin:
			handler.sendEmptyMessage(4);
			StatService.onEvent(this, "paixu", "pass", 1);//排序统计
			StatService.onEvent(this, "paixu", "eventLabel", 1);//排序统计
			if (isClick_mianji_down) {
				sort = 3;
			}
			else {
				sort = 4;
			}
			page = 1;
			RequestThread();
			break;
		}
	}
	
	/**
	 * Flips the arrow and the flag together, highlights this header and resets the other two. The
	 * danjia and mianji versions mirror this.
	 */
	private void setBackground_zongjia() {
		if (isClick_zongjia_down) {
			zongjia_img.setBackgroundResource(R.drawable.jiantou_down);
			isClick_zongjia_down = false;
		}
		else {
			zongjia_img.setBackgroundResource(R.drawable.jiantou_up);
			isClick_zongjia_down = true;
		}
		zongjia_line.setBackgroundResource(R.drawable.click_btn);
		danjia_line.setBackgroundResource(R.drawable.title_button);
		mianji_line.setBackgroundResource(R.drawable.title_button);
	}
	
	private void setBackground_danjia() {
		if (isClick_danjia_down) {
			danjia_img.setBackgroundResource(R.drawable.jiantou_down);
			isClick_danjia_down = false;
		}
		else {
			danjia_img.setBackgroundResource(R.drawable.jiantou_up);
			isClick_danjia_down = true;
		}
		danjia_line.setBackgroundResource(R.drawable.click_btn);
		zongjia_line.setBackgroundResource(R.drawable.title_button);
		mianji_line.setBackgroundResource(R.drawable.title_button);
	}
	
	private void setBackground_mianji() {
		if (isClick_mianji_down) {
			mianji_img.setBackgroundResource(R.drawable.jiantou_down);
			isClick_mianji_down = false;
		}
		else {
			mianji_img.setBackgroundResource(R.drawable.jiantou_up);
			isClick_mianji_down = true;
		}
		mianji_line.setBackgroundResource(R.drawable.click_btn);
		danjia_line.setBackgroundResource(R.drawable.title_button);
		zongjia_line.setBackgroundResource(R.drawable.title_button);
	}
	
	private void initData() {
		// Removing the footer first lets the scroll listener, which waits until there is no
		// footer, trigger the next page again.
		mListView.removeFooterView(loadingView);
        //第一次进入加载数据
        if(adapter==null){
            // The adapter and listData are set together on the first OK answer. After that, each
            // answer is appended through addMoreDataItem, including page 1 of a new sort or
            // filter.
            listData =  mHouseListBeann.getContent();
            adapter = new Home_Listings_List_Adapter(this, listData);
            mListView.setAdapter(adapter);
        }else{
        //页面刷新
            adapter.addMoreDataItem(mHouseListBeann.getContent());
            adapter.notifyDataSetChanged();
        }
    }
	
	private void clearData() {
		// listData is null until the first answer arrives and is set together with the adapter, so
		// the adapter check guards it.
		if (adapter != null) {
			listData.clear();
		}
	}
	

	public void RequestAndParser(final String HostUrl, final String optiontype, final String citycode, final String price, 
			final String housetype, final String regionname, final String district, final String district2, 
			final int sort, final String area, final String floor, final int page) {
		// Without a network it returns at once, before any progress bar or thread.
		if(!HttpRequest.checkNetwork(this)){
			return ;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The progress bar opens before the URL is built. Message 6, sent from onFinish or
				// from the catch below, closes it.
				handler.sendEmptyMessage(5);
				try {
					// housetype, regionname, district, district2 and floor are GBK-encoded; price
					// and area go in as they are. URLEncoder.encode throws on a null value, the
					// outer catch absorbs it and closes the progress bar, and no request is sent.
					String Request_Url = HostUrl+"?optiontype="+ optiontype+"&citycode="+ citycode + "&price="+ price +"&housetype="+URLEncoder.encode(housetype,"GBK")
							+"&regionname=" + URLEncoder.encode(regionname,"GBK")+"&district="+URLEncoder.encode(district,"GBK")+"&district2="+URLEncoder.encode(district2,"GBK")
							+"&sort="+sort+"&area="+area +"&floor="+URLEncoder.encode(floor,"GBK") + "&CurPage=" + page;
					
					if (Request_Url == null || "".equals(Request_Url)) {
						
					}
					else
					{
						LogUtil.log(TAG, Request_Url);
						// The answer reaches the UI thread only through message codes;
						// mHouseListBeann itself is written here before the message is sent.
						HttpRequest.GetReauestData(Request_Url, new OnRequestListener() {
							
							@Override
							public void onFinish(int httpStatusCode, byte[] data, String tag) {
								// Any status closes the progress bar; only 200 is handled, and the body
								// is decoded as GB2312.
								handler.sendEmptyMessage(6);
								if (200 == httpStatusCode) { //请求成功时
								
									try {
										mHouseListBeann = DocumentParser .paserHouseListData(new String(data,"GB2312"));
										// NO_DATA shows the no-results toast and OK shows the
										// page. Any other message, or a null parse result, is only
										// logged.
										if (mHouseListBeann != null && "NO_DATA".equals(mHouseListBeann.getMessage())) {
											handler.sendEmptyMessage(0);
										}
										else if (mHouseListBeann != null && "OK".equals(mHouseListBeann.getMessage())) {
											handler.sendEmptyMessage(1);
										}
										else {
											LogUtil.log(TAG, "网络错误");
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}

							}
						});
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		}).start();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Filter results replace the query fields. The list is cleared and refetched from the
		// first page.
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
	
	@Override
	protected void onResume() {
		// Page statistics are reported on every resume and pause.
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
