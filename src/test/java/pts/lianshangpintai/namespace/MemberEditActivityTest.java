/*
 * Checks MemberEditActivity, which is opened with id, company and tel extras, checks phone and
 * company on the click, and then submits an update. On success it toasts, finishes with RESULT_OK
 * and a company extra, and the server holds the new company and password. The test confirms this
 * through Host.company and logins on login_null.
 */
package pts.lianshangpintai.namespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class MemberEditActivityTest {

	@Test
	public void phoneAndCompanyRules() {
		MemberEditActivity activity = open("member1");
		// The id extra appears in the id TextView.
		assertEquals("member1", ((TextView) activity.findViewById(R.id.tv_member_edit_id)).getText().toString());
		// The company is emptied first, so the empty phone-or-company refusal appears.
		assertEquals("手机号或公司/个人不能为空！", toastAfter(activity, R.id.edit_member_edit_company, ""));
		// The company is restored so the following toasts come from the phone rules alone; fields
		// keep their values between toastAfter calls.
		type(activity, R.id.edit_member_edit_company, "co");
		// Seven digits and twelve digits both fail the length rule; eleven digits starting with 12
		// fail the format check.
		assertEquals("手机号必须是11位！", toastAfter(activity, R.id.edit_member_edit_tel, "1381234"));
		assertEquals("手机号必须是11位！", toastAfter(activity, R.id.edit_member_edit_tel, "138123456789"));
		assertEquals("请输入正确格式的号码！", toastAfter(activity, R.id.edit_member_edit_tel, "12345678901"));
	}

	@Test
	public void editReturnsTheCompanyAndTheNewPasswordLogsIn() {
		Host.startServer();
		String name = "u" + System.nanoTime();
		// The registration token is saved the way login saves it, so the edit request runs as that
		// member.
		new SharedSave(RuntimeEnvironment.getApplication()).saveData("token", Host.register(name, "oldpw1"));
		MemberEditActivity activity = open(name);
		type(activity, R.id.edit_member_edit_password, "new&pw+1");
		type(activity, R.id.edit_member_edit_company, "Mei&Co Tea");
		type(activity, R.id.edit_member_edit_tel, "14712345678");
		activity.findViewById(R.id.btn_member_edit).performClick();
		assertTrue(Host.waitFor(activity::isFinishing));
		assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Mei&Co Tea", shadowOf(activity).getResultIntent().getStringExtra("company"));
		assertEquals("Mei&Co Tea", Host.company(name));

		// The old password is refused and the new one accepted, showing the password change
		// reached the server.
		login(name, "oldpw1");
		assertTrue(Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		login_null fresh = login(name, "new&pw+1");
		assertTrue(Host.waitFor(fresh::isFinishing));
		assertTrue(Host.timersEnded());
	}

	private static MemberEditActivity open(String id) {
		return Robolectric.buildActivity(MemberEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberEditActivity.class)
						.putExtra("id", id).putExtra("company", "co").putExtra("tel", "13812345678")).setup().get();
	}

	private static login_null login(String name, String password) {
		login_null activity = Robolectric.setupActivity(login_null.class);
		type(activity, R.id.edit_member_login_id, name);
		type(activity, R.id.edit_member_login_password, password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String toastAfter(MemberEditActivity activity, int field, String text) {
		// Types before resetting the toasts, so only the click's toast is returned.
		type(activity, field, text);
		ShadowToast.reset();
		activity.findViewById(R.id.btn_member_edit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
