/*
 * A ViewPager that asks its parent not to intercept touches from down through move, so swipes stay
 * with the pager. It reports a tap when a gesture ends within touch slop of where it started.
 * Every event still reaches the ViewPager's own handling.
 */
package pts.lianshangpintai.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滚动页面里的ViewPager：滑动翻页不被父控件抢走，单击时回调
 */
public class ChildViewPager extends ViewPager {
	PointF downP = new PointF();
	private int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled slop in pixels for this device; movement under it on both axes counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downP.set(event.getX(), event.getY());
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// 抬起点与按下点几乎相同，算作单击
			if (Math.abs(event.getX() - downP.x) < touchSlop
					&& Math.abs(event.getY() - downP.y) < touchSlop) {
				onSingleTouch();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	OnSingleTouchListener onSingleTouchListener;

	/**
	 * With no listener set, the tap is ignored.
	 */
	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
