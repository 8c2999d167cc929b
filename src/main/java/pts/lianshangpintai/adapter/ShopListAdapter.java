/*
 * Feeds a shop list where each row shows the shop logo, the shop name and, when present, one
 * product's image, price and name. Rows are filled from ShopListItemBean objects held in
 * list_itemBeans, which updata() replaces and addmore() extends, each followed by
 * notifyDataSetChanged(). Tapping the logo opens ShopDetailActivity with the shop id. Tapping the
 * product image opens ProductDetailActivity with the product id, or shows a toast when that id is
 * the text "null".
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.control.ToastUtil;
import pts.lianshangpintai.data.ShopListItemBean;
import pts.lianshangpintai.namespace.ProductDetailActivity;
import pts.lianshangpintai.namespace.ShopDetailActivity;
import pts.lianshangpintai.utils.StringUtils;

/**
 * 店铺列表Adapter
 */
public class ShopListAdapter extends BaseAdapter{

	private DisplayMetrics displayMetrics;
	private ImageLoader imageLoader;
	/**
	 * Inflation, display metrics and activity launches all go through this weak reference, while
	 * the plain context field below is used for the toast.
	 */
	private WeakReference<Context> wr;
	/**
	 * Shared by both click listeners; each click builds a new Intent here before starting the
	 * activity.
	 */
	private Intent intent=null;
	private LayoutInflater inflater;
	//上下文
	private Context context;
	private List<ShopListItemBean> list_itemBeans;
	/**
	 * Display width in pixels minus 20, e.g. 1080 becomes 1060.
	 */
	private int screenWidth;
	
	/**
	 * This constructor leaves the list null, so getCount() returns 0 until updata() or addmore()
	 * supplies rows.
	 */
	public ShopListAdapter(Context context){
		this.context = context;
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm=(WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels - 20;
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Keeps the caller's list object itself, so a later addmore() appends into that same list.
	 */
	public ShopListAdapter(Context context, List<ShopListItemBean> list){
		this.context = context;
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm=(WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels - 20;
		imageLoader = ImageLoader.getInstance();
		list_itemBeans = list;
	}
	
	@Override  
	public int getCount() {  
		return list_itemBeans != null ? list_itemBeans.size() : 0;  
	}
	
	@Override  
	public Object getItem(int position) {  
		return list_itemBeans.get(position);  
	}
	
	@Override  
	public long getItemId(int position) {  
		return position;  
	}
	
	@Override  
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_shop, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_item_shop);
			viewHolder.image_item_product = (ImageView)convertView.findViewById(R.id.image_item_product);
			viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_item_shop_title);
			viewHolder.tv_place = (TextView)convertView.findViewById(R.id.tv_item_shop_place);
			viewHolder.tv_industry = (TextView)convertView.findViewById(R.id.tv_item_shop_industry);
			convertView.setTag(viewHolder);  
		} 
		else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		} 
		ShopListItemBean itemBean = list_itemBeans.get(position);
		if(itemBean != null){
			String log = itemBean.getLogo();
			// An empty logo URL shows the default picture instead of loading.
			if(!StringUtils.isEmpty(log)){
				imageLoader.displayImage(log, viewHolder.imageView);
			}
			else{
				viewHolder.imageView.setImageResource(R.drawable.default_head_pic);
			}
			
			viewHolder.tv_title.setText(itemBean.getName());
			String img = itemBean.getProductImg();
			// The server text "null" is handled like an empty value, so both cases show the
			// default picture.
			if(StringUtils.isEmpty(img)){
				viewHolder.image_item_product.setImageResource(R.drawable.default_head_pic);
			}
			else{
				if(img.equals("null")){
					viewHolder.image_item_product.setImageResource(R.drawable.default_head_pic);
				}
				else{
					imageLoader.displayImage(img, viewHolder.image_item_product);
				}
			}
			// The price row is hidden when empty or "null"; otherwise "12.5" is shown as "￥12.5".
			String price = itemBean.getProductPrice();
			if(StringUtils.isEmpty(price)){
				viewHolder.tv_place.setVisibility(View.GONE);
			}
			else{
				if(price.equals("null")){
					viewHolder.tv_place.setVisibility(View.GONE);
				}
				else{
					viewHolder.tv_place.setVisibility(View.VISIBLE);
					viewHolder.tv_place.setText("￥"+price);
				}
			}
			
			// The product name is hidden or shown by the same rule as the price.
			String productName = itemBean.getProductName();
			if(StringUtils.isEmpty(productName)){
				viewHolder.tv_industry.setVisibility(View.GONE);
			}
			else{
				if(productName.equals("null")){
					viewHolder.tv_industry.setVisibility(View.GONE);
				}
				else{
					viewHolder.tv_industry.setVisibility(View.VISIBLE);
					viewHolder.tv_industry.setText(productName);
				}
			}
		}
		
		// The listener is set again on every bind so a recycled view acts for its current
		// position. The bean is read at click time, and an empty shop id does nothing.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(list_itemBeans.get(position).getId())){
					intent=new Intent(wr.get(), ShopDetailActivity.class);
					intent.putExtra("id", list_itemBeans.get(position).getId());
					intent.putExtra("title", "");
					wr.get().startActivity(intent);
				}
			}
		});
		
		viewHolder.image_item_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty product id does nothing, the text "null" shows a no-product toast, and
				// any other id opens the product detail.
				String id = list_itemBeans.get(position).getProductId();
				if(!StringUtils.isEmpty(id)){
					if(id.equals("null")){
						ToastUtil.showToast("暂无商品！", context);
					}
					else{
						intent=new Intent(wr.get(), ProductDetailActivity.class);
						intent.putExtra("id", list_itemBeans.get(position).getProductId());
						wr.get().startActivity(intent);
					}
				}
			}
		});
		return convertView;  
	}
	
	/**
	 * A null list is accepted here and makes getCount() return 0.
	 */
	public void updata(List<ShopListItemBean> list){
		list_itemBeans = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input is ignored. The backing list is created on first use, so two pages of 10
	 * give 20 rows.
	 */
	public void addmore(List<ShopListItemBean> list){
		if(list == null || list.size() <= 0){
			return;
		}
		if(list_itemBeans == null){
			list_itemBeans = new ArrayList<ShopListItemBean>();
		}
		for(int i = 0; i < list.size(); i++){
			list_itemBeans.add(list.get(i));
		}
		this.notifyDataSetChanged();
	}
	
	
	private class ViewHolder {
		//店铺logo
		public ImageView imageView;
		//店铺名称
		public TextView tv_title;
		//商品价格
		public TextView tv_place;
		//商品名称
		public TextView tv_industry;
		//商品图片
		public ImageView image_item_product;
	}


}
