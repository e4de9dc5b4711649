/*
 * Calls each phone helper as a static method on a Robolectric activity and reads back what it did
 * through shadows. For the recorder these are its source, format, state and output path. For the
 * contact, camera and mail helpers they are the intents started, and for missing or malformed
 * recipients the toasts. Started intents are taken from the shadow activity's queue one at a time.
 * The assertions must therefore read them in the same order the helper calls were made.
 */
package com.dorvalio.framework.phoneapply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.Contacts;
import android.provider.ContactsContract;

/** The phone helpers from an activity: recorder, camera, contacts and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class PhoneApplyTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, the state the helpers would
		// find it in within an app.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void recordSoundRecordsFromTheMicrophone() throws Exception {
		// A real temp file gives an absolute path to compare with the one the shadow recorder was
		// given.
		File file = File.createTempFile("record", ".amr");
		MediaRecorder recorder = AudioService.recordSound(activity, file);
		ShadowMediaRecorder shadow = shadowOf(recorder);
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.getOutputFormat());
		// STATE_RECORDING shows recordSound has already prepared and started the recorder, not
		// just configured it.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		// the caller knows where the recording goes
		assertEquals(file.getAbsolutePath(), shadow.getOutputPath());
		// The helper hands back a running recorder and leaves stopping and releasing it to the
		// caller.
		recorder.stop();
		recorder.release();
	}

	@Test
	public void cameraAndContactsStartTheirScreens() {
		ContactPeople p = new ContactPeople();
		p.name = "李明";
		p.organization = "顺驰";
		p.email = "li.ming@example.com";
		p.homePhone = "022-1";
		p.mobilePhone = "138";
		p.workPhone = "022-2";
		p.title = "经理";
		// The extras use the insert names of the contacts provider's Intents.Insert keys, and the
		// join checks all seven at once. The order of getters must match the expected string.
		ContactsService.addContactOne(activity, p);
		Intent one = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, one.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, one.getType());
		// Traced: homePhone 022-1 goes to phone, mobilePhone 138 to secondary_phone and workPhone
		// 022-2 to tertiary_phone.
		assertEquals("李明|顺驰|li.ming@example.com|022-1|138|022-2|经理", String.join("|", one.getStringExtra("name"),
				one.getStringExtra("company"), one.getStringExtra("email"), one.getStringExtra("phone"),
				one.getStringExtra("secondary_phone"), one.getStringExtra("tertiary_phone"), one.getStringExtra("job_title")));
		// This variant uses the older person item type and carries only name, the mobile number as
		// phone, and e-mail.
		ContactsService.addContactTwo(activity, p);
		Intent two = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android.cursor.item/person", two.getType());
		assertEquals("李明|138|li.ming@example.com", String.join("|", two.getStringExtra("name"),
				two.getStringExtra("phone"), two.getStringExtra("email")));

		// These start for a result; the distinct request codes 1 to 4 let assertStarted tell the
		// calls apart.
		CameraService.callCapture(activity, 1);
		assertStarted("android.media.action.IMAGE_CAPTURE", 1);
		ContactsService.showContactsOne(activity, 2);
		assertEquals(Contacts.Phones.CONTENT_ITEM_TYPE, assertStarted(Intent.ACTION_GET_CONTENT, 2).getType());
		ContactsService.showContactsTwo(activity, 3);
		assertEquals("content://contacts/people", assertStarted(Intent.ACTION_PICK, 3).getDataString());
		ContactsService.showContactsThree(activity, 4);
		assertStarted("com.android.contacts.action.LIST_CONTACTS", 4);
	}

	@Test
	public void emailOpensTheChooserOrToastsABadAddress() {
		String[] to = { "li.ming@example.com", "wang_2@mail.example.cn" };
		String[] cc = { "cc@example.com" };
		// The chooser wraps the SEND intent, so the mail fields are read from its EXTRA_INTENT,
		// not from the chooser itself.
		EmailService.senEmail(activity, to, cc, "看房", "明天十点");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择邮件的客户端", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(cc, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals("看房", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("明天十点", mail.getStringExtra(Intent.EXTRA_TEXT));

		// The overload without cc, with null recipients, shows a toast instead of starting
		// anything.
		EmailService.senEmail(activity, null, "s", "b");
		assertEquals("接收者邮件地址不存在！", ShadowToast.getTextOfLatestToast());
		// One bad address among good ones is enough for the error toast.
		EmailService.senEmail(activity, new String[] { "ok@example.com", "bad@example" }, null, null, "s", "b");
		assertEquals("接收者邮件地址有错误！", ShadowToast.getTextOfLatestToast());
		// Neither failing call started an activity; the only start here, the chooser, was already
		// taken from the queue above.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * If nothing was started for a result, started is null and the test ends in a
	 * NullPointerException rather than an assertion message.
	 */
	private Intent assertStarted(String action, int requestCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}
}
