/*
 * Turns pages of a ViewPager automatically and keeps a row of indicator dots in step with the
 * visible page. It is a Runnable posted to a main-thread Handler: each run moves one page forward
 * and reposts itself. This continues until setThreadStop removes the pending post. The dot update
 * runs through the page-change listener, so it also fires when the user swipes by hand.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import pts.LianShang.cyw1728.R;

/**
 * 海报自动轮播控制：每4秒翻到下一页（最后一页后回到第一页），并更新导航点
 */
public class PosterControl implements Runnable {

	/**
	 * The delay between page turns, in milliseconds.
	 */
	private static final int DELAY = 4000;
	/**
	 * The handler is bound to the main looper, so run always touches the ViewPager on the UI
	 * thread, whichever thread built this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private ViewPager viewPager;
	private ImageView[] pointers;

	public PosterControl(Context context, ViewPager viewPager, ImageView[] pointers) {
		this.viewPager = viewPager;
		this.pointers = pointers;
		// setOnPageChangeListener replaces any listener the caller set earlier on this ViewPager.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dot i gets the selected shape only when i equals the page position. With three
				// dots and page 1, only the middle dot is highlighted.
				for (int i = 0; i < PosterControl.this.pointers.length; i++) {
					PosterControl.this.pointers[i].setBackgroundResource(i == position
							? R.drawable.shape_poster_pointer_selected
							: R.drawable.shape_poster_pointer_unselect);
				}
			}
		});
		// 少于两页不需要轮播
		if (viewPager.getAdapter().getCount() > 1) {
			// The pager must already have its adapter when this constructor runs, since the count
			// is read here.
			handler.postDelayed(this, DELAY);
		}
	}

	@Override
	public void run() {
		// Wraps with modulo. With 3 pages, position 2 goes to (2+1)%3 = 0, back to the first page.
		viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
		// Reposting from inside run keeps the cycle going. Without it only one page turn would
		// happen.
		handler.postDelayed(this, DELAY);
	}

	/** 停止轮播 */
	public void setThreadStop() {
		// Removes the pending post, which ends the cycle. Without this call the handler keeps the
		// control and its ViewPager reachable.
		handler.removeCallbacks(this);
	}
}
