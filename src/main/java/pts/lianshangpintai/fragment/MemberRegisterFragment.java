/*
 * Runs the member registration screen. The user enters account, company, password and phone and
 * picks a member type through a single-choice dialog. On the register tap, checkIsNull builds one
 * combined error message. If that message is empty and the agreement box is checked, the fields
 * are form-encoded into postdata and RegisterTask runs once on a fresh Timer thread. The task
 * posts the form, parses the reply into registerBean and sends message codes to registerHandler.
 * On success the handler saves the account, password and token, then replaces this screen with the
 * member centre.
 */
package pts.lianshangpintai.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.RegisterBean;
import static pts.lianshangpintai.utils.StringUtils.formEncode;

/**
 * 会员注册
 * 
 */
public class MemberRegisterFragment extends BaseFragment implements
		View.OnClickListener {

	private RelativeLayout relative_register_title;
	/** 返回 */
	private ImageView image_back;
	/** 注册 */
	private Button btn_register;
	/** 账号输入框 */
	private EditText edit_register_id;
	/** 公司名称输入框 */
	private EditText edit_register_company;
	/** 密码输入框 */
	private EditText edit_register_password;
	/** 手机号输入框 */
	private EditText edit_register_tel;
	/** 类型转换(普通会员或商家) */
	private TextView tv_type;
	/** 选择协议 */
	private CheckBox regist_checkbox;
	private GetDateFromHttp getDateFromHttp;
	private ParseData parseData;
	/** 用户类型，0为普通会员，1为商家 */
	private int type = 0;
	/**
	 * Built in onClick and read by RegisterTask on the timer thread.
	 */
	private String postdata;
	private Timer timer;
	/** 保存数据 */
	private SharedSave saveInfoService;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_REGISTER_SUCCESS = 3;
	private static final int MSG_REGISTER_FAIL = 4;

	/**
	 * Written by RegisterTask and read by the handler on success to store the token.
	 */
	private RegisterBean registerBean;
	/** 会员中心 */
	private MemberContentFragment memberContentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfragment_member_register, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDateFromHttp = new GetDateFromHttp(getActivity());
		parseData = new ParseData();

		saveInfoService = new SharedSave(getActivity());

		relative_register_title = (RelativeLayout) getView().findViewById(
				R.id.relative_register_title);

		regist_checkbox = (CheckBox) getView().findViewById(
				R.id.regist_checkbox);
		image_back = (ImageView) getView().findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_register = (Button) getView().findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		edit_register_id = (EditText) getView().findViewById(
				R.id.edit_member_register_id);
		edit_register_company = (EditText) getView().findViewById(
				R.id.edit_member_register_company);
		edit_register_password = (EditText) getView().findViewById(
				R.id.edit_member_register_password);
		edit_register_tel = (EditText) getView().findViewById(
				R.id.edit_member_register_tel);
		tv_type = (TextView) getView().findViewById(R.id.tv_member_register_type);
		tv_type.setOnClickListener(this);
		themeChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.image_back:
			// Pops the back-stack entry the login screen added when it opened this fragment.
			getFragmentManager().popBackStack();
			break;
		/** 注册 */
		case R.id.btn_register:
			// 检查输入
			String checkResult = checkIsNull();
			// checkResult is already a complete message here, so it is shown as is.
			if (checkResult.length() > 0) {
				ToastUtil.showToast(checkResult, getActivity());
			} else if (regist_checkbox.isChecked()) {// 注册
				// The password is sent form-encoded as typed, without hashing.
				postdata = "appkey=" + Interfaces.appKey + "&name="
						+ formEncode(edit_register_id.getText().toString()) + "&password="
						+ formEncode(edit_register_password.getText().toString())
						+ "&tel=" + formEncode(edit_register_tel.getText().toString())
						+ "&uname=" + formEncode(edit_register_company.getText().toString())
						+ "&type=" + type;
				// The timer is assigned before new RegisterTask() runs, so the task captures this
				// instance and can cancel it.
				timer = new Timer();
				timer.schedule(new RegisterTask(), 0);
			} else {// 未选择协议
				ToastUtil.showToast("请确定填写你的信息！", getActivity());
			}
			break;
		/** 类型 */
		case R.id.tv_member_register_type:
			dialog();
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_register_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_register.setBackgroundColor(Color.parseColor(themeColor));
	}

	private void dialog() {
		// Item index maps directly to type: 0 gives 0 and 1 gives 1. The preselected item is
		// always 0, even after the merchant type was chosen.
		final String[] choices = { "普通会员", "商家" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("选择类型");
		builder.setSingleChoiceItems(choices, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling on the first tap makes a single tap both pick the type and
						// close the dialog.
						dialog.cancel();
						switch (which) {
						case 0:
							type = 0;
							tv_type.setText("普通会员");
							break;
						case 1:
							type = 1;
							tv_type.setText("商家");
							break;
						}
					}
				});
		builder.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler registerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 显示进度对话框
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			// 通讯对话框消失
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_REGISTER_SUCCESS:
				dismissProgress();
				// Unlike login, there is no remember option here, so the password is always saved.
				saveInfoService.saveData("name", edit_register_id.getText().toString());
				saveInfoService.saveData("password", edit_register_password
						.getText().toString());
				if (registerBean != null){
					saveInfoService.saveData("token", registerBean.getToken());
				}
				// Saving runs before this check, so the data persists even if the user left before
				// the reply.
				if (!isAdded()) {// 用户已返回
					break;
				}
				/** 跳转会员中心 */
				memberContentFragment = new MemberContentFragment();
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right, android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				// This change is not added to the back stack, so back does not bring the
				// registration screen back.
				ft.remove(MemberRegisterFragment.this);
				ft.add(R.id.framelayout_member, memberContentFragment);
				ft.commit();
				
				break;
			case MSG_REGISTER_FAIL:
				dismissProgress();
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = registerHandler.obtainMessage();
		msg.what = what;
		registerHandler.sendMessage(msg);
	}

	/**
	 * 验证输入
	 * */
	private String checkIsNull() {
		// Example: account "abc" with the other fields empty gives "密码,手机,公司,不能为空！账号不能少于6位！".
		// Nothing is trimmed, so spaces count as input.
		String checkResult = "";
		if (TextUtils.isEmpty(edit_register_id.getText().toString())) {
			checkResult += "账号,";
		}
		if (TextUtils.isEmpty(edit_register_password.getText().toString())) {
			checkResult += "密码,";
		}
		if (TextUtils.isEmpty(edit_register_tel.getText().toString())) {
			checkResult += "手机,";
		}
		if (TextUtils.isEmpty(edit_register_company.getText().toString())) {
			checkResult += "公司,";
		}
		if (checkResult.length() > 0) {
			checkResult += "不能为空！";
		}

		// Length rules apply only to non-empty fields, so an empty field gets only the "不能为空"
		// message.
		if (edit_register_id.getText().toString().length() > 0
				&& edit_register_id.getText().toString().length() < 6) {
			checkResult += "账号不能少于6位！";
		}
		if (edit_register_password.getText().toString().length() > 0
				&& edit_register_password.getText().toString().length() < 6) {
			checkResult += "密码不能少于6位！";
		}
		// A non-empty phone that is not 11 characters gets the length message; only exactly 11
		// characters go on to the pattern check.
		if (edit_register_tel.getText().toString().length() > 0
				&& edit_register_tel.getText().toString().length() != 11) {
			checkResult += "手机号必须是11位！";
		} else if (edit_register_tel.getText().toString().length() == 11) {
			// Requires 11 digits whose first two are 13, 14, 15, 17 or 18; a number starting with
			// 16, for example, fails.
			Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
			Matcher m = p.matcher(edit_register_tel.getText().toString());
			if (!m.matches())
				checkResult += "请输入正确格式的号码！";
		}

		return checkResult;
	}

	/**
	 * One-shot background task that posts postdata and reports the outcome to registerHandler.
	 */
	private class RegisterTask extends TimerTask {
		private final Timer taskTimer = timer;

		@Override
		public void run() {
			Looper.prepare();
			
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_REGISTER, postdata);
			// An empty reply and a "0" returns value only hide progress, the latter after toasting
			// the server message. A null parse sends the fail code, and any other returns value is
			// success.
			if (!TextUtils.isEmpty(content)) {
				registerBean = parseData.parseRegister(content);
				if (registerBean != null){
					if (registerBean.getReturns().equals("0")){
						ToastUtil.showToast(registerBean.getMessage(), getActivity());
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_REGISTER_SUCCESS);
					}
				} else {
					sendHandlerMessage(MSG_REGISTER_FAIL);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// Cancels the timer this task ran on, so its thread ends after the one run.
			taskTimer.cancel();
		}
	}
}
