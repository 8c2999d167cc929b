/*
 * Serves a fixed list of prepared ImageViews to a ViewPager, one view per page. Pages are added to
 * and removed from the container as they are, so the caller's views are the page objects
 * themselves.
 */
package pts.lianshangpintai.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 海报/图片预览的ViewPager适配器，每页一张图片
 */
public class PosterAdapter extends PagerAdapter {

	private List<ImageView> list_images;

	public PosterAdapter(Context context, List<ImageView> list) {
		list_images = list;
	}

	@Override
	public int getCount() {
		// The page count is the size of the list passed in.
		return list_images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = list_images.get(position);
		// The same ImageView instance is reused each time its page is shown. destroyItem has to
		// remove it first, because a view cannot be added to a second parent.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
