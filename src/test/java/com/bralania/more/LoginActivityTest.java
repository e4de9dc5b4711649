/*
 * Logs in through LoginActivity against the users the test server keeps, then opens
 * RegisterActivity and FindBackPasswordActivity and goes back. Both tests share submit. It types
 * the two fields, clicks the button and returns the latest toast, so each case is one full round
 * through the local checks or the server. The first test also checks that the typed password never
 * appears in the server's request log.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;

import com.bralania.R;
import com.bralania.TestSupport;

import estateserver.EstateServer;

/** J43 login and J45 find password, against the users the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
	}

	/** Types the fields, presses the button and returns the toast shown (waiting for a server reply when one comes). */
	static String submit(Activity a, int email, int password, int button, String e, String p) {
		// Reset first; otherwise the wait would end at once on the previous case's toast.
		ShadowToast.reset();
		((EditText) a.findViewById(email)).setText(e);
		((EditText) a.findViewById(password)).setText(p);
		a.findViewById(button).performClick();
		// Local checks show a toast at once, while server-backed cases may take up to 30 seconds.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginOpensRegisterAndFindPasswordAndGoesBack() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("登录成功", submit(login, R.id.enter_e_mail, R.id.enter_password, R.id.loginBtn, "demo@example.com", "demo123"));
		// EstateServer.requests records what the server received, and the plain password must not
		// be found in it.
		assertFalse(EstateServer.requests.toString().contains("demo123"));

		login.findViewById(R.id.regestBtn).performClick();
		// The login activity stays open after each screen it opens, so the same instance handles
		// the next clicks.
		TestSupport.follow(login, RegisterActivity.class);

		login.findViewById(R.id.forget).performClick();
		FindBackPasswordActivity find = TestSupport.follow(login, FindBackPasswordActivity.class);
		find.findViewById(R.id.backBtn).performClick();
		assertTrue(find.isFinishing());

		login.findViewById(R.id.backBtn).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void eachCheckAndServerAnswerShowsItsToast() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row holds an email, a password and the expected toast, run in order on one
		// activity. For example, a password of three spaces passes the empty-password check but
		// ends in the generic failure toast.
		String[][] cases = {
				{ "", "", "请输入您的邮箱和密码" },
				{ "", "demo123", "您尚未输入邮箱" },
				{ "demo@example.com", "", "您尚未输入密码" },
				{ "demo@example", "demo123", "您输入的邮箱不正确" },
				{ "nobody@example.com", "demo123", "您输入的邮箱不正确" },
				{ "demo@example.com", "123456", "您输入的密码不正确" },
				{ "demo@example.com", "   ", "登录失败或未知错误" },
				{ "test@example.com", "123456", "登录成功" } };
		for (String[] c : cases) {
			// The message names the failing pair, for example "demo@example/demo123".
			assertEquals(c[0] + "/" + c[1], c[2], submit(login, R.id.enter_e_mail, R.id.enter_password, R.id.loginBtn, c[0], c[1]));
		}
	}
}
