/*
 * Shows and toggles the binding of a Sina Weibo and a Tencent Weibo account through ShareSDK. Each
 * platform has a sliding switch, and the switch button's text, "on" or "off", is the only record
 * of where the knob sits. A tap on a switch row picks a slide animation from that text. When the
 * slide ends, its listener either starts authorization (slide right) or removes the stored account
 * (slide left). ShareSDK reports authorization results through the PlatformActionListener
 * callbacks, which pass the platform to WeiboBindHandler, where the account name, toasts and
 * switch rollback in recovert are handled.
 */
package pts.lianshangpintai.namespace;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

import pts.LianShang.cyw1728.R;

public class WeiboBindActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private final String TAG = WeiboBindActivity.class.getSimpleName();

    private RelativeLayout relative_title;
    private ImageView image_back;

    private Button btn_bind; // 绑定按钮

    private TextView tv_account_sina; // 新浪账户名
    private TextView tv_accout_tencent; // 腾讯账户名

    private Button btn_sina_off, btn_tencent_off;

    private RelativeLayout relative_sina_btn_1, relative_tencent_btn_1;

    /**
     * Slide pairs per platform: _1 moves the knob right by half its row's layout width and leads
     * to authorization, and _2 moves it back and leads to account removal.
     */
    private TranslateAnimation translateAnimation_sina_1, translateAnimation_sina_2;

    private TranslateAnimation translateAnimation_tencent_1, translateAnimation_tencent_2;

    /**
     * Created in onCreate, so its handleMessage runs on the UI thread and may update views for the
     * ShareSDK callbacks.
     */
    private WeiboBindHandler weiboBindHandler;

    /**
     * Message codes for WeiboBindHandler; onComplete, onCancel and onError each set one and put
     * the reporting Platform in msg.obj.
     */
    public static final int MSG_WEIBOBIND_SUCCESS = 0;

    public static final int MSG_WEIBOBIND_CANCLE = 1;

    public static final int MSG_WEIBOBIND_ERROR = 2;

    /**
     * Filled from the default display in onCreate and used to scale the knob's left margin in
     * showState and recovert.
     */
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibobind);

        weiboBindHandler = new WeiboBindHandler();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        relative_title = (RelativeLayout) findViewById(R.id.relative_weibobind_title);

        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);

        btn_bind = (Button) findViewById(R.id.btn_weibobind_bind);

        tv_account_sina = (TextView) findViewById(R.id.tv_weibobind_1);

        tv_accout_tencent = (TextView) findViewById(R.id.tv_weibobind_2);

        btn_sina_off = (Button) findViewById(R.id.btn_weibobind_sina_off);
        btn_tencent_off = (Button) findViewById(R.id.btn_weibobind_tencent_off);
        relative_sina_btn_1 = (RelativeLayout) findViewById(R.id.relative_weibobind_11);
        relative_tencent_btn_1 = (RelativeLayout) findViewById(R.id.relative_weibobind_21);

        relative_sina_btn_1.setOnClickListener(this);
        relative_tencent_btn_1.setOnClickListener(this);

        themeChange();
        // initAnimation reads getLayoutParams().width, the width given in the layout rather than a
        // measured one, which is why it can run here before any layout pass; it must run before
        // showState, which starts these animations.
        initAnimation();
        showState();
    }

    private void initAnimation() {

        // The offset is half the row width: a 200 px row slides the knob from 0 to 100 px.
        // setFillAfter keeps the knob drawn at the end point, because a TranslateAnimation does
        // not move the view's real layout position.
        translateAnimation_sina_1 = new TranslateAnimation(0, relative_sina_btn_1.getLayoutParams().width / 2, 0, 0);
        translateAnimation_sina_1.setFillAfter(true);
        translateAnimation_sina_1.setFillBefore(false);
        translateAnimation_sina_1.setDuration(200);

        translateAnimation_sina_1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text flips only once the slide has ended, so onClick and recovert see the
                // new state. Authorization starts only when no valid account is stored, with this
                // activity as the result listener.
                btn_sina_off.setText("on");
                Platform sina = ShareSDK.getPlatform(WeiboBindActivity.this, SinaWeibo.NAME);
                if (!sina.isValid()) {
                    sina.setPlatformActionListener(WeiboBindActivity.this); // 设置分享事件回调
                    sina.authorize();
                }
            }
        });

        // The reverse slide runs from half the row width back to 0, undoing
        // translateAnimation_sina_1.
        translateAnimation_sina_2 = new TranslateAnimation(relative_sina_btn_1.getLayoutParams().width / 2, 0, 0, 0);
        translateAnimation_sina_2.setDuration(200);
        translateAnimation_sina_2.setFillAfter(true);
        translateAnimation_sina_2.setFillBefore(false);
        translateAnimation_sina_2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn_sina_off.setText("off");

                Platform sina = ShareSDK.getPlatform(WeiboBindActivity.this, SinaWeibo.NAME);
                if (sina.isValid()) {
                    // Unbinding clears the stored account and the shown name; if the platform was
                    // not valid, only the text changes.
                    sina.removeAccount();
                    tv_account_sina.setText("");
                }

                // Clearing and resetting drops the fill-after transform, so the knob is drawn at
                // its layout position again and the animation can be replayed on the next toggle.
                btn_sina_off.clearAnimation();
                translateAnimation_sina_2.reset();
            }
        });

        // The Tencent pair mirrors the Sina pair, using the Tencent row's width and the
        // TencentWeibo platform.
        translateAnimation_tencent_1 = new TranslateAnimation(0, relative_tencent_btn_1.getLayoutParams().width / 2, 0,
                0);
        translateAnimation_tencent_1.setDuration(200);
        translateAnimation_tencent_1.setFillAfter(true);
        translateAnimation_tencent_1.setFillBefore(false);
        translateAnimation_tencent_1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                btn_tencent_off.setText("on");

                Platform tencent = ShareSDK.getPlatform(WeiboBindActivity.this, TencentWeibo.NAME);
                if (!tencent.isValid()) {
                    tencent.setPlatformActionListener(WeiboBindActivity.this); // 设置分享事件回调
                    tencent.authorize();
                }
            }
        });

        translateAnimation_tencent_2 = new TranslateAnimation(relative_tencent_btn_1.getLayoutParams().width / 2, 0, 0,
                0);
        translateAnimation_tencent_2.setDuration(200);
        translateAnimation_tencent_2.setFillAfter(true);
        translateAnimation_tencent_2.setFillBefore(false);
        translateAnimation_tencent_2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                btn_tencent_off.setText("off");
                Platform tencent = ShareSDK.getPlatform(WeiboBindActivity.this, TencentWeibo.NAME);
                if (tencent.isValid()) {
                    tencent.removeAccount();
                    tv_accout_tencent.setText("");
                }

                btn_tencent_off.clearAnimation();
                translateAnimation_tencent_2.reset();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.relative_weibobind_11:
                // The text picks the slide: "off" plays the right slide (bind), and anything else
                // plays the left slide (unbind). A second tap during a running slide still uses
                // the old text, because the text only changes in onAnimationEnd.
                btn_sina_off.startAnimation(btn_sina_off.getText().equals("off") ? translateAnimation_sina_1 : translateAnimation_sina_2);
                break;
            case R.id.relative_weibobind_21:
                btn_tencent_off.startAnimation(btn_tencent_off.getText().equals("off") ? translateAnimation_tencent_1 : translateAnimation_tencent_2);
                break;

            default:
                break;
        }
    }

    @Override
    public void themeChange() {
        super.themeChange();
        // themeColor is supplied by BaseActivity; Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse.
        relative_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_bind.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * Syncs both switches with ShareSDK's stored accounts. A valid platform shows its user name
     * and slides its knob to the on side. An invalid one clears the name, sets a zero left margin
     * and shows "off".
     */
    public void showState() {
        Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        if (sina.isValid()) {
            tv_account_sina.setText(sina.getDb().getUserName());
            btn_sina_off.setText("on");
            // The end listener sets "on" again and skips authorize because the platform is already
            // valid, so here the animation only moves the knob.
            btn_sina_off.startAnimation(translateAnimation_sina_1);
        } else {
            tv_account_sina.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_sina_off.getLayoutParams();
            params.leftMargin = (int) (displayMetrics.scaledDensity * 0);
            btn_sina_off.setLayoutParams(params);
            btn_sina_off.setText("off");
        }
        Platform tencent = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        if (tencent.isValid()) {
            tv_accout_tencent.setText(tencent.getDb().getUserName());
            btn_tencent_off.setText("on");
            btn_tencent_off.startAnimation(translateAnimation_tencent_1);
        } else {
            tv_accout_tencent.setText("");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_tencent_off.getLayoutParams();
            params.leftMargin = (int) (displayMetrics.scaledDensity * 0);
            btn_tencent_off.setLayoutParams(params);
            btn_tencent_off.setText("off");
        }
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // Each callback only posts the platform to weiboBindHandler, which does the view work on
        // the thread that created it in onCreate.
        Message msg = weiboBindHandler.obtainMessage();
        msg.what = MSG_WEIBOBIND_CANCLE;
        msg.obj = arg0;
        weiboBindHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = weiboBindHandler.obtainMessage();
        msg.what = MSG_WEIBOBIND_SUCCESS;
        msg.obj = arg0;
        weiboBindHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = weiboBindHandler.obtainMessage();
        msg.what = MSG_WEIBOBIND_ERROR;
        msg.obj = arg0;
        weiboBindHandler.sendMessage(msg);
    }

    /**
     * Branches on the platform name, so one handler serves both switches: success fills in the
     * account name, and cancel or error roll the switch back through recovert.
     */
    private class WeiboBindHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WEIBOBIND_SUCCESS:
                    Platform sucplatform = (Platform) msg.obj;
                    if (sucplatform.getName().equals(SinaWeibo.NAME)) {
                        // The user name is read from the platform's stored data, which the
                        // completed authorization has filled.
                        tv_account_sina.setText(sucplatform.getDb().getUserName());
                    }

                    if (sucplatform.getName().equals(TencentWeibo.NAME)) {
                        tv_accout_tencent.setText(sucplatform.getDb().getUserName());
                    }
                    Toast.makeText(WeiboBindActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                    break;

                case MSG_WEIBOBIND_CANCLE:
                    Platform canplatform = (Platform) msg.obj;
                    recovert(canplatform);
                    break;

                case MSG_WEIBOBIND_ERROR:
                    Platform errplatform = (Platform) msg.obj;
                    recovert(errplatform);
                    Toast.makeText(WeiboBindActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 绑定取消或失败后，把开关按钮恢复到动画前的状态
     */
    public void recovert(Platform p) {
        // The Sina and Tencent blocks are separate ifs on the name; a platform matching neither
        // leaves both switches as they are.
        if (p.getName().equals(SinaWeibo.NAME)) {
            // The running or filled animation is cleared first, so its transform is not drawn over
            // the margin set below.
            btn_sina_off.clearAnimation();
            translateAnimation_sina_1.reset();
            translateAnimation_sina_2.reset();

            // Flips the text and places the knob by margin: "on" goes to margin 0 and "off", while
            // "off" goes to 25 scaled pixels and "on". With scaledDensity 2.0, for example, that
            // margin is 50 px.
            if (btn_sina_off.getText().equals("on")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_sina_off.getLayoutParams();
                params.leftMargin = (int) (displayMetrics.scaledDensity * 0);
                btn_sina_off.setLayoutParams(params);
                btn_sina_off.setText("off");
            } else if (btn_sina_off.getText().equals("off")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_sina_off.getLayoutParams();
                params.leftMargin = (int) (displayMetrics.scaledDensity * 25);
                btn_sina_off.setLayoutParams(params);
                btn_sina_off.setText("on");
            }
        }

        if (p.getName().equals(TencentWeibo.NAME)) {
            btn_tencent_off.clearAnimation();
            translateAnimation_tencent_1.reset();
            translateAnimation_tencent_2.reset();

            if (btn_tencent_off.getText().equals("on")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_tencent_off.getLayoutParams();
                params.leftMargin = (int) (displayMetrics.scaledDensity * 0);
                btn_tencent_off.setLayoutParams(params);
                btn_tencent_off.setText("off");
            } else if (btn_tencent_off.getText().equals("off")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn_tencent_off.getLayoutParams();
                params.leftMargin = (int) (displayMetrics.scaledDensity * 25);
                btn_tencent_off.setLayoutParams(params);
                btn_tencent_off.setText("on");
            }
        }
    }
}
