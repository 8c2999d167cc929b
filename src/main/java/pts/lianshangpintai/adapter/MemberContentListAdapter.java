/*
 * Fills a menu list from two resource arrays matched by index: array_member_content_image supplies
 * each row's icon and array_member_content_title its label. Rows are inflated only when none is
 * recycled and keep their two child views in a ViewHolder tag. Each bind sets both views from the
 * arrays at that position.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import pts.LianShang.cyw1728.R;

/**
 * 我的界面list内容的adapter
 * 
 * 
 */
public class MemberContentListAdapter extends BaseAdapter {

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private TypedArray array_imgs;
	private TypedArray array_title;

	public MemberContentListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		// Both TypedArrays are obtained once here and kept for the adapter's whole life.
		array_imgs = wr.get().getResources()
				.obtainTypedArray(R.array.array_member_content_image);
		array_title = wr.get().getResources()
				.obtainTypedArray(R.array.array_member_content_title);
	}

	@Override
	public int getCount() {
		// The row count follows the image array, so the title array needs at least as many
		// entries.
		return array_imgs.length();
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as the item because the data lives in resource arrays.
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
			convertView = inflater.inflate(R.layout.item_listview_member_content, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item_member_content);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_member_content);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		// Both views are set on every bind, so a recycled row never keeps another position's icon
		// or label.
		viewHolder.imageView.setImageDrawable(array_imgs.getDrawable(position));
		viewHolder.tv_title.setText(array_title.getString(position));

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView tv_title;
	}

}
