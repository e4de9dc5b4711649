/*
 * Shows the districts of the currently chosen city and opens Selection_Module_Activity for the one
 * tapped. On first use the address data is imported. onCreate checks Constant.hasDbData and the
 * "import_database" flag in the "data" preferences, and if neither reports the data, it parses
 * assets/address.xml through AddressService on a worker thread, sets the flag and sends message
 * 0x00 so the handler builds the screen on the main thread. Constant.ChooseCityName is the shared
 * state that picks the city code passed to AddressSqliteService, and onNewIntent updates both it
 * and the list.
 */
package com.bralania.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.bralania.R;
import com.bralania.address.AddressService;
import com.bralania.address.sqlite.AddressSqliteService;
import com.bralania.address.sqlite.DisForm;
import com.bralania.more.SwitchCityActivity;
import com.bralania.utils.Constant;
import com.bralania.utils.LogUtil;
import com.bralania.utils.UtilClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xml.sax.SAXException;

@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity implements View.OnClickListener {
	private static String TAG = SearchActivity.class.getSimpleName();
	private ListView searchList;
	private Button back;
	private Button cityButton;
	private List<DisForm> Dis_lits;
	/**
	 * Shared by every item click; each click overwrites Dis_name and Dis_id before the bundle is
	 * attached to the Intent.
	 */
	private Bundle mBundle;
	private EditText searcheditText; // 关键字搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The import runs only when neither the in-memory Constant.hasDbData nor the stored flag
		// reports the data as present; otherwise the views are built at once.
		if (!Constant.hasDbData && !is_writeDataBase()) {
			UtilClass.showProgressBar(this, "正在导入数据,请耐心等候一下...");
			// initView is left to the handler, so the views are not set up until the import thread
			// finishes.
			RequestWriteThread();
		} else {
			initView();
		}
	}

	public void initView() {
		mBundle = new Bundle();
		searchList = (ListView) findViewById(R.id.search_listview);
		back = (Button) findViewById(R.id.activity_back);
		back.setOnClickListener(this);
		// 显示当前选择的城市
		cityButton = (Button) findViewById(R.id.tv_city);
		cityButton.setOnClickListener(this);
		// 关键字搜索
		searcheditText = (EditText) findViewById(R.id.et_serch_content);
		searcheditText.setOnClickListener(this);
		// City names map to short codes for queryDises, e.g. 南京 -> "nj"; a name outside the seven
		// listed sets no adapter and leaves the button text unchanged.
		if (Constant.ChooseCityName.equals("北京")) {
			cityButton.setText("北京");
			init_SearchData("bj");
		} else if (Constant.ChooseCityName.equals("天津")) {
			cityButton.setText("天津");
			init_SearchData("tj");
		} else if (Constant.ChooseCityName.equals("无锡")) {
			cityButton.setText("无锡");
			init_SearchData("wx");
		} else if (Constant.ChooseCityName.equals("南京")) {
			cityButton.setText("南京");
			init_SearchData("nj");
		} else if (Constant.ChooseCityName.equals("武汉")) {
			cityButton.setText("武汉");
			init_SearchData("wh");
		} else if (Constant.ChooseCityName.equals("苏州")) {
			cityButton.setText("苏州");
			init_SearchData("sz");
		} else if (Constant.ChooseCityName.equals("成都")) {
			cityButton.setText("成都");
			init_SearchData("cd");
		}
	}

	public void init_SearchData(String city_name) {
		AddressSqliteService mAddressSqliteService = new AddressSqliteService();
		// Dis_lits is replaced on each call, and the click listener reads it at click time, so
		// positions index the same list the adapter was built from.
		Dis_lits = mAddressSqliteService.queryDises(city_name);
		SearchAdapter mSearchAdapter = new SearchAdapter(this, Dis_lits);
		searchList.setAdapter(mSearchAdapter);
		ListClick();
	}

	public void ListClick() {
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_search = new Intent();
				intent_search.setClass(SearchActivity.this, Selection_Module_Activity.class);
				mBundle.putString("Dis_name", Dis_lits.get(position).disName);
				mBundle.putInt("Dis_id", Dis_lits.get(position)._id);
				intent_search.putExtras(mBundle);
				startActivity(intent_search);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
	}

	public boolean is_writeDataBase() {
		boolean bool;
		// Same preferences file and key that Write_SharePrefenence writes; it defaults to false,
		// so a fresh install imports.
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		bool = sharedata.getBoolean("import_database", false);
		return bool;
	}


	public void RequestWriteThread() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				writeDataBase();
				// Sent after writeDataBase returns, whether or not parsing succeeded, because
				// writeDataBase catches its own exceptions.
				handler.sendEmptyMessage(0x00);
			}
		});
		thread.start();
	}

	public void writeDataBase() {
		AddressService service = new AddressService();
		try {
			InputStream ins = getAssets().open("address.xml");
			service.setParserRes(ins);
			service.startParser();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Runs after the try/catch, so the flag is set even when opening or parsing the asset
		// throws, and later launches skip the import.
		Write_SharePrefenence();
	}

	public void Write_SharePrefenence() {
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor sharePrefenceEditor = sharedata.edit();
		sharePrefenceEditor.putBoolean("import_database", true);
		// commit writes synchronously, which here happens on the worker thread rather than the
		// main thread.
		sharePrefenceEditor.commit();
	}

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and may touch views; 0x00 closes the progress bar and builds the screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x00:
				UtilClass.closeProgressBar();
				initView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.log(TAG, "走了这里---------onNewIntent");
		String city_name = intent.getStringExtra("cityname");
		// With no cityname extra the screen falls back to 天津; a non-null name outside the seven
		// listed changes nothing.
		if (city_name != null) {
			LogUtil.log(TAG, "city_name===============" + city_name);
			if (city_name.equals("北京")) {
				cityButton.setText("北京");
				init_SearchData("bj");
				Constant.ChooseCityName = "北京";
			} else if (city_name.equals("天津")) {
				cityButton.setText("天津");
				init_SearchData("tj");
				Constant.ChooseCityName = "天津";
				LogUtil.log(TAG, "Constant.ChooseCityName =  " + Constant.ChooseCityName);
			} else if (city_name.equals("无锡")) {
				cityButton.setText("无锡");
				init_SearchData("wx");
				Constant.ChooseCityName = "无锡";
			} else if (city_name.equals("南京")) {
				cityButton.setText("南京");
				init_SearchData("nj");
				Constant.ChooseCityName = "南京";
			} else if (city_name.equals("武汉")) {
				cityButton.setText("武汉");
				init_SearchData("wh");
				Constant.ChooseCityName = "武汉";
			} else if (city_name.equals("苏州")) {
				cityButton.setText("苏州");
				init_SearchData("sz");
				Constant.ChooseCityName = "苏州";
			} else if (city_name.equals("成都")) {
				cityButton.setText("成都");
				init_SearchData("cd");
				Constant.ChooseCityName = "成都";
			}
		} else {
			cityButton.setText("天津");
			init_SearchData("tj");
			Constant.ChooseCityName = "天津";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.tv_city:
			Intent intent_city = new Intent(this, SwitchCityActivity.class);
			// Marks this screen as the caller under the "who" extra.
			intent_city.putExtra("who", "SearchActivity");
			startActivity(intent_city);
			break;
		// Tapping the search box opens SearchDataActivity instead of editing text here.
		case R.id.et_serch_content:
			Intent intent_search_data = new Intent();
			intent_search_data.setClass(this, SearchDataActivity.class);
			startActivity(intent_search_data);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		default:
			break;
		}
		// Back finishes with the reverse slide animation, then still passes the event to the
		// superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// StatService is told of each resume and pause so the analytics library can time this
		// page; the two calls are kept in pairs.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
