/*
 * Shows each product-type bean as one text row holding its name, using a single-TextView layout.
 * The list comes only from the two-argument constructor; the one-argument constructor leaves it
 * null, so getCount() returns 0.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.PdcTypeItemBean;

public class SortAdapter extends BaseAdapter{

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	//标签所属类别列表
	private ArrayList<PdcTypeItemBean> list_newsType;
	
	public SortAdapter(Context context){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}
	
	/**
	 * Keeps the caller's list by reference, so changes to it show up after the owner calls
	 * notifyDataSetChanged().
	 */
	public SortAdapter(Context context, ArrayList<PdcTypeItemBean> list){
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		list_newsType = list;
	}
	
	@Override  
	public int getCount() { 
		return list_newsType != null ? list_newsType.size() : 0;
	}
	
	@Override  
	public Object getItem(int position) {  
		return list_newsType.get(position);  
	}
	
	@Override  
	public long getItemId(int position) {  
		return position;  
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		ViewHolder viewHolder;
		// The TextView is found once per inflated view and reused through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_news_type_list_fir, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_item_new_typelist_fir);
			convertView.setTag(viewHolder);  
		} 
		else {  
			viewHolder = (ViewHolder) convertView.getTag();  
		} 
		PdcTypeItemBean itemBean = list_newsType.get(position);
		// A null bean leaves the row's text unchanged.
		if(itemBean != null){
			viewHolder.tv_title.setText(itemBean.getName());
		}
		return convertView;
	}
	private class ViewHolder {
		public TextView tv_title;
	}
}
