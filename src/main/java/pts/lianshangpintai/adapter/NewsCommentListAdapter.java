/*
 * Lists comments on a news item: each row shows a NewsCommentListItemBean's name, its comment text
 * from getPinglun() and its time. updata replaces the whole list, addone puts one new comment at
 * the top and addmore appends a batch at the bottom. Each of these notifies the list so it
 * redraws. Rows are reused through a ViewHolder kept in the view's tag.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.NewsCommentListItemBean;

/**
 * 资讯点评内容
 * 
 * 
 */
public class NewsCommentListAdapter extends BaseAdapter {

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private List<NewsCommentListItemBean> list_commentItemBeans;
	private DisplayMetrics displayMetrics;
	private int screenWidth;

	public NewsCommentListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// The stored width is the display width minus 20 pixels (1060 on a 1080-pixel display),
		// computed the same way in both constructors.
		screenWidth = displayMetrics.widthPixels-20;
	}

	/**
	 * Same setup as the one-argument constructor, plus the initial comment list, which is kept by
	 * reference rather than copied.
	 */
	public NewsCommentListAdapter(Context context,
			List<NewsCommentListItemBean> list) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels-20;
		list_commentItemBeans = list;
	}

	@Override
	public int getCount() {
		// Reports zero rows while no list has been given.
		return list_commentItemBeans != null ? list_commentItemBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_commentItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_news_comment,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_comment_name);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_comment_time);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_comment_content);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		NewsCommentListItemBean bean = list_commentItemBeans.get(position);
		// A null bean leaves whatever text the recycled row last showed.
		if(bean != null){
			viewHolder.tv_name.setText(bean.getName());
			viewHolder.tv_content.setText(bean.getPinglun());
			viewHolder.tv_time.setText(bean.getTime());
		}

		return convertView;
	}

	/** 更新点评 **/
	public void updata(List<NewsCommentListItemBean> list) {
		// A null or empty list is ignored, so the previous comments stay on screen.
		if (list != null && list.size() > 0) {
			list_commentItemBeans = list;
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	/** 添加一条点评 **/
	public void addone(NewsCommentListItemBean bean) {
		if (bean != null) {
			if (list_commentItemBeans == null) {
				// The list is created lazily so a first comment can be added before any list was
				// set.
				list_commentItemBeans = new ArrayList<NewsCommentListItemBean>();
			}
			// Inserting at index 0 puts the newest comment first and shifts the others down by
			// one.
			list_commentItemBeans.add(0, bean);
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	/** 添加更多点评 **/
	public void addmore(List<NewsCommentListItemBean> list) {
		if (list != null && list.size() > 0) {
			if (list_commentItemBeans == null) {
				list_commentItemBeans = new ArrayList<NewsCommentListItemBean>();
			}
			
			// Appends the batch in its given order after the existing comments.
			for(int i = 0 ; i < list.size() ;i++){
				list_commentItemBeans.add(list.get(i));
			}
			notifyDataSetChanged();
		} else {
			return;
		}
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
	}

}
