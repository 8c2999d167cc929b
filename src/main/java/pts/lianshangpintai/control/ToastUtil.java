/*
 * Shows a short Toast from any thread by running it directly on the main thread or posting it
 * there otherwise.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	/** 其他线程调用时交给主线程显示 */
	public static void showToast(final String msg, final Context context) {
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		};
		// Comparing loopers tells whether the caller is already on the main thread, where the
		// Toast can be shown at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			// A new main-thread Handler is made for each off-thread call. The Toast then appears
			// after the current main-thread work.
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
