/*
 * Hosts two tabs whose home and member fragments live in their own frame layouts. Tapping either
 * tab button shows its frame and hides the other. Fragments are added only on a fresh start,
 * because after recreation the fragment manager restores them itself and adding them again would
 * stack duplicates.
 */
package pts.lianshangpintai.namespace;

import android.os.Bundle;
import android.view.View;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.fragment.MemberLoginFragment;
import pts.lianshangpintai.homeactivity.HomeFragmentNew;

/**
 * 主界面：首页和会员两个页签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private View framelayout_home, framelayout_member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		framelayout_home = findViewById(R.id.framelayout_home);
		framelayout_member = findViewById(R.id.framelayout_member);
		findViewById(R.id.btn_tab_home).setOnClickListener(this);
		findViewById(R.id.btn_tab_member).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.framelayout_home, new HomeFragmentNew())
					.add(R.id.framelayout_member, new MemberLoginFragment())
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// 首页和会员只显示一个
		boolean home = v.getId() == R.id.btn_tab_home;
		// Any click whose id is not the home button shows the member frame.
		framelayout_home.setVisibility(home ? View.VISIBLE : View.GONE);
		framelayout_member.setVisibility(home ? View.GONE : View.VISIBLE);
	}
}
