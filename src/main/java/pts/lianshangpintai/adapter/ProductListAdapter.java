/*
 * Feeds a ListView with product rows made of an image, a name and a price. It recycles rows
 * through a ViewHolder stored in each view's tag, and it loads images through the shared Universal
 * Image Loader instance. updata swaps in a new list and redraws. release clears the loader's
 * memory cache and empties the list when the screen exits.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.PdcListItemBean;

/**
 * 商品列表Adapter
 */
public class ProductListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<PdcListItemBean> list_items;

	public ProductListAdapter(Context context, List<PdcListItemBean> list) {
		inflater = LayoutInflater.from(context);
		// getInstance returns a process-wide singleton. It must already have been configured with
		// init before getView calls displayImage.
		imageLoader = ImageLoader.getInstance();
		list_items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		// A row is inflated only when the ListView offers no view to reuse. Otherwise the cached
		// holder is taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_product, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_product_list);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_product_list_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_product_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PdcListItemBean itemBean = list_items.get(position);
		if (itemBean != null) {
			// The image loads asynchronously into the recycled ImageView. The loader ties the
			// request to that view, so a reused row is not left showing an older product's image.
			imageLoader.displayImage(itemBean.getImg(), viewHolder.imageView);
			viewHolder.tv_name.setText(itemBean.getName());
			// The price string is shown as is after a yuan sign, for example "12.50" becomes
			// "￥12.50", with no number formatting.
			viewHolder.tv_price.setText("￥" + itemBean.getPrice());
		}
		return convertView;
	}

	public void updata(List<PdcListItemBean> list) {
		// The list is kept by reference. notifyDataSetChanged makes the ListView query getCount
		// and getView again.
		list_items = list;
		this.notifyDataSetChanged();
	}

	/**
	 * 退出释放数据
	 */
	public void release() {
		if (imageLoader != null) {
			// The loader is a singleton, so clearing its memory cache also drops cached images for
			// every other screen that uses it.
			imageLoader.clearMemoryCache();
		}
		if (list_items != null) {
			// clear() empties the caller's own list object, which this adapter shares. After this,
			// getCount returns 0.
			list_items.clear();
		}
	}

	private class ViewHolder {
		//商品图片
		public ImageView imageView;
		//商品名称
		public TextView tv_name;
		//商品价格
		public TextView tv_price;
	}
}
