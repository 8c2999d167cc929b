/*
 * Robolectric tests for binding Sina and Tencent Weibo accounts through ShareSDK. A tap on a
 * platform's row flips its label to "on" and starts authorising. The activity's SDK callbacks then
 * either confirm the bind with a toast and show the account name, or, on cancel or error, turn the
 * label back to "off". A second tap on a bound row unbinds it.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;

@RunWith(RobolectricTestRunner.class)
public class WeiboBindActivityTest {

	@Test
	public void tappingTheSinaSwitchBindsThenUnbinds() {
		WeiboBindActivity activity = Robolectric.setupActivity(WeiboBindActivity.class);
		TextView account = activity.findViewById(R.id.tv_weibobind_1);
		TextView state = activity.findViewById(R.id.btn_weibobind_sina_off);
		assertEquals("off", state.getText().toString());

		// relative_weibobind_11 is the Sina row; its label reads "on" once the success toast has
		// shown.
		activity.findViewById(R.id.relative_weibobind_11).performClick();
		assertTrue(Host.waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("on", state.getText().toString());
		// The account line shows the user name kept in the platform's database after authorising.
		assertEquals(ShareSDK.getPlatform(activity, SinaWeibo.NAME).getDb().getUserName(), account.getText().toString());

		activity.findViewById(R.id.relative_weibobind_11).performClick();
		assertTrue(Host.waitFor(() -> "off".equals(state.getText().toString())));
		assertEquals("", account.getText().toString());
		// Unbinding also clears the shown account and leaves the platform not valid.
		assertTrue(!ShareSDK.getPlatform(activity, SinaWeibo.NAME).isValid());
	}

	@Test
	public void cancelOrErrorFromTheSdkTurnsTheSwitchBack() {
		WeiboBindActivity activity = Robolectric.setupActivity(WeiboBindActivity.class);
		Platform sina = ShareSDK.getPlatform(activity, SinaWeibo.NAME), tencent = ShareSDK.getPlatform(activity, TencentWeibo.NAME);
		TextView sinaState = activity.findViewById(R.id.btn_weibobind_sina_off), tencentState = activity.findViewById(R.id.btn_weibobind_tencent_off);
		try {
			activity.findViewById(R.id.relative_weibobind_11).performClick();
			// The label flips to "on" as soon as the tap starts authorising, before any SDK
			// result.
			assertTrue(Host.waitFor(() -> "on".equals(sinaState.getText().toString())));
			// Calling the activity's listener method directly plays the SDK reporting a cancel of
			// authorising.
			activity.onCancel(sina, Platform.ACTION_AUTHORIZING);
			assertTrue(Host.waitFor(() -> "off".equals(sinaState.getText().toString())));
			// No animation may be left on the label after it turns back.
			assertNull(sinaState.getAnimation());

			// relative_weibobind_21 is the Tencent row. An error, unlike the cancel above, also
			// shows a failure toast.
			activity.findViewById(R.id.relative_weibobind_21).performClick();
			assertTrue(Host.waitFor(() -> "on".equals(tencentState.getText().toString())));
			activity.onError(tencent, Platform.ACTION_AUTHORIZING, new Exception("denied"));
			assertTrue(Host.waitFor(() -> "绑定失败！".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals("off", tencentState.getText().toString());
			assertNull(tencentState.getAnimation());
		} finally {
			sina.removeAccount(); // the stand-in keeps accounts for the whole JVM
			tencent.removeAccount();
		}
	}
}
