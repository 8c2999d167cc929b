/*
 * Lists first-level news categories, showing each NewsTypeItemBean's name in a single TextView.
 * The list comes from the two-argument constructor and is kept by reference. With the one-argument
 * constructor it stays null and the adapter reports zero rows. Rows are inflated once and reused
 * through a ViewHolder kept as the view's tag.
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
import pts.lianshangpintai.data.NewsTypeItemBean;

/**
 * 一级资讯分类
 * 
 * 
 */
public class NewsTypeListFirAdapter extends BaseAdapter {

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private ArrayList<NewsTypeItemBean> list_newsType;

	public NewsTypeListFirAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}

	public NewsTypeListFirAdapter(Context context,
			ArrayList<NewsTypeItemBean> list) {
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
		// Returns the bean itself, so callers can cast it to NewsTypeItemBean.
		return list_newsType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_listview_news_type_list_fir, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_new_typelist_fir);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewsTypeItemBean bean = list_newsType.get(position);
		// A null bean leaves the recycled row's previous name in place.
		if (bean != null) {
			viewHolder.tv_title.setText(bean.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_title;
	}

}
