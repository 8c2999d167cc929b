/*
 * Opens MainActivity, whose home fragment fills its sections from a server reply, and checks the
 * result as one compact string. It also checks poster auto-play and dot highlighting, name
 * truncation, handling of bad replies, and where each tap navigates. screen() turns section views
 * into counts and texts, so the whole screen is compared against LOADED. send() queues a reply on
 * the fragment's handler and idles the main looper, so the reply is handled before the next line
 * runs. Started activities are taken in order through opened(), so each tap is followed by exactly
 * one check of the next intent.
 */
package pts.lianshangpintai.homeactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.HTTP.JsonPara;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.namespace.MainActivity;
import pts.lianshangpintai.namespace.NewsDetailActivity;
import pts.lianshangpintai.namespace.NewsTypeListFirActivity;
import pts.lianshangpintai.namespace.NewsTypeListSecActivity;
import pts.lianshangpintai.namespace.ProductDetailActivity;
import pts.lianshangpintai.namespace.ProductListActivity;
import pts.lianshangpintai.namespace.ProductTypeListAcitivty;
import pts.lianshangpintai.namespace.ShopDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentNewTest {

	/** Sizes of posters, their dots, options, banner1 + dots, banner2 + dots, categories, recommended, block pagers 1-4; then each block's name#colour and info. */
	private static final String LOADED = "4 4 4 2 2 1 1 3 3 3 3 3 3 潮流服饰#E4393C 夏季新款 名茶#2E9E4F 明前龙井 "
			+ "数码#3A8EE6 手机耳机 新店开张#F08C00 欢迎光临 ";

	private MainActivity main;
	private HomeFragmentNew home;

	@Before
	public void openHome() {
		Host.startServer();
		main = Robolectric.setupActivity(MainActivity.class);
		home = (HomeFragmentNew) main.getSupportFragmentManager().findFragmentById(R.id.framelayout_home);
		// Setup waits until the recommended grid has an adapter, which is treated as the first
		// reply having been applied.
		assertTrue(Host.waitFor(() -> ((AdapterView<?>) find("home_product_tuijian")).getAdapter() != null));
	}

	@Test
	public void homeReplyFillsEverySectionPostersAutoPlayAndLongNamesAreCut() throws Exception {
		assertEquals(LOADED, screen());
		ViewPager posters = (ViewPager) find("viewpager_advertise");
		// Four dots, with the first one white for poster 0.
		assertEquals("o...", dots());
		// Each 4-second idle moves the pager one page, and i % 4 wraps the fourth tick back to
		// page 0; for example, i=2 expects item 2 and dots "..o.".
		for (int i = 1; i <= 4; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(i % 4, posters.getCurrentItem());
			assertEquals("....".substring(0, i % 4) + "o" + "....".substring(i % 4 + 1), dots());
		}

		JSONObject reply = new JSONObject(JsonPara.s);
		for (int i = 1; i <= 4; i++) {
			// Each block's first goods title is replaced with six characters, and the edited reply
			// is sent again.
			reply.getJSONObject("goods").getJSONArray("goods" + i).getJSONObject(0).put("title", "一二三四五六");
		}
		send(reply.toString());
		// Blocks 1 to 4 cut names to 5, 4, 4 and 5 characters, so block 2 shows "一二三四".
		int[] cut = {5, 4, 4, 5};
		for (int i = 1; i <= 4; i++) {
			assertEquals("一二三四五六".substring(0, cut[i - 1]), ((TextView) find("home_name" + i)).getText().toString());
		}
	}

	/** An empty reply (failed request), an error page and a reply without the sections leave the screen as it was. */
	@Test
	public void emptyOrUnreadableReplyOnlyDismissesTheProgress() {
		for (String reply : new String[] {"", "<html>502 Bad Gateway</html>", "{\"returns\":\"1\",\"message\":\"\"}"}) {
			// The progress is shown before each reply, so the assertion proves that the reply
			// dismissed it.
			main.showProgress();
			send(reply);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The screen still matches LOADED, so nothing was cleared or replaced.
			assertEquals(LOADED, screen());
		}
	}

	@Test
	public void eachTapOpensTheScreenOfWhatWasTapped() {
		ViewPager posters = (ViewPager) find("viewpager_advertise");
		// Page 0 is tapped first and opens an ACTION_VIEW intent on its image URL.
		tap(posters);
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(Interfaces.HOST + "img/ad1.png"), link.getData());
		// Pages 1 to 3 open product, shop and news detail in that order, each with its own id
		// extra.
		Class<?>[] byType = {ProductDetailActivity.class, ShopDetailActivity.class, NewsDetailActivity.class};
		String[] actions = {"101", "2", "1"};
		for (int i = 0; i < 3; i++) {
			posters.setCurrentItem(i + 1);
			tap(posters);
			assertEquals(actions[i], opened(byType[i]).getStringExtra("id"));
		}

		// Each linea block opens the shop whose id equals its index, from 1 to 4.
		for (int i = 1; i <= 4; i++) {
			find("linea" + i).performClick();
			assertEquals("" + i, opened(ShopDetailActivity.class).getStringExtra("id"));
		}

		// Grid cell 3 opens the first news-type list; cell 0 opens the second one, with that
		// type's id and title.
		click("home_btn_gridview", 3);
		opened(NewsTypeListFirActivity.class);
		click("home_btn_gridview", 0);
		Intent news = opened(NewsTypeListSecActivity.class);
		assertEquals("1", news.getStringExtra("id"));
		assertEquals("公司新闻", news.getStringExtra("title"));

		click("home_product_tuijian", 1);
		assertEquals("103", opened(ProductDetailActivity.class).getStringExtra("id"));

		// Cell 0 of home_product starts its screen only after a further asynchronous step, so the
		// wait comes before opened(); the two subtypes arrive as a parcelable list.
		click("home_product", 0);
		assertTrue(Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent types = opened(ProductTypeListAcitivty.class);
		assertEquals("分类", types.getStringExtra("title"));
		ArrayList<PdcTypeItemBean> subtypes = types.getParcelableArrayListExtra("subtypelist");
		assertEquals(2, subtypes.size());
		assertEquals("男装", subtypes.get(0).getName());
		assertEquals("女装", subtypes.get(1).getName());

		// Cell 1 also waits, then opens a product list for id 2.
		click("home_product", 1);
		assertTrue(Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent list = opened(ProductListActivity.class);
		assertEquals("2", list.getStringExtra("id"));
		assertEquals("茶叶", list.getStringExtra("title"));
		assertTrue(Host.timersEnded());
	}

	private View find(String id) {
		// Resolves the view from its resource name, so the test can name views as strings and
		// build them in loops.
		return main.findViewById(main.getResources().getIdentifier(id, "id", main.getPackageName()));
	}

	/** Hands a home reply to the fragment the way its request thread does. */
	private void send(String reply) {
		home.handler.obtainMessage(17, reply).sendToTarget();
		// Idling runs the queued message now, so the caller can assert right after.
		shadowOf(getMainLooper()).idle();
	}

	private String screen() {
		String s = "";
		for (String id : ("viewpager_advertise linearlayout_pointers home_btn_gridview viewpager_home1 viewpager_home1_linea "
				+ "viewpager_home2 viewpager_home2_linea home_product home_product_tuijian home_viewpager_imag1 "
				+ "home_viewpager_imag2 home_viewpager_imag3 home_viewpager_imag4").split(" ")) {
			View v = find(id);
			// A ViewPager without an adapter counts as 0, an AdapterView gives its item count, and
			// any other group gives its child count.
			s += (v instanceof ViewPager ? ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount()
					: v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : ((ViewGroup) v).getChildCount()) + " ";
		}
		for (int i = 1; i <= 4; i++) {
			TextView name = (TextView) find("home_name" + i);
			// The text colour is masked to its low 24 bits, so 0xFFE4393C prints as #E4393C.
			s += name.getText() + String.format("#%06X ", name.getCurrentTextColor() & 0xFFFFFF)
					+ ((TextView) find("home_banner" + i)).getText() + " ";
		}
		return s;
	}

	/** The poster dots, o = selected. */
	private String dots() {
		ViewGroup dots = (ViewGroup) find("linearlayout_pointers");
		String s = "";
		for (int i = 0; i < dots.getChildCount(); i++) {
			s += ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor() == Color.WHITE ? "o" : ".";
		}
		return s;
	}

	/** A finger down and up at one point. */
	private static void tap(View v) {
		// Down and up at (20,20), 80 ms apart and with no movement, so the pager gets a tap rather
		// than a drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	private void click(String gridId, int pos) {
		AdapterView<?> grid = (AdapterView<?>) find(gridId);
		// The position doubles as the id, and a fresh adapter view stands in for the clicked row.
		grid.performItemClick(grid.getAdapter().getView(pos, null, (ViewGroup) grid), pos, pos);
	}

	private Intent opened(Class<?> screen) {
		// Takes the next started intent off the queue, so calls must follow the order in which the
		// taps started activities.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
