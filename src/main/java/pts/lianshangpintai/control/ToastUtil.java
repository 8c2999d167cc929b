package pts.lianshangpintai.control;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** 调用的线程要有 Looper */
	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
