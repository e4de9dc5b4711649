/*
 * Sends feedback through FeedbackActivity to the test server and checks the toast that each server
 * answer produces. setUp resets constants, starts the server and builds a fresh activity for each
 * test. send fills both fields, clicks send and waits for the expected toast.
 * EstateServer.feedbacks holds what the server accepted, so its size shows that refused sends
 * stored nothing.
 */
package com.bralania.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.bralania.R;
import com.bralania.TestSupport;

import estateserver.EstateServer;

/** J41: feedback and each answer of the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private FeedbackActivity f;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	@Test
	public void sendIsThanked() {
		// Cleared so that the accepted entry lands at index 0.
		EstateServer.feedbacks.clear();
		send("地图上的房价很清楚", "demo@example.com", "感谢您提出的宝贵意见！");
		assertArrayEquals(new String[] { "地图上的房价很清楚", "demo@example.com" }, EstateServer.feedbacks.get(0));
	}

	@Test
	public void eachRefusalHasItsToast() {
		// Counted first, so entries left by earlier tests do not matter.
		int accepted = EstateServer.feedbacks.size();
		send("", "13800000000", "还是说点什么吧，您的意见会让我们更好的为您服务！");
		send("房价很清楚", "", "联系方式为空或错误");
		send("这里有赌博广告", "13800000000", "含有违法信息");
		// Builds content of 501 identical characters by replacing every null char of a fresh
		// array, one past a 500-character limit.
		send(new String(new char[501]).replace('\0', '好'), "13800000000", "反馈失败或未知错误");
		assertEquals(accepted, EstateServer.feedbacks.size());
	}

	private void send(String content, String contact, String toast) {
		// Reset so that the previous send's toast cannot satisfy this wait.
		ShadowToast.reset();
		((EditText) f.findViewById(R.id.opinion_et)).setText(content);
		((EditText) f.findViewById(R.id.contact_et)).setText(contact);
		f.findViewById(R.id.send_btn).performClick();
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}
}
