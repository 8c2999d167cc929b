/*
 * Runs a keyword search against one of three server lists (products, shops or news) and shows the
 * hits in a single ListView. onCreate fixes the category (sType) from the launching Intent. The
 * search button builds a form-style POST body for that category and schedules a SearchListTask on
 * a fresh Timer. The task fetches and parses on the timer thread, stores the parsed bean in an
 * activity field, then posts message codes to searchHandler, which reads that field on the main
 * thread to fill the matching adapter. Tapping a row opens the detail screen for that category
 * with the item's id.
 */
package pts.lianshangpintai.namespace;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.adapter.NewsTypeListSecAdapter;
import pts.lianshangpintai.adapter.ProductListAdapter;
import pts.lianshangpintai.adapter.ShopListAdapter;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.NewsListBean;
import pts.lianshangpintai.data.NewsListItemBean;
import pts.lianshangpintai.data.PdcListBean;
import pts.lianshangpintai.data.PdcListItemBean;
import pts.lianshangpintai.data.ShopListBean;
import pts.lianshangpintai.data.ShopListItemBean;
import static pts.lianshangpintai.utils.StringUtils.formEncode;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView image_back;
	private EditText edit_search;
	private LinearLayout btn_search;
	private ListView listView;
	private ProductListAdapter productListAdapter;
	private ShopListAdapter shopListAdapter;
	private NewsTypeListSecAdapter newsTypeListSecAdapter;
	private RelativeLayout relative_title;
	private ImageButton search_clear;
	private Timer timer;
	private GetDateFromHttp getDateFromHttp;
	private PdcListBean pdcListBean;
	private NewsListBean newsListBean;
	private ShopListBean shopListBean;
	private String postdata_pdc;
	private String postdata_shop;
	private String postdata_news;
	private int type = 0;
	public final static int TYPE_SEARCH_ALL = 0;
	public final static int TYPE_SEARCH_PRODUCE = 1;
	public final static int TYPE_SEARCH_SHOP = 2;
	public final static int TYPE_SEARCH_NEWS = 3;
	/**
	 * Category that drives both the request built in onClick and the detail screen chosen in
	 * onItemClick; stays TYPE_SEARCH_ALL when the Intent carries no type extra.
	 */
	private int sType = TYPE_SEARCH_ALL;
	/**
	 * Message codes sent from SearchListTask to searchHandler; each failure path sends
	 * MSG_PROGRESS_DISMISS before its MSG_SEARCHFAIL_* code, while the MSG_ADDDATA_* cases dismiss
	 * the progress themselves.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_PDCLIST = 3;
	private static final int MSG_ADDDATA_NEWSLIST = 4;
	private static final int MSG_ADDDATA_SHOPLIST = 5;
	private static final int MSG_SEARCHFAIL_PDC = 6;
	private static final int MSG_SEARCHFAIL_NEWS = 7;
	private static final int MSG_SEARCHFAIL_SHOP = 8;
	/**
	 * Product category id from the "typeid" extra; -1 means none was passed, so no tid parameter
	 * is added to the product query.
	 */
	private int typeId = -1;
	/**
	 * Mirror of the edit box text, kept by the TextWatcher and re-read from the field on the
	 * search click.
	 */
	private String search = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getDateFromHttp = new GetDateFromHttp(SearchActivity.this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_search_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		listView = (ListView) findViewById(R.id.listview_search_result);
		listView.setOnItemClickListener(this);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		search_clear = (ImageButton) findViewById(R.id.search_clear);
		search_clear.setOnClickListener(this);
		// Keeps search in step with the field and shows the clear button only while there is text;
		// INVISIBLE rather than GONE keeps its layout space. Clearing through search_clear also
		// passes through here, so the button hides itself.
		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					search = s.toString();
					search_clear.setVisibility(View.VISIBLE);
				} else {
					search = "";
					search_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Must run after relative_title and btn_search are looked up, since themeChange colours
		// both.
		themeChange();
		// 根据调用方传入的类型确定搜索类别
		type = getIntent().getIntExtra("type", TYPE_SEARCH_ALL);
		switch (type) {
		case TYPE_SEARCH_ALL:

			break;
		case TYPE_SEARCH_PRODUCE:
			// Only the product search reads a category filter; an Intent with type 1 and typeid 5
			// later sends "&tid=5", while type 1 without typeid leaves typeId at -1.
			typeId = getIntent().getIntExtra("typeid", -1);
			sType = TYPE_SEARCH_PRODUCE;
			break;
		case TYPE_SEARCH_SHOP:
			sType = TYPE_SEARCH_SHOP;
			break;
		case TYPE_SEARCH_NEWS:
			sType = TYPE_SEARCH_NEWS;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_search: // do search
			// An empty or null text shows a toast and starts no request.
			search = edit_search.getText().toString();
			if (!TextUtils.isEmpty(search)) {
				// A new Timer per search; the task copies this reference when constructed, so it
				// cancels its own timer even if a later click replaces the field.
				timer = new Timer();
				switch (sType) {
				case TYPE_SEARCH_PRODUCE:
					// Body is "appkey=" + key + "&keyword=" + the formEncode'd text, plus "&tid="
					// + typeId only when a category was passed.
					if (typeId == -1)
						postdata_pdc = "appkey=" + Interfaces.appKey + "&keyword=" + formEncode(edit_search.getText().toString());
					else
						postdata_pdc = "appkey=" + Interfaces.appKey + "&keyword=" + formEncode(edit_search.getText().toString()) + "&tid=" + typeId;
					// Delay 0 runs the task at once on the Timer's own thread, keeping the network
					// call off the UI thread.
					timer.schedule(new SearchListTask(TYPE_SEARCH_PRODUCE), 0);
					break;
				case TYPE_SEARCH_SHOP:
					postdata_shop = "appkey=" + Interfaces.appKey + "&keyword=" + formEncode(edit_search.getText().toString());
					timer.schedule(new SearchListTask(TYPE_SEARCH_SHOP), 0);
					break;
				case TYPE_SEARCH_NEWS:
					postdata_news = "appkey=" +Interfaces.appKey + "&keyword=" + formEncode(edit_search.getText().toString());
					timer.schedule(new SearchListTask(TYPE_SEARCH_NEWS), 0);
					break;
				case TYPE_SEARCH_ALL:

					break;
				}
			} else
				ToastUtil.showToast("请输入搜索内容", this);
			break;
		case R.id.search_clear:
			edit_search.setText("");
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		// Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
		// accepts.
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_search.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * 配合更新界面使用
	 */
	private void sendHandlerMessage(int what) {
		// obtainMessage takes a pooled Message bound to searchHandler; only the what code is set,
		// and the results travel in the bean fields.
		Message msg = searchHandler.obtainMessage();
		msg.what = what;
		searchHandler.sendMessage(msg);
	}

	/**
	 * Created with the no-argument constructor while the activity is being constructed on the main
	 * thread, so handleMessage runs there and may touch views.
	 */
	private Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			// Builds the adapter on the first results and updates it on later searches; setAdapter
			// is still called each time.
			case MSG_ADDDATA_PDCLIST:
				dismissProgress();
				if (productListAdapter == null) {
					productListAdapter = new ProductListAdapter(SearchActivity.this, pdcListBean.getList());
				} else {
					productListAdapter.updata(pdcListBean.getList());
				}
				listView.setAdapter(productListAdapter);
				break;
			case MSG_ADDDATA_NEWSLIST:
				dismissProgress();
				if (newsTypeListSecAdapter == null) {
					newsTypeListSecAdapter = new NewsTypeListSecAdapter(SearchActivity.this, newsListBean.getList());
				} else {
					newsTypeListSecAdapter.updata(newsListBean.getList());
				}
				// News rows get a 1-pixel divider in the all_line_bg colour; the product and shop
				// branches leave the divider as it is.
				Drawable drawable = getResources().getDrawable(R.color.all_line_bg);
				listView.setDivider(drawable);
				listView.setDividerHeight(1);
				listView.setAdapter(newsTypeListSecAdapter);
				break;
			case MSG_ADDDATA_SHOPLIST:
				dismissProgress();
				if (shopListAdapter == null) {
					shopListAdapter = new ShopListAdapter(SearchActivity.this, shopListBean.getList());
				} else {
					shopListAdapter.updata(shopListBean.getList());
				}
				listView.setAdapter(shopListAdapter);
				break;
			// On failure the adapter is handed a null list in place of the earlier results.
			case MSG_SEARCHFAIL_PDC:
				if (productListAdapter == null) {
					productListAdapter = new ProductListAdapter(SearchActivity.this, null);
				} else {
					productListAdapter.updata(null);
				}
				listView.setAdapter(productListAdapter);
				break;
			case MSG_SEARCHFAIL_NEWS:
				if (newsTypeListSecAdapter == null) {
					newsTypeListSecAdapter = new NewsTypeListSecAdapter(SearchActivity.this, null);
				} else {
					newsTypeListSecAdapter.updata(null);
				}
				listView.setAdapter(newsTypeListSecAdapter);
				break;
			case MSG_SEARCHFAIL_SHOP:
				if (shopListAdapter == null) {
					shopListAdapter = new ShopListAdapter(SearchActivity.this, null);
				} else {
					shopListAdapter.updata(null);
				}
				listView.setAdapter(shopListAdapter);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the product adapter has release called here.
		if (productListAdapter != null)
			productListAdapter.release();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the clicked row position, used as the adapter index; the getCount() > 0 guard
		// skips the cast and launch when the list is empty.
		switch (sType) {
		case TYPE_SEARCH_PRODUCE:
			Intent intent = new Intent(this, ProductDetailActivity.class);
			if (productListAdapter != null && productListAdapter.getCount() > 0) {
				intent.putExtra("id", ((PdcListItemBean) productListAdapter.getItem(arg2)).getId());
				startActivity(intent);
			}
			break;
		case TYPE_SEARCH_SHOP:
			Intent intent2 = new Intent(this, ShopDetailActivity.class);
			if (shopListAdapter != null && shopListAdapter.getCount() > 0) {
				intent2.putExtra("id", ((ShopListItemBean) shopListAdapter.getItem(arg2)).getId());
				startActivity(intent2);
			}
			break;
		case TYPE_SEARCH_NEWS:
			Intent intent3 = new Intent(this, NewsDetailActivity.class);
			if (newsTypeListSecAdapter != null && newsTypeListSecAdapter.getCount() > 0) {
				intent3.putExtra("id", ((NewsListItemBean) newsTypeListSecAdapter.getItem(arg2)).getId());
				startActivity(intent3);
			}
			break;
		}
	}

	/**
	 * 数据获取
	 * 
	 */
	class SearchListTask extends TimerTask {
		/**
		 * Which of the three requests this run makes, fixed by the constructor.
		 */
		int searchType = TYPE_SEARCH_ALL;
		/**
		 * Captured at construction, which onClick does right after creating the Timer, so this is
		 * the Timer this task was scheduled on.
		 */
		private final Timer taskTimer = timer;

		public SearchListTask(int which) {
			searchType = which;
		}

		@Override
		public void run() {
			// Gives the timer thread a Looper before ToastUtil.showToast is called from it;
			// Looper.loop is never started.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (searchType) {
			case TYPE_SEARCH_PRODUCE:
				// Blocking POST of the body built in onClick; an empty or null reply takes the
				// failure path.
				String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCLIST, postdata_pdc);
				if (!TextUtils.isEmpty(content)) {
					pdcListBean = ParseData.parsePdcList(content);
					if (pdcListBean != null) {

						// A returns value of "0" means no matching products: two toasts (fixed
						// text, then the server's message), then dismiss and the failure message.
						if (pdcListBean.getReturns().equals("0")) {
							ToastUtil.showToast("没有搜索到符合条件的商品", SearchActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							ToastUtil.showToast(pdcListBean.getMessage(), SearchActivity.this);
							sendHandlerMessage(MSG_SEARCHFAIL_PDC);
						} else {
							sendHandlerMessage(MSG_ADDDATA_PDCLIST);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_SEARCHFAIL_PDC);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
					sendHandlerMessage(MSG_SEARCHFAIL_PDC);
				}

				break;
			case TYPE_SEARCH_SHOP:
				String contentShop = getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPLIST, postdata_shop);
				if (!TextUtils.isEmpty(contentShop)) {
					shopListBean = ParseData.parseShopList(contentShop);
					if (shopListBean != null) {
						// The shop branch tests getCount() rather than getReturns(); "0" leads to
						// a single fixed toast and the failure message.
						if (shopListBean.getCount().equals("0")) {
							ToastUtil.showToast("没有搜索到符合条件的商品", SearchActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							sendHandlerMessage(MSG_SEARCHFAIL_SHOP);
						} else {
							sendHandlerMessage(MSG_ADDDATA_SHOPLIST);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_SEARCHFAIL_SHOP);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
					sendHandlerMessage(MSG_SEARCHFAIL_SHOP);
				}
				break;
			case TYPE_SEARCH_NEWS:
				String contentNews = getDateFromHttp.obtainDataForPost(Interfaces.URL_NEWS_LIST, postdata_news);
				if (!TextUtils.isEmpty(contentNews)) {
					newsListBean = ParseData.parseNewsList(contentNews);
					if (newsListBean != null) {
						// Same handling as the product branch, keyed on the news bean's returns
						// value.
						if (newsListBean.getReturns().equals("0")) {
							ToastUtil.showToast("没有搜索到符合条件的商品", SearchActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							ToastUtil.showToast(newsListBean.getMessage(), SearchActivity.this);
							sendHandlerMessage(MSG_SEARCHFAIL_NEWS);
						} else {
							sendHandlerMessage(MSG_ADDDATA_NEWSLIST);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
						sendHandlerMessage(MSG_SEARCHFAIL_NEWS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
					sendHandlerMessage(MSG_SEARCHFAIL_NEWS);
				}
				break;
			}
			// The Timer is cancelled at the end, so this timer thread finishes with the request.
			taskTimer.cancel();
		}
	}
}
