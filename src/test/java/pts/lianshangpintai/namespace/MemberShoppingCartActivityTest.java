/*
 * Opens MemberShoppingCartActivity for a freshly registered member whose token is saved, waits for
 * the list, and taps row buttons to check selection, totals, paying, the quantity dialog and
 * deletion. A newly selected row keeps earlier selected rows only when they share its partner. The
 * total is each selected row's quantity times its unit price. Without a saved token the list
 * request is refused, and the server's message is toasted.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.adapter.ShoppingCartListAdapter;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.data.ShoppingCartListItemBean;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // all four rows on screen
public class MemberShoppingCartActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	/** A fresh member at the stand-in (4 cart rows, the first two of one partner), its token saved as login does. */
	private static void login() {
		new SharedSave(RuntimeEnvironment.getApplication()).saveData("token", Host.register("u" + System.nanoTime(), "123456"));
	}

	private static MemberShoppingCartActivity open(int rows) {
		// The from=member extra is passed on to the order screen, which the pay check confirms.
		MemberShoppingCartActivity cart = Robolectric.buildActivity(MemberShoppingCartActivity.class,
				new Intent().putExtra("from", "member")).setup().get();
		ListView list = cart.findViewById(R.id.listview_member_shopping_cart);
		// Waits until the adapter holds the expected number of rows from the server.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
		// A child count equal to rows ensures that getChildAt in tap finds every row.
		assertEquals(rows, list.getChildCount());
		return cart;
	}

	private static String text(MemberShoppingCartActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(MemberShoppingCartActivity a, int row, int id) {
		((ListView) a.findViewById(R.id.listview_member_shopping_cart)).getChildAt(row).findViewById(id).performClick();
		Host.waitFor(() -> true);
	}

	private static ShoppingCartListItemBean row(MemberShoppingCartActivity a, int row) {
		ListView list = a.findViewById(R.id.listview_member_shopping_cart);
		// Reads the bean behind a row, for its selection, id, name and quantity.
		return ((ShoppingCartListAdapter) list.getAdapter()).getListContent().get(row);
	}

	@Test
	public void cartListsSelectsOnePartnerTotalsAndPays() {
		login();
		MemberShoppingCartActivity cart = open(4);
		ListView list = cart.findViewById(R.id.listview_member_shopping_cart);
		assertEquals("纯棉男士T恤", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_shopping_cart_title)).getText().toString());
		assertEquals("数量:2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_shopping_cart_number)).getText().toString());
		assertEquals("西湖龙井礼盒", row(cart, 2).getName());

		// nothing selected: pay and delete only ask for a selection
		cart.findViewById(R.id.btn_shopping_cart_pay).performClick();
		assertEquals("请选择产品！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		cart.findViewById(R.id.btn_shopping_cart_delete).performClick();
		assertEquals("请选择产品！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		tap(cart, 0, R.id.btn_item_shopping_cart);
		assertTrue(row(cart, 0).isSelect());
		// Row 0 alone: quantity 2 totals 118.0, so the unit price is 59.0, and freight stays 0.0.
		assertEquals("￥118.0", text(cart, R.id.tv_shopping_cart_total));
		assertEquals("商品总额:￥118.0", text(cart, R.id.tv_shopping_cart_proprice));
		assertEquals("运费:￥0.0", text(cart, R.id.tv_shopping_cart_freight));

		// rows of the same partner join the selection and pay together
		tap(cart, 1, R.id.btn_item_shopping_cart);
		// Row 1 adds 268.0 to the 118.0 of row 0.
		assertEquals("￥386.0", text(cart, R.id.tv_shopping_cart_total));
		cart.findViewById(R.id.btn_shopping_cart_pay).performClick();
		Intent pay = shadowOf(cart).getNextStartedActivity();
		assertEquals(MemberSureOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The selected row ids are joined by commas in row order.
		assertEquals(row(cart, 0).getId() + "," + row(cart, 1).getId(), pay.getStringExtra("id"));
		assertEquals("member", pay.getStringExtra("from"));

		// a row of another partner takes over the selection
		tap(cart, 2, R.id.btn_item_shopping_cart);
		assertFalse(row(cart, 0).isSelect() || row(cart, 1).isSelect());
		assertEquals("￥128.0", text(cart, R.id.tv_shopping_cart_total));
		tap(cart, 2, R.id.btn_item_shopping_cart);
		// Tapping a selected row again deselects it, and the total drops to 0.0.
		assertFalse(row(cart, 2).isSelect());
		assertEquals("￥0.0", text(cart, R.id.tv_shopping_cart_total));
	}

	@Test
	public void quantityDialogAndDeleteReachTheServer() {
		login();
		MemberShoppingCartActivity cart = open(4);
		tap(cart, 0, R.id.tv_item_shopping_cart_number);
		android.app.Dialog window = ShadowDialog.getLatestDialog();
		assertTrue(window.isShowing());
		TextView num = window.findViewById(R.id.tv_modify_number_num);
		// The dialog starts at the row's quantity of 2; two reductions stop at 1, and two
		// additions give 3.
		assertEquals("2", num.getText().toString());
		window.findViewById(R.id.btn_modify_number_reduce).performClick();
		window.findViewById(R.id.btn_modify_number_reduce).performClick();
		assertEquals("1", num.getText().toString());
		window.findViewById(R.id.btn_modify_number_add).performClick();
		window.findViewById(R.id.btn_modify_number_add).performClick();
		assertEquals("3", num.getText().toString());
		window.findViewById(R.id.btn_modify_number_sure).performClick();
		assertTrue(Host.waitFor(() -> !window.isShowing()));
		assertEquals("修改数量成功！", ShadowToast.getTextOfLatestToast());
		// The row bean carries the new quantity once the server has accepted it.
		assertEquals("3", row(cart, 0).getNum());
		tap(cart, 0, R.id.btn_item_shopping_cart);
		// The total is 3 × 59.0 = 177.0.
		assertEquals("￥177.0", text(cart, R.id.tv_shopping_cart_total));

		// delete the selected row; a new screen reloads what the server kept
		tap(cart, 3, R.id.btn_item_shopping_cart);
		cart.findViewById(R.id.btn_shopping_cart_delete).performClick();
		assertTrue(Host.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
		// The count falls from 4 to 3 while row 0 keeps quantity 3, so only row 3 was removed;
		// selecting it replaced row 0's selection.
		assertEquals(3, ((ListView) cart.findViewById(R.id.listview_member_shopping_cart)).getAdapter().getCount());
		assertEquals("￥0.0", text(cart, R.id.tv_shopping_cart_total));
		// A new screen must load the same three rows, so the change was stored on the server and
		// not only in the list.
		MemberShoppingCartActivity again = open(3);
		assertEquals("3", row(again, 0).getNum());
		assertEquals("西湖龙井礼盒", row(again, 2).getName());
		assertTrue(Host.timersEnded());
	}

	@Test
	public void refusedListShowsTheServersMessage() {
		// No token is saved in this test, so the list request is refused.
		MemberShoppingCartActivity cart = Robolectric.setupActivity(MemberShoppingCartActivity.class);
		assertTrue(Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
		// A refused list leaves the list without an adapter.
		assertNull(((ListView) cart.findViewById(R.id.listview_member_shopping_cart)).getAdapter());
	}
}
