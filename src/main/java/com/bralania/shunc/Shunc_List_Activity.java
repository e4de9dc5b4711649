/*
 * Shows the branch shops of the chosen city as a list. onCreate builds the views, wires row
 * clicks, then picks a base URL and city code from Constant.ChooseCityName and requests page 1.
 * The request runs on a worker thread; its callback decodes the GB2312 body into mShuncListBean
 * and posts codes 0–3 to the handler, which on the main thread shows or closes the progress
 * dialog, shows a toast for no data, or appends the parsed rows to the adapter. The back button,
 * the map button and the back key read and write static flags in Constant to choose between a
 * rotation animation and finishing.
 */
package com.bralania.shunc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.ShakeContentBean;
import com.bralania.beans.ShuncListBean;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 顺车网分店显示列表
 */
public class Shunc_List_Activity extends Activity implements View.OnClickListener {
	private String TAG = "Shunc_List_Activity";
	/**
	 * Sent as CurPage; this class only reads it, so every request asks for page 1.
	 */
	private int page = 1;//加载的页码
	private ProgressBar loadingBar;
	private ListView mListView;
	/**
	 * Written on the network callback thread and read on the main thread by initListData and row
	 * clicks; it stays null until a response parses.
	 */
	private ShuncListBean mShuncListBean = null;
	private Shunc_List_Adapter adapter;
	private Button map_button;
	private Button back_button;
	/**
	 * The same list object is handed to the adapter, and initListData appends to it rather than
	 * replacing it.
	 */
	private List<ShakeContentBean> items = new ArrayList<ShakeContentBean>();
	LinearLayout layout2;
	/**
	 * Built with 3 in showView and with 4 each time the screen is left by rotation.
	 */
	private RotationHelper_Shunc rotateHelper;
	private String tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shunc_list);
		initView();
		setOnItemClick();
		// Each known city name selects its row of Constant.CHOOSEURL and a city code; any other
		// name, including an unlisted city, falls back to the Tianjin row. All branches pass the
		// same bounds and page.
		if (Constant.ChooseCityName.equals("天津")) {
			RequestAndParser(Constant.CHOOSEURL[0][1], page, "tianjin", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("北京")) {
			RequestAndParser(Constant.CHOOSEURL[1][1], page, "beijing", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("南京")) {
			RequestAndParser(Constant.CHOOSEURL[2][1], page, "nanjing", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("武汉")) {
			RequestAndParser(Constant.CHOOSEURL[3][1], page, "wuhan", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("无锡")) {
			RequestAndParser(Constant.CHOOSEURL[4][1], page, "wuxi", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("苏州")) {
			RequestAndParser(Constant.CHOOSEURL[5][1], page, "suzhou", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else if (Constant.ChooseCityName.equals("成都")) {
			RequestAndParser(Constant.CHOOSEURL[6][1], page, "chengdu", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
		else {
			RequestAndParser(Constant.CHOOSEURL[0][1], page, "tianjin", Constant.dianpu_minlat, Constant.dianpu_maxlat, Constant.dianpu_minlng, Constant.dianpu_maxlng);
		}
	}
	
	public void initView(){
		back_button = (Button) findViewById(R.id.common_button_left);
        back_button.setOnClickListener(this);
        
        map_button = (Button) findViewById(R.id.common_button_right);
        map_button.setOnClickListener(this);
        
		mListView = (ListView) findViewById(R.id.listview);
		loadingBar = (ProgressBar) findViewById(R.id.loadProgressBarId);
		adapter = new Shunc_List_Adapter(this);
		mListView.setAdapter(adapter);
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		// showView rotates layout2, so it must run after layout2 is looked up.
		showView();
	}
	
	/**
	 * When checkNetwork fails nothing is sent and no message is shown. For Tianjin the URL has the
	 * form HostUrl?optiontype=findShopByArea&citycode=tianjin&minlat=…&maxlng=…&CurPage=1; a null
	 * Double is appended as the text "null".
	 */
	public void RequestAndParser(final String HostUrl, final int page, final String citycode, final Double minlat, final Double maxlat, final Double minlng, final Double maxlng){
		if (HttpRequest.checkNetwork(Shunc_List_Activity.this)) {
			new Thread(new Runnable() {				
				@Override
				public void run() {
					// Posted from the worker thread so the dialog is shown on the main thread.
					handler.sendEmptyMessage(2);
					StringBuffer sbf = new StringBuffer();
					sbf
					.append(HostUrl)
					.append("?")
					.append("optiontype=findShopByArea").append("&")
					.append("citycode=").append(citycode).append("&")
					.append("minlat=").append(minlat).append("&")
					.append("maxlat=").append(maxlat).append("&")
					.append("minlng=").append(minlng).append("&")
					.append("maxlng=").append(maxlng).append("&")
					.append("CurPage=").append(page);
					String url = sbf.toString();
					LogUtil.log(TAG, url);
					if (null != url && !"".equals(url)) {
						HttpRequest.GetReauestData(url, new OnRequestListener() {						
							@Override
							public void onFinish(int httpStatusCode, byte[] data, String tag) {
								// Any reply closes the progress dialog; only a 200 status parses
								// the body.
								handler.sendEmptyMessage(3);
								if (200 == httpStatusCode) {
									try {
										// Only NO_DATA (code 0) and OK (code 1) post a message; a
										// null bean, any other message or an encoding failure
										// leaves the list unchanged.
										mShuncListBean = DocumentParser.paserShuncListData(new String(data, "GB2312"));
										if (null != mShuncListBean && "NO_DATA".equals(mShuncListBean.getMessage())) {
											handler.sendEmptyMessage(0);
										} else if (null != mShuncListBean && "OK".equals(mShuncListBean.getMessage())) {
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
	}
	
	/**
	 * Created as a field during construction on the main thread, so it binds to the main looper
	 * and its cases run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://无数据
				Toast.makeText(getApplicationContext(), "抱歉，没有符合条件的房源", 1000).show();
				break;
			case 1://有数据
				// Each OK response adds its rows to items, so a second response extends the list
				// instead of replacing it.
				items = initListData();
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				break;
			case 2://显示加载进度
				UtilClass.showProgressBar(Shunc_List_Activity.this, "分店查找中，请稍候...");
				break;
			case 3://关闭加载进度
				UtilClass.closeProgressBar();
				break;
			}

		}
	};
	
	/**
	 * Only the extra front="First" plays the entry rotation of layout2 from 90 to 0 degrees; a
	 * missing bundle or other value shows the list without it.
	 */
	public void showView(){
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			tag = bundle.getString("front");
		}
		if(null != tag && tag.equals("First")){
			rotateHelper = new RotationHelper_Shunc(Shunc_List_Activity.this, 3);
			rotateHelper.applyLastRotation(layout2, 90, 0);
		}
	}
	
	/**
	 * Starts the map activity with second="Second" and finishes this one, so the two screens
	 * replace each other rather than stacking.
	 */
	public void jumpToFirst(){
		Intent in = new Intent();
		in.setClass(Shunc_List_Activity.this, Shunc_Map_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("second", "Second");
		in.putExtras(bundle);//第二个页面跳转到第一个Activity，可以传递数据
		startActivity(in);
		finish();
	}
	
	public void setOnItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent shunc_list_intent = new Intent();
				Bundle bundle = new Bundle();
				// Takes the row from the latest parsed response by position, so it needs a
				// non-null bean whose content matches the rows shown, in the same order.
				bundle.putParcelable("Ben", mShuncListBean.getContent().get(position));
				shunc_list_intent.putExtras(bundle);
				shunc_list_intent.setClass(getApplicationContext(), Shunc_Branch_Details_Activity.class);
				startActivity(shunc_list_intent);
				
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				
			}
		});
	}
	
	private List<ShakeContentBean> initListData() {
		// Returns the same list it appends to, so the caller's assignment keeps one shared object.
		items.addAll(mShuncListBean.getContent());
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button_left:
			// With TO_SHUNCHI_LIST set, back plays the leaving rotation, sets WHO_BACK_SHUNCHIMAP
			// to 1 and clears the flag; otherwise it finishes with the slide animation.
			if(Constant.TO_SHUNCHI_LIST){
				Constant.WHO_BACK_SHUNCHIMAP = 1;
				rotateHelper = new RotationHelper_Shunc(Shunc_List_Activity.this, 4);
				rotateHelper.applyFirstRotation(layout2, 0, 90);
				Constant.TO_SHUNCHI_LIST = false;
			}else{
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		case R.id.common_button_right:
			Constant.WHO_BACK_SHUNCHIMAP = 1;
			rotateHelper = new RotationHelper_Shunc(Shunc_List_Activity.this, 4);
			rotateHelper.applyFirstRotation(layout2, 0, 90);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false on the rotation branch and true on the finish branch; every
		// other key goes to the superclass.
		boolean StopAndResume = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(Constant.TO_SHUNCHI_LIST){
				Constant.WHO_BACK_SHUNCHIMAP = 1;
				rotateHelper = new RotationHelper_Shunc(Shunc_List_Activity.this, 4);
				rotateHelper.applyFirstRotation(layout2, 0, 90);
				StopAndResume = false;
			}else{
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		} else {
			StopAndResume = super.onKeyDown(keyCode, event);
		}
		return StopAndResume;
	}
	
	@Override
	protected void onResume() {
		// Baidu Mobstat needs onResume and onPause in pairs to record time spent on this screen.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
