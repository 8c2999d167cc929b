/*
 * Supplies grid cells for GoodsImagBean items, each with a shortened title, a shortened
 * description and an image loaded asynchronously through the shared ImageLoader instance. Each
 * getView call inflates a new home_product_item view instead of reusing convertView. It then sizes
 * the image from the screen width and fills the text from the bean at that position.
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
import pts.lianshangpintai.HTTP.GoodsImagBean;
import pts.lianshangpintai.utils.SystemUtils;

public class HomeGridViewAdapter extends BaseAdapter {

	private List<GoodsImagBean> list;
	private Context mContext;
	private ImageLoader imageLoad = null;

	public HomeGridViewAdapter(Context _context, List<GoodsImagBean> _list) {
		this.list = _list;
		this.mContext = _context;
		imageLoad = ImageLoader.getInstance();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.home_product_item, null);
		TextView home_sort_title = (TextView) view
				.findViewById(R.id.home_sort_title);// 产品分类标题
		TextView home_sort_info = (TextView) view
				.findViewById(R.id.home_sort_info);// 产品分类描述
		ImageView home_sort_img = (ImageView) view
				.findViewById(R.id.home_sort_img);// 对应分类的背景图片
		home_sort_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image is one sixth of the screen wide and one fifth tall; on a 1080-pixel screen
		// that is 180 by 216 pixels.
		int w = SystemUtils.getScreenWidth(mContext);
		home_sort_img.getLayoutParams().width = w / 6;
		home_sort_img.getLayoutParams().height = w / 5;
		
		
		String title = list.get(position).getTitle();
		// Titles keep at most their first four characters, so "ABCDEF" shows as "ABCD"; a null
		// title throws here because length() is called directly.
		if(title.length()>4){
			home_sort_title.setText(title.substring(0, 4));
		} else {
			home_sort_title.setText(title);
		}
		String info = list.get(position).getInfo();
		// Descriptions are cut to fourteen characters in the same way, and must also be non-null.
		if(info.length()>14){
			home_sort_info.setText(info.substring(0, 14));
		} else {
			home_sort_info.setText(info);
		}

		// The image URI comes from getColor() on the bean.
		imageLoad.displayImage(list.get(position).getColor(), home_sort_img);// 加载图片

		return view;
	}

}
