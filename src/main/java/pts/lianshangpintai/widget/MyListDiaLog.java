/*
 * A bottom-anchored, full-width dialog that lists the info text of each DiaLogBean and reports the
 * tapped position to a callback. onCreate calls init, which inflates the layout and binds
 * MyAdapter over the constructor's list. init also sizes the ListView and sets the window width,
 * gravity and animation. Item taps go through the inner OnClickListener to the
 * ClickListenerInterface given to setClicklistener, which must be set before the user taps a row.
 */
package pts.lianshangpintai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.data.DiaLogBean;
import pts.lianshangpintai.utils.ListViewUtil;
import pts.lianshangpintai.utils.StringUtils;

public class MyListDiaLog extends Dialog {
	private ClickListenerInterface clickListenerInterface;

	private Context context;
	private List<DiaLogBean> list;

	public MyListDiaLog(Context context, List<DiaLogBean> list) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化窗体
		init();
	}

	public void init() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.comm_list_dialog, null);
		setContentView(layout);
		ListView comm_normal_listview = (ListView) layout
				.findViewById(R.id.comm_normal_listview);
		comm_normal_listview.setDivider(context.getResources().getDrawable(
				R.color.all_line_bg));
		comm_normal_listview.setDividerHeight(1);
		comm_normal_listview.setAdapter(new MyAdapter());
		ListViewUtil.setListViewHeightBasedOnChildren(comm_normal_listview);
		comm_normal_listview.setOnItemClickListener(new MyListDiaLog.OnClickListener());

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
		// Full screen width in pixels; with bottom gravity the dialog spans the bottom edge, and
		// setAttributes below applies it.
		lp.width = d.widthPixels; // 宽度
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
		dialogWindow.setAttributes(lp);

	}

	class OnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int ClickPositon,
				long id) {
			// The position passed on is the index into list, the same value getItemId returns.
			clickListenerInterface.doClck(ClickPositon);
		}
	}

	/**
	 * 接口
	 */
	public interface ClickListenerInterface {

		public void doClck(int position);
	}

	/**
	 * 设置监听
	 * 
	 * @param clickListenerInterface
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	class MyAdapter extends BaseAdapter{
		
		LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			// A null list shows as an empty dialog.
			return list==null ? 0:list.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			// A fresh row is inflated on every call; the recycled view v is not reused.
			View view = inflater.inflate(R.layout.comm_list_item,parent,false);
			TextView list_btn = (TextView) view.findViewById(R.id.list_btn);
			// Rows whose info is empty keep the layout's default text and colour.
			if(!StringUtils.isEmpty(list.get(position).getInfo())){
				list_btn.setText(list.get(position).getInfo());
				list_btn.setTextColor(context.getResources().getColor(R.color.title_bg));
			}
			
			return view;
		}
		
	}
}
