/*
 * Lets the user pick a place keyword, either from recent searches stored by KeySqlite or from
 * fuzzy matches fetched while typing. initData fills the list with history. Each text change sends
 * a request for the current city on a worker thread, and an OK reply is posted to the handler,
 * which swaps in a SearchFuzzyDataAdapter. Tapping a row or the search button opens
 * Home_Map_Activity with the keyword in "KeyWords", sets Constant.Who_back_Map to 5 and finishes
 * this screen; the button and fuzzy taps also save the keyword to history. Constant.ChooseCityName
 * is read on each keystroke, and onNewIntent changes it.
 */
package com.bralania.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.FuzzyBean;
import com.bralania.beans.FuzzyContentBean;
import com.bralania.home.Home_Map_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchDataActivity extends Activity implements View.OnClickListener {
	private ListView search_history_list; // 显示搜索记录
	private Button ChooseCity_btn; // 显示切换城市
	private Button search_btn; // 搜索
	private EditText content_edt; // 搜索内容
	private KeySqlite sqlite;// 数据库
	private FuzzyBean mFuzzyBean; // 当地模糊搜索对象
	SearchFuzzyDataAdapter mSearchFuzzyDataAdapter;
	private TextView title_search_data;
	/**
	 * History rows shown by the first adapter; never null after initData, since an empty table
	 * yields an empty list.
	 */
	List<String> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_data);
		initView();
		// Must follow initView, which assigns search_history_list.
		OnItemClick();
	}

	private void initView() {
		search_btn = (Button) findViewById(R.id.search_data_btn);
		search_btn.setOnClickListener(this);
		content_edt = (EditText) findViewById(R.id.et_serch_content);
		title_search_data = (TextView) findViewById(R.id.title_search_data);
		// 用文本框输入改变事件：模糊搜索
		content_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change, deletions included, starts a request; each city name selects its
				// row of Constant.CHOOSEURL and its citycode, and a city outside the seven listed
				// sends nothing.
				if (Constant.ChooseCityName.equals("天津")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[0][8],
							"tianjin", s.toString());
				} else if (Constant.ChooseCityName.equals("北京")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[1][8],
							"beijing", s.toString());
				} else if (Constant.ChooseCityName.equals("南京")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[2][8],
							"nanjing", s.toString());
				} else if (Constant.ChooseCityName.equals("武汉")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[3][8],
							"wuhan", s.toString());
				} else if (Constant.ChooseCityName.equals("无锡")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[4][8],
							"wuxi", s.toString());
				} else if (Constant.ChooseCityName.equals("苏州")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[5][8],
							"suzhou", s.toString());
				} else if (Constant.ChooseCityName.equals("成都")) {
					RequestAndParser_Fuzzy(
							Constant.CHOOSEURL[6][8],
							"chengdu", s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		search_history_list = (ListView) findViewById(R.id.search_data_listview);
		ChooseCity_btn = (Button) findViewById(R.id.tv_city);
		ChooseCity_btn.setText(Constant.ChooseCityName);
		ChooseCity_btn.setOnClickListener(this);
		initData();
	}

	/**
	 * 历史记录点击事件
	 */
	public void OnItemClick() {
		search_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Once a fuzzy list is shown, the position indexes the fuzzy content rather
				// than the history. mFuzzyBean is not reset to null anywhere in this class.
				if (mFuzzyBean != null) {
					String info = mFuzzyBean.getContent().get(position).getNAME();
					sqlite.insert(info);
					Intent intent_search = new Intent();
					intent_search.putExtra("KeyWords", info);
					intent_search.setClass(SearchDataActivity.this,
							Home_Map_Activity.class);
					Constant.Who_back_Map = 5;
					startActivity(intent_search);
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
					finish();
				} else {
					Intent intent_search = new Intent();
					// A history tap opens the map without calling insert, since the keyword came
					// from the table.
					intent_search.putExtra("KeyWords", lists.get(position));
					intent_search.setClass(SearchDataActivity.this,
							Home_Map_Activity.class);
					Constant.Who_back_Map = 5;
					startActivity(intent_search);
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
					finish();
				}
			}
		});
	}

	/**
	 * 当地模糊搜索
	 */
	public void RequestAndParser_Fuzzy(String HostUrl, String citycode,
			String keyname) {
		// Without a network nothing is sent and the list stays as it is.
		if (HttpRequest.checkNetwork(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The keyword is URL-encoded as GBK for the query string; a space becomes
						// "+", so "a b" is sent as key=a+b.
						String url = HostUrl + "?optiontype="
								+ "getMatchRegionname" + "&citycode="
								+ citycode + "&type=" + "both"
								+ "&key=" + URLEncoder.encode(keyname, "GBK");
						HttpRequest.GetReauestData(url, new OnRequestListener() {

							@Override
							public void onFinish(int httpStatusCode,
									byte[] data, String tag) {
								// Any other status, or a parse that gives null or a message other
								// than "OK", is dropped without notice.
								if (200 == httpStatusCode) {
									// The reply body is decoded as GB2312 before parsing, and an
									// UnsupportedEncodingException from that decoding is caught
									// here.
									try {
										// Only an OK reply reaches the handler, which keeps it as
										// mFuzzyBean together with the list it shows. Its keyword
										// goes along, so a reply to older text can be told apart.
										FuzzyBean bean = DocumentParser
												.paserFuzzyData(new String(data,
														"GB2312"));
										if (bean != null
												&& "OK".equals(bean
																.getMessage())) {
											Message msg = handler.obtainMessage(1, bean);
											msg.getData().putString("key", keyname);
											msg.sendToTarget();
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						});
					} catch (Exception e) {
						// Exceptions from encoding or sending the request are only printed; the
						// screen is not told.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Created on the main thread, so the list and toast updates run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提示没有数据
			case 0:
				Toast.makeText(getApplicationContext(), "没有数据",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				// Message 1 rebuilds the list from the fuzzy result for the text in the box. A
				// reply to text that has changed since is dropped, so it cannot replace a newer list.
				if (!content_edt.getText().toString().equals(msg.getData().getString("key")))
					break;
				mFuzzyBean = (FuzzyBean) msg.obj;
				initFuzzyData(mFuzzyBean.getContent());
				break;
			}
		}
	};

	/**
	 * 模糊搜索数据填入
	 * 
	 * @param lits
	 */
	private void initFuzzyData(List<FuzzyContentBean> lits) {
		// The title changes from the history heading once fuzzy results arrive; only initData sets
		// the history heading.
		title_search_data.setText("想搜那里");
		if (mSearchFuzzyDataAdapter != null) {
			mSearchFuzzyDataAdapter.notifyDataSetChanged();
		}
		// A new adapter is built for every reply rather than the old one being refilled.
		mSearchFuzzyDataAdapter = new SearchFuzzyDataAdapter(this, lits);
		search_history_list.setAdapter(mSearchFuzzyDataAdapter);
	}

	private void initData() {
		title_search_data.setText("最近搜索记录");
		sqlite = new KeySqlite();
		// queryAll returns null for an empty table, so the empty list keeps lists non-null for the
		// adapter and for item clicks.
		if (sqlite.queryAll() == null)
				lists = new ArrayList<String>();
		else
			lists = sqlite.queryAll();
		SearchDataAdapter mSearchDataAdapter = new SearchDataAdapter(this, lists);
		search_history_list.setAdapter(mSearchDataAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			Intent intent_city_relative = new Intent();
			intent_city_relative.setClass(this, SwitchCityActivity.class);
			intent_city_relative.putExtra("who", "SearchData");
			startActivity(intent_city_relative);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.search_data_btn:
			String info = content_edt.getText().toString();
			// An empty box shows a toast and stays on this screen.
			if (info != null && !info.equals("")) {
				// 搜索行为的统计
				StatService.onEvent(this, "search-input", "pass", 1);
				StatService.onEvent(this, "search-input", "eventLabel", 1);
				// Stored before leaving so the keyword appears in history next time; insert skips
				// a keyword already stored.
				sqlite.insert(info);
				Intent intent_search = new Intent();
				intent_search.putExtra("KeyWords", info);
				intent_search.setClass(SearchDataActivity.this,
						Home_Map_Activity.class);
				// Set before starting the map screen, as in both list-tap branches.
				Constant.Who_back_Map = 5;
				startActivity(intent_search);
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
				finish();
			} else {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ChooseCity_btn.setText(intent.getStringExtra("cityname"));
		// Changing the shared city name makes later keystrokes query that city; the list already
		// shown is not refreshed.
		Constant.ChooseCityName = intent.getStringExtra("cityname");
	}

	/**
	 * 按返回键关闭页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes without the slide animation used by the other exits.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
