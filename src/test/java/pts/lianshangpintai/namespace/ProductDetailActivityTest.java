/*
 * Robolectric tests for the product detail screen. Host.startServer is called before each test,
 * and the screens wait on server replies through Host.waitFor. Each test opens the screen through
 * open(), which builds the activity with an "id" extra and waits until either the name is filled
 * or a toast appears. It then drives taps through click() and toastAfter(). The cases cover a
 * logged-in member, no token, logging in while the screen is stopped, and a product id the server
 * does not know.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.data.Interfaces;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	/** A fresh member at the stand-in, its token saved as login does. */
	private static void login() {
		// System.nanoTime makes each registered name distinct, so calls within one JVM never ask
		// for a name that is already taken.
		new SharedSave(RuntimeEnvironment.getApplication()).saveData("token", Host.register("u" + System.nanoTime(), "123456"));
	}

	/** Opens the detail as the home page does (extra "id") and waits for the server's reply. */
	private static ActivityController<ProductDetailActivity> open(String id, String shownName) {
		// setup() drives the activity through create, start and resume before the wait below.
		ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("id", id)).setup();
		TextView name = c.get().findViewById(R.id.tv_prodetail_content);
		// The toast branch lets the wait end when the server refuses the id. For "999" the name
		// stays empty and a toast shows, so a shownName of "" then matches.
		assertTrue(Host.waitFor(() -> name.length() > 0 || ShadowToast.shownToastCount() > 0));
		assertEquals(shownName, name.getText().toString());
		return c;
	}

	private static Intent click(ProductDetailActivity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the oldest unread started intent off the shadow's queue, or
		// gives null if the tap started none. Each call consumes one, so every started screen must
		// be read once for later calls to line up.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String toastAfter(ProductDetailActivity a, int id) {
		// Clearing old toasts first keeps the wait from ending on the toast of an earlier tap,
		// such as the first favourite reply when the second one is awaited.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void detailShowsTheProductAndItsActionsWork() {
		login();
		ProductDetailActivity a = open("101", "纯棉男士T恤").get();
		assertEquals("￥ 59.00", ((TextView) a.findViewById(R.id.tv_prodetail_price)).getText().toString());
		TextView listPrice = a.findViewById(R.id.tv_prodetail_price_yj);
		assertEquals("￥ 89.00", listPrice.getText().toString());
		// Product 101 has a list price, so that line is visible; product 102 in the next test
		// leaves it INVISIBLE.
		assertEquals(View.VISIBLE, listPrice.getVisibility());
		// The description HTML reaches the WebView through loadDataWithBaseURL unchanged.
		assertEquals("<p>100%纯棉，透气舒适。</p>",
				shadowOf((WebView) a.findViewById(R.id.concent_img)).getLastLoadDataWithBaseURL().data);
		LinearLayout tiers = a.findViewById(R.id.linear_pifa);
		assertEquals(2, tiers.getChildCount());
		assertEquals("50", ((TextView) tiers.getChildAt(1).findViewById(R.id.tv_1)).getText().toString());
		assertEquals("￥42.00/PCS", ((TextView) tiers.getChildAt(1).findViewById(R.id.tv_2)).getText().toString());

		// a tap on the second photo zooms its big image
		ViewPager photos = a.findViewById(R.id.viewpager_prodetail);
		assertEquals(2, photos.getAdapter().getCount());
		// A DOWN and an UP at the same point, 50 ms apart, make a tap on the current page (index
		// 1), which should open the zoom dialog for the second photo.
		photos.setCurrentItem(1);
		long t = SystemClock.uptimeMillis();
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		ImageView big = zoom.findViewById(R.id.image_dialog);
		// Only the start is compared, because the loader's key for the view may carry more after
		// the address. The server builds the big image name by adding _big to the photo name, so
		// p101b becomes img/p101b_big.png.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(big).startsWith(Interfaces.HOST + "img/p101b_big.png"));
		// cancel() closes the dialog before the next taps on the activity.
		zoom.cancel();

		// The first favourite succeeds. The second tap is refused because the product is already
		// among the member's favourites, and the refusal's message is shown.
		assertEquals("收藏成功!", toastAfter(a, R.id.right_btn));
		assertEquals("已收藏", toastAfter(a, R.id.right_btn));
		// Cart and buy both pass the option list, the product id and from=productdetail; only the
		// target screen differs.
		for (int button : new int[] {R.id.btn_prodetail_gouwuche, R.id.btn_prodetail_goumai}) {
			Intent next = click(a, button);
			assertEquals(button == R.id.btn_prodetail_goumai ? BuyActivity.class.getName()
					: ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(Arrays.asList("白色", "黑色"), next.getStringArrayListExtra("list_buff"));
			assertEquals("101", next.getStringExtra("id"));
			assertEquals("productdetail", next.getStringExtra("from"));
		}
		// The shop screen gets the product's partner id, "1" here, and the dial intent below uses
		// that partner's telephone.
		Intent shop = click(a, R.id.btn_prodetail_shop);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("1", shop.getStringExtra("id"));
		Intent comments = click(a, R.id.btn_prodetail_4);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("101", comments.getStringExtra("id"));
		Intent detail = click(a, R.id.btn_prodetail_2);
		assertEquals(ProdetailDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("<p>100%纯棉，透气舒适。</p>", detail.getStringExtra("content"));
		Intent dial = click(a, R.id.btn_prodetail_tel);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057100000001", dial.getDataString());
		// Sharing opens a chooser wrapping an ACTION_SEND. Its subject is the product name and its
		// text holds a share link carrying the appkey and the product id.
		Intent chooser = click(a, R.id.btn_prodetail_1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("纯棉男士T恤", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Interfaces.HOST
				+ "vmall/wap/detal_fenxiang.php?appkey=cyw1728&id=101&fun=0&s=221"));
		assertNull(click(a, R.id.ib_product_detail_qq)); // no QQ installed
	}

	@Test
	public void withoutTokenFavouriteCartAndBuyAskForLogin() {
		// There is no login() call here. Robolectric gives each test a fresh application, so no
		// token saved by another test is present.
		ProductDetailActivity a = open("102", "真丝连衣裙").get();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_prodetail_price_yj).getVisibility());
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.linear_pifa)).getChildCount());
		// The favourite button goes straight to login_null. Its toast is not checked, unlike the
		// cart and buy buttons below.
		assertEquals(login_null.class.getName(), click(a, R.id.right_btn).getComponent().getClassName());
		for (int button : new int[] {R.id.btn_prodetail_gouwuche, R.id.btn_prodetail_goumai}) {
			// The reset runs per button so that the toast checked belongs to this tap.
			ShadowToast.reset();
			assertEquals(login_null.class.getName(), click(a, button).getComponent().getClassName());
			assertEquals("请用户登录帐号！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void favouriteWorksAfterReturningFromLogin() {
		ActivityController<ProductDetailActivity> c = open("103", "西湖龙井礼盒");
		assertEquals(login_null.class.getName(), click(c.get(), R.id.right_btn).getComponent().getClassName());
		// Pausing and stopping, saving a token, then restarting and resuming mimics coming back
		// from the login screen. The favourite tap afterwards must find the new token.
		c.pause().stop();
		login();
		c.restart().resume();
		assertEquals("收藏成功!", toastAfter(c.get(), R.id.right_btn));
		assertTrue(Host.timersEnded());
	}

	@Test
	public void unknownProductShowsTheRefusalAndNothingElse() {
		// The server refuses 999 with "商品不存在", so open() ends its wait on the toast and expects an
		// empty name.
		ProductDetailActivity a = open("999", "").get();
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		// The refused reply leaves the page unfilled: there is no photo adapter, and the shop and
		// telephone taps start nothing.
		assertNull(((ViewPager) a.findViewById(R.id.viewpager_prodetail)).getAdapter());
		assertNull(click(a, R.id.btn_prodetail_shop));
		assertNull(click(a, R.id.btn_prodetail_tel));
	}
}
