/*
 * Takes over an ImageView's touches. A pinch scales the picture between 1x and 3x around the
 * fingers, and a single tap is passed to an optional listener with its coordinates. Both detectors
 * see every event, and onTouch always consumes it. cleanup detaches the touch listener and drops
 * the tap listener.
 */
package pts.lianshangpintai.photozoom;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上双指缩放（1到3倍）和单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	/**
	 * Total zoom applied so far, kept between 1 and MAX_SCALE.
	 */
	private float scale = 1f;
	private OnViewTapListener viewTapListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
							// 从当前显示的位置开始缩放
							matrix.set(imageView.getImageMatrix());
							imageView.setScaleType(ImageView.ScaleType.MATRIX);
						}
						float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						// Applies only the step from the old scale to the new clamped one. For
						// example, a scale of 2.5 with a detector factor of 1.6 clamps to 3, so
						// the matrix grows by 3 / 2.5 = 1.2.
						float factor = newScale / scale;
						scale = newScale;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						imageView.setImageMatrix(matrix);
						return true;
					}
				});
		gestureDetector = new GestureDetector(view.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (viewTapListener != null) {
							viewTapListener.onViewTap(imageView, e.getX(), e.getY());
						}
						return true;
					}
				});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/** 解除触摸监听 */
	public void cleanup() {
		imageView.setOnTouchListener(null);
		viewTapListener = null;
	}
}
