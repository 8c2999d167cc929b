/*
 * Shows the dialog_image layout with the given style, in a window sized to the width and height
 * passed in.
 */
package pts.lianshangpintai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import pts.LianShang.cyw1728.R;

/**
 * 查看大图的对话框
 */
public class ImageDialog extends Dialog {

	public ImageDialog(Context context, int width, int height, int style) {
		super(context, style);
		setContentView(R.layout.dialog_image);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}
}
