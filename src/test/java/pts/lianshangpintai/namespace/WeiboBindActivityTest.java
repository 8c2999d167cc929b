package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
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

		activity.findViewById(R.id.relative_weibobind_11).performClick();
		assertTrue(Host.waitFor(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("on", state.getText().toString());
		assertEquals(ShareSDK.getPlatform(activity, SinaWeibo.NAME).getDb().getUserName(), account.getText().toString());

		activity.findViewById(R.id.relative_weibobind_11).performClick();
		assertTrue(Host.waitFor(() -> "off".equals(state.getText().toString())));
		assertEquals("", account.getText().toString());
		assertTrue(!ShareSDK.getPlatform(activity, SinaWeibo.NAME).isValid());
	}
}
