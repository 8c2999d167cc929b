/*
 * Supplies grid cells that each show one NewOptionBean as a square icon with a caption and an
 * optional background colour. Every getView call inflates a fresh fragment_home_btn_linea view and
 * ignores convertView. Each cell reads its data straight from the list passed to the constructor,
 * so that list must stay non-null.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.HTTP.NewOptionBean;
import pts.lianshangpintai.utils.StringUtils;
import pts.lianshangpintai.utils.SystemUtils;

public class HomeBtnGridViewAdapter extends BaseAdapter {

	private List<NewOptionBean> list;
	private Context mContext;
	private ImageLoader imageLoad = null;

	public HomeBtnGridViewAdapter(Context _context, List<NewOptionBean> _list) {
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
		view =	LayoutInflater.from(mContext).inflate(
					R.layout.fragment_home_btn_linea, null);
		TextView tv_title4 = (TextView) view
				.findViewById(R.id.tv_title4);// 底部分类标签名
		ImageView iv_icon_4 = (ImageView) view.findViewById(R.id.iv_icon_4);// 底部分类图片
		iv_icon_4.setScaleType(ImageView.ScaleType.FIT_XY);
		// The side is one seventh of the screen width, using integer division, so a 1080-pixel
		// screen gives 154-pixel square icons.
		int w = SystemUtils.getScreenWidth(mContext) / 7;
		iv_icon_4.getLayoutParams().width = w;
		iv_icon_4.getLayoutParams().height = w;
		
		String name = list.get(position).getTitle();
		// An empty title leaves the layout's own text in place.
		if (!StringUtils.isEmpty(name)) {
			tv_title4.setText(name);
		}

		imageLoad.displayImage(list.get(position).getIcon(), iv_icon_4);// 加载图片

		// The colour string is expected without the leading '#'; Color.parseColor throws
		// IllegalArgumentException if the combined string is not a colour it accepts.
		if (!StringUtils.isEmpty(list.get(position).getColoe())) {
			iv_icon_4.setBackgroundColor(Color.parseColor("#"
					+ list.get(position).getColoe()));
		}

		return view;
	}

}
