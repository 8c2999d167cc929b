/*
 * Drives the two address adapters the way a user does, by tapping a row's mark button. It checks
 * which row is marked, the mark icon, what del removes and how rows show phone numbers.
 */
package pts.lianshangpintai.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.LogisticsAddressListItemBean;

@RunWith(RobolectricTestRunner.class)
public class AddressListAdaptersTest {

	/**
	 * Returns a fresh mutable list on each call, since the adapters remove from it; the second
	 * entry has an empty phone.
	 */
	private static List<LogisticsAddressListItemBean> addresses() {
		return new ArrayList<LogisticsAddressListItemBean>(Arrays.asList(
				new LogisticsAddressListItemBean("张三", "13800000001", "杭州市西湖区1号"),
				new LogisticsAddressListItemBean("李四", "", "杭州市上城区2号"),
				new LogisticsAddressListItemBean("王五", "13800000003", "杭州市滨江区3号")));
	}

	private static ImageView markButton(BaseAdapter adapter, int pos) {
		// A new FrameLayout parent and a null convertView make each call inflate a fresh row.
		return (ImageView) adapter.getView(pos, null, new FrameLayout(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.btn_item_logistic_isdelete);
	}

	/** Taps the mark button of row pos, as a user does. */
	private static void tapMark(BaseAdapter adapter, int pos) {
		markButton(adapter, pos).performClick();
	}

	@Test
	public void sureOrderAddressTapMarksTheRowThatDelRemoves() {
		List<LogisticsAddressListItemBean> list = addresses();
		SureOrderAddressSelectListAdapter adapter = new SureOrderAddressSelectListAdapter(RuntimeEnvironment.getApplication(), list);
		// del with nothing marked is expected to remove nothing.
		adapter.del();
		assertEquals(3, adapter.getCount());
		tapMark(adapter, 2);
		// Tapping row 1 after row 2 is expected to move the mark, so only one row stays marked.
		tapMark(adapter, 1);
		assertEquals(1, adapter.getDelPos());
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(list.get(0).isDel(), list.get(1).isDel(), list.get(2).isDel()));
		assertEquals(R.drawable.choose_off, shadowOf(markButton(adapter, 0).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.choose_on, shadowOf(markButton(adapter, 1).getDrawable()).getCreatedFromResId());
		// The first del removes 李四; the second finds no mark and leaves two rows, with 王五 now at
		// index 1.
		adapter.del();
		adapter.del();
		assertEquals(2, adapter.getCount());
		assertEquals("王五", ((LogisticsAddressListItemBean) adapter.getItem(1)).getName());
	}

	@Test
	public void logisticRowsShowTelOnlyWhenPresentAndTapMarksOne() {
		LogisticListAdapter adapter = new LogisticListAdapter(RuntimeEnvironment.getApplication(), addresses());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals("张三，13800000001", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_item_logistic_name)).getText().toString());
		// An empty phone shows the name alone, without the comma.
		assertEquals("李四", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_item_logistic_name)).getText().toString());
		tapMark(adapter, 0);
		adapter.del();
		adapter.del();
		assertEquals("李四", ((LogisticsAddressListItemBean) adapter.getItem(0)).getName());
		// updataList(null) followed by addMore of three rows is expected to give 5, so null keeps
		// the two remaining rows.
		adapter.updataList(null);
		adapter.addMore(addresses());
		assertEquals(5, adapter.getCount());
	}
}
