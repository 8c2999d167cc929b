/*
 * Runs the member login screen. On start it restores the saved account name, password and
 * remember-password flag from SharedSave, and it jumps straight to MemberContentFragment when a
 * token is already stored. Tapping login checks that both fields have text, then builds a form
 * body from the form-encoded account and the MD5 of the trimmed password. It runs LoginTask once
 * on a fresh Timer thread, which posts the request, parses the reply into loginBean and reports
 * back through message codes. loginHandler runs on the thread that created the fragment; on
 * success it saves the credentials and token and swaps in the member centre.
 */
package pts.lianshangpintai.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.MDCode;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.LoginBean;
import static pts.lianshangpintai.utils.StringUtils.formEncode;

/**
 * 会员登录
 */
public class MemberLoginFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText edit_login_id;
	private EditText edit_login_password;
	private Button btn_register;
	private Button btn_login;
	private RelativeLayout relative_login_title;
	/** 记住登录密码 */
	private CheckBox remember_password;
	/** 保存数据 */
	private SharedSave saveInfoService;
	/**
	 * A new Timer is made on each login tap; LoginTask captures it and cancels it after its one
	 * run, so the background thread ends.
	 */
	private Timer timer;
	private GetDateFromHttp getDateFromHttp;
	private ParseData parseData;
	/**
	 * Written in onClick and read by LoginTask on the timer thread.
	 */
	private String poatdata;
	/**
	 * Message codes passed from LoginTask to loginHandler.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_LOGIN_SUCCESS = 3;
	private static final int MSG_LOGIN_FAIL = 4;

	/** 会员注册 */
	private MemberRegisterFragment memberRegisterFragment;
	/** 会员中心 */
	private MemberContentFragment memberContentFragment;
	/**
	 * Set by LoginTask from the parsed reply and read by loginHandler on success to store the
	 * token.
	 */
	private LoginBean loginBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfragment_member_login, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDateFromHttp = new GetDateFromHttp(getActivity());
		parseData = new ParseData();
		saveInfoService = new SharedSave(getActivity());
		relative_login_title = (RelativeLayout) getView().findViewById(
				R.id.relative_login_title);
		btn_login = (Button) getView().findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_register = (Button) getView().findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		remember_password = (CheckBox) getView().findViewById(
				R.id.cb_remember_password);
		String remember_password_type = saveInfoService
				.getData("is_remember_password");
		String iscb;
		if (remember_password.isChecked()) {
			iscb = "1";
		} else {
			iscb = "0";
		}
		// No stored flag yet, so the checkbox's inflated state is saved as "1" or "0" and used
		// from then on.
		if (TextUtils.isEmpty(remember_password_type)) {
			saveInfoService.saveData("is_remember_password", iscb);
			remember_password_type=iscb;
		}
		// A stored value other than "1" or "0" leaves the checkbox as inflated.
		if (remember_password_type.equals("1")) {
			remember_password.setChecked(true);
		} else if (remember_password_type.equals("0")) {
			remember_password.setChecked(false);
		}
		edit_login_id = (EditText) getView()
				.findViewById(R.id.edit_member_login_id);
		edit_login_password = (EditText) getView().findViewById(
				R.id.edit_member_login_password);
		// When the password was not remembered, it was saved as "", so the password field comes
		// back empty.
		edit_login_id.setText(saveInfoService.getData("name"));
		edit_login_password.setText(saveInfoService.getData("password"));
		themeChange();
		// A stored token counts as already logged in. The member centre replaces this screen and
		// the change goes on the back stack, so back returns here.
		if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
			memberContentFragment = new MemberContentFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right, android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			ft.hide(MemberLoginFragment.this);
			ft.replace(R.id.framelayout_member, memberContentFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 注册 */
		case R.id.btn_register:
			memberRegisterFragment = new MemberRegisterFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right, android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			ft.hide(MemberLoginFragment.this);
			ft.replace(R.id.framelayout_member, memberRegisterFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;
		/** 登录 */
		case R.id.btn_login:
			String checkResult = checkIsNull();
			String id;
			// When both fields are empty, checkIsNull returns "账号,密码,", and the suffix turns that
			// into the toast text.
			if (checkResult.length() > 0) {
				checkResult += "不能为空！";
				ToastUtil.showToast(checkResult, getActivity());
			} else {
				id = edit_login_id.getText().toString();
				// Only the password is trimmed before hashing; the account is sent as typed, just
				// form-encoded.
				String pas = MDCode.getMd5Value(edit_login_password.getText()
						.toString().trim());
				poatdata = "appkey=" + Interfaces.appKey + "&name=" + formEncode(id)
						+ "&password=" + pas;
				// The timer is assigned before new LoginTask() runs, so the task's field
				// initializer captures this instance.
				timer = new Timer();
				// 登录
				timer.schedule(new LoginTask(), 0);
			}
			break;
		}
	}

	/** 改变主题色 */
	@Override
	public void themeChange() {
		super.themeChange();
		relative_login_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_login.setBackgroundColor(Color.parseColor(themeColor));
	}

	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			// The account is always saved. The password is saved only when the box is checked and
			// is cleared otherwise.
			case MSG_LOGIN_SUCCESS:
				dismissProgress();
				saveInfoService.saveData("name", edit_login_id.getText().toString());
				if (remember_password.isChecked()) {
					saveInfoService.saveData("password", edit_login_password
							.getText().toString());
				} else {
					saveInfoService.saveData("password", "");
				}
				saveInfoService.saveData("is_remember_password", remember_password.isChecked() ? "1" : "0");
				if (loginBean != null){
					saveInfoService.saveData("token", loginBean.getToken());
				}
				// Saving happens before this check, so credentials and token persist even if the
				// fragment left the screen before the reply arrived.
				if (!isAdded()) {// 用户已返回
					break;
				}
				/** 登录成功,转到会员中心 */
				memberContentFragment = new MemberContentFragment();
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right, android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				ft.hide(MemberLoginFragment.this);
				ft.replace(R.id.framelayout_member, memberContentFragment);
				ft.addToBackStack(null);
				ft.commit();
				break;
			case MSG_LOGIN_FAIL:
				dismissProgress();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = loginHandler.obtainMessage();
		msg.what = what;
		loginHandler.sendMessage(msg);
	}

	/**
	 * Returns "" when both trimmed fields have text; otherwise it returns the comma-terminated
	 * labels of the empty ones.
	 */
	public String checkIsNull() {
		String checkResult = "";
		if (edit_login_id.getText().toString().trim().length() == 0) {
			checkResult += "账号,";
		}
		if (edit_login_password.getText().toString().trim().length() == 0) {
			checkResult += "密码,";
		}
		return checkResult;
	}

	private class LoginTask extends TimerTask {
		private final Timer taskTimer = timer;

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_LOGIN, poatdata);
			// An empty reply only hides the progress dialog. An unparseable reply sends the fail
			// code, and a returns value of "0" toasts the server message. Any other returns value
			// counts as success.
			if (!TextUtils.isEmpty(content)) {
				loginBean = parseData.parseLogin(content);
				if (loginBean != null){
					if (loginBean.getReturns().equals("0")){
						ToastUtil.showToast(loginBean.getMessage(), getActivity());
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_LOGIN_SUCCESS);
					}
				} else {
					sendHandlerMessage(MSG_LOGIN_FAIL);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}

			// Cancels the timer this task was scheduled on, ending its thread.
			taskTimer.cancel();
		}
	}
}
