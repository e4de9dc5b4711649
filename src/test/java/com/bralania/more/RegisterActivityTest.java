/*
 * Drives the registration screen under Robolectric against the test server started in setUp. It
 * checks the server's answers, that a new account can then log in, and the reset and back buttons,
 * and it opens the user agreement screen. Registration and login both go through
 * LoginActivityTest.submit, which takes the activity, the ids of its two fields and its button,
 * and the typed values, and returns the message shown.
 */
package com.bralania.more;

import static com.bralania.more.LoginActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;

import estateserver.EstateServer;

/** J44 register, reset and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		// Constant values are static and carry over between tests, so they are reset before the
		// server starts.
		TestSupport.resetConstants();
		TestSupport.startServer();
	}

	/**
	 * Builds a fresh activity on each call, so every check starts with empty fields and no earlier
	 * result.
	 */
	private static String register(String e, String p) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		return submit(reg, R.id.enterE, R.id.enterPass, R.id.regest_btn, e, p);
	}

	private static String login(String e, String p) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return submit(login, R.id.enter_e_mail, R.id.enter_password, R.id.loginBtn, e, p);
	}

	@Test
	public void registerResetAgreementAndBack() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("注册成功", submit(reg, R.id.enterE, R.id.enterPass, R.id.regest_btn, "new@example.com", "newpass1"));
		assertEquals("登录成功", login("new@example.com", "newpass1"));
		// The server's request log must not hold the password as typed, so the client sends it in
		// some other form.
		assertFalse(EstateServer.requests.toString().contains("newpass1"));
		// The same email on the same activity is refused a second time, even with another
		// password.
		assertEquals("注册失败或未知错误", submit(reg, R.id.enterE, R.id.enterPass, R.id.regest_btn, "new@example.com", "other12"));

		// Reset empties both fields after the earlier submits filled them.
		reg.findViewById(R.id.reset_btn).performClick();
		assertEquals("", ((EditText) reg.findViewById(R.id.enterE)).getText().toString());
		assertEquals("", ((EditText) reg.findViewById(R.id.enterPass)).getText().toString());

		reg.findViewById(R.id.yonghu).performClick();
		UserServiceAgreementActivity agree = TestSupport.follow(reg, UserServiceAgreementActivity.class);
		TextView text = (TextView) agree.findViewById(R.id.yonghu);
		assertTrue(text.getText().toString().startsWith("欢迎使用本软件"));
		// The agreement text scrolls inside its own view.
		assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);
		agree.findViewById(R.id.backBtn).performClick();
		assertTrue(agree.isFinishing());

		// Back finishes the register screen itself.
		reg.findViewById(R.id.backBtn).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void eachCheckAndServerAnswer() {
		// Each of these is rejected before any request is sent, and each case gives its own
		// message. Both fields empty gives the combined message rather than the email one.
		// "x@example" has no dot after the @, and "abc" is too short where "abc123" passes.
		assertEquals("请输入您的邮箱和密码", register("", ""));
		assertEquals("您尚未输入邮箱", register("", "abc123"));
		assertEquals("您尚未输入密码", register("x@example.com", ""));
		assertEquals("您输入的邮箱不正确", register("x@example", "abc123"));
		assertEquals("您输入的密码不正确", register("x@example.com", "abc"));
		// characters with a meaning in a query reach the server as typed
		assertEquals("注册成功", register("a+b@example.com", "pa&ss12"));
		// Logging in with the same values shows that '+' and '&' reached the server unchanged.
		assertEquals("登录成功", login("a+b@example.com", "pa&ss12"));
	}
}
