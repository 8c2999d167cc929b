/*
 * Builds the home screen as a fragment. onCreateView binds the views, colors the section headers
 * and attaches the grid click listeners, then starts one background POST; its response comes back
 * as message 17 on handler. That handler parses the one response string through JsonPara into
 * several parts: a top ad carousel, a news button grid, four recommendation tiles, two banner
 * carousels and two product grids, with each carousel or tile pager getting its own PosterControl.
 * A product-category click runs a second request on a Timer thread and reports back through
 * homeHandler, which opens either the category screen or the product list. The parsed lists, the
 * title and ids pair, and the reused bundle and intent are fields shared by these callbacks, and
 * the click listeners read lists that exist only after the response has been parsed.
 */
package pts.lianshangpintai.homeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.HTTP.AdverTiseBean;
import pts.lianshangpintai.HTTP.GoodsImagBean;
import pts.lianshangpintai.HTTP.HttpClientHelp;
import pts.lianshangpintai.HTTP.JsonPara;
import pts.lianshangpintai.HTTP.NewOptionBean;
import pts.lianshangpintai.adapter.HomeBtnGridViewAdapter;
import pts.lianshangpintai.adapter.HomeGridViewAdapter;
import pts.lianshangpintai.adapter.HomeGridViewAdapter2;
import pts.lianshangpintai.adapter.PosterAdapter;
import pts.lianshangpintai.control.GetDateFromHttp;
import pts.lianshangpintai.control.ParseData;
import pts.lianshangpintai.control.PosterControl;
import pts.lianshangpintai.data.Interfaces;
import pts.lianshangpintai.data.PdcTypeItemBean;
import pts.lianshangpintai.fragment.BaseFragment;
import pts.lianshangpintai.namespace.NewsDetailActivity;
import pts.lianshangpintai.namespace.NewsTypeListFirActivity;
import pts.lianshangpintai.namespace.NewsTypeListSecActivity;
import pts.lianshangpintai.namespace.ProductDetailActivity;
import pts.lianshangpintai.namespace.ProductListActivity;
import pts.lianshangpintai.namespace.ProductTypeListAcitivty;
import pts.lianshangpintai.namespace.ShopDetailActivity;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.widget.ChildViewPager;
import pts.lianshangpintai.widget.ChildViewPager1;
import pts.lianshangpintai.widget.MyGridView;

@SuppressLint("CutPasteId")
public class HomeFragmentNew extends BaseFragment implements View.OnClickListener {
	private DisplayMetrics displayMetrics;
	private int screenWidth;

	public static final int MSG_LOOPPLAYBACK = 101;
	public static final int MSG_PROMOTIONPLAYBACK = 102;

	private ImageLoader imageLoader;
	private HomeBtnGridViewAdapter btnAdapter;

	private ChildViewPager viewpager_advertise;
	private LinearLayout linear_pointers;
	private ViewPager viewpager_home1;
	private LinearLayout viewpager_home1_linea;
	private ViewPager viewpager_home2;
	private LinearLayout viewpager_home2_linea;
	private GetDateFromHttp getDateFromHttp;

	private TextView today_shop, product_sort, product_tui;
	private LinearLayout linea1,linea2,linea3,linea4;
	private ChildViewPager1 home_viewpager_imag1,home_viewpager_imag2,home_viewpager_imag3,home_viewpager_imag4;
	private TextView home_name1,home_banner1,home_name2,home_banner2,home_name3,home_banner3,home_name4,home_banner4;
	private MyGridView product_gridView, product_gridView_tuijian, home_btn_gridview;

	/** 横向滚动的控制线程 */
	private PosterControl posterControl;
	/**
	 * Controllers for the two mid-page banner carousels; addBanner1 and addBanner2 call
	 * setThreadStop on the old one before creating its replacement.
	 */
	private PosterControl posterControlBanner1;
	private PosterControl posterControlBanner2;
	
	/**
	 * One controller per recommendation tile pager; addImgV1 to addImgV4 replace theirs each time
	 * they run.
	 */
	private PosterControl posterControl1;
	private PosterControl posterControl2;
	private PosterControl posterControl3;
	private PosterControl posterControl4;
	/**
	 * Parsed sections of the home response, filled by handler and later read by the click
	 * listeners by position.
	 */
	private List<AdverTiseBean>  adverTiseList = null;
	private List<NewOptionBean> newOptionList  = null;
	private Map<String, List<GoodsImagBean>> goods_list = null;
	private Map<String, List<AdverTiseBean>>  banners_list = null;
	
	/**
	 * Entries of the goods1 to goods4 sections; onClick opens the shop of the first entry of the
	 * matching list.
	 */
	private List<GoodsImagBean> goods1_list = null;
	private List<GoodsImagBean> goods2_list = null;
	private List<GoodsImagBean> goods3_list = null;
	private List<GoodsImagBean> goods4_list = null;
	
	private HomeGridViewAdapter adapter = null;
	private List<GoodsImagBean> product_list  = null;
	
	/**
	 * Name and id of the last tapped product category, set by the category grid listener and read
	 * when homeHandler builds the product list bundle.
	 */
	private String title = null;
	private String ids = null;
	
	private HomeGridViewAdapter2 adapter2 = null;
	private List<GoodsImagBean> product_list_tui  = null;
	/**
	 * Reused by every navigation; each click overwrites the previous instance.
	 */
	private Bundle bundle = null;
	private Intent intent = null;
	private String url;

	/**
	 * What codes for homeHandler, sent from the Timer thread through sendHandlerMessage.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_TYPELIST = 7;//显示产品分类
	private static final int MSG_PRODUCT_LSIT = 8;//显示产品
	private static final int MSG_UPDATA = 6;
	/**
	 * Written on the Timer thread before the message that reads it is sent; it is null when the
	 * request returned nothing.
	 */
	private ArrayList<PdcTypeItemBean> list_pdcTypeItemBeans;//产品二级分类列表

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; it turns progress messages and category results into dialog changes and
	 * navigation.
	 */
	private Handler homeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;

			case MSG_ADDDATA_TYPELIST://产品分类

				// On the subcategory path the Timer thread sends only this message after the
				// request, so the progress dialog is closed here.
				dismissProgress();

				// Subcategories exist, so they are passed on with a fixed title and the category
				// screen is opened.
				bundle = new Bundle();
				bundle.putParcelableArrayList("subtypelist",list_pdcTypeItemBeans);
				bundle.putString("title", "分类");
				forward(ProductTypeListAcitivty.class, bundle);
				break;
			case MSG_PRODUCT_LSIT://产品列表

				dismissProgress();

				// Reached when there are no subcategories or no response; the list may be null
				// here, and the id and title come from the last category tap.
				bundle = new Bundle();
				bundle.putParcelableArrayList("subtypelist",list_pdcTypeItemBeans);
				bundle.putString("id", ids);
				bundle.putString("title", title);
				forward(ProductListActivity.class, bundle);

				break;
			default:
				break;
			}
		}

	};
	/**
	 * Receives the home response from getResult. Only what 17 is handled, and obj is cast to
	 * String before the switch, so any message sent here must carry a String or null.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String  str = (String)msg.obj;
			switch (msg.what) {

			case 17:
				Log.i("TEST", "result" + str);
				// Closes the progress started in getResult; with a null or empty response nothing
				// below runs and the page stays unfilled.
				dismissProgress();
				if (!StringUtils.isEmpty(str)) {
					// Top carousel ads; addPoster is not called when parsing yields null.
					adverTiseList = JsonPara.getjsonpara().Para_Home_ad(str);
					if (adverTiseList != null) {
						addPoster(adverTiseList);
					}
					
					// News option buttons; the listener on this grid indexes newOptionList by the
					// tapped position.
					newOptionList = JsonPara.getjsonpara().Para_Home_newoption(str);
					if (newOptionList != null) {
						btnAdapter = new HomeBtnGridViewAdapter(getActivity(),newOptionList);
						home_btn_gridview.setAdapter(btnAdapter);
						btnAdapter.notifyDataSetChanged();
					}
					//tuijian---imags
					// The raw response is stored on JsonPara before the goods are parsed, in the
					// same order as here.
					JsonPara.s = str;
					goods_list = JsonPara.getjsonpara().Para_Home_imag(str);
					 if(goods_list != null){
						 // Each map entry is one recommendation tile keyed goods1 to goods4;
						 // entries with empty keys are skipped, and other keys match no branch.
						 Iterator<java.util.Map.Entry<String, List<GoodsImagBean>>> iterator = goods_list.entrySet().iterator();
						 while(iterator.hasNext()) {
							 java.util.Map.Entry<String, List<GoodsImagBean>> entry = iterator.next();
							 String cols = entry.getKey();
							 if (StringUtils.isEmpty(cols)) {
								 continue;
							 }
							 if (cols.equals("goods1")) {//推荐1
								 goods1_list = entry.getValue();
								 // Every entry writes to the same tile views, so after the loop
								 // the tile shows the last entry. addImgV1 runs once per entry and
								 // replaces its controller each time.
								 for(GoodsImagBean twoLevel : goods1_list){
									 //标题最多显示5个字
									 if (twoLevel.getTitle().length() > 5) {
										 // A seven-character title is cut by substring(0, 5) to
										 // its first five characters; tiles 2 and 3 cut at four
										 // instead.
										 home_name1.setText(twoLevel.getTitle().substring(0, 5));
									 }else{
										 home_name1.setText(twoLevel.getTitle());
									 }
									 //设置字体颜色
									 if (!StringUtils.isEmpty(twoLevel.getColor())) {
										 // The color arrives without a hash, so FF3300 becomes
										 // #FF3300; Color.parseColor throws
										 // IllegalArgumentException on text it cannot parse.
										 home_name1.setTextColor(Color.parseColor("#"+twoLevel.getColor()));
									 }
									 home_banner1.setText(twoLevel.getInfo());
									 // The array always has three slots and is passed on whole; a
									 // slot stays null when its image is empty, so the log line
									 // always prints 3.
									 String url[]  = new String[3];
									 if (!TextUtils.isEmpty(twoLevel.getImg1())) {
										 url[0] = twoLevel.getImg1();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg2())) {
										 url[1] = twoLevel.getImg2();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg3())) {
										 url[2] = twoLevel.getImg3();
									 }
									 addImgV1(url,home_viewpager_imag1);
									 Log.e("viewpager_imag1", ""+url.length);
								 }
							 }else if(!StringUtils.isEmpty(cols)&&cols.equals("goods2")){//推荐2
								 // Same steps as goods1, but the title is cut to four characters
								 // and the images go to tile 2 through addImgV2.
								 goods2_list = entry.getValue();
								 for(GoodsImagBean twoLevel : goods2_list){
									 if (twoLevel.getTitle().length() > 4) {
										 home_name2.setText(twoLevel.getTitle().substring(0, 4));
									 }else{
										 home_name2.setText(twoLevel.getTitle());
									 }
									 //设置字体颜色
									 if (!StringUtils.isEmpty(twoLevel.getColor())) {
										 home_name2.setTextColor(Color.parseColor("#"+twoLevel.getColor()));
									 }
									 home_banner2.setText(twoLevel.getInfo());
									 String url[]  = new String[3];
									 if (!TextUtils.isEmpty(twoLevel.getImg1())) {
										 url[0] = twoLevel.getImg1();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg2())) {
										 url[1] = twoLevel.getImg2();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg3())) {
										 url[2] = twoLevel.getImg3();
									 }
									 addImgV2(url,home_viewpager_imag2);
									 Log.e("viewpager_imag2", ""+url.length);
								 }
							 }else if(!StringUtils.isEmpty(cols)&&cols.equals("goods3")){//推荐3
								 // Same steps as goods2, using tile 3's views and addImgV3.
								 goods3_list = entry.getValue();
								 for(GoodsImagBean twoLevel : goods3_list){
									 if (twoLevel.getTitle().length() > 4) {
										 home_name3.setText(twoLevel.getTitle().substring(0, 4));
									 }else{
										 home_name3.setText(twoLevel.getTitle());
									 }
									 //设置字体颜色
									 if (!StringUtils.isEmpty(twoLevel.getColor())) {
										 home_name3.setTextColor(Color.parseColor("#"+twoLevel.getColor()));
									 }
									 home_banner3.setText(twoLevel.getInfo());
									 String url[]  = new String[3];
									 if (!TextUtils.isEmpty(twoLevel.getImg1())) {
										 url[0] = twoLevel.getImg1();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg2())) {
										 url[1] = twoLevel.getImg2();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg3())) {
										 url[2] = twoLevel.getImg3();
									 }
									 addImgV3(url,home_viewpager_imag3);
									 Log.e("viewpager_imag3", ""+url.length);
								 }
							 }else if(!StringUtils.isEmpty(cols)&&cols.equals("goods4")){//推荐4
								 // Same steps as goods1 with a five-character cut, using tile 4's
								 // views and addImgV4.
								 goods4_list = entry.getValue();
								 for(GoodsImagBean twoLevel : goods4_list){
									 if (twoLevel.getTitle().length() > 5) {
										 home_name4.setText(twoLevel.getTitle().substring(0, 5));
									 }else{
										 home_name4.setText(twoLevel.getTitle());
									 }
									 //设置字体颜色
									 if (!StringUtils.isEmpty(twoLevel.getColor())) {
										 home_name4.setTextColor(Color.parseColor("#"+twoLevel.getColor()));
									 }
									 home_banner4.setText(twoLevel.getInfo());
									 String url[]  = new String[3];
									 if (!TextUtils.isEmpty(twoLevel.getImg1())) {
										 url[0] = twoLevel.getImg1();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg2())) {
										 url[1] = twoLevel.getImg2();
									 }
									 if (!TextUtils.isEmpty(twoLevel.getImg3())) {
										 url[2] = twoLevel.getImg3();
									 }
									 addImgV4(url,home_viewpager_imag4);
									 Log.e("viewpager_imag4", ""+url.length);
								 }
							 } 
						 }
					 }
					 //广告图
					 banners_list = JsonPara.getjsonpara().banner(str);
					 // Banner sections are keyed banner1 and banner2, and each list rebuilds its
					 // carousel; entries with any other key are left alone.
					 if(banners_list != null){
						 Iterator<java.util.Map.Entry<String, List<AdverTiseBean>>> iterator = banners_list.entrySet().iterator();
						 while(iterator.hasNext()) {
							 java.util.Map.Entry<String, List<AdverTiseBean>> entry = iterator.next();
							 String cols = entry.getKey();
							 if (StringUtils.isEmpty(cols)) {
								 continue;
							 }
							 if (cols.equals("banner1")) {//banner1
								 List<AdverTiseBean> banner1_list = entry.getValue();
								 addBanner1(banner1_list);
								 Log.e("banner1", ""+banner1_list.size());
							 }else if(!StringUtils.isEmpty(cols)&&cols.equals("banner2")){//banner2
								 List<AdverTiseBean>   banner2_list = entry.getValue();
								 addBanner2(banner2_list);
								 Log.e("banner2", ""+banner2_list.size());
							 }
						 }
					 }
					//产品分类
					product_list = JsonPara.getjsonpara().SortProduct(str);
					// Category grid; its click listener reads product_list by position, so the
					// adapter and this field must hold the same list.
					if (product_list != null) {
						adapter = new HomeGridViewAdapter(getActivity(),product_list);
						product_gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					//产品推荐
					product_list_tui = JsonPara.getjsonpara().ProductTui(str);
					// Recommended products; the detail-page listener reads product_list_tui by
					// position in the same way.
					if (product_list_tui != null) {
						adapter2 = new HomeGridViewAdapter2(getActivity(),product_list_tui);
						product_gridView_tuijian.setAdapter(adapter2);
						adapter2.notifyDataSetChanged();
					}
					
				}
				break;

			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not resolved against
		// container.
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.homefragmennew, null);
		imageLoader = ImageLoader.getInstance();
		getDateFromHttp = new GetDateFromHttp(getActivity());
		
		displayMetrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		// The screen width in pixels; all banner heights are derived from it.
		screenWidth = displayMetrics.widthPixels;

		// Order matters. Views must be bound before themeChange colors them and before OnItemClick
		// attaches listeners, and getResult comes last because its response fills these views.
		intview(view);
		themeChange();
		OnItemClick();
        getResult();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any home response still queued on handler; messages queued on homeHandler are not
		// removed here.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Binds every view by id and makes this fragment the click listener of the four tile
	 * containers; it must run before any method that touches these fields.
	 */
	private void intview(View view) {
		viewpager_advertise = (ChildViewPager) view.findViewById(R.id.viewpager_advertise);
		linear_pointers = (LinearLayout) view.findViewById(R.id.linearlayout_pointers);
		
		today_shop = (TextView) view.findViewById(R.id.today_shop);
		product_sort = (TextView) view.findViewById(R.id.product_sort);//产品分类
		product_tui = (TextView) view.findViewById(R.id.product_tui);//产品推荐
		
		linea1 = (LinearLayout) view.findViewById(R.id.linea1);
		linea1.setOnClickListener(this);
		linea2 = (LinearLayout) view.findViewById(R.id.linea2);
		linea2.setOnClickListener(this);
		linea3 = (LinearLayout) view.findViewById(R.id.linea3);
		linea3.setOnClickListener(this);
		linea4 = (LinearLayout) view.findViewById(R.id.linea4);
		linea4.setOnClickListener(this);
		home_name1 = (TextView) view.findViewById(R.id.home_name1);
		home_banner1 = (TextView) view.findViewById(R.id.home_banner1);
		
		home_name2 = (TextView) view.findViewById(R.id.home_name2);
		home_banner2 = (TextView) view.findViewById(R.id.home_banner2);
		
		home_name3 = (TextView) view.findViewById(R.id.home_name3);
		home_banner3 = (TextView) view.findViewById(R.id.home_banner3);
		
		home_name4 = (TextView) view.findViewById(R.id.home_name4);
		home_banner4 = (TextView) view.findViewById(R.id.home_banner4);
		
		home_viewpager_imag1 = (ChildViewPager1) view.findViewById(R.id.home_viewpager_imag1);
		home_viewpager_imag2 = (ChildViewPager1) view.findViewById(R.id.home_viewpager_imag2);
		home_viewpager_imag3 = (ChildViewPager1) view.findViewById(R.id.home_viewpager_imag3);
		home_viewpager_imag4 = (ChildViewPager1) view.findViewById(R.id.home_viewpager_imag4);
		
		viewpager_home1 = (ViewPager)view.findViewById(R.id.viewpager_home1);
		viewpager_home1_linea = (LinearLayout)view.findViewById(R.id.viewpager_home1_linea);
		
		// Swaps ViewPager's private mScroller for a FixedScroller through reflection so page
		// changes take a fixed time. If the field is missing or cannot be set, the exception is
		// ignored and the pager keeps its default scroller.
		try {  
		    Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
		    mScroller.setAccessible(true);  
		    Interpolator sInterpolator = new AccelerateDecelerateInterpolator();  
		    FixedScroller scroller = new FixedScroller(viewpager_home1.getContext(), sInterpolator);  
		    mScroller.set(viewpager_home1, scroller);  
		} catch (Exception e) {}  
		    
		viewpager_home2 = (ViewPager)view.findViewById(R.id.viewpager_home2);
		viewpager_home2_linea = (LinearLayout)view.findViewById(R.id.viewpager_home2_linea);
		
		// Same replacement for the second banner pager.
		try {  
		    Field mScroller = ViewPager.class.getDeclaredField("mScroller");  
		    mScroller.setAccessible(true);  
		    Interpolator sInterpolator = new AccelerateDecelerateInterpolator();  
		    FixedScroller scroller = new FixedScroller(viewpager_home2.getContext(), sInterpolator); 
		    mScroller.set(viewpager_home2, scroller);  
		} catch (Exception e) {}  
		
		product_gridView = (MyGridView) view.findViewById(R.id.home_product);//产品分类
		product_gridView_tuijian = (MyGridView) view.findViewById(R.id.home_product_tuijian);//产品推荐
		
		home_btn_gridview = (MyGridView) view.findViewById(R.id.home_btn_gridview);//行业资讯
	}
	@Override
	public void themeChange() {
		super.themeChange();
		today_shop.setTextColor(Color.parseColor(themeColor));
		product_sort.setTextColor(Color.parseColor(themeColor));
		product_tui.setTextColor(Color.parseColor(themeColor));
	}
	@Override
	public void onClick(View v) {
		  // Each tile container opens the shop of the first entry of its goods list. Nothing
		  // happens until the response has filled that list, or when the entry has no id.
		  if (v ==linea1) {
				if(goods1_list != null && !goods1_list.isEmpty() && !TextUtils.isEmpty(goods1_list.get(0).getId())){
					intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("id", goods1_list.get(0).getId());
					getActivity().startActivity(intent);
				}
		  }else if (v ==linea2) {
			    if(goods2_list != null && !goods2_list.isEmpty() && !TextUtils.isEmpty(goods2_list.get(0).getId())){
					intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("id", goods2_list.get(0).getId());
					getActivity().startActivity(intent);
			    }
		  }else if (v ==linea3) {
			    if(goods3_list != null && !goods3_list.isEmpty() && !TextUtils.isEmpty(goods3_list.get(0).getId())){
					intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("id", goods3_list.get(0).getId());
					getActivity().startActivity(intent);
			    }
		  }else if (v ==linea4) {
			    if(goods4_list != null && !goods4_list.isEmpty() && !TextUtils.isEmpty(goods4_list.get(0).getId())){
					intent = new Intent(getActivity(), ShopDetailActivity.class);
					intent.putExtra("id", goods4_list.get(0).getId());
					getActivity().startActivity(intent);
			    }
		  }
	}
	
	/** 设置GridView的点击事件 */
	public void OnItemClick() {
		//行业资讯
		home_btn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// The fourth cell (position 3) opens the full news type list; every other position
				// opens the type at that index of newOptionList with its id and title.
				if (position == 3) {//更多
					forward(NewsTypeListFirActivity.class);
				} else {
					bundle = new Bundle();
					bundle.putString("id", newOptionList.get(position).getId());
					bundle.putString("title", newOptionList.get(position).getTitle());
					forward(NewsTypeListSecActivity.class,bundle);
				}
			}
		});
         //产品分类列表
		product_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				
				// The tapped cell's title view is sent along as obj of the product list message.
				TextView t = (TextView)v.findViewById(R.id.home_sort_title);
				
				// Kept in fields so homeHandler can put them in the bundle once the request
				// finishes.
				title = product_list.get(position).getTitle();
	            ids = product_list.get(position).getId();
				
				// Form-encoded body; for a category with id 12 it reads appkey=<key>&tid=12.
				final String postdata_typelist = "appkey=" + Interfaces.appKey
						+ "&tid=" + ids;

				Log.i("TEST", "postdata_typelist-=-=-=->" + postdata_typelist);

				// A Timer with zero delay runs the request off the main thread, and the results
				// come back through homeHandler.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The Timer is cancelled at the end, so this timer thread finishes with the
						// request.
						Looper.prepare();
						sendHandlerMessage(MSG_PROGRESS_SHOW);
						String content = getDateFromHttp.obtainDataForPost(
								Interfaces.homeType, postdata_typelist);
						// There are three outcomes. A non-empty subcategory list opens the
						// category screen; an empty parse or an empty response opens the tapped
						// category's product list directly.
						if (!TextUtils.isEmpty(content)) {
							list_pdcTypeItemBeans = ParseData
									.parsePdcType(content);
							if (list_pdcTypeItemBeans != null
									&& list_pdcTypeItemBeans.size() > 0) {
								sendHandlerMessage(MSG_ADDDATA_TYPELIST);
							} else {// 无二级分类
								sendHandlerMessage(MSG_PROGRESS_DISMISS);
								sendHandlerMessage(MSG_PRODUCT_LSIT, t);
							}

						} else {// 无返回数据
							list_pdcTypeItemBeans = null;
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							sendHandlerMessage(MSG_PRODUCT_LSIT, t);
						}
						// Reached on every path, after the last message has been sent.
						timer.cancel();
					}
				}, 0);
				
				
			}
		});
		//跳往产品详情页
		product_gridView_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long arg3) {
				
				// Opens product detail only when the tapped recommended item has an id.
				if(!TextUtils.isEmpty(product_list_tui.get(position).getId())){
					intent = new Intent(getActivity(), ProductDetailActivity.class);
					intent.putExtra("id", product_list_tui.get(position).getId());
					getActivity().startActivity(intent);
				}
			}
		});
	}
	/**
	 * Both overloads take a pooled Message from homeHandler, so they can be called from the Timer
	 * thread; messages sent from one thread are handled in the order sent.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = homeHandler.obtainMessage();
		msg.what = what;
		homeHandler.sendMessage(msg);
	}
	private void sendHandlerMessage(int what, Object content) {
		Message msg = homeHandler.obtainMessage();
		msg.what = what;
		msg.obj = content;
		homeHandler.sendMessage(msg);
	}
    
	/**
	 * Posts appkey and time=0 to the home URL on a new thread and hands the raw result, which may
	 * be null or empty, to handler as message 17.
	 */
	private void getResult(){
		//json 参数
         url = Interfaces.HomeUrl;
         
		 Map<String, Object> map = new HashMap<String, Object>();
		 map.put("appkey", Interfaces.appKey);
		 map.put("time", "0");
		 
         new Thread(new Runnable() {
          public void run() {
        	 
        	  // Blocking HTTP call, which is why it runs on its own thread rather than the main
        	  // one.
        	  String  result = HttpClientHelp.getHttpClient().httpPost(url, map);

        	  android.os.Message m = handler.obtainMessage();//获得主线程的消息
	      	  m.what = 17;
	          m.obj = result;//主线程Handler处理这个信息
	          m.sendToTarget();
          };
         }).start();
    	 // Progress is shown right after the thread starts; handler dismisses it when message 17
    	 // arrives.
    	 showProgress();
	}
	/**
	 * Rebuilds the top carousel. It clears the old dots and sizes the pager, then makes one image
	 * per ad with its id, title, type and action as tags, one dot per image, and a new
	 * PosterControl; an empty or null list only clears the dots.
	 */
	private void addPoster(List<AdverTiseBean> list) {
		linear_pointers.removeAllViews();
		if (list == null || list.size() <= 0) {
			return;
		}
		ViewGroup.LayoutParams params;
		Log.e("home_tob_banner", ""+list.size());
		                          
		params = viewpager_advertise.getLayoutParams();
		// Height follows a 520 to 230 ratio of screen width; on a 1080-pixel screen, 1080 * 230 /
		// 520 = 477 after integer division.
		params.height = ((screenWidth * 230) / 520);
		Log.e("banner_top_height", ""+params.height);                            
		viewpager_advertise.setLayoutParams(params);
	
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth*230)/520);
		for (int i = 0; i < list.size(); i++) {
			final AdverTiseBean itemBean = list.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list.get(i).getImg(), imageView);
			
			// Tags are keyed by string resource ids and read back in the single-touch listener
			// below.
			imageView.setTag(R.string.tag_id,itemBean.getId());
			imageView.setTag(R.string.tag_title, itemBean.getTitle());
			imageView.setTag(R.string.tag_type,itemBean.getType());
			imageView.setTag(R.string.tag_action, itemBean.getAction());	
			list_poster.add(imageView);
		}
		// 初始化导航点
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(12, 12);
		params3.leftMargin = 4;
		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
			}
			pointers[i] = imageView;
			linear_pointers.addView(imageView);
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewpager_advertise.setAdapter(posterAdapter);
		viewpager_advertise.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControl != null) {
			posterControl.setThreadStop();
			posterControl = null;
		}
		posterControl = new PosterControl(getActivity(), viewpager_advertise, pointers);

		// On a single tap, the current page's tags decide the target. url opens the action in a
		// VIEW intent, while product, partner and news open their detail screens with the action
		// as id; any other type does nothing.
		viewpager_advertise.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				// list_poster is indexed by the pager's current position.
				View v = list_poster.get(viewpager_advertise.getCurrentItem());
				// String.valueOf turns a missing tag into the text null, so the emptiness check
				// below passes for it.
				String tagType  = String.valueOf(v.getTag(R.string.tag_type));
				String tagAction = String.valueOf(v.getTag(R.string.tag_action));

				if (!TextUtils.isEmpty(tagAction)) {
					if (tagType.equals("url")) {
						if (!StringUtils.isEmpty(tagAction)) {
							intent = new Intent("android.intent.action.VIEW",
									Uri.parse(tagAction));
							getActivity().startActivity(intent);
						}
					} else if (tagType.equals("product")) {
						if (!TextUtils.isEmpty(tagAction)) {
							intent = new Intent(getActivity(), ProductDetailActivity.class);
							intent.putExtra("id", tagAction);
							getActivity().startActivity(intent);
						}
					} else if (tagType.equals("partner")) {
						if (!TextUtils.isEmpty(tagAction)) {
							intent = new Intent(getActivity(), ShopDetailActivity.class);
							intent.putExtra("id", tagAction);
							getActivity().startActivity(intent);
						}
					} else if (tagType.equals("news")) {
						if (!TextUtils.isEmpty(tagAction)) {
							intent = new Intent(getActivity(), NewsDetailActivity.class);
							intent.putExtra("id", tagAction);
							getActivity().startActivity(intent);
						}
					}
				}
			}
		});
	
	}
	//banner1
	private void addBanner1(List<AdverTiseBean> list) {
		// Same steps as addPoster for the first mid-page banner, with 8-pixel dots and no tap
		// handling.
		viewpager_home1_linea.removeAllViews();
		if (list == null || list.size() <= 0) {
			return;
		}
		ViewGroup.LayoutParams params;
		params = viewpager_home1.getLayoutParams();
		// Height is (screenWidth - 220) * 245 / 602; for a 1080-pixel screen that gives 860 * 245
		// / 602 = 350.
		params.height = ((screenWidth-220)*245/602);
		viewpager_home1.setLayoutParams(params);
	
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ((screenWidth-220)*245/602));
		for (int i = 0; i < list.size(); i++) {
			final AdverTiseBean itemBean = list.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list.get(i).getImg(), imageView);
			
			imageView.setTag(R.string.tag_id,itemBean.getId());
			imageView.setTag(R.string.tag_title, itemBean.getTitle());
			imageView.setTag(R.string.tag_type,itemBean.getType());
			imageView.setTag(R.string.tag_action, itemBean.getAction());	
			list_poster.add(imageView);
		}
		// 初始化导航点
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(8, 8);
		params3.leftMargin = 4;
		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
			}
			pointers[i] = imageView;
			viewpager_home1_linea.addView(imageView);
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewpager_home1.setAdapter(posterAdapter);
		viewpager_home1.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControlBanner1 != null) {
			posterControlBanner1.setThreadStop();
			posterControlBanner1 = null;
		}
		posterControlBanner1 = new PosterControl(getActivity(), viewpager_home1, pointers);
	}
	//banner2
	private void addBanner2(List<AdverTiseBean> list) {
		// Same as addBanner1, for the second banner pager and posterControlBanner2.
		viewpager_home2_linea.removeAllViews();
		if (list == null || list.size() <= 0) {
			return;
		}
		ViewGroup.LayoutParams params;
		params = viewpager_home2.getLayoutParams();
		params.height = ((screenWidth-220)*245/602);
		viewpager_home2.setLayoutParams(params);
	
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ((screenWidth-220)*245/602));
		for (int i = 0; i < list.size(); i++) {
			final AdverTiseBean itemBean = list.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list.get(i).getImg(), imageView);
			
			imageView.setTag(R.string.tag_id,itemBean.getId());
			imageView.setTag(R.string.tag_title, itemBean.getTitle());
			imageView.setTag(R.string.tag_type,itemBean.getType());
			imageView.setTag(R.string.tag_action, itemBean.getAction());	
			list_poster.add(imageView);
		}
		// 初始化导航点
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(8, 8);
		params3.leftMargin = 4;
		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
			}
			pointers[i] = imageView;
			viewpager_home2_linea.addView(imageView);
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewpager_home2.setAdapter(posterAdapter);
		viewpager_home2.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControlBanner2 != null) {
			posterControlBanner2.setThreadStop();
			posterControlBanner2 = null;
		}
		posterControlBanner2 = new PosterControl(getActivity(), viewpager_home2, pointers);
	}

	//推荐横向1
	private void addImgV1(String[] list,ChildViewPager1 viewPager) {
		// Builds tile 1's pager from the three-slot address array; a null slot still gets an
		// ImageView and is handed to the loader.
		if (list == null || list.length <= 0) {
			return;
		}
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		// Each page is fixed at 70 by 50 pixels.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70,50);
		for (int i = 0; i < list.length; i++) {
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list[i], imageView);
			list_poster.add(imageView);
		}

		// These dot views exist only for PosterControl; they are never added to a layout, so tile
		// pagers show no indicator.
		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
	
			pointers[i] = imageView;
			
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewPager.setAdapter(posterAdapter);
		viewPager.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControl1 != null) {
			posterControl1.setThreadStop();
			posterControl1 = null;
		}
		posterControl1 = new PosterControl(getActivity(), viewPager, pointers);
	
	}
	//推荐横向2
	private void addImgV2(String[] list,ChildViewPager1 viewPager) {
		// Same as addImgV1, for tile 2 and posterControl2.
		if (list == null || list.length <= 0) {
			return;
		}
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70,50);
		for (int i = 0; i < list.length; i++) {
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list[i], imageView);
			list_poster.add(imageView);
		}

		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
	
			pointers[i] = imageView;
			
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewPager.setAdapter(posterAdapter);
		viewPager.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControl2 != null) {
			posterControl2.setThreadStop();
			posterControl2 = null;
		}
		posterControl2 = new PosterControl(getActivity(), viewPager, pointers);
	
	}
	
	//推荐横向3
	private void addImgV3(String[] list,ChildViewPager1 viewPager) {
		// Same as addImgV1, for tile 3 and posterControl3.
		if (list == null || list.length <= 0) {
			return;
		}
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70,50);
		for (int i = 0; i < list.length; i++) {
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list[i], imageView);
			list_poster.add(imageView);
		}

		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
	
			pointers[i] = imageView;
			
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewPager.setAdapter(posterAdapter);
		viewPager.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControl3 != null) {
			posterControl3.setThreadStop();
			posterControl3 = null;
		}
		posterControl3 = new PosterControl(getActivity(), viewPager, pointers);
	
	}
	
	//推荐横向4
	private void addImgV4(String[] list,ChildViewPager1 viewPager) {
		// Same as addImgV1 for tile 4 and posterControl4, except the pages are 105 by 70 pixels.
		if (list == null || list.length <= 0) {
			return;
		}
		// 初始化海报
		List<ImageView> list_poster = new ArrayList<ImageView>();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(105,70);
		for (int i = 0; i < list.length; i++) {
			
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params2);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(list[i], imageView);
			list_poster.add(imageView);
		}

		ImageView[] pointers = new ImageView[list_poster.size()];
		for (int i = 0; i < list_poster.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
	
			pointers[i] = imageView;
			
		}
		// 初始化图片适配器
		final PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
		viewPager.setAdapter(posterAdapter);
		viewPager.setCurrentItem(0);
		// 初始化图片播放控制线程
		if (posterControl4 != null) {
			posterControl4.setThreadStop();
			posterControl4 = null;
		}
		posterControl4 = new PosterControl(getActivity(), viewPager, pointers);
	
	}
	
	/*
	 * 以固定时长滑动的Scroller, 用于控制ViewPager的翻页速度
	 */
	public class FixedScroller extends Scroller {  
	    /**
	     * Scroll duration in milliseconds. Both startScroll overloads pass it instead of any
	     * requested duration, so every page change on the two patched banner pagers takes 450 ms.
	     */
	    private int mDuration = 450;  
	  
	    /**
	     * Keeps Scroller's default interpolator; intview uses the other constructor with an
	     * accelerate-decelerate interpolator.
	     */
	    public FixedScroller(Context context) {  
	        super(context);  
	    }  
	  
	    public FixedScroller(Context context, Interpolator interpolator) {  
	        super(context, interpolator);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	}  


}
