/*
 * Login screen that checks the entered email and password locally, then sends them to the login
 * interface of the currently chosen city and reports the server's verdict with a toast. onClick
 * validates the input and picks the URL, and RequestAndParser builds the request on a background
 * thread. The response callback parses the reply into mLoginBean and posts a what-code to handler,
 * which shows the toast on the main thread. Back, register and forgotten-password clicks only
 * navigate.
 */
package com.bralania.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.LoginBean;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;
import com.bralania.utils.UtilClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button back;
	private EditText enterEmail;
	private EditText enterPassword;
	private ImageView forget;
	private Button login;
	private Button register;
	private LoginBean mLoginBean;

	/** 异步消息处理器 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "您输入的邮箱不正确", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "您输入的密码不正确", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "登录失败或未知错误", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initView();
	}

	private void initView() {
		back = (Button) findViewById(R.id.backBtn);
		back.setOnClickListener(this);
		enterEmail = (EditText) findViewById(R.id.enter_e_mail);
		enterPassword = (EditText) findViewById(R.id.enter_password);
		forget = (ImageView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		login = (Button) findViewById(R.id.loginBtn);
		login.setOnClickListener(this);
		register = (Button) findViewById(R.id.regestBtn);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			LoginActivity.this.finish();
			LoginActivity.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.regestBtn:
			// 跳转到注册界面
			Intent intent_regest = new Intent(LoginActivity.this,
					RegisterActivity.class);
			LoginActivity.this.startActivity(intent_regest);
			LoginActivity.this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.forget:
			// 跳转到找回密码界面
			Intent intent = new Intent(LoginActivity.this,
					FindBackPasswordActivity.class);
			LoginActivity.this.startActivity(intent);
			break;
		case R.id.loginBtn:
			// The three empty-field cases are tested before the email format, so a blank email
			// with a password reports a missing email rather than an invalid one. Only when both
			// fields are filled does UtilClass.isEmail decide between sending and the
			// invalid-email toast; the password's content is never checked here.
			if ((enterEmail.getText().toString().equals("")) && (!enterPassword.getText().toString().equals(""))) {
				Toast.makeText(getApplicationContext(), "您尚未输入邮箱", Toast.LENGTH_LONG).show();
			} else if ((!enterEmail.getText().toString().equals(""))&& (enterPassword.getText().toString().equals(""))) {
				Toast.makeText(getApplicationContext(), "您尚未输入密码", Toast.LENGTH_LONG).show();
			} else if ((enterEmail.getText().toString().equals("")) && (enterPassword.getText().toString().equals(""))) {
				Toast.makeText(getApplicationContext(), "请输入您的邮箱和密码", Toast.LENGTH_LONG).show();
			} else if (UtilClass.isEmail(enterEmail.getText().toString())) {
				// Column 5 of Constant.CHOOSEURL is the login address, and each city also passes
				// its own citycode. For example, 武汉 gives CHOOSEURL[3][5] with citycode wuhan, and
				// an unlisted city name uses row 0 with tianjin.
				if (Constant.ChooseCityName.equals("天津")) {
					RequestAndParser(Constant.CHOOSEURL[0][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "tianjin");
				} else if (Constant.ChooseCityName.equals("北京")) {
					RequestAndParser(Constant.CHOOSEURL[1][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "beijing");
				} else if (Constant.ChooseCityName.equals("南京")) {
					RequestAndParser(Constant.CHOOSEURL[2][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "nanjing");
				} else if (Constant.ChooseCityName.equals("武汉")) {
					RequestAndParser(Constant.CHOOSEURL[3][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "wuhan");
				} else if (Constant.ChooseCityName.equals("无锡")) {
					RequestAndParser(Constant.CHOOSEURL[4][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "wuxi");
				} else if (Constant.ChooseCityName.equals("苏州")) {
					RequestAndParser(Constant.CHOOSEURL[5][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "suzhou");
				} else if (Constant.ChooseCityName.equals("成都")) {
					RequestAndParser(Constant.CHOOSEURL[6][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "chengdu");
				} else {
					RequestAndParser(Constant.CHOOSEURL[0][5], enterEmail
							.getText().toString(), enterPassword.getText()
							.toString(), "tianjin");
				}
			} else {

				Toast.makeText(getApplicationContext(), "您输入的邮箱不正确", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}

	}

	public void RequestAndParser(final String HostUrl, final String username,
			final String password, final String citycode) {
		// With no network the method does nothing, not even a toast. Otherwise the request is made
		// off the main thread, and this method returns before any result.
		if (HttpRequest.checkNetwork(LoginActivity.this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					StringBuffer sbf = new StringBuffer();
					try {
						// Only the username is GBK URL-encoded; citycode is appended as is, which
						// works because every caller passes a fixed lowercase ASCII name.
						sbf.append(HostUrl).append("?optiontype=loginInterface")
								.append("&username=").append(URLEncoder.encode(username, "GBK"))
								.append("&citycode=").append(citycode);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					String Regest_url = sbf.toString();
					if (Regest_url != null && !"".equals(Regest_url)) {

						// The password goes in the POST body, out of the URL that logs keep.
						HttpRequest.PostReauestData(Regest_url, Collections
								.<NameValuePair> singletonList(new BasicNameValuePair("password", password)),
								new OnRequestListener() {

									@Override
									public void onFinish(int httpStatusCode,
											byte[] data, String tag) {

										// Non-200 responses are ignored. A 200 body is decoded as
										// GB2312 before parsing, and a null bean or an unlisted
										// message produces no toast.
										if (200 == httpStatusCode) {
											try {
												// mLoginBean is written on the callback thread and
												// only compared here; the outcome reaches the main
												// thread as a message code, not as the bean.
												mLoginBean = DocumentParser
														.paserLoginData(new String(
																data, "GB2312"));

												if (mLoginBean != null
														&& "OK".equals(mLoginBean
																.getMessage())) {
													handler.sendEmptyMessage(0);
												} else if (mLoginBean != null
														&& "NAME_ERROR"
																.equals(mLoginBean
																		.getMessage())) {
													handler.sendEmptyMessage(1);
												} else if (mLoginBean != null
														&& "PASSWORD_ERROR"
																.equals(mLoginBean
																		.getMessage())) {
													handler.sendEmptyMessage(2);
												} else if (mLoginBean != null
														&& "FAIL"
																.equals(mLoginBean
																		.getMessage())) {
													handler.sendEmptyMessage(3);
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
}
