/*
 * Supplies the rows of a popup menu, each a TextView showing a MorePopwinBean's text with its icon
 * drawn above it. getView inflates morepopwin_item only when no recycled view is given and keeps
 * the TextView in a HodleView tag. It then sets the text and icon from the bean at that position.
 */
package pts.lianshangpintai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.MorePopwinBean;

public class MorePopwinAdepter extends BaseAdapter {

	private List<MorePopwinBean> list;
	private Context context;
	private LayoutInflater inflater;

	public MorePopwinAdepter(Context context, List<MorePopwinBean> list) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodleView hodle;
		if (convertView == null) {
			hodle = new HodleView();
			convertView = inflater.inflate(R.layout.morepopwin_item, null);
			hodle.btn1 = (TextView) convertView.findViewById(R.id.bt_morepopwin);
			convertView.setTag(hodle);
		} else {
			hodle = (HodleView) convertView.getTag();
		}
		
		Drawable dr = null;
		// An image id of 0 means the bean names no drawable, so the launcher icon is used instead.
		if (list.get(position).getImage() != 0) {
			dr = context.getResources().getDrawable(
					list.get(position).getImage());
		} else {
			dr = context.getResources()
					.getDrawable(R.drawable.ic_launcher);
		}
		hodle.btn1.setText(list.get(position).getText());
		// Only the top slot is filled; the drawable keeps its intrinsic size and replaces any icon
		// a recycled row already had.
		hodle.btn1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr, null, null);
		
		return convertView;
	}

	class HodleView {
		private TextView btn1;
	}

}
