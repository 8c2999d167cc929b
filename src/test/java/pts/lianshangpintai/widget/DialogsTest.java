/*
 * Robolectric tests for two dialogs. MyListDiaLog is a full-width bottom list of text rows that
 * reports the tapped position to its listener. NumberAlterWindow is a centred dialog holding the
 * quantity views.
 */
package pts.lianshangpintai.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.DiaLogBean;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	@Test
	public void listDialogShowsAtBottomAndReportsTappedRow() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The second bean has empty text, and its row shows "取消".
		MyListDiaLog dialog = new MyListDiaLog(activity, Arrays.asList(new DiaLogBean("拍照"), new DiaLogBean("")));
		List<Integer> clicked = new ArrayList<Integer>();
		// clicked::add records each position passed to the listener.
		dialog.setClicklistener(clicked::add);
		dialog.show();
		// The latest dialog is the one just shown, so show() went through the normal Dialog path.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		assertEquals(Gravity.BOTTOM, lp.gravity);
		// The window sits at the bottom and spans the full screen width in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, lp.width);

		ListView list = dialog.findViewById(R.id.comm_normal_listview);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("拍照", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_btn)).getText().toString());
		assertEquals("取消", ((TextView) row.findViewById(R.id.list_btn)).getText().toString());
		// Tapping row 1 must pass position 1 to the listener exactly once.
		list.performItemClick(row, 1, 1);
		assertEquals(Arrays.asList(1), clicked);
	}

	@Test
	public void numberWindowHasTheCartViewsAndShows() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Width, height and theme style come from the constructor; the views are checked before
		// show().
		NumberAlterWindow window = new NumberAlterWindow(activity, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, R.style.NumberAlterDialog);
		for (int id : new int[] {R.id.tv_modify_number_num, R.id.btn_modify_number_add, R.id.btn_modify_number_reduce,
				R.id.btn_modify_number_sure, R.id.btn_modify_number_cancle}) {
			assertNotNull(window.findViewById(id));
		}
		WindowManager.LayoutParams lp = window.getWindow().getAttributes();
		// The constructor's sizes reach the window attributes, with gravity CENTER.
		assertEquals(Arrays.asList(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER), Arrays.asList(lp.width, lp.height, lp.gravity));
		window.show();
		assertTrue(window.isShowing());
	}
}
