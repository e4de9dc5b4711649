/*
 * Collects a feedback text and a contact string, sends them to the server for the currently chosen
 * city and shows a toast for the server's verdict. A click on the send button picks the city's
 * feedback URL, and RequestAndParser builds a GBK-encoded GET query on a background thread. The
 * response callback parses the reply into mRegestBean. It never touches views: it posts a
 * what-code to handler, which shows the matching toast on the thread that created the activity.
 * The back button finishes the screen with a slide-back animation.
 */
package com.bralania.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dorvalio.framework.network.OnRequestListener;
import com.bralania.R;
import com.bralania.beans.RegestBean;
import com.bralania.network.HttpRequest;
import com.bralania.parserdata.DocumentParser;
import com.bralania.utils.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private Button back;
	private Button sendBtn;
	private EditText opinion;
	private EditText contact;
	private RegestBean mRegestBean;

	/** 异步消息处理器 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "感谢您提出的宝贵意见！",
						1000).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						"还是说点什么吧，您的意见会让我们更好的为您服务！", 1000)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "联系方式为空或错误", 1000)
						.show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "含有违法信息", 1000).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "反馈失败或未知错误", 1000)
						.show();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	private void initView() {
		opinion = (EditText) findViewById(R.id.opinion_et);
		contact = (EditText) findViewById(R.id.contact_et);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);
		back = (Button) findViewById(R.id.backBtn);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		case R.id.send_btn:
			// Column 6 of Constant.CHOOSEURL holds the feedback address, and the row follows the
			// chosen city. For example, ChooseCityName "北京" sends to CHOOSEURL[1][6]. Any name not
			// listed falls back to row 0, the same as 天津.
			if (opinion != null && contact != null) {
				if (Constant.ChooseCityName.equals("天津")) {
					RequestAndParser(Constant.CHOOSEURL[0][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("北京")) {
					RequestAndParser(Constant.CHOOSEURL[1][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("南京")) {
					RequestAndParser(Constant.CHOOSEURL[2][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("武汉")) {
					RequestAndParser(Constant.CHOOSEURL[3][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("无锡")) {
					RequestAndParser(Constant.CHOOSEURL[4][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("苏州")) {
					RequestAndParser(Constant.CHOOSEURL[5][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else if (Constant.ChooseCityName.equals("成都")) {
					RequestAndParser(Constant.CHOOSEURL[6][6], opinion.getText()
							.toString(), contact.getText().toString());
				} else {
					RequestAndParser(Constant.CHOOSEURL[0][6], opinion.getText()
							.toString(), contact.getText().toString());
				}
			} else {
				Toast.makeText(getApplicationContext(), "评论内容或联系方式不能为空", Toast.LENGTH_LONG)
						.show();
			}

			break;
		default:
			break;
		}
	}

	public void RequestAndParser(final String HostUrl, final String content,
			final String contact_Info) {
		// When checkNetwork reports no network, the method returns without a request or a toast.
		// Otherwise the request runs on a new thread, so this method returns at once and the
		// result arrives later through handler.
		if (HttpRequest.checkNetwork(FeedbackActivity.this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					StringBuffer sbf = new StringBuffer();
					try {
						// Both user strings are URL-encoded as GBK before being appended, so
						// Chinese text and characters such as & or = in the feedback stay inside
						// their parameter. An empty opinion is still sent as an empty content
						// value and left for the server to judge.
						sbf.append(HostUrl)
								.append("?optiontype=addFeedback")
								.append("&content=")
								.append(URLEncoder.encode(content, "GBK"))
								.append("&contact_Info=")
								.append(URLEncoder.encode(contact_Info, "GBK"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					String Regest_url = sbf.toString();
					if (Regest_url != null && !"".equals(Regest_url)) {

						HttpRequest.GetReauestData(Regest_url,
								new OnRequestListener() {

									@Override
									public void onFinish(int httpStatusCode,
											byte[] data, String tag) {

										// Only a 200 response is parsed, and its bytes are read as
										// GB2312. Any other status, a null bean, or a message
										// outside the five known ones gives the user no toast.
										if (200 == httpStatusCode) {
											try {
												mRegestBean = DocumentParser
														.paserRegestBean(new String(
																data, "GB2312"));

												if (null != mRegestBean
														&& "OK".equals(mRegestBean
																.getMessage())) {
													handler.sendEmptyMessage(0);
												} else if (mRegestBean != null
														&& "CONTENT_ERROR"
																.equals(mRegestBean
																		.getMessage())) {
													handler.sendEmptyMessage(1);
												} else if (mRegestBean != null
														&& "CONTACT_ERROR"
																.equals(mRegestBean
																		.getMessage())) {
													handler.sendEmptyMessage(2);
												} else if (mRegestBean != null
														&& "ILLEGAL_ERROR"
																.equals(mRegestBean
																		.getMessage())) {
													handler.sendEmptyMessage(3);
												} else if (mRegestBean != null
														&& "FAIL"
																.equals(mRegestBean
																		.getMessage())) {
													handler.sendEmptyMessage(4);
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

	@Override
	protected void onResume() {
		StatService.onResume(this); // 监测当前页面为FeedbackActivity

		super.onResume();

	}

	@Override
	protected void onPause() {
		StatService.onPause(this); // 监测当前结束的页面为FeedbackActivity

		super.onPause();

	}
}
