/*
 * Checks that ShowMessage.showToast shows the given text as a LENGTH_SHORT Toast, read back from
 * Robolectric's record of the latest toast.
 */
package com.dorvalio.framework.toast;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.Toast;

@RunWith(RobolectricTestRunner.class)
public class ShowMessageTest {

	@Test
	public void showsAShortToast() {
		ShowMessage.showToast(RuntimeEnvironment.getApplication(), "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
