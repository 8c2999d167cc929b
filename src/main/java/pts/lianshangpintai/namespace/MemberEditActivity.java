/*
 * Lets the user edit their phone number, company or personal name and, optionally, their password,
 * with the fields prefilled from the "id", "company" and "tel" intent extras. On confirm, onClick
 * validates the input and builds a form-encoded POST body in postdata_edit. It then starts
 * EditTask on a fresh Timer. The task sends the request on the timer thread and reports back
 * through editHandler, which runs on the main thread. Through it the task shows and hides the
 * progress indicator and, on success, returns the edited company name as a RESULT_OK result and
 * finishes the activity.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.UserInfoBean;
import static pts.lianshangpintai.utils.StringUtils.formEncode;

public class MemberEditActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes shared by EditTask, which sends them, and editHandler, which handles them.
	 */
	private static final int MSG_PROGRESS_SHOW=1;
	private static final int MSG_PROGRESS_DISMISS=2;
	private static final int MSG_USER_UPDATA_SUCCESS=3;
	
	private RelativeLayout relative_title;
	private Button btn_edit_sure;
	private ImageView image_back;
	
	private EditText edit_password,edit_company,edit_tel;
	private TextView tv_id;
	
	private GetDateFromHttp getDateFromHttp;
	private SharedSave saveInfoService;
	
	private Timer timer;
	private UserInfoBean userInfoBean;
	
	/**
	 * Written on the UI thread just before EditTask is scheduled and read once by that task; each
	 * confirm overwrites it.
	 */
	private String postdata_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_edit);
		getDateFromHttp=new GetDateFromHttp(this);
		saveInfoService=new SharedSave(this);
		initView();
	}
	private void initView()
	{
		relative_title=(RelativeLayout) findViewById(R.id.relative_member_edit_title);
		btn_edit_sure=(Button) findViewById(R.id.btn_member_edit);
		btn_edit_sure.setOnClickListener(this);
		image_back=(ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		
		tv_id=(TextView) findViewById(R.id.tv_member_edit_id);
		edit_password=(EditText) findViewById(R.id.edit_member_edit_password);
		edit_company=(EditText) findViewById(R.id.edit_member_edit_company);
		edit_tel=(EditText) findViewById(R.id.edit_member_edit_tel);
		
		tv_id.setText(getIntent().getStringExtra("id"));
		edit_company.setText(getIntent().getStringExtra("company"));
		edit_tel.setText(getIntent().getStringExtra("tel"));
		themeChange();
	}
	@Override
	public void themeChange() {
		super.themeChange();
		// themeColor comes from BaseActivity; Color.parseColor throws IllegalArgumentException if
		// it is not a valid colour string.
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_edit_sure.setBackgroundColor(Color.parseColor(themeColor));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_member_edit:
			String tel=edit_tel.getText().toString().trim();
			String company=edit_company.getText().toString().trim();
			// Both values are trimmed first, so input made only of spaces counts as empty.
			if(TextUtils.isEmpty(tel)||TextUtils.isEmpty(company))
				ToastUtil.showToast("手机号或公司/个人不能为空！", this);
			else
			{
					// Any length other than 11 is rejected here with a message.
					if(tel.length()!=11)
						ToastUtil.showToast("手机号必须是11位！", this);
					else
					{
						if(tel.length()==11)
						{
							// Accepts only 11 digits starting 13x, 14x, 15x, 17x or 18x, checked on
							// the trimmed value, as the length is.
							Pattern p=Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
							// For example, "13812345678" matches, while "12812345678" fails
							// because its prefix 12 is not in the list.
							Matcher matcher=p.matcher(tel);
							if(!matcher.matches())
							{
								ToastUtil.showToast("请输入正确格式的号码！", this);
								return;
							}
							// The password is not trimmed, and an empty one leaves the password
							// parameter out of the body entirely; tel, uname and password are
							// form-encoded, while appkey and token are inserted as they are.
							String password=edit_password.getText().toString();
							if(!TextUtils.isEmpty(password))
								postdata_edit="appkey="+Interfaces.appKey+
										"&token="+saveInfoService.getData("token")+
										"&tel="+formEncode(tel)+"&uname="+formEncode(company)+"&password="+formEncode(password);
							else
								postdata_edit="appkey="+Interfaces.appKey+
										"&token="+saveInfoService.getData("token")+
										"&tel="+formEncode(tel)+"&uname="+formEncode(company);
							// Each confirm gets its own Timer; with a delay of 0 the task starts
							// at once on that timer's thread, off the UI thread.
							timer=new Timer();
							timer.schedule(new EditTask(), 0);
						}
					}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Created during activity construction on the main thread, so the default constructor binds it
	 * to the main Looper and handleMessage can touch views.
	 */
	private Handler editHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_USER_UPDATA_SUCCESS:
				Intent intent=new Intent();
				// The caller receives the company field's current text, read untrimmed from the
				// view.
				intent.putExtra("company", edit_company.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 发送handler消息
	 */
	private void sendHandlerMessage(int what)
	{
		// obtainMessage takes a Message from the shared pool instead of allocating a new one.
		Message msg=editHandler.obtainMessage();
		msg.what=what;
		editHandler.sendMessage(msg);
	}
	/**
	 * 编辑个人信息
	 */
	private class EditTask extends TimerTask
	{
		/**
		 * Captures the timer that was current when the task was created, so cancel() stops this
		 * task's own timer even if a later click replaces the field.
		 */
		private final Timer taskTimer=timer;
		@Override
		public void run() {
			// The Timer is cancelled at the end, so this timer thread finishes with the request.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			// A blocking call on the timer thread; an empty result skips parsing and only hides
			// the progress indicator.
			String content=getDateFromHttp.obtainDataForPost(Interfaces.URL_USER_UPDATA, postdata_edit);
			if(!TextUtils.isEmpty(content))
			{
				try {
					JSONObject jsonObject=new JSONObject(content);
					// A "returns" value of "0" is treated as failure and shows the server's
					// message, and any other value counts as success; a missing key throws
					// JSONException, which is caught below.
					if(jsonObject.getString("returns").equals("0"))
					{
						ToastUtil.showToast(jsonObject.getString("message"), MemberEditActivity.this);
					}
					else
					{
						ToastUtil.showToast("修改信息成功！", MemberEditActivity.this);
						// Queued before MSG_PROGRESS_DISMISS, so the handler calls finish() first
						// and then dismisses the progress indicator.
						sendHandlerMessage(MSG_USER_UPDATA_SUCCESS);
					}
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			}else
			{
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			taskTimer.cancel();
		}
	
	}
}
