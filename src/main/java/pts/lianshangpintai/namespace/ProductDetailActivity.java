/*
 * Shows one product's details, fetched by the id passed in the launching Intent, and lets the user
 * favourite it, share it, call or visit the seller, open its comments or full description, and go
 * to cart or checkout. initview binds views and schedules a one-shot PdcDetailTask on a Timer
 * thread, which posts the form to the server and parses the reply. The task reports back through
 * pdcDetailHandler, so progress and the view-filling in addDataProductDetail run on the main
 * thread. Both the task and onClick share the pdcDetailBean field; most buttons do nothing until
 * that bean is set, and several also need its returns value to differ from "0".
 */
package pts.lianshangpintai.namespace;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.adapter.PosterAdapter;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcCollectBean;
import pts.lianshangpintai.data.PdcDetailBean;
import pts.lianshangpintai.data.PdcPCSItemBean;
import pts.lianshangpintai.photozoom.PhotoViewAttacher;
import pts.lianshangpintai.utils.ShareUtils;
import pts.lianshangpintai.widget.ChildViewPager;
import pts.lianshangpintai.widget.ImageDialog;

/** 商品详情界面 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_prodetail_title, tv_price, tv_price_yj, tv_yunfei;
    private TextView tv_content;
    private WebView concent_img;
    private TextView concent;
    private TextView concent_title;
    private Button btn_buynow, btn_shoppingcart, btn_shop, btn_tel;
    private Button btn_share, btn_detail, btn_comment;
    private ChildViewPager viewPager_preview;
    private ImageLoader imageLoader;
    private String postdata;
    private String postdata_collect;
    private LinearLayout linear_pcs;
    private LayoutInflater inflater;
    private ImageView image_back, right_btn;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private RelativeLayout relative_title;
    private Timer timer;
    private GetDateFromHttp getDateFromHttp;
    private ImageButton ib_product_detail_qq;
    /**
     * Written by the timer thread when the detail reply parses and read on the main thread by
     * onClick and the handler; it stays null until a detail response parses, which is what the
     * null checks in onClick rely on.
     */
    private PdcDetailBean pdcDetailBean;
    private PdcCollectBean pdcCollectBean;
    /**
     * Shared across onClick cases and reassigned by several of them, so after any navigation it no
     * longer holds the launching Intent; onResume therefore reads getIntent() rather than this
     * field.
     */
    Intent intent;
    private static final String FILE_NAME = "/pic.jpg";
    public static final String SDK_TENCENTWEIBO_UID = "shareSDK" ;
    public static final String SDK_SINAWEIBO_UID = "YOUR_SINAWEIBO_UID" ;
    private SharedSave saveInfoService;
    private PhotoViewAttacher mAttacher;

    public static String TEST_IMAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must follow setContentView, because every findViewById call it makes resolves
        // against the inflated activity_product_detail layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initview();
    }

    @SuppressLint("NewApi")
    private void initview() {
        getDateFromHttp = new GetDateFromHttp(this);
        imageLoader = ImageLoader.getInstance();
        saveInfoService = new SharedSave(ProductDetailActivity.this);
        inflater = LayoutInflater.from(this);
        displayMetrics = new DisplayMetrics();
        // The screen width read here sizes both the preview pager and each preview image to the
        // same height.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // 标题
        relative_title = (RelativeLayout) findViewById(R.id.relative_prodetail_1);
        tv_prodetail_title = (TextView) findViewById(R.id.tv_prodetail_title);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setOnClickListener(this);
        // 预览控件
        viewPager_preview = (ChildViewPager) findViewById(R.id.viewpager_prodetail);
        ViewGroup.LayoutParams params = viewPager_preview.getLayoutParams();
        // Keeps the preview at a 320:140 width-to-height ratio using integer arithmetic; for a
        // 1080 px wide screen, 1080 * 140 = 151200, and 151200 / 320 = 472 px tall.
        params.height = screenWidth * 140 / 320;
        viewPager_preview.setLayoutParams(params);
        // 控件
        btn_shoppingcart = (Button) findViewById(R.id.btn_prodetail_gouwuche);
        btn_buynow = (Button) findViewById(R.id.btn_prodetail_goumai);
        btn_shop = (Button) findViewById(R.id.btn_prodetail_shop);
        btn_tel = (Button) findViewById(R.id.btn_prodetail_tel);
        btn_buynow.setOnClickListener(this);
        btn_shop.setOnClickListener(this);
        btn_shoppingcart.setOnClickListener(this);
        btn_tel.setOnClickListener(this);

        btn_share = (Button) findViewById(R.id.btn_prodetail_1);
        btn_detail = (Button) findViewById(R.id.btn_prodetail_2);
        btn_comment = (Button) findViewById(R.id.btn_prodetail_4);
        btn_share.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        // 内容
        tv_content = (TextView) findViewById(R.id.tv_prodetail_content);
        concent = (TextView) findViewById(R.id.concent);
        concent_img = (WebView) findViewById(R.id.concent_img);
        concent_title = (TextView) findViewById(R.id.concent_title);
        tv_price = (TextView) findViewById(R.id.tv_prodetail_price);
        tv_price_yj = (TextView) findViewById(R.id.tv_prodetail_price_yj);
        // Combining the strike-through flag with anti-aliasing draws the original price crossed
        // out while keeping smooth text.
        tv_price_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置画中间线
        tv_yunfei = (TextView) findViewById(R.id.tv_prodetail_yunfei);
        linear_pcs = (LinearLayout) findViewById(R.id.linear_pifa);
        ib_product_detail_qq = (ImageButton) findViewById(R.id.ib_product_detail_qq);
        ib_product_detail_qq.setOnClickListener(this);
        // 换肤
        themeChange();
        // 标题数据
        intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing "title" extra makes getStringExtra return null, so the equals call throws; the
        // catch then leaves the layout's default title in place.
        try {
            if (!title.equals("") || !title.isEmpty()) {
                tv_prodetail_title.setText(title);
            }
        } catch (NullPointerException e) {
        }
        // 商品详情
        postdata = "appkey=" + Interfaces.appKey + "&id=" + intent.getStringExtra("id");
        // A fresh Timer is created before the task is constructed because PdcDetailTask captures
        // the current timer field at construction and cancels that same Timer when it finishes.
        timer = new Timer();
        // The detail load starts 400 ms after the view setup, on the Timer's own thread, so the
        // network call never runs on the main thread.
        timer.schedule(new PdcDetailTask(1), 400);
    }

    @Override
    protected void onResume() {
        // 收藏用
        super.onResume();
        // Rebuilt on every resume, so that a token saved while the user was on the login screen
        // launched by onClick is in the favourite request once they come back here.
        postdata_collect = "appkey=" + Interfaces.appKey + "&id=" + getIntent().getStringExtra("id") + "&token=" +
                saveInfoService.getData("token") + "&type=" + "add";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.right_btn:
                String token = saveInfoService.getData("token");
                // Favouriting needs a successfully loaded product; without a stored token the user
                // is sent to the login screen instead, and the task type 2 is scheduled
                // immediately otherwise.
                if (pdcDetailBean != null && !pdcDetailBean.getReturns().equals("0")) {
                    if (TextUtils.isEmpty(token)) {
                        intent = new Intent(this, login_null.class);
                        startActivity(intent);
                    } else {
                        // Each tap gets its own Timer, so an earlier task that is still running
                        // keeps its own reference and cancels only its own Timer.
                        timer = new Timer();
                        timer.schedule(new PdcDetailTask(2), 0);
                    }
                }
                break;
            case R.id.ib_product_detail_qq:
                /** 启动qq */
                openApp(this, "QQ");
                break;
            case R.id.btn_prodetail_gouwuche:// 购物车
                // Cart and buy both require a non-empty token; a logged-out user is sent to login
                // with a toast, while a logged-in user with no loaded product gets no response at
                // all.
                if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
                    if (pdcDetailBean != null) {
                        Intent intent = new Intent(this, ShoppingCartActivity.class);
                        // The buff list and product id travel as extras, so the next screen builds
                        // its selection from the already-fetched detail instead of fetching it
                        // again.
                        intent.putExtra("list_buff", pdcDetailBean.getList_buffItems());
                        intent.putExtra("id", pdcDetailBean.getId());
                        intent.putExtra("from", "productdetail");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, login_null.class);
                    startActivity(intent);
                    ToastUtil.showToast("请用户登录帐号！", this);
                }
                break;
            case R.id.btn_prodetail_goumai:// 立即购买
                if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
                    if (pdcDetailBean != null) {
                        Intent intent = new Intent(this, BuyActivity.class);
                        intent.putExtra("list_buff", pdcDetailBean.getList_buffItems());
                        intent.putExtra("id", pdcDetailBean.getId());
                        intent.putExtra("from", "productdetail");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, login_null.class);
                    startActivity(intent);
                    ToastUtil.showToast("请用户登录帐号！", this);
                }
                break;
            case R.id.btn_prodetail_shop:// 进店铺
                if (pdcDetailBean != null && !pdcDetailBean.getReturns().equals("0")) {
                    intent = new Intent(this, ShopDetailActivity.class);
                    intent.putExtra("id", pdcDetailBean.getPartner_id());
                    startActivity(intent);
                }
                break;
            case R.id.btn_prodetail_4:// 商品评价
                if (pdcDetailBean != null && !pdcDetailBean.getReturns().equals("0")) {
                    intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("id", pdcDetailBean.getId());
                    startActivity(intent);
                }
                break;
            case R.id.btn_prodetail_2:// 商品详情
                if (pdcDetailBean != null) {
                    intent = new Intent(this, ProdetailDetailActivity.class);
                    // Passes the raw HTML description, the same text that addDataProductDetail
                    // renders in the WebView.
                    intent.putExtra("content", pdcDetailBean.getConcent());
                    startActivity(intent);
                }
                break;
            case R.id.btn_prodetail_1:// 分享
                if (pdcDetailBean != null) {
                    showShare();
                }
                break;
            case R.id.btn_prodetail_tel:
                if (pdcDetailBean != null && !pdcDetailBean.getReturns().equals("0")) {
                    intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    // ACTION_DIAL only opens the dialer with the seller's number filled in; the
                    // user still has to place the call.
                    intent.setData(Uri.parse("tel:" + pdcDetailBean.getPartner_tel()));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 换肤
     */
    @Override
    public void themeChange() {
        // themeColor is read after the superclass call, which runs first; every Color.parseColor
        // below depends on that string being a parseable colour.
        super.themeChange();
        // 标题
        relative_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_detail.setBackgroundColor(Color.parseColor(themeColor));
        btn_share.setBackgroundColor(Color.parseColor(themeColor));
        btn_comment.setBackgroundColor(Color.parseColor(themeColor));
        // The buy and cart buttons take a fixed resource colour and the shop button black, so only
        // the other controls follow the theme.
        btn_buynow.setBackgroundColor(getResources().getColor(R.color.add_cart));
        btn_shoppingcart.setBackgroundColor(getResources().getColor(R.color.add_cart));
        btn_tel.setBackgroundColor(Color.parseColor(themeColor));
        concent_title.setTextColor(Color.parseColor(themeColor));
        btn_shop.setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * 分享
     */
    private void showShare() {
        String shareImg = "";
        // The first photo's image URL becomes the share image; with no photos the share goes out
        // with an empty image string.
        if (pdcDetailBean.getList_photoItems()!=null&& pdcDetailBean.getList_photoItems().size()>0) {
            shareImg = pdcDetailBean.getList_photoItems().get(0).image;
        }
        String shareUrl=Interfaces.URL_SHARE+"vmall/wap/detal_fenxiang.php?appkey="+Interfaces.appKey+"&id="+pdcDetailBean.getId()+"&fun="+0+"&s="+"221";
        String shareTItle=pdcDetailBean.getName();
        // Html.fromHtml turns the HTML description into styled text, and the concatenation with an
        // empty string yields its plain characters as the share body.
        String shareCoutent=Html.fromHtml(pdcDetailBean.getConcent())+"";

        new ShareUtils().showShare(this,shareTItle,shareImg,shareCoutent,shareUrl);
    }

    /**
     * 异步任务
     */
    private class PdcDetailTask extends TimerTask {
        /**
         * Selects the request: 1 loads the product detail and 2 adds it to favourites; any other
         * value makes no request and only shows progress before cancelling the Timer.
         */
        private int type = 1;
        /**
         * Captured once at construction, so later reassignments of the timer field cannot change
         * which Timer this task cancels.
         */
        private final Timer taskTimer = timer;

        public PdcDetailTask(int which) {
            type = which;
        }

        @Override
        public void run() {
            // Gives the timer thread a Looper so that Looper-dependent calls made from this thread
            // have one to attach to.
            Looper.prepare();
            // The Timer is cancelled at the end, so this timer thread finishes with the request.
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            switch (type) {
                case 1:
                    String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCDETAIL, postdata);
                    if (!TextUtils.isEmpty(content)) {
                        pdcDetailBean = ParseData.parsePdcDetail(content);
                        if (pdcDetailBean != null) {
                            // A returns value of "0" is handled as a failure: the server's message
                            // is toasted, progress is dismissed and no views are filled.
                            if (pdcDetailBean.getReturns().equals("0")) {
                                ToastUtil.showToast(pdcDetailBean.getMessage(), ProductDetailActivity.this);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            } else {
                                // Only this path fills the views; the handler reads the
                                // pdcDetailBean field just assigned above rather than a copy sent
                                // in the message.
                                sendHandlerMessage(MSG_ADDDATA_PDCDETAIL);
                            }
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
                case 2:
                    String content_col = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCCOLLECT, postdata_collect);
                    if (!TextUtils.isEmpty(content_col)) {
                        pdcCollectBean = ParseData.parsePdcCollect(content_col);
                        if (pdcCollectBean != null) {
                            if (pdcCollectBean.getReturns().equals("0")) {
                                ToastUtil.showToast(pdcCollectBean.getMessage(), ProductDetailActivity.this);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            } else {
                                // In type 2 both the failure and success branches end by
                                // dismissing progress; they differ only in which toast is shown.
                                ToastUtil.showToast("收藏成功!", ProductDetailActivity.this);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            }
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
            }
            taskTimer.cancel();
        }
    }

    /**
     * 发送消息——异步
     * @param what
     */
    private void sendHandlerMessage(int what) {
        // obtainMessage takes a Message from the shared pool and targets it at pdcDetailHandler,
        // so sendMessage queues it on that handler's thread.
        Message msg = pdcDetailHandler.obtainMessage();
        msg.what = what;
        pdcDetailHandler.sendMessage(msg);
    }

    /** handler处理 */
    private static final int MSG_PROGRESS_SHOW = 1, MSG_PROGRESS_DISMISS = 2, MSG_ADDDATA_PDCDETAIL = 3;
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main Looper
     * and every message posted from the timer thread is handled there.
     */
    private Handler pdcDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    break;
                case MSG_ADDDATA_PDCDETAIL:
                    // Progress is dismissed before the views are filled, so one message both ends
                    // the wait and shows the data.
                    dismissProgress();
                    addDataProductDetail(pdcDetailBean);
                    break;
            }
        }
    };

    /**
     * 根据传回来的数据生成控件
     */
    private void addDataProductDetail(PdcDetailBean pdcDetailBean) {
        if (pdcDetailBean != null) {
            // Runs on the main thread through the handler; the parameter shadows the field but
            // holds the same bean.
            tv_content.setText(pdcDetailBean.getName());
            // 商品简介——图文信息
            Log.e("商品简介：", pdcDetailBean.getConcent());
            concent_img.setVisibility(View.VISIBLE);
            concent.setVisibility(View.GONE);

            // The description is rendered as HTML in the WebView while the plain TextView is
            // hidden, so only the rich version is shown.
            concent_img.loadDataWithBaseURL("", pdcDetailBean.getConcent(), "text/html", "utf-8", "");
            // 价格
            tv_price.setText("￥ " + pdcDetailBean.getPrice());
            // 原价
            if (!TextUtils.isEmpty(pdcDetailBean.getPrice_yj())) {
                // The struck-through original price is hidden when it is empty or, after trimming,
                // exactly "0.00"; INVISIBLE keeps its layout space so the row does not shift.
                if (!pdcDetailBean.getPrice_yj().trim().equals("0.00")) {
                    tv_price_yj.setText("￥ " + pdcDetailBean.getPrice_yj());
                } else {
                    tv_price_yj.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_price_yj.setVisibility(View.INVISIBLE);
            }
            // 预览图片
            final List<ImageView> list_preview = new ArrayList<ImageView>();

            // Same 140/320 height as the pager, so each preview image fills the pager's height
            // exactly.
            AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    screenWidth * 140 / 320);
            List<PdcDetailBean.PhotoItem> list_photoItems = pdcDetailBean.getList_photoItems();
            if (list_photoItems != null && list_photoItems.size() > 0) {
                for (int i = 0; i < list_photoItems.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(params2);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The tag keeps the large image URL, which the tap handler reads back for the
                    // page in view; the pager itself shows the smaller image URL.
                    imageView.setTag(list_photoItems.get(i).getImg_big());
                    imageLoader.displayImage(list_photoItems.get(i).getImage(), imageView);
                    // Starts loading the large image now, with no listener, by the same URL the
                    // zoom dialog later passes to displayImage.
                    imageLoader.loadImage(list_photoItems.get(i).getImg_big(), null);
                    list_preview.add(imageView);
                }
                /* 预览滑动效果设置 */
                final PosterAdapter previewAdapter = new PosterAdapter(this, list_preview);
                viewPager_preview.setAdapter(previewAdapter);
                viewPager_preview.setCurrentItem(0);
                /**
                 * 触屏放大缩小效果
                 */
                viewPager_preview.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                    @Override
                    public void onSingleTouch() {
                        final ImageDialog imageDialog = new ImageDialog(ProductDetailActivity.this, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, R.style.MyThemeDialog);
                        ImageView image_dialog = (ImageView) imageDialog.findViewById(R.id.image_dialog);
                        // 加载当前页对应的大图
                        imageLoader.displayImage(String.valueOf((list_preview.get(viewPager_preview.getCurrentItem())).getTag()), image_dialog);

                        // A new attacher is made for each dialog and stored in the field, which
                        // the cancel listener below cleans up.
                        mAttacher = new PhotoViewAttacher(image_dialog);
                        mAttacher
                                .setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                    @Override
                                    public void onViewTap(View view, float x, float y) {
                                        // A tap on the zoomed image cancels the dialog, which runs
                                        // the cancel listener, just as a touch outside does.
                                        imageDialog.cancel();
                                    }
                                });

                        imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mAttacher != null) {
                                    mAttacher.cleanup();
                                }
                            }
                        });
                        // Outside touches also cancel, so the attacher cleanup runs on every way
                        // of dismissing through cancel.
                        imageDialog.setCanceledOnTouchOutside(true);
                        imageDialog.show();
                    }
                });
            }
            // 批发价
            if (pdcDetailBean.getList_pcs() != null && pdcDetailBean.getList_pcs().size() > 0) {
                // Each wholesale tier becomes one inflated row appended to linear_pcs; rows are
                // added, not replaced, and this method runs once, from the single type-1 task
                // initview schedules.
                for (int i = 0; i < pdcDetailBean.getList_pcs().size(); i++) {
                    PdcPCSItemBean itemBean = pdcDetailBean.getList_pcs().get(i);
                    View view = inflater.inflate(R.layout.item_price_pifa, null);
                    TextView tv_num = (TextView) view.findViewById(R.id.tv_1);
                    // This local tv_price belongs to the inflated row and shadows the field that
                    // shows the main price.
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_2);
                    tv_num.setText(itemBean.getNum());
                    // Formats each tier as a unit price, for example price 2.50 gives "￥2.50/PCS".
                    tv_price.setText("￥" + itemBean.getPrice() + "/PCS");
                    linear_pcs.addView(view);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (imageLoader != null) {
            // ImageLoader.getInstance returns a process-wide singleton, so this clears its
            // in-memory cache for every screen, not only for this one.
            imageLoader.clearMemoryCache();
        }
        super.onDestroy();
    }

    private void openApp(Context mContext, String APPName) {
        // Matches launcher entries, i.e. every app with an icon in the home screen's app list.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager mPackageManager = mContext.getPackageManager();
        List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
        // Sorting by display label only fixes the order in which matches are launched; it does not
        // change which apps match.
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));
        for (ResolveInfo res : mAllApps) {
            String pkg = res.activityInfo.packageName;
            String cls = res.activityInfo.name;
            String appname = res.activityInfo.applicationInfo.loadLabel(mPackageManager).toString();
            // Matching is on the exact visible label, so "QQ" must equal the app's label character
            // for character; if no app matches, nothing happens, and every match is started.
            if (appname.contentEquals(APPName)) {
                ComponentName componet = new ComponentName(pkg, cls);
                Intent intent = new Intent();
                intent.setComponent(componet);
                // Starts the matched app as a new task of its own rather than on this activity's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }
}
