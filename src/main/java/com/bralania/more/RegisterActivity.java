/*
 * Registration screen. The register button requires both email and password to be filled and the
 * email to pass UtilClass.isEmail. It then picks a server URL and city code from
 * Constant.ChooseCityName and calls RequestAndParser. That method checks the network, builds the
 * URL on a new thread, posts the password, and maps the parsed reply message to a handler code.
 * The handler, running on the main thread, shows the matching toast. Back closes the screen with a
 * slide animation, the user icon opens the service agreement, reset clears both fields, and
 * onResume and onPause report the page to StatService.
 */
package com.bralania.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.RegestBean;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity itself is the click listener for every view registered in initView and dispatches
 * on the view id.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	
	private CheckBox checkBox;
	private EditText enterEmail;
	private EditText enterPassword;
	private Button back;
	private Button register;
	private ImageView yonghu;
	private Button reset;
	/**
	 * Written from the response callback and read only there, right after parsing.
	 */
	private RegestBean mRegestBean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.backBtn);
		back.setOnClickListener(this);
		enterEmail = (EditText) findViewById(R.id.enterE);
		enterPassword = (EditText) findViewById(R.id.enterPass);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		checkBox.setOnClickListener(this);
		yonghu = (ImageView) findViewById(R.id.yonghu);
		yonghu.setOnClickListener(this);
		register = (Button) findViewById(R.id.regest_btn);
		register.setOnClickListener(this);
		reset = (Button) findViewById(R.id.reset_btn);
		reset.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.backBtn:
			finish();
			// This runs right after finish so the closing transition slides in from the left and
			// out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;

		case R.id.yonghu:

			Intent intent = new Intent(RegisterActivity.this,UserServiceAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.regest_btn:

			// 邮箱没有输入，密码输入了
			if (enterEmail.getText().toString().equals("") && !enterPassword.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "您尚未输入邮箱",Toast.LENGTH_LONG).show();
				// 邮箱输入了，密码没有输入
			} else if (!enterEmail.getText().toString().equals("")	&& enterPassword.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "您尚未输入密码",Toast.LENGTH_LONG).show();
				// 两个框都没有输入
			} else if (enterEmail.getText().toString().equals("")	&& enterPassword.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入您的邮箱和密码",Toast.LENGTH_LONG).show();
			} else {
				// 邮箱格式判断
				if (UtilClass.isEmail(enterEmail.getText().toString())) {
					// Each city selects row n of CHOOSEURL at column 5 plus a city code; for
					// example, 北京 uses CHOOSEURL[1][5] with "beijing". Any unlisted city falls
					// back to row 0 with "tianjin".
					if (Constant.ChooseCityName.equals("天津")) {
						RequestAndParser(Constant.CHOOSEURL[0][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"tianjin");
					} else if (Constant.ChooseCityName.equals("北京")) {
						RequestAndParser(Constant.CHOOSEURL[1][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"beijing");
					} else if (Constant.ChooseCityName.equals("南京")) {
						RequestAndParser(Constant.CHOOSEURL[2][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"nanjing");
					} else if (Constant.ChooseCityName.equals("武汉")) {
						RequestAndParser(Constant.CHOOSEURL[3][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"wuhan");
					} else if (Constant.ChooseCityName.equals("无锡")) {
						RequestAndParser(Constant.CHOOSEURL[4][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"wuxi");
					} else if (Constant.ChooseCityName.equals("苏州")) {
						RequestAndParser(Constant.CHOOSEURL[5][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"suzhou");
					} else if (Constant.ChooseCityName.equals("成都")) {
						RequestAndParser(Constant.CHOOSEURL[6][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"chengdu");
					}else {
						RequestAndParser(Constant.CHOOSEURL[0][5],	enterEmail.getText().toString(),
								enterPassword.getText().toString(),"tianjin");
					}

				} else {
					Toast.makeText(getApplicationContext(), "您输入的邮箱不正确", 1000).show();
				}
			}
			break;
		case R.id.reset_btn:
			// Clears both fields; the account data is held only in the two EditTexts.
			if (enterEmail != null && enterPassword != null) {
				enterEmail.setText("");
				enterPassword.setText("");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 请求链接函数
	 * 
	 * @param HostUrl
	 * @param uname
	 * @param fpsw
	 * @param citycode 
	 */
	public void RequestAndParser(final String HostUrl, final String uname,
			final String fpsw, final String citycode) {
		// When the network check fails, nothing is sent and no message is shown.
		if (HttpRequest.checkNetwork(RegisterActivity.this)) {
			// The request runs on a new thread, and its results reach the screen only through
			// handler messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					StringBuffer sbf = new StringBuffer();
					try {
						// Only uname is URL-encoded, using GBK; citycode is appended as it is,
						// which works for the fixed ASCII codes passed by onClick. If encoding
						// throws, the buffer keeps only
						// HostUrl?optiontype=registerInterface&uname= and that URL is still sent.
						sbf.append(HostUrl).append("?optiontype=registerInterface")
								.append("&uname=").append(URLEncoder.encode(uname, "GBK")).append("&citycode=")
								.append(citycode);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					String Regest_url = sbf.toString();
					if (Regest_url == null || "".equals(Regest_url)) {
						return;
					}
					// The password goes in the POST body, out of the URL that logs keep.
					HttpRequest.PostReauestData(Regest_url, Collections
							.<NameValuePair> singletonList(new BasicNameValuePair("fpsw", fpsw)),
							new OnRequestListener() {
								@Override
								public void onFinish(int httpStatusCode,
										byte[] result, String tag) {
									// A non-200 status is dropped without any toast.
									if (200 != httpStatusCode) {

									} else {
										try {
											mRegestBean = DocumentParser
													.paserRegestBean(new String(
															result, "GB2312"));
											if (mRegestBean == null) {
												return;
											}
											// The reply message maps to a handler code: "OK" gives
											// 0, "NAME_ERROR" 1, "PASSWORD_ERROR" 2 and "FAIL" 3.
											// Any other message, or a null parse result, shows
											// nothing.
											if ("OK".equals(mRegestBean
													.getMessage())) {
												handler.sendEmptyMessage(0);
											} else if ("NAME_ERROR"
													.equals(mRegestBean
															.getMessage())) {
												handler.sendEmptyMessage(1);
											} else if ("PASSWORD_ERROR"
													.equals(mRegestBean
															.getMessage())) {
												handler.sendEmptyMessage(2);
											} else if ("FAIL".equals(mRegestBean.getMessage())) {
												handler.sendEmptyMessage(3);
											}
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}

									}
								}

							});
				}
			}).start();

		}
	}

	/**
	 * handler异步执行
	 */
	Handler handler = new Handler() {
		// Runs on the main thread because the handler was created as a field while the activity
		// was constructed there, so the toasts are safe to show.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 注册成功

				Toast.makeText(getApplicationContext(), "注册成功", 1000).show();

				break;
			// 邮箱输入错误
			case 1:
				Toast.makeText(getApplicationContext(), "您输入的邮箱不正确", 1000)
						.show();
				break;
			// 密码输入错误
			case 2:
				Toast.makeText(getApplicationContext(), "您输入的密码不正确", 1000)
						.show();
				break;
			// 注册失败
			case 3:
				Toast.makeText(getApplicationContext(), "注册失败或未知错误", 1000).show();
				break;
			default:
				break;

			}
		};
	};

	@Override
	protected void onResume() {
		// StatService.onResume and onPause are called as a pair so the page's visible time is
		// measured between them.
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
