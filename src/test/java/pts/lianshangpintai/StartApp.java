/*
 * Starts the local shop server and launches MainActivity under Robolectric. It waits until the
 * home_product_tuijian view has an adapter, then prints the home frame as an indented text tree.
 */
package pts.lianshangpintai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.namespace.MainActivity;

/** The README's start: serves the stand-in, launches MainActivity and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		Host.startServer();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		final AdapterView<?> products = main.findViewById(R.id.home_product_tuijian);
		// The adapter appears only after the reply is handled on the main looper, which waitFor
		// keeps running; its false result on time-out is ignored.
		Host.waitFor(() -> products.getAdapter() != null);
		print(main.findViewById(R.id.framelayout_home), "");
	}

	/**
	 * Prints non-empty text views, expands adapter views row by row with a deeper indent, reduces
	 * a pager to its page count, and otherwise descends into children at the same indent. The
	 * first matching branch wins, so an empty TextView prints nothing.
	 */
	private static void print(View view, String indent) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null) {
			System.out.println(indent + "[" + ((android.support.v4.view.ViewPager) view).getAdapter().getCount() + " pictures]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
