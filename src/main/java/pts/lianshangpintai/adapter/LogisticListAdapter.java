/*
 * Shows the user's logistics addresses as a list in which at most one row at a time is marked for
 * deletion. Tapping a row's marker button calls setDel(true) on that bean, clears the flag on
 * every other bean and stores the index in pos_del. getView then draws choose_on or choose_off
 * from each bean's flag, and a later call to del() removes the stored row.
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
 * 我的->物流->物流管理
 * 
 * 
 */
public class LogisticListAdapter extends BaseAdapter {

	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private List<LogisticsAddressListItemBean> list_address;
	/**
	 * Index of the row chosen for deletion, or -1 when none is chosen.
	 */
	private int pos_del = -1;

	public LogisticListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}

	public LogisticListAdapter(Context context,
			List<LogisticsAddressListItemBean> list) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		list_address = list;
	}

	@Override
	public int getCount() {
		// A null list, as left by the one-argument constructor, shows as zero rows.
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_listview_logistics_manger, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_item_logistic_name);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_item_logistic_address);
			viewHolder.btn_isDelete = (ImageView) convertView
					.findViewById(R.id.btn_item_logistic_isdelete);
			// The listener is attached once per inflated row; the row it acts on is read from the
			// button's tag at click time.
			viewHolder.btn_isDelete.setOnClickListener(new IsDeleteBtnOnClickListener());
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position tag is rewritten on every bind because a recycled row may now show a
		// different position.
		viewHolder.btn_isDelete.setTag(R.integer.tag_pos, position);
		
		LogisticsAddressListItemBean itembean = list_address.get(position);
		if (itembean != null) {
			if(!TextUtils.isEmpty(itembean.getTel())){
				// With a phone number, the line reads name, full-width comma, number; without one,
				// only the name is shown.
				viewHolder.tv_name.setText(itembean.getName() + "，" + itembean.getTel());
			} else {
				viewHolder.tv_name.setText(itembean.getName());
			}
			viewHolder.tv_address.setText(itembean.getAddress());
			if (!itembean.isDel()) {
				viewHolder.btn_isDelete.setImageDrawable(wr.get()
						.getResources().getDrawable(R.drawable.choose_off));
			} else {
				viewHolder.btn_isDelete.setImageDrawable(wr.get()
						.getResources().getDrawable(R.drawable.choose_on));
			}
		}

		return convertView;
	}

	/**
	 * 更新数据
	 * 
	 * @param list
	 */
	public void updataList(List<LogisticsAddressListItemBean> list) {
		if (list != null && list.size() > 0) {
			if (list_address == null) {
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			}
			// The adapter keeps the caller's list object itself, so later changes to that list
			// change the rows; a null or empty list is ignored and the old rows stay.
			list_address = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * 加载更多的数据
	 * 
	 * @param list
	 */
	public void addMore(List<LogisticsAddressListItemBean> list) {
		if (list != null && list.size() > 0) {
			if (list_address == null) {
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			}

			// Items are appended after the current ones, but this method does not call
			// notifyDataSetChanged, so callers must trigger a refresh.
			for (int i = 0; i < list.size(); i++) {
				list_address.add(list.get(i));
			}
		} else {
			return;
		}
	}

	/**
	 * 删除选中的地址
	 */
	public void del() {
		if (list_address != null && list_address.size() > 0) {
			if (pos_del != -1) {
				// Removes by index and then resets pos_del, so calling del() twice in a row
				// removes only one item.
				list_address.remove(pos_del);
				pos_del = -1;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置删除地址position
	 */
	public void setDelPos(int arg0) {
		pos_del = arg0;
	}

	/**
	 * 获取删除地址position
	 */
	public int getDelPos() {
		return pos_del;
	}

	private class IsDeleteBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.integer.tag_pos);
			if (list_address != null && position < list_address.size()) {
				// With three addresses and a tap on row 1, the flags become false, true, false and
				// pos_del becomes 1.
				for (int i = 0; i < list_address.size(); i++) {
					if (position != i) {
						list_address.get(i).setDel(false);
					} else {
						list_address.get(i).setDel(true);
						setDelPos(position);
					}
				}
			}
			notifyDataSetChanged();
		}

	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public ImageView btn_isDelete;
	}

}
