/*
 * Base for the app's screens. It sets up the shared ImageLoader once per process, reads the theme
 * colour from resources on themeChange, and keeps one lazily created progress dialog per activity.
 */
package pts.lianshangpintai.namespace;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pts.LianShang.cyw1728.R;

/**
 * 所有Activity的基类：主题色、进度框，并初始化ImageLoader
 */
public class BaseActivity extends FragmentActivity {

	protected String themeColor;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skips init when another activity has already configured the singleton.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	/** 改变主题色 */
	public void themeChange() {
		themeColor = getString(R.string.theme_color);
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.show();
	}

	public void dismissProgress() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
