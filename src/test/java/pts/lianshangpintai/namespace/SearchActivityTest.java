/*
 * Robolectric tests for the search screen, whose "type" extra picks what is searched: 1 for
 * products, 2 for shops, 3 for news, each opening its own detail screen. search() types a keyword,
 * taps search and waits until the list adapter has the expected row count. open() taps a row and
 * checks which screen the tap started. An empty result shows the same "没有搜索到符合条件的商品" text for
 * every type.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	/** Types the keyword, taps search and waits for the list's adapter to show rows (or be emptied). */
	private static ListAdapter search(SearchActivity a, String keyword, int rows) {
		// The reset makes the zero-row wait need a toast from this search, not from an earlier
		// one.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.edit_search)).setText(keyword);
		a.findViewById(R.id.btn_search).performClick();
		ListView list = a.findViewById(R.id.listview_search_result);
		// With rows 0, a matching count alone could be met before this reply is handled, so the
		// wait also needs the toast this search shows.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& (rows > 0 || ShadowToast.shownToastCount() > 0)));
		return list.getAdapter();
	}

	/** Taps row i with the adapter's real row view and returns the screen it opens. */
	private static Intent open(SearchActivity a, int i, Class<?> screen) {
		ListView list = a.findViewById(R.id.listview_search_result);
		// The row view comes from the adapter itself, and both position and id are i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static SearchActivity start(Intent intent) {
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void productSearchListsOpensAndClears() {
		SearchActivity a = start(new Intent().putExtra("type", 1));
		// With an empty keyword the screen only shows a prompt toast.
		a.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// "机" matches two product names; row 1 is product 105.
		ListAdapter found = search(a, "机", 2);
		ListView list = a.findViewById(R.id.listview_search_result);
		assertEquals("Android智能手机", ((TextView) found.getView(1, null, list)
				.findViewById(R.id.tv_item_product_list_name)).getText().toString());
		assertEquals("105", open(a, 1, ProductDetailActivity.class).getStringExtra("id"));

		search(a, "zzz", 0);
		assertTrue(ShadowToast.showedToast("没有搜索到符合条件的商品"));

		// a category narrows the same keyword
		SearchActivity phones = start(new Intent().putExtra("type", 1).putExtra("typeid", 32));
		search(phones, "机", 1);
		assertEquals("104", open(phones, 0, ProductDetailActivity.class).getStringExtra("id"));
		assertTrue(Host.timersEnded());
	}

	@Test
	public void shopAndNewsSearchesListOpenAndClear() {
		SearchActivity shops = start(new Intent().putExtra("type", 2));
		search(shops, "茶", 1);
		assertEquals("2", open(shops, 0, ShopDetailActivity.class).getStringExtra("id"));
		// Shops show the same empty-result text as products, even though the server's shop_list
		// sends no refusal, only a count of "0" and an empty list.
		search(shops, "zzz", 0);
		assertTrue(ShadowToast.showedToast("没有搜索到符合条件的商品"));

		SearchActivity news = start(new Intent().putExtra("type", 3));
		search(news, "新茶", 1);
		assertEquals("2", open(news, 0, NewsDetailActivity.class).getStringExtra("id"));
		search(news, "zzz", 0);
		assertTrue(ShadowToast.showedToast("没有搜索到符合条件的商品"));
	}
}
