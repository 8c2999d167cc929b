/*
 * Collects account, password, phone and company fields for a new registration, checks them
 * locally, and posts them as a form body to the register endpoint on a background Timer thread.
 * onClick builds postdata from the fields and the chosen type, then schedules RegisterTask.
 * RegisterTask runs the blocking HTTP call and reports progress and outcome to registerHandler
 * through sendHandlerMessage. The handler runs on the thread that created the activity, so
 * progress dismissal, saving to SharedSave and finish() happen there. The type picked in dialog()
 * is read only when the body is built, so it must be chosen before pressing register.
 */
package pts.lianshangpintai.namespace;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.RegisterBean;
import pts.lianshangpintai.fragment.MemberContentFragment;
import static pts.lianshangpintai.utils.StringUtils.formEncode;

/**
 * 类型：Activity 描述：注册
 */
public class login_null_Register extends BaseActivity implements
        View.OnClickListener {

    private ImageView image_back;
    // 注册类型：0 普通会员，1 商家
    private int type = 0;
    private Button btn_register;
    private EditText edit_register_id, edit_register_company,
            edit_register_password, edit_register_tel;
    private MemberContentFragment memberContentFragment;
    /**
     * Form body built in onClick and read by RegisterTask on the timer thread; it is rebuilt on
     * every valid press.
     */
    private String postdata;
    private GetDateFromHttp getDateFromHttp;
    private ParseData parseData;
    /**
     * Timer for the latest request; each press creates a new one, and RegisterTask captures it
     * when constructed so it cancels its own timer.
     */
    private Timer timer;
    private RelativeLayout relative_register_title;
    private TextView tv_type;
    private SharedSave saveInfoService;
    /**
     * Parsed server reply, written by RegisterTask before it posts MSG_REGISTER_SUCCESS, so the
     * handler can read the token from it.
     */
    private RegisterBean registerBean;
    /**
     * The what codes sent by RegisterTask through sendHandlerMessage and dispatched by
     * registerHandler.
     */
    private static final int MSG_PROGRESS_SHOW = 1;
    private static final int MSG_PROGRESS_DISMISS = 2;
    private static final int MSG_REGISTER_SUCCESS = 3;
    private static final int MSG_REGISTER_FAIL = 4;
    /**
     * Created during activity construction with the no-argument constructor, so it is bound to
     * that thread's Looper and handleMessage runs there rather than on the timer thread.
     */
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    break;
                // Success saves the name and password as the user typed them; only the token comes
                // from the server reply, and then the screen closes.
                case MSG_REGISTER_SUCCESS:
                    dismissProgress();
                    saveInfoService.saveData("name",
                            edit_register_id.getText().toString());
                    saveInfoService.saveData("password",
                            edit_register_password.getText().toString());
                    if (registerBean != null) {
                        saveInfoService.saveData("token",
                                registerBean.getToken());
                    }
                    finish();
                    break;
                // Failure here means a non-empty reply that ParseData could not turn into a bean;
                // only the progress is dismissed and no message is shown.
                case MSG_REGISTER_FAIL:
                    dismissProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subfragment_member_register);
        getDateFromHttp = new GetDateFromHttp(login_null_Register.this);
        parseData = new ParseData();
        saveInfoService = new SharedSave(login_null_Register.this);
        relative_register_title = (RelativeLayout) findViewById(R.id.relative_register_title);

        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        edit_register_id = (EditText) findViewById(R.id.edit_member_register_id);
        edit_register_company = (EditText) findViewById(R.id.edit_member_register_company);
        edit_register_password = (EditText) 
        findViewById(R.id.edit_member_register_password);
        edit_register_tel = (EditText) findViewById(R.id.edit_member_register_tel);
        tv_type = (TextView) findViewById(R.id.tv_member_register_type);
        tv_type.setOnClickListener(this);

        // Must come after the findViewById calls, because themeChange colours
        // relative_register_title and btn_register.
        themeChange();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.btn_register:
                // 验证输入框是否为空及格式是否正确
                String checkResult = checkIsNull();
                // checkIsNull returns an empty string when all fields pass, so any text is an
                // error to show, and the request is not sent.
                if (checkResult.length() > 0) {
                    ToastUtil.showToast(checkResult, login_null_Register.this);
                    break;
                }

                // Each user field goes through formEncode so characters like '&' or '=' in the
                // input do not split the body; type is appended as a plain 0 or 1.
                postdata = "appkey=" + Interfaces.appKey + "&name="
                        + formEncode(edit_register_id.getText().toString()) + "&password="
                        + formEncode(edit_register_password.getText().toString()) + "&tel="
                        + formEncode(edit_register_tel.getText().toString()) + "&uname="
                        + formEncode(edit_register_company.getText().toString())
                        + "&type=" + type;
                timer = new Timer();
                RegisterTask registerTask = new RegisterTask();
                // Delay 0 runs the task at once, but on the Timer's own thread, which keeps the
                // network call off the UI thread.
                timer.schedule(registerTask, 0);
                break;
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

    /**
     * 类型：AlertDialog 描述：注册类型选择（普通会员，商家）
     */
    private void dialog() {
        // Positions in items map directly to type values: index 0 sets 0, index 1 sets 1.
        final String[] items = new String[]{"普通会员", "商家"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                login_null_Register.this);
        builder.setTitle("选择类型");
        // Index 0 is preselected every time, even if type is already 1, because the checked item
        // is not taken from the field.
        builder.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling on the first tap makes the choice a single click.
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
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * 类型：TimerTask 描述：注册
     */
    private class RegisterTask extends TimerTask {
        /**
         * Captured right after onClick assigns the new Timer, so a later press that replaces timer
         * does not change which Timer this task cancels.
         */
        private final Timer taskTimer = timer;

        @Override
        public void run() {
            // The Timer is cancelled at the end, so this timer thread finishes with the request.
            Looper.prepare();

            // Progress changes go through registerHandler rather than touching views directly,
            // since this code runs on the timer thread.
            sendHandlerMessage(MSG_PROGRESS_SHOW);

            String registerContent = getDateFromHttp.obtainDataForPost(
                    Interfaces.URL_REGISTER, postdata);

            // A null or empty reply (TextUtils.isEmpty covers both) only dismisses the progress
            // and leaves the screen open without a message.
            if (!TextUtils.isEmpty(registerContent)) {
                registerBean = ParseData.parseRegister(registerContent);
                if (registerBean != null) {
                    // A returns value of "0" is a refusal: its message is shown and the screen
                    // stays open. Any other value counts as success.
                    if (registerBean.getReturns().equals("0")) {
                        ToastUtil.showToast(registerBean.getMessage(),
                                login_null_Register.this);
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

            // Stops the Timer after this single run so its thread can end.
            taskTimer.cancel();
        }
    }

    private void sendHandlerMessage(int what) {
        // obtainMessage takes a pooled Message already targeted at registerHandler.
        Message msg = registerHandler.obtainMessage();
        msg.what = what;
        registerHandler.sendMessage(msg);
    }

    /**
     * 判断输入框格式是否正确
     *
     * @return 错误提示，全部正确时为空字符串
     */
    private String checkIsNull() {
        // Collects every problem into one string so the toast lists them all at once: empty fields
        // first, then the length and format rules.
        String isNullEditTextString = "";
        if (TextUtils.isEmpty(edit_register_id.getText().toString())) {
            isNullEditTextString += "账号,";
        }
        if (TextUtils.isEmpty(edit_register_password.getText().toString())) {
            isNullEditTextString += "密码,";
        }
        if (TextUtils.isEmpty(edit_register_tel.getText().toString())) {
            isNullEditTextString += "手机,";
        }
        if (TextUtils.isEmpty(edit_register_company.getText().toString())) {
            isNullEditTextString += "公司,";
        }
        // Example: empty account and phone give "账号,手机,不能为空！".
        if (isNullEditTextString.length() > 0) {
            isNullEditTextString = isNullEditTextString + "不能为空！";
        }

        // Length checks skip empty fields, so an empty field is reported only as empty and not
        // also as too short; a 4-character password adds "密码不能少于6位！".
        if (edit_register_id.getText().toString().length() > 0
                && edit_register_id.getText().toString().length() < 6) {
            isNullEditTextString = isNullEditTextString + "账号不能少于6位！";
        }

        if (edit_register_password.getText().toString().length() > 0
                && edit_register_password.getText().toString().length() < 6) {
            isNullEditTextString = isNullEditTextString + "密码不能少于6位！";
        }

        // The phone must be exactly 11 characters before the pattern is tried, so a 10-digit
        // number gets only the length message.
        if (edit_register_tel.getText().toString().length() > 0
                && edit_register_tel.getText().toString().length() != 11) {
            isNullEditTextString = isNullEditTextString + "手机号必须是11位！";
        } else if (edit_register_tel.getText().toString().length() == 11) {
            // Accepts 13x, 14x, 15x, 17x or 18x followed by 8 digits, e.g. 17012345678 passes and
            // 12012345678 fails.
            Pattern pattern = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9])\\d{8}$");
            Matcher matcher = pattern.matcher(edit_register_tel.getText().toString());
            if (!matcher.matches())
                isNullEditTextString = isNullEditTextString + "请输入正确格式的号码！";
        }

        // Empty only when all four fields are filled, account and password have at least 6
        // characters, and the phone matches the pattern.
        return isNullEditTextString;
    }
}
