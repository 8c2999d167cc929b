/*
 * Logs a member in. It checks that the account and password fields are filled, then posts the
 * form-encoded account and an MD5 of the password to the login URL on a Timer thread. Progress and
 * results come back through loginHandler on the UI thread. On success the handler saves the name,
 * the password when the remember box is ticked, and the token in SharedSave, then opens
 * MainActivity or finishes depending on two intent extras. onCreate loads the saved name and
 * password back into the fields.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

public class login_null extends BaseActivity implements View.OnClickListener {

    private ImageView image_back;
    private RelativeLayout relative_login_title;

    private Button btn_login;
    private Button btn_register; // 注册
    private EditText edit_login_id, edit_login_password;

    private CheckBox cb_remember_password; // 记住密码

    private GetDateFromHttp getDateFromHttp;
    /**
     * Built in onClick before the timer starts and read by LoginTask.run; this field carries the
     * request body to the worker thread.
     */
    private String poatdata; // 要传入的数据
    /**
     * Written by LoginTask on the timer thread and read by the handler on success, where its token
     * is saved.
     */
    private LoginBean loginBean; // 登陆对象
    private ParseData parseData;

    private SharedSave saveInfoService;

    /**
     * A new Timer is made for each login tap, and each LoginTask cancels the timer it was created
     * with once it finishes.
     */
    private Timer timer;

    private static final int MSG_PROGRESS_SHOW = 1; // 进度条显示

    private static final int MSG_PROGRESS_DISMISS = 2; // 进度条消失

    private static final int MSG_LOGIN_SUCCESS = 3; // 登陆成功

    private static final int MSG_LOGIN_FAIL = 4; // 登陆失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subfragment_member_login);
        getDateFromHttp = new GetDateFromHttp(this);
        parseData = new ParseData();

        saveInfoService = new SharedSave(this);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setVisibility(View.VISIBLE);
        image_back.setOnClickListener(this);
        relative_login_title = (RelativeLayout) findViewById(R.id.relative_login_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        edit_login_id = (EditText) findViewById(R.id.edit_member_login_id);
        edit_login_password = (EditText) findViewById(R.id.edit_member_login_password);
        edit_login_id.setText(saveInfoService.getData("name"));
        edit_login_password.setText(saveInfoService.getData("password"));
        cb_remember_password = (CheckBox) findViewById(R.id.cb_remember_password);
        themeChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.btn_register:
                Intent intent = new Intent(login_null.this, login_null_Register.class);
                startActivity(intent);
                break;

            case R.id.btn_login:
                // checkIsNull returns the labels of the empty fields, each followed by a comma, or
                // "" when both fields are filled.
                String isNull = this.checkIsNull();
                if (isNull.length() > 0) {
                    ToastUtil.showToast(isNull + "不能为空！", this);
                } else {
                    String id = edit_login_id.getText().toString().trim();
                    // Unlike the account, the password is not trimmed before hashing, so leading
                    // or trailing spaces change the hash.
                    String password = edit_login_password.getText().toString();
                    password = MDCode.getMd5Value(password);
                    poatdata = "appkey=" + Interfaces.appKey + "&name=" + formEncode(id) + "&password=" + password;
                    timer = new Timer();
                    // A delay of 0 runs LoginTask at once on the Timer's own thread, which keeps
                    // the HTTP call off the UI thread.
                    timer.schedule(new LoginTask(), 0);
                }
                break;
        }
    }

    @Override
    public void themeChange() {
        super.themeChange();
        relative_login_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_login.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * 发送消息
     * 
     * @param what
     */
    private void sendHandlerMessage(int what) {
        Message msg = loginHandler.obtainMessage();
        msg.what = what;
        loginHandler.sendMessage(msg);
    }

    /**
     * 使用handler更新UI
     */
    private Handler loginHandler = new Handler() {
        // MSG_LOGIN_SUCCESS and MSG_LOGIN_FAIL also hide the progress that MSG_PROGRESS_SHOW
        // displayed, since the worker sends only one closing message.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW: // 进度条显示
                    showProgress();
                    break;

                case MSG_PROGRESS_DISMISS: // 进度条消失
                    dismissProgress();
                    break;

                case MSG_LOGIN_SUCCESS: // 登陆成功
                    dismissProgress();
                    if (cb_remember_password.isChecked()) {
                        // Saves the plain field text, not the hash, so that onCreate can refill
                        // the field; an unticked box stores an empty password.
                        saveInfoService.saveData("password", edit_login_password.getText().toString());
                    } else {
                        saveInfoService.saveData("password", "");
                    }
                    saveInfoService.saveData("name", edit_login_id.getText().toString());
                    if (loginBean != null) {
                        saveInfoService.saveData("token", loginBean.getToken());
                    }
                    // Both extras default to 1. If either was passed as -1, the screen opens
                    // MainActivity and saves the "morehome" flag; otherwise it finishes back to
                    // its caller.
                    int isRemeiTuanGou = getIntent().getIntExtra("isremeituangou", 1);
                    int isRemeiTuanGou1 = getIntent().getIntExtra("isremeituangou_1", 1);
                    if (isRemeiTuanGou == -1 || isRemeiTuanGou1 == -1) {
                        Intent intent = new Intent(login_null.this, MainActivity.class);
                        saveInfoService.saveData("morehome", "morehome");
                        startActivity(intent);
                    } else {
                        finish();
                    }

                    break;

                case MSG_LOGIN_FAIL: // 登陆失败
                    dismissProgress();
                    break;
            }
        };
    };

    /**
     * 登陆线程
     */
    private class LoginTask extends TimerTask {
        /**
         * Captured when the task is built, so a later tap that replaces the timer field cannot
         * make this task cancel the newer timer.
         */
        private final Timer taskTimer = timer;

        @Override
        public void run() {

            // Gives the timer thread a Looper. Looper.prepare throws if called twice on one
            // thread, which is avoided because each Timer thread runs only one task.
            Looper.prepare();
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String responseContent = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGIN, poatdata);
            // Outcomes: an empty response only hides the progress, and a null parse sends
            // MSG_LOGIN_FAIL. A returns value of "0" shows the server's message and hides the
            // progress, while any other returns value counts as success.
            if (!TextUtils.isEmpty(responseContent)) {
                loginBean = ParseData.parseLogin(responseContent);
                if (loginBean != null) {
                    if (loginBean.getReturns().equals("0")) {
                        ToastUtil.showToast(loginBean.getMessage(), login_null.this);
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
            // Cancelling lets this Timer's thread end once its single task is done.
            taskTimer.cancel();
        }
    }

    /**
     * When both fields are blank the result holds both labels, each with a trailing comma, which
     * onClick puts before its not-empty toast text.
     */
    public String checkIsNull() {
        String result = "";
        if (edit_login_id.getText().toString().trim().length() == 0) {
            result = result + "账号,";
        }

        if (edit_login_password.getText().toString().trim().length() == 0) {
            result = result + "密码,";
        }
        return result;
    }
}
