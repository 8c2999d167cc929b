/*
 * A ViewPager that claims every touch gesture from its children and then does not consume it, so
 * neither the pager nor its pages react to touches. onSingleTouch forwards to an optional
 * listener, but nothing in this class calls it.
 */
package pts.lianshangpintai.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ChildViewPager1 extends ViewPager{
	PointF downP = new PointF();
	PointF curP = new PointF();
	int startY=0,endY=0,startX=0,endX=0;
	public ChildViewPager1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildViewPager1(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting always, together with onTouchEvent returning false, means child views never
		// receive the events and touches pass back up to the parent.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	OnSingleTouchListener onSingleTouchListener;

	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			Log.e("ChildViewPager", "----singletouch------");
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
