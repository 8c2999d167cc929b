/*
 * Feeds the address picker on the order-confirm screen with single selection. Tapping a row's
 * check icon sets isDel on that address, clears it on all others, and records the position in
 * pos_del. del() then removes the recorded address and resets pos_del to -1. updataList() replaces
 * the rows and addMore() appends them.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.LogisticsAddressListItemBean;

/**
 * 确认订单地址选取列表适配
 */
public class SureOrderAddressSelectListAdapter extends BaseAdapter{

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private List<LogisticsAddressListItemBean> list_address;
	/**
	 * -1 means no address is recorded. onClick/setDelPos set it and del() resets it.
	 */
	private int pos_del = -1;
	
	public SureOrderAddressSelectListAdapter(Context context){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}
	
	public SureOrderAddressSelectListAdapter(Context context, List<LogisticsAddressListItemBean> list){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		list_address = list;
	}
	
	@Override
	public int getCount() {
		return list_address != null ? list_address.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return list_address.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_listview_logistics_manger, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_item_logistic_name);
			viewHolder.tv_address = (TextView)convertView.findViewById(R.id.tv_item_logistic_address);
			viewHolder.btn_isDelete = (ImageView)convertView.findViewById(R.id.btn_item_logistic_isdelete);
			viewHolder.btn_isDelete.setOnClickListener(new IsDeleteBtnOnClickListener());
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Set outside the inflation branch so a recycled view reports its current position.
		viewHolder.btn_isDelete.setTag(R.integer.tag_pos, position);
		
		LogisticsAddressListItemBean itemBean = list_address.get(position);
		if(itemBean != null){
			// With a phone number the line reads name, a full-width comma, then the number, e.g.
			// "A，123". Without one, only the name is shown.
			if(!TextUtils.isEmpty(itemBean.getTel())){
				viewHolder.tv_name.setText(itemBean.getName()+"，"+itemBean.getTel());
			}
			else{
				viewHolder.tv_name.setText(itemBean.getName());
			}
			viewHolder.tv_address.setText(itemBean.getAddress());
			
			//默认未选中状态
			if(!itemBean.isDel()){
				viewHolder.btn_isDelete.setImageDrawable(wr.get().getResources().getDrawable(R.drawable.choose_off));
			}
			else{
				viewHolder.btn_isDelete.setImageDrawable(wr.get().getResources().getDrawable(R.drawable.choose_on));
			}
		}
		return convertView;
	}
	
	private class IsDeleteBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// For example, tapping row 1 of three sets isDel only on row 1 and stores 1 in
			// pos_del. A position not below the size changes nothing but still refreshes.
			int pos = (Integer)v.getTag(R.integer.tag_pos);
			if(list_address != null && pos < list_address.size()){
				for(int i = 0; i < list_address.size(); i++){
					if(pos == i){
						list_address.get(pos).setDel(true);
						setDelPos(pos);
					}
					else{
						list_address.get(i).setDel(false);
					}
				}
				
			}
			SureOrderAddressSelectListAdapter.this.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Null or empty input is ignored and the current rows remain.
	 */
	public void updataList(List<LogisticsAddressListItemBean> list){
		if(list!=null && list.size()>0){
			if(list_address == null){
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			}
			list_address = list;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rows are appended without notifyDataSetChanged(), so they show on the next refresh.
	 */
	public void addMore(List<LogisticsAddressListItemBean> list){
		if(list!=null && list.size()>0){
			if(list_address == null){
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			}
			for(int i = 0; i < list.size(); i++){
				list_address.add(list.get(i));
			}
		}
	}
	
	/**
	 * Nothing happens with no rows or no recorded position. With pos_del 2 in four rows, the third
	 * row is removed, leaving three, and pos_del returns to -1.
	 */
	public void del(){
		if(list_address == null || list_address.size() <= 0){
			return;
		}
		if(pos_del == -1){
			return;
		}
		list_address.remove(pos_del);
		pos_del = -1;
		this.notifyDataSetChanged();
	}
	
	private class ViewHolder{
		public TextView  tv_name;
		public TextView tv_address;
		public ImageView btn_isDelete;
	}
	
	
	public void setDelPos(int pos){
		pos_del = pos;
	}
	
	public int getDelPos(){
		return pos_del;
	}
}
