/*
 * Renders rows of several list adapters under Robolectric and checks the text, icons and sizes
 * they show. It also checks how the comment adapter orders and replaces its data. Each row is
 * built with a null convertView in a new FrameLayout, so nothing is reused between calls.
 */
package pts.lianshangpintai.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.MorePopwinBean;
import pts.lianshangpintai.data.NewsCommentListItemBean;
import pts.lianshangpintai.data.NewsTypeItemBean;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.data.ShopListItemBean;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private View row(BaseAdapter adapter, int pos) {
		return adapter.getView(pos, null, new FrameLayout(context));
	}

	private String text(BaseAdapter adapter, int pos, int id) {
		return ((TextView) row(adapter, pos).findViewById(id)).getText().toString();
	}

	private static NewsCommentListItemBean comment(String name) {
		// The date's last digit is the name's length, so 戊戊 gives 2024-01-02.
		return new NewsCommentListItemBean(name, name + "说", "2024-01-0" + name.length());
	}

	@Test
	public void commentRowsAndUpdateAddRules() {
		NewsCommentListAdapter adapter = new NewsCommentListAdapter(context);
		adapter.addone(comment("甲"));
		adapter.addmore(Arrays.asList(comment("乙"), comment("丙")));
		// The expected order afterwards is 丁, 甲, 乙, 丙: addone puts its item first, and addmore
		// appends.
		adapter.addone(comment("丁"));
		// Neither null nor an empty list is expected to clear the four rows.
		adapter.updata(null);
		adapter.updata(new ArrayList<NewsCommentListItemBean>());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(text(adapter, i, R.id.tv_item_comment_name));
		}
		assertEquals(Arrays.asList("丁", "甲", "乙", "丙"), names);
		// A non-empty list replaces all rows.
		adapter.updata(Arrays.asList(comment("戊戊")));
		View row = row(adapter, 0);
		assertEquals(1, adapter.getCount());
		assertEquals("戊戊|戊戊说|2024-01-02", ((TextView) row.findViewById(R.id.tv_item_comment_name)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_item_comment_content)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_item_comment_time)).getText());
	}

	@Test
	public void shopListMadeWithOnlyAContextDrawsRowsWithPictures() {
		// Sets up the ImageLoader singleton as BaseActivity does, since the shop rows carry
		// picture URLs.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		ShopListAdapter adapter = new ShopListAdapter(context);
		// The picture URLs point at Interfaces.HOST; only the title text is checked.
		adapter.updata(Arrays.asList(new ShopListItemBean("2", "茶庄", Interfaces.HOST + "img/logo.png", "103", "龙井", "12.5", Interfaces.HOST + "img/g1.png")));
		assertEquals("茶庄", text(adapter, 0, R.id.tv_item_shop_title));
	}

	@Test
	public void typeListsShowNamesAndNoListIsEmpty() {
		assertEquals("国内", text(new NewsTypeListFirAdapter(context, new ArrayList<NewsTypeItemBean>(Arrays.asList(new NewsTypeItemBean("国内")))), 0, R.id.tv_item_new_typelist_fir));
		assertEquals("服装", text(new SortAdapter(context, new ArrayList<PdcTypeItemBean>(Arrays.asList(new PdcTypeItemBean("3", "服装")))), 0, R.id.tv_item_new_typelist_fir));
		// Adapters built without a list report zero rows; both counts are summed and checked at
		// once.
		assertEquals(0, new NewsTypeListFirAdapter(context).getCount() + new SortAdapter(context).getCount());
	}

	@Test
	public void moreMenuShowsTextWithItsIconOrTheLauncherOnTop() {
		// An icon id of 0 is expected to show the launcher icon instead.
		MorePopwinAdepter adapter = new MorePopwinAdepter(context, Arrays.asList(new MorePopwinBean(0, "首页"), new MorePopwinBean(R.drawable.member_cart, "购物车")));
		int[] icons = {R.drawable.ic_launcher, R.drawable.member_cart};
		for (int i = 0; i < 2; i++) {
			TextView item = (TextView) row(adapter, i).findViewById(R.id.bt_morepopwin);
			assertEquals(i == 0 ? "首页" : "购物车", item.getText().toString());
			// Index 1 of the relative compound drawables is the top one.
			assertEquals(icons[i], shadowOf(item.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void homeNewsHasSevenRowsWithImageSizedFromScreenWidth() {
		HomeNewsListAdapter adapter = new HomeNewsListAdapter(context);
		ViewGroup.LayoutParams image = row(adapter, 0).findViewById(R.id.imageview_listitem_home_news).getLayoutParams();
		// Expects seven rows with no data given, and the image at 282 by 227 px on that 1080 px
		// screen.
		assertEquals(Arrays.asList(7, 282, 227), Arrays.asList(adapter.getCount(), image.width, image.height));
	}
}
