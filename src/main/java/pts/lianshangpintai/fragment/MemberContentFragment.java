/*
 * Shows the member menu list under a themed title bar and sends each tapped row to a screen. Row 0
 * opens the profile editor with name, company and tel read from SharedSave and waits for a result.
 * Rows 1 to 3 open the cart, Weibo binding and service centre, and any other position does
 * nothing. When the editor returns RESULT_OK with data, the returned company is written back to
 * SharedSave, so the next edit starts from it. Views are looked up in onActivityCreated, so
 * themeChange must not run before then.
 */
package pts.lianshangpintai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.adapter.MemberContentListAdapter;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.namespace.MemberEditActivity;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.ServiceCenterActivity;
import pts.lianshangpintai.namespace.WeiboBindActivity;

/**
 * 会员中心
 */
public class MemberContentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code that ties onActivityResult back to the edit launch; results for other request
	 * codes are ignored.
	 */
	private static final int REQUEST_EDIT = 1;
	private RelativeLayout relative_title;
	private ListView listView;
	/** 保存数据 */
	private SharedSave saveInfoService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_content, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		saveInfoService = new SharedSave(getActivity());
		relative_title = (RelativeLayout) getView().findViewById(
				R.id.relative_member_content_title);
		listView = (ListView) getView().findViewById(R.id.listview_member_content);
		listView.setAdapter(new MemberContentListAdapter(getActivity()));
		listView.setOnItemClickListener(this);
		// Called last because the overridden themeChange paints relative_title, which is only
		// found above.
		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:// 修改资料
			Intent intent = new Intent(getActivity(), MemberEditActivity.class);
			// The extra named id carries the stored name value.
			intent.putExtra("id", saveInfoService.getData("name"));
			intent.putExtra("company", saveInfoService.getData("company"));
			intent.putExtra("tel", saveInfoService.getData("tel"));
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		case 1:// 购物车
			forward(MemberShoppingCartActivity.class);
			break;
		case 2:// 微博绑定
			forward(WeiboBindActivity.class);
			break;
		case 3:// 服务中心
			forward(ServiceCenterActivity.class);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
			saveInfoService.saveData("company", data.getStringExtra("company"));
		}
	}
}
