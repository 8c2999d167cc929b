/*
 * Feeds the shopping-cart list, grouping consecutive items of the same partner under one partner
 * header and keeping a per-item select flag. Tapping a row's check icon toggles that item and
 * clears the selection of items from other partners, so selections stay within one partner. Every
 * quantity change, deletion or selection change hands the whole list to OnAlterHappenListener.
 * Quantity taps go to the hosting activity, which reads the item id and position from the view's
 * tags. Images fade in only the first time a URI is shown, and release() clears that record, the
 * image memory cache and the list.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.ShoppingCartListItemBean;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;

/**
 * 购物车中附加商品列表适配
 * 
 */
public class ShoppingCartListAdapter extends BaseAdapter{

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	/**
	 * Receives the current list after alter(), delete() and each selection toggle.
	 */
	public interface OnAlterHappenListener{
		public void alterHappen(List<ShoppingCartListItemBean> list);
	}
	private List<ShoppingCartListItemBean> list_items;
	private ImageLoader imageLoader;
	private OnAlterHappenListener alterHappenListener;
	private DisplayMetrics displayMetrics;
	
	/**
	 * One instance serves all rows of this adapter. The URI record it uses is static and shared.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public ShoppingCartListAdapter(Context context){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}
	/**
	 * The context must be a MemberShoppingCartActivity, because getView() casts it to act as the
	 * quantity click handler. The list is kept by reference, so edits here change the caller's
	 * list.
	 */
	public ShoppingCartListAdapter(Context context, List<ShoppingCartListItemBean> list, OnAlterHappenListener listener){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		list_items = list;
		imageLoader = ImageLoader.getInstance();
		alterHappenListener = listener;
		displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	@Override
	public int getCount() {
		return list_items != null ? list_items.size() : 0;  
	}
	
	@Override
	public Object getItem(int position) {
		return list_items.get(position);  
	}
	
	@Override
	public long getItemId(int position) {
		return position;  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_shopping_cart, null);
			viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_item_shopping_cart_title);
			viewHolder.tv_number = (TextView)convertView.findViewById(R.id.tv_item_shopping_cart_number);
			viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_item_shopping_cart_price);
			viewHolder.btn_isDelete = (ImageView)convertView.findViewById(R.id.btn_item_shopping_cart);
			viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear_item_shopping_cart);
			viewHolder.tv_post = (TextView)convertView.findViewById(R.id.tv_item_shopping_cart_post);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_item_shopping_cart);
			viewHolder.tv_partner = (TextView)convertView.findViewById(R.id.tv_item_shopping_cart_partner);
			// Both click handlers are attached once per inflated view. They find their row through
			// the tag_pos tag that is set on each bind.
			viewHolder.btn_isDelete.setOnClickListener(new IsDeleteBtnOnClickListener());
			viewHolder.tv_number.setOnClickListener((MemberShoppingCartActivity)wr.get());
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ShoppingCartListItemBean itemBean = list_items.get(position);
		if(itemBean != null){
			// The partner header shows only where the partner changes. For partners A, A, B, row 0
			// shows it with no top margin, row 1 hides it, and row 2 shows it with a gap.
			if(position > 0){
				ShoppingCartListItemBean itemBean_pre = list_items.get(position-1);
				if(itemBean_pre.getPartner().equals(itemBean.getPartner())){
					viewHolder.linear.setVisibility(View.GONE);
					
				}
				else{
					viewHolder.linear.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.linear.getLayoutParams();
					// The gap is 20 scaled by scaledDensity, e.g. 3.0 gives 60 pixels.
					layoutParams.topMargin =(int) (displayMetrics.scaledDensity*20);
					viewHolder.linear.setLayoutParams(layoutParams);
				}
			}
			else{
				viewHolder.linear.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewHolder.linear.getLayoutParams();
				layoutParams.topMargin =0;
				viewHolder.linear.setLayoutParams(layoutParams);
			}
			viewHolder.tv_post.setText("基础运费:"+itemBean.getPostBase()+"元");
			viewHolder.tv_title.setText(itemBean.getName());
			viewHolder.tv_price.setText("￥  "+itemBean.getPrice());
			viewHolder.tv_partner.setText(itemBean.getPartner());
			imageLoader.displayImage(itemBean.getImg(), viewHolder.imageView, animateFirstListener);
			viewHolder.tv_number.setText("数量:"+itemBean.getNum());
			// The quantity view carries the item id and position, so the activity's handler knows
			// which item to edit.
			viewHolder.tv_number.setTag(R.string.tag_id, itemBean.getId());
			viewHolder.tv_number.setTag(R.integer.tag_pos, position);
			viewHolder.btn_isDelete.setTag(R.integer.tag_pos, position);
			// The check icon reflects isSelect(): choose_on when selected, choose_off otherwise.
			if(itemBean.isSelect()){
				viewHolder.btn_isDelete.setImageDrawable(wr.get().getResources().getDrawable(R.drawable.choose_on));
			}
			else{
				viewHolder.btn_isDelete.setImageDrawable(wr.get().getResources().getDrawable(R.drawable.choose_off));
			}
		}
		return convertView;
	}
	
	public List<ShoppingCartListItemBean> getListContent(){
		return list_items;
	}
	
	/**
	 * Null or empty input is ignored, so the previous rows stay.
	 */
	public void updata(List<ShoppingCartListItemBean> list){
		if(list == null || list.size() <= 0){
			return;
		}
		list_items = list;
		this.notifyDataSetChanged();
	}
	
	/**
	 * The quantity is set only for positions in 0..size-1. The listener still fires for any
	 * position as long as the list is non-empty.
	 */
	public void alter(int pos, String num){
		if(list_items == null || list_items.size() <= 0){
			 return;
		}
		if(pos < list_items.size() && pos >= 0){
			list_items.get(pos).setNum(num);
			this.notifyDataSetChanged();
		}
		alterHappenListener.alterHappen(list_items);
	}
	
	public void delete(){
		
		if(list_items == null || list_items.size() <= 0){
			return;
		}
		// Removing shifts later items left, so i-- rechecks the same index. With rows 1 and 2
		// selected in four, row 1 is removed, the old row 2 moves to index 1 and is removed too,
		// leaving two rows.
		for(int i = 0; i < list_items.size(); i++){
			ShoppingCartListItemBean itemBean = list_items.get(i);
			if(itemBean.isSelect()){
				list_items.remove(i);
				i--;
			}			
		}
		this.notifyDataSetChanged();
		alterHappenListener.alterHappen(list_items);
	}
	
	public void addmore(List<ShoppingCartListItemBean> list){
		if(list == null || list.size() <= 0){
			return;
		}
		for(int i = 0; i < list.size(); i++){
			list_items.add(list.get(i));
		}
		this.notifyDataSetChanged();
	}
	
	private class IsDeleteBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_item_shopping_cart:
				if(list_items == null || list_items.size() <= 0){
					return;
				}
				// For example, with partners A, A, B and row 2 (B) selected, tapping row 0 selects
				// row 0, leaves row 1 as it was and clears row 2.
				int pos = (Integer)v.getTag(R.integer.tag_pos);
				for(int i = 0; i < list_items.size(); i++){
					if(i == pos){
						if(list_items.get(i).isSelect()){
							list_items.get(i).setSelect(false);
						}
						else {
							list_items.get(i).setSelect(true);
						}
					}
					else{
						// 只允许同一商家的商品同时选中
						String partner = list_items.get(i).getPartner();
						// Items of the tapped item's partner keep their current flag.
						if(partner.equals(list_items.get(pos).getPartner())){
							
						}
						else{
							list_items.get(i).setSelect(false);
						}
					}
				}
				ShoppingCartListAdapter.this.notifyDataSetChanged();
				ShoppingCartListAdapter.this.alterHappenListener.alterHappen(list_items);
				
				break;

			default:
				break;
			}
		}
		
	}
	
	private class ViewHolder{
		//标题
		public TextView tv_title;
		//商家
		public TextView tv_partner;
		//数量
		public TextView tv_number;
		//价格
		public TextView tv_price;
		//删除标志
		public ImageView btn_isDelete;
		//分割线
		public LinearLayout linear;
		//基础运费
		public TextView tv_post;
		//图片展示
		public ImageView imageView;
	}
	
	/**
	 * The URI record is static and synchronized, so it is shared by every adapter instance. An
	 * image fades in over 300 ms only the first time its URI completes loading.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	/**
	 * 退出释放数据
	 */
	public void release(){
		// Clearing the record makes images fade in again next time. Clearing the list empties the
		// same list object passed to the constructor.
		AnimateFirstDisplayListener.displayedImages.clear();
		if(imageLoader != null){
			imageLoader.clearMemoryCache();
		}
		if(list_items != null){
			list_items.clear();
		}
	}
}
