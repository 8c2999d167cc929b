/*
 * Feeds a ListView with news rows, each showing a title and a time from a NewsListItemBean. Rows
 * are recycled through a ViewHolder kept in the view's tag, so the layout is inflated and its two
 * TextViews looked up only when the ListView has no view to reuse. updata swaps in a new list and
 * asks the ListView to redraw.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.NewsListItemBean;

/**
 * 二级资讯分类（资讯列表）
 */
public class NewsTypeListSecAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The adapter keeps the caller's list by reference and does not copy it. Changes the caller
	 * makes to that list show up at the next redraw.
	 */
	private List<NewsListItemBean> list_news;

	public NewsTypeListSecAdapter(Context context, List<NewsListItemBean> list) {
		inflater = LayoutInflater.from(context);
		list_news = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return list_news != null ? list_news.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_news.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available. The holder is created once and
		// stored in the tag so later reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_news, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_news_title);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsListItemBean bean = list_news.get(position);
		if (bean != null) {
			viewHolder.tv_title.setText(bean.getTitle());
			viewHolder.tv_time.setText(bean.getTime());
		}
		return convertView;
	}

	public void updata(List<NewsListItemBean> list) {
		// Replacing the reference alone would not refresh the screen. The notifyDataSetChanged
		// call makes the ListView call getCount and getView again.
		list_news = list;
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView tv_title;
		public TextView tv_time;
	}
}
