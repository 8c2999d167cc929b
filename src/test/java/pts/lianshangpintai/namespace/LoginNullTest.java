/*
 * Exercises the standalone login screen login_null and the register screen login_null_Register,
 * with a server started before each test. Both screens check fields on the click and toast what
 * went wrong. A successful login or registration writes name, password and token through
 * SharedSave. After a successful login the screen finishes, unless it was started with an
 * isremeituangou or isremeituangou_1 extra, in which case it starts MainActivity and stays open.
 * Registration finishes on success and refuses a name that is already taken, keeping the screen
 * open.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.cyw1728.R;
import pts.lianshangpintai.Host;
import pts.lianshangpintai.control.SharedSave;

@RunWith(RobolectricTestRunner.class)
public class LoginNullTest {

	private final SharedSave save = new SharedSave(RuntimeEnvironment.getApplication());

	@Before
	public void serve() {
		Host.startServer();
	}

	@Test
	public void loginRefusalsAndRegisterButton() {
		login_null activity = Robolectric.setupActivity(login_null.class);
		// Empty fields give a toast straight from the click.
		assertEquals("账号,密码,不能为空！", toastOn(activity, R.id.btn_login));
		// An unregistered nanoTime name is refused by the server, and the screen does not finish.
		login(new Intent(), "nobody" + System.nanoTime(), "secret1");
		assertTrue(Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.btn_register).performClick();
		assertEquals(login_null_Register.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginSavesAndFinishesOrOpensMain() {
		String name = "u" + System.nanoTime();
		Host.register(name, "secret1");
		login_null plain = Robolectric.buildActivity(login_null.class).setup().get();
		// Ticking remember makes login store the password, which is checked below.
		plain.findViewById(R.id.cb_remember_password).performClick();
		type(plain, new int[] {R.id.edit_member_login_id, R.id.edit_member_login_password}, name, "secret1");
		plain.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.waitFor(plain::isFinishing));
		assertEquals(name, save.getData("name"));
		assertEquals("secret1", save.getData("password"));
		assertNotEquals("", save.getData("token"));

		// With either key in the intent, a successful login starts MainActivity instead of
		// finishing the screen.
		for (String key : new String[] {"isremeituangou", "isremeituangou_1"}) {
			login_null activity = login(new Intent().putExtra(key, -1), name, "secret1");
			assertTrue(Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
			assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void registerRules() {
		login_null_Register activity = Robolectric.setupActivity(login_null_Register.class);
		assertEquals("账号,密码,手机,公司,不能为空！", toastOn(activity, R.id.btn_register));
		// A twelve-digit phone still fails the length rule, because the length must be exactly 11.
		fill(activity, "abcde", "12345", "138123456789", "co");
		assertEquals("账号不能少于6位！密码不能少于6位！手机号必须是11位！", toastOn(activity, R.id.btn_register));
		// A number starting with 120 passes the lengths but fails the number format check.
		fill(activity, "abcdef", "123456", "12012345678", "co");
		assertEquals("请输入正确格式的号码！", toastOn(activity, R.id.btn_register));
	}

	@Test
	public void registerEncodesFieldsSavesAndFinishesThenRefusesTheTakenName() {
		// The & in name and password checks form encoding: the values come back unchanged in
		// SharedSave and still work for login.
		String name = "u&" + System.nanoTime();
		login_null_Register activity = Robolectric.setupActivity(login_null_Register.class);
		fill(activity, name, "ab&cd12", "14512345678", "co");
		activity.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(activity::isFinishing));
		assertEquals(name, save.getData("name"));
		assertEquals("ab&cd12", save.getData("password"));
		assertNotEquals("", save.getData("token"));

		login_null login = login(new Intent(), name, "ab&cd12");
		assertTrue(Host.waitFor(login::isFinishing));

		// Registering the same name again gets the server's taken-name toast, and the screen stays
		// open.
		login_null_Register again = Robolectric.setupActivity(login_null_Register.class);
		fill(again, name, "secret1", "13812345678", "co");
		again.findViewById(R.id.btn_register).performClick();
		assertTrue(Host.waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(again.isFinishing());
		assertTrue(Host.timersEnded());
	}

	private static login_null login(Intent intent, String name, String password) {
		// setClass keeps the caller's extras while aiming the intent at login_null.
		login_null activity = Robolectric.buildActivity(login_null.class,
				intent.setClass(RuntimeEnvironment.getApplication(), login_null.class)).setup().get();
		type(activity, new int[] {R.id.edit_member_login_id, R.id.edit_member_login_password}, name, password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	/**
	 * Values go in the order id, password, tel, company.
	 */
	private static void fill(Activity activity, String... values) {
		type(activity, new int[] {R.id.edit_member_register_id, R.id.edit_member_register_password,
				R.id.edit_member_register_tel, R.id.edit_member_register_company}, values);
	}

	private static void type(Activity activity, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
	}

	private static String toastOn(Activity activity, int button) {
		// Resetting first ties the returned text to this click, or returns null if the click
		// showed no toast.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
