package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MembershipInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ModifyLoginPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipInfoActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

	@Before
	public void seed() {
		// Every test starts from reset state, since the tests below change the login password and
		// the bound phone.
		AppHost.server();
		StandInServer.reset();
	}

	@After
	public void reseed() {
		// Reset again afterwards so the changed password and phone do not reach test classes run
		// later.
		StandInServer.reset();
	}

	@Test
	public void vipTabShowsTheAccountAndMemberInfoIsSavedShownAgainAndLogOutClearsTheUser() {
		MainTabActivity tabs = AppHost.launch();
		MyLoanTest.login("13800000001", "invest123");
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		Activity vip = AppHost.showCurrentTab(tabs);
		IdentityTradePasswordTest.settle();
		String balance;
		// Read under the state's monitor, as every access to it in these tests is.
		synchronized (StandInServer.get().state()) {
			balance = StandInServer.get().state().users.get("C0001").get("valBal").getAsString();
		}
		// The expected text goes through PublicUtil.formatMoney, so the check follows the app's
		// money format instead of fixing one.
		assertEquals(PublicUtil.formatMoney(balance), text(vip, R.id.tv_availuable_money));

		vip.findViewById(R.id.lin_user_name).performClick();
		Activity member = next(vip);
		assertTrue(member instanceof MemberInfoActivity);

		// 会员信息：昵称、生日、地区
		member.findViewById(R.id.rel_vip_info).performClick();
		Activity info = next(member);
		// An empty nickname must be refused with a toast.
		edit(info, R.id.tv_nickname, "");
		info.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		edit(info, R.id.tv_nickname, "合拍老张");
		info.findViewById(R.id.rel_birthday_level).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (1990, 4, 6) is 6 May 1990, shown as 1990-05-06.
		date.updateDate(1990, 4, 6);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle(1);
		info.findViewById(R.id.rel_address).performClick();
		// The address dialog is confirmed without a pick; the check below expects its preset
		// choice to be 北京市北京市东城区.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		info.findViewById(R.id.btn_save).performClick();
		IdentityTradePasswordTest.settle();
		assertTrue(info.isFinishing());
		// A fresh MembershipInfoActivity shows what was saved, not what the edit screen still
		// holds.
		info = start(new Intent(member, MembershipInfoActivity.class));
		String shown = AppHost.texts(info);
		assertTrue(shown, shown.contains("合拍老张") && shown.contains("1990-05-06") && shown.contains("北京市北京市东城区"));

		// 联系信息（地区选择）与工作信息
		Intent infos = new Intent(member, VipInfoActivity.class)
				.putExtra("memberInfos", GetDataMethod.getMemInfo(member, UskyApplication.CI_NO));
		Activity vipInfo = start(infos);
		vipInfo.findViewById(R.id.rel_contact_info).performClick();
		Activity contact = nextForResult(vipInfo);
		contact.findViewById(R.id.tv_lacation).performClick();
		Activity area = nextForResult(contact);
		area.findViewById(R.id.rel_province).performClick();
		// Each pick indexes the latest dialog's list; the check below expects these picks to land
		// on 深圳市 and 南山区.
		pick(2);
		area.findViewById(R.id.rel_city).performClick();
		pick(1);
		area.findViewById(R.id.rel_county).performClick();
		pick(0);
		area.findViewById(R.id.btn_save).performClick();
		// Robolectric passes no result between activities built apart, so every result is handed
		// back by hand before the parent is checked.
		returnResult(contact, area);
		edit(contact, R.id.et_detail_address, "科技园1号");
		edit(contact, R.id.et_phone_no, "13912345678");
		contact.findViewById(R.id.btn_save).performClick();
		IdentityTradePasswordTest.settle();
		returnResult(vipInfo, contact);
		vipInfo.findViewById(R.id.rel_work_info).performClick();
		Activity work = nextForResult(vipInfo);
		edit(work, R.id.et_company_name, "示例科技公司");
		edit(work, R.id.et_month_income, "12000");
		work.findViewById(R.id.btn_save).performClick();
		IdentityTradePasswordTest.settle();
		returnResult(vipInfo, work);
		// The rows read 已填写 only once both results have been handed back.
		assertEquals("已填写", text(vipInfo, R.id.tv_contact_info_fill));
		assertEquals("已填写", text(vipInfo, R.id.tv_work_info_fill));
		vipInfo.findViewById(R.id.rel_contact_info).performClick();
		shown = AppHost.texts(nextForResult(vipInfo));
		assertTrue(shown, shown.contains("深圳市") && shown.contains("南山区") && shown.contains("科技园1号")
				&& shown.contains("13912345678"));
		vipInfo.findViewById(R.id.rel_work_info).performClick();
		shown = AppHost.texts(nextForResult(vipInfo));
		assertTrue(shown, shown.contains("示例科技公司") && shown.contains("12000"));
		vipInfo.findViewById(R.id.rel_basic_info).performClick();
		assertTrue(AppHost.texts(nextForResult(vipInfo)).contains("合拍老张"));

		// 修改登录密码，新密码可登录
		member.findViewById(R.id.rel_modify_login_password).performClick();
		Activity pass = next(member);
		changePass(pass, "invest123", "newpass456");
		assertTrue(pass.isFinishing());
		// A changed login password ends at LoginActivity, and the next login must use the new one.
		assertEquals(LoginActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
		MyLoanTest.login("13800000001", "newpass456");
		assertEquals("C0001", UskyApplication.CI_NO);

		member.findViewById(R.id.btn_quit).performClick();
		IdentityTradePasswordTest.settle();
		assertNull(UskyApplication.CI_NO);
		assertNull(UskyApplication.USERINFO.getCi_no());
		assertEquals(LoginActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		synchronized (StandInServer.get().state()) {
			assertFalse(StandInServer.get().state().sessions.contains("C0001"));
		}
	}

	@Test
	public void wrongOldPasswordIsRefusedAndTheOldOneStillLogsIn() {
		MyLoanTest.login("13800000001", "invest123");
		Activity pass = start(new Intent(RuntimeEnvironment.getApplication(), ModifyLoginPassActivity.class));
		changePass(pass, "wrong123", "newpass456");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.isFinishing());
		edit(pass, R.id.et_old_pass, "invest123");
		edit(pass, R.id.et_new_pass, "newpass456");
		// Confirm differs from the new password; the toast is checked without settling, so it
		// comes from the click itself.
		edit(pass, R.id.et_confirm, "newpass789");
		pass.findViewById(R.id.btn_confirm).performClick();
		assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
		// The old password still logging in shows that neither attempt changed it.
		MyLoanTest.login("13800000001", "invest123");
		assertEquals("C0001", UskyApplication.CI_NO);
	}

	@Test
	public void phoneRowVerifiesTheCurrentNumberThenBindsANewOneThatLogsIn() {
		StandInServer server = AppHost.server();
		MyLoanTest.login("13800000001", "invest123");
		Activity member = start(new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class));
		member.findViewById(R.id.rel_phone_bang).performClick();
		Activity phone = next(member);
		assertEquals("下一步", text(phone, R.id.btn_confirm));
		phone.findViewById(R.id.btn_get_code).performClick();
		IdentityTradePasswordTest.settle();
		// Appending a digit makes a code that cannot match the one sent.
		edit(phone, R.id.et_code, server.lastCaptcha("13800000001") + "9");
		phone.findViewById(R.id.btn_confirm).performClick();
		IdentityTradePasswordTest.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		edit(phone, R.id.et_code, server.lastCaptcha("13800000001"));
		phone.findViewById(R.id.btn_confirm).performClick();
		IdentityTradePasswordTest.settle();
		// The button text changing from 下一步 to 确定 marks the step where a new number is entered.
		assertEquals("确定", text(phone, R.id.btn_confirm));

		edit(phone, R.id.edit_phone, "13900000009");
		phone.findViewById(R.id.btn_get_code).performClick();
		IdentityTradePasswordTest.settle();
		edit(phone, R.id.et_code, server.lastCaptcha("13900000009"));
		phone.findViewById(R.id.btn_confirm).performClick();
		IdentityTradePasswordTest.settle();
		assertTrue(phone.isFinishing());
		// The new number logs in with the unchanged password and keeps the same CI_NO.
		MyLoanTest.login("13900000009", "invest123");
		assertEquals("C0001", UskyApplication.CI_NO);
	}

	private static void changePass(Activity pass, String old, String now) {
		edit(pass, R.id.et_old_pass, old);
		edit(pass, R.id.et_new_pass, now);
		edit(pass, R.id.et_confirm, now);
		pass.findViewById(R.id.btn_confirm).performClick();
		IdentityTradePasswordTest.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void edit(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** 点中 HuzAlertDialog 列表的一项 */
	private static void pick(int index) {
		// getChildAt counts only rows the list has laid out, so index must be one of them.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.my_select_dialog_listview);
		list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
	}

	/**
	 * Robolectric removes each started intent as it is read, so repeated calls walk through the
	 * starts in order.
	 */
	private static Activity next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Only starts made for a result are found here; plain starts need next.
	 */
	private static Activity nextForResult(Activity from) {
		return start(shadowOf(from).getNextStartedActivityForResult().intent);
	}

	/** 把 child 的结果交回给启动它的 parent */
	private static void returnResult(Activity parent, Activity child) {
		// receiveResult finds the request code by the child's starting intent, so the child must
		// have been started for a result by parent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		IdentityTradePasswordTest.settle();
	}

	/**
	 * setup() runs create, start and resume; settling afterwards lets the screen's pending work
	 * run before it is read.
	 */
	private static Activity start(Intent intent) {
		Activity a = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		IdentityTradePasswordTest.settle();
		return a;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The intent must name its component class; a missing class becomes an unchecked
			// failure.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
