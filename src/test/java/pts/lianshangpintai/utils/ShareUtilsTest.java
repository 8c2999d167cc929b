/*
 * Checks that ShareUtils.showShare opens a chooser around an ACTION_SEND. share() joins the
 * subject and text with "|" so each case needs one comparison.
 */
package pts.lianshangpintai.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

	/** Shares, then returns the subject and text of the ACTION_SEND inside the chooser that opened. */
	private static String share(String title, String img, String content, String url) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		new ShareUtils().showShare(activity, title, img, content, url);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareOpensChooserFallingBackToAppNameAndImageAddress() {
		// Given a title and a url, the subject is the title and the text is the content, a
		// newline, then the url.
		assertEquals("好货|便宜\nhttp://h/p/1", share("好货", "http://h/img/1.png", "便宜", "http://h/p/1"));
		assertEquals("联商平台|便宜\nhttp://h/img/1.png", share("", "http://h/img/1.png", "便宜", null));
	}
}
