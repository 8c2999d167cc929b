/*
 * Drives the member tab of MainActivity under Robolectric, with a server started before each test,
 * and checks which fragment fills the member container after each tap. The login and register
 * fragments check input on the click itself and show a toast. When a reply succeeds, the container
 * switches to the member centre, and name, password and token are written through SharedSave.
 * Clearing the saved token before building a new activity brings the login form back. A saved
 * token opens the member centre at once. Replies arrive asynchronously, so they are awaited with
 * Host.waitFor before anything is asserted.
 */
package pts.lianshangpintai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.control.SharedSave;
import pts.lianshangpintai.namespace.MainActivity;
import pts.lianshangpintai.namespace.MemberEditActivity;
import pts.lianshangpintai.namespace.MemberShoppingCartActivity;
import pts.lianshangpintai.namespace.ServiceCenterActivity;
import pts.lianshangpintai.namespace.WeiboBindActivity;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentsTest {

	/**
	 * Uses the application context, so tests can seed the values the app reads and read back what
	 * login or register stored.
	 */
	private final SharedSave save = new SharedSave(RuntimeEnvironment.getApplication());

	@Before
	public void serve() {
		Host.startServer();
	}

	@Test
	public void loginRefusalsThenRegisterOpensAndBackPops() {
		MainActivity main = memberTab();
		View login = shown(main).getView();
		// The empty-field refusal comes straight from the click, so toastOn can read it without
		// waiting.
		assertEquals("账号,密码,不能为空！", toastOn(login.findViewById(R.id.btn_login)));
		// A name made unique by nanoTime is not registered, so the server's refusal toast arrives
		// later and is polled for.
		type(login, new int[] {R.id.edit_member_login_id, R.id.edit_member_login_password}, "nobody" + System.nanoTime(), "secret1");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		// A refused login leaves the login fragment in the container.
		assertTrue(shown(main) instanceof MemberLoginFragment);

		login.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> shown(main) instanceof MemberRegisterFragment));
		// The register fragment's back image puts the login fragment back in the container.
		shown(main).getView().findViewById(R.id.image_back).performClick();
		assertTrue(Host.waitFor(() -> shown(main) instanceof MemberLoginFragment));
	}

	@Test
	public void loginSavesAndOpensTheMemberCentre() {
		String name = "u" + System.nanoTime();
		Host.register(name, "secret1");
		// Pass one: the box starts unchecked with an empty password, the click ticks it, and the
		// password is saved. Pass two: the box is restored as checked with "secret1", the click
		// unticks it, and an empty password is saved.
		for (boolean remember : new boolean[] {true, false}) {
			// A non-empty token would open the member centre straight away, so it is cleared
			// before each new activity.
			save.saveData("token", "");
			MainActivity main = memberTab();
			View login = shown(main).getView();
			CheckBox box = login.findViewById(R.id.cb_remember_password);
			// the choice of the last login is restored, with the password it kept
			assertEquals(!remember, box.isChecked());
			assertEquals(remember ? "" : "secret1", ((EditText) login.findViewById(R.id.edit_member_login_password)).getText().toString());
			box.performClick();
			type(login, new int[] {R.id.edit_member_login_id, R.id.edit_member_login_password}, name, "secret1");
			login.findViewById(R.id.btn_login).performClick();
			assertTrue(Host.waitFor(() -> shown(main) instanceof MemberContentFragment));
			assertEquals(name, save.getData("name"));
			// The password is kept only when the box was ticked; otherwise an empty string is
			// written.
			assertEquals(remember ? "secret1" : "", save.getData("password"));
			assertNotEquals("", save.getData("token"));
		}
	}

	@Test
	public void registerRules() {
		View form = shown(registerForm()).getView();
		View button = form.findViewById(R.id.btn_register);
		// Each toastOn call refills the form and reads one toast; when several fields fail, their
		// messages are joined in field order.
		assertEquals("账号,密码,手机,公司,不能为空！", toastOn(button));
		fill(form, "abcde", "12345", "1381234567");
		// The five-character name, the five-character password and the ten-digit phone all fail at
		// once, so three messages appear together.
		assertEquals("账号不能少于6位！密码不能少于6位！手机号必须是11位！", toastOn(button));
		fill(form, "abcdef", "123456", "12012345678");
		// The lengths now pass, but a number starting with 120 fails the format check.
		assertEquals("请输入正确格式的号码！", toastOn(button));
		fill(form, "abcdef", "123456", "17012345678");
		// With every field valid and regist_checkbox left unticked, this last refusal appears; the
		// success tests tick that box before registering.
		assertEquals("请确定填写你的信息！", toastOn(button));
		// 12 位也不是 11 位（login_null_Register 用 != 11）
		fill(form, "abcdef", "123456", "138123456789");
		assertEquals("手机号必须是11位！", toastOn(button));
	}

	@Test
	public void registerAsShopSavesAndOpensTheMemberCentreThenTheSameNameLogsIn() {
		MainActivity main = registerForm();
		View form = shown(main).getView();
		TextView type = form.findViewById(R.id.tv_member_register_type);
		type.performClick();
		// Item 1 of the type dialog sets the label to the shop type.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("商家", type.getText().toString());
		// & and + are delimiters in form encoding, so name, password and company check that values
		// reach SharedSave and the server unchanged.
		String name = "u&" + System.nanoTime();
		fill(form, name, "se&c+t1", "15912345678");
		type(form, new int[] {R.id.edit_member_register_company}, "Mei&Co Tea");
		form.findViewById(R.id.regist_checkbox).performClick();
		form.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> shown(main) instanceof MemberContentFragment));
		assertEquals(name, save.getData("name"));
		assertEquals("se&c+t1", save.getData("password"));
		assertNotEquals("", save.getData("token"));
		assertEquals("Mei&Co Tea", Host.company(name));

		// Clearing the token makes a new MainActivity show login again, so the registered name and
		// password are tried through the login form.
		save.saveData("token", "");
		MainActivity again = memberTab();
		type(shown(again).getView(), new int[] {R.id.edit_member_login_id, R.id.edit_member_login_password}, name, "se&c+t1");
		shown(again).getView().findViewById(R.id.btn_login).performClick();
		assertTrue(Host.waitFor(() -> shown(again) instanceof MemberContentFragment));
		assertTrue(Host.timersEnded());
	}

	@Test
	public void leavingWhileRegisteringKeepsTheNewMembersToken() {
		// The controller is kept so the activity can be paused, stopped and destroyed right after
		// the register click.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		View form = shown(registerForm(c)).getView();
		fill(form, "u" + System.nanoTime(), "secret1", "13812345678");
		form.findViewById(R.id.regist_checkbox).performClick();
		form.findViewById(R.id.btn_register).performClick();
		c.pause().stop().destroy();
		// The token is still saved after the activity is gone, so storing the reply does not need
		// the activity alive.
		assertTrue(Host.waitFor(() -> !save.getData("token").isEmpty()));
	}

	@Test
	public void savedTokenOpensTheMemberCentreWhoseRowsOpenTheirScreens() {
		// A non-empty token makes the member tab open the member centre directly; the seeded name,
		// company and tel come back as the edit screen's extras.
		save.saveData("token", "t");
		save.saveData("name", "member1");
		save.saveData("company", "co");
		save.saveData("tel", "13812345678");
		MainActivity main = memberTab();
		assertTrue(shown(main) instanceof MemberContentFragment);
		ListView list = shown(main).getView().findViewById(R.id.listview_member_content);
		assertEquals(4, list.getAdapter().getCount());
		Class<?>[] screens = {MemberEditActivity.class, MemberShoppingCartActivity.class, WeiboBindActivity.class, ServiceCenterActivity.class};
		IntentForResult edit = null;
		// Row i must start screens[i]; only the intent of row 0 is kept, so its extras can be
		// checked and a result delivered to it.
		for (int i = 0; i < 4; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
			if (i == 0) {
				edit = started;
			}
		}
		// A requestCode of -1 would mean a plain start; the edit screen must be started for a
		// result so that its reply comes back.
		assertTrue(edit.requestCode != -1);
		assertEquals("member1", edit.intent.getStringExtra("id"));
		assertEquals("co", edit.intent.getStringExtra("company"));
		assertEquals("13812345678", edit.intent.getStringExtra("tel"));
		// A RESULT_OK reply carrying company NewCo must overwrite the saved company.
		shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("company", "NewCo"));
		assertEquals("NewCo", save.getData("company"));
	}

	private static MainActivity memberTab() {
		return memberTab(Robolectric.buildActivity(MainActivity.class).setup());
	}

	/**
	 * Taps the member tab of a built activity; which fragment then shows depends on the saved
	 * token.
	 */
	private static MainActivity memberTab(ActivityController<MainActivity> c) {
		MainActivity main = c.get();
		main.findViewById(R.id.btn_tab_member).performClick();
		return main;
	}

	private static MainActivity registerForm() {
		return registerForm(Robolectric.buildActivity(MainActivity.class).setup());
	}

	private static MainActivity registerForm(ActivityController<MainActivity> c) {
		MainActivity main = memberTab(c);
		shown(main).getView().findViewById(R.id.btn_register).performClick();
		// The register fragment replaces login through a fragment transaction, so it is awaited
		// rather than checked at once.
		assertTrue(Host.waitFor(() -> shown(main) instanceof MemberRegisterFragment));
		return main;
	}

	/**
	 * The fragment is looked up afresh each time, because login, register and member centre
	 * replace one another in this container.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.framelayout_member);
	}

	/**
	 * Company is always "co", so the company field never causes the empty-field refusal.
	 */
	private static void fill(View form, String id, String password, String tel) {
		type(form, new int[] {R.id.edit_member_register_id, R.id.edit_member_register_password,
				R.id.edit_member_register_tel, R.id.edit_member_register_company}, id, password, tel, "co");
	}

	/**
	 * Values are paired with ids by index; fewer values than ids throws
	 * ArrayIndexOutOfBoundsException, and extra values are ignored.
	 */
	private static void type(View root, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) root.findViewById(ids[i])).setText(values[i]);
		}
	}

	private static String toastOn(View button) {
		// Resetting first means a click that shows no toast returns null rather than an older
		// toast.
		ShadowToast.reset();
		button.performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
