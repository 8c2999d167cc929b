/*
 * Loads one fixed entry from the about-us endpoint and shows its HTML in a WebView. onCreate
 * enables JavaScript, builds the body "appkey=...&id=3" and schedules ServiceCenterTask 200 ms
 * later on a Timer. The task posts the request on the timer thread, keeps the parsed AboutUsBean
 * in a field and signals serviceCenterHandler, which renders the content on the main thread.
 */
package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.AboutUsBean;
import pts.lianshangpintai.data.Interfaces;

public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView image_back;
	private GetDateFromHttp getDateFromHttp;
	private RelativeLayout relative_title;
	private Timer timer;
	private String postdata;
	private AboutUsBean aboutUsBean;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicecenter);
		getDateFromHttp = new GetDateFromHttp(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_servicecenter_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_servicecenter);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		themeChange();
		// The id is a constant, so this screen always requests the same entry.
		postdata = "appkey=" + Interfaces.appKey + "&id=3";
		timer = new Timer();
		timer.schedule(new ServiceCenterTask(), 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			this.finish();
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * 配合更新界面使用
	 */
	private void sendHandlerMessage(int what) {
		// Only the what code is set; the page content travels in aboutUsBean.
		Message msg = serviceCenterHandler.obtainMessage();
		msg.what = what;
		serviceCenterHandler.sendMessage(msg);
	}

	/**
	 * Bound to the main thread's Looper because the field is initialised while the activity is
	 * constructed, so webView can be used here.
	 */
	private Handler serviceCenterHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA:
				dismissProgress();
				// A null encoding makes loadData treat the content as plain HTML text rather than
				// base64, with the charset taken from the MIME type.
				webView.loadData(aboutUsBean.getContent(), "text/html; charset=UTF-8", null);
				break;
			}
		};
	};

	private class ServiceCenterTask extends TimerTask {

		@Override
		public void run() {
			// Gives the timer thread a Looper before ToastUtil.showToast runs on it.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_ABOUT_US, postdata);
			if (!TextUtils.isEmpty(content)) {
				aboutUsBean = ParseData.parseAboutUs(content);
				if (aboutUsBean != null) {
					// A returns value of "0" shows the server's message and only dismisses the
					// progress, so nothing is loaded into the WebView.
					if (aboutUsBean.getReturns().equals("0")) {
						ToastUtil.showToast(aboutUsBean.getMessage(), ServiceCenterActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_ADDDATA);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// The Timer is cancelled at the end, so this timer thread finishes with the request.
			timer.cancel();
		}

	}
}
