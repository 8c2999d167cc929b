/*
 * Supplies grid cells for GoodsImagBean items: an image from getImg1(), a title cut to four
 * characters and a name cut to eight. Like the other home grids, it inflates home_product_tuijian
 * anew on every getView call and sizes the image relative to the screen width. It then hands the
 * URI to the shared ImageLoader, which loads it asynchronously into the view.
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

public class HomeGridViewAdapter2 extends BaseAdapter {
	
	private List<GoodsImagBean> list;
	private Context mContext;
	private ImageLoader imageLoad = null;

	public HomeGridViewAdapter2(Context _context, List<GoodsImagBean> _list) {
		this.list = _list;
		this.mContext = _context;
		imageLoad = ImageLoader.getInstance();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		view = LayoutInflater.from(mContext).inflate(R.layout.home_product_tuijian, null);
		
		TextView home_tuijian_title = (TextView) view.findViewById(R.id.home_tuijian_title);// 产品推荐标题
		TextView home_tuijian_info = (TextView) view.findViewById(R.id.home_tuijian_info);// 产品推荐描述
		ImageView home_tuijian_img = (ImageView) view.findViewById(R.id.home_tuijian_img);// 产品推荐图片
		
		home_tuijian_img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image is a quarter of the screen wide and a seventh tall, so a 1080-pixel screen
		// gives 270 by 154 pixels.
		int w = SystemUtils.getScreenWidth(mContext);
		home_tuijian_img.getLayoutParams().width = w / 4;
		home_tuijian_img.getLayoutParams().height = w / 7;
		
		String title = list.get(position).getTitle();
		// Title and name must both be non-null, because length() is called on each; longer values
		// are truncated, so a ten-character name shows only its first eight.
		if(title.length()>4){
			home_tuijian_title.setText(title.substring(0, 4));
		} else {
			home_tuijian_title.setText(title);
		}
		String name = list.get(position).getName();
		if(name.length()>8){
			home_tuijian_info.setText(name.substring(0, 8));
		} else {
			home_tuijian_info.setText(name);
		}
		
		imageLoad.displayImage(list.get(position).getImg1(), home_tuijian_img);// 加载图片
		
		
		return view;
	}

}
