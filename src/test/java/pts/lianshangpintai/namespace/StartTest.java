/*
 * Robolectric smoke tests for the main screen's two tab fragments and buttons, and for building
 * every activity listed in the package's manifest.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.fragment.MemberLoginFragment;
import pts.lianshangpintai.homeactivity.HomeFragmentNew;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainShowsHomeTabAndMemberTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Both fragments are already present right after setup, before any tab is tapped.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout_home) instanceof HomeFragmentNew);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout_member) instanceof MemberLoginFragment);
		View home = main.findViewById(R.id.framelayout_home), member = main.findViewById(R.id.framelayout_member);
		main.findViewById(R.id.btn_tab_member).performClick();
		assertEquals(View.GONE, home.getVisibility());
		assertEquals(View.VISIBLE, member.getVisibility());
		main.findViewById(R.id.btn_tab_home).performClick();
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(View.GONE, member.getVisibility());
	}

	@Test
	public void everyManifestActivityOpens() throws Exception {
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("pts.LianShang.cyw1728", PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest at 20 activities, so adding or removing one means changing
		// this number.
		assertEquals(20, activities.length);
		for (ActivityInfo info : activities) {
			// info.name is the full class name, and asSubclass fails for a class that is not an
			// Activity. setup() runs create, start and resume, so any activity that throws while
			// starting fails the test.
			Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity.class)).setup();
		}
	}
}
