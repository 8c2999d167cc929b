/*
 * Fills a list of seven news rows. The constructor measures the default display once and keeps its
 * metrics. getView inflates item_listview_home_news only when there is no recycled view, caches
 * the four child views in a ViewHolder stored as the row's tag, and sizes the thumbnail from the
 * saved screen width. getItem returns the position itself, since the adapter holds no item list.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import pts.LianShang.cyw1728.R;

/***
 * 首页视讯的ListViewadapter
 * 
 * 
 */
public class HomeNewsListAdapter extends BaseAdapter {
	private WeakReference<Context> wr;
	private LayoutInflater inflater;

	private DisplayMetrics displayMetrics;
	private int screenWidth;

	public HomeNewsListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) wr.get().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		inflater = LayoutInflater.from(wr.get());
	}

	@Override
	public int getCount() {
		// The row count is a constant and does not depend on any data.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_home_news,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview_listitem_home_news);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_listitme_home_news_title);
			viewHolder.tv_introduce = (TextView) convertView
					.findViewById(R.id.tv_listitme_home_news_introduce);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_listitme_home_news_time);

			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) viewHolder.imageView
					.getLayoutParams();
			// Width is the screen width minus 31 scaled pixels, divided by 3.5; height keeps a
			// 149:120 width-to-height ratio. With 1080 pixels and scaledDensity 3: (1080 − 93) /
			// 3.5 = 282, and 282 × 120 / 149 ≈ 227.
			para.width = (int) ((screenWidth - 31 * displayMetrics.scaledDensity) / 3.5);
			para.height = (int) (((screenWidth - 31 * displayMetrics.scaledDensity) / 3.5) * 120/ 149);
			viewHolder.imageView.setLayoutParams(para);

			convertView.setTag(viewHolder);

		} else {
			// Recycled rows were already sized when first inflated, so only the holder is fetched.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;// 视讯中新闻的图片
		public TextView tv_title;// 视讯中新闻的标题
		public TextView tv_introduce;// 视讯中新闻的简介
		public TextView tv_time;// 视讯中新闻的时间
	}

}
