/*
 * Gives fragments the theme colour from a string resource, progress show and hide through the
 * host, and activity launching. The host is cast to BaseActivity, so a host of any other type
 * throws ClassCastException.
 */
package pts.lianshangpintai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.namespace.BaseActivity;

/**
 * 所有Fragment的基类：主题色、进度框、页面跳转
 */
public class BaseFragment extends Fragment {

	protected String themeColor;

	/** 改变主题色 */
	public void themeChange() {
		themeColor = getString(R.string.theme_color);
	}

	/** 已离开 Activity 的 Fragment 不再显示进度框 */
	public void showProgress() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).showProgress();
		}
	}

	public void dismissProgress() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).dismissProgress();
		}
	}

	public void forward(Class<?> cls) {
		// Same as passing a null bundle, so the intent carries no extras.
		forward(cls, null);
	}

	public void forward(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
