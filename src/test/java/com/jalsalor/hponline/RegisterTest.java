package com.jalsalor.hponline;

import static com.jalsalor.hponline.LoginTest.await;
import static com.jalsalor.hponline.LoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep1Activity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep2Activity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep3Activity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.logins.RegisterActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.time.Duration;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void seed() {
		StandInServer.start().reset();
		UskyApplication.CI_NO = "";
		UskyApplication.CI_NM = "";
		UskyApplication.USERINFO = new UserInfo();
	}

	@Test
	public void newUserRegistersWithTheTextedCodeTakesTheVouchersThenResetsTheForgottenPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
		phoneCodeAndPassword(reg, "13900000009", "first123");
		type(reg, R.id.et_recommand_code, "13800000001");
		click(reg, R.id.confirm, R.id.lin_personal4);
		GridView offers = reg.findViewById(R.id.gridview);
		offers.getAdapter().getView(1, null, offers).performClick();
		click(reg, R.id.Receive, R.id.lin_personal3);
		assertEquals("恭喜您领取到合拍券2张", text(reg, R.id.tip00));
		JsonObject user = StandInServer.get().state().userByPhone("13900000009");
		assertEquals(user.get("ciNo").getAsString(), UskyApplication.CI_NO);
		assertEquals("880001", user.get("rcmCd").getAsString());
		reg.findViewById(R.id.skip).performClick();
		assertEquals(MainTabActivity.class.getName(), next(reg).getComponent().getClassName());

		assertEquals(LockSetupActivity.class.getName(), next(login("13900000009", "first123")).getComponent().getClassName());
		// 限6至36个月的合拍券：我的投资卷写出期限，3个月的合拍贷-经营周转2026000不提供它
		Activity coupons = Robolectric.buildActivity(MyInvestmenActivity.class).setup().get();
		AppHost.idle(3);
		assertTrue(AppHost.texts(coupons).contains("(2)限6至36个月内期限借款标使用"));
		String offered = String.valueOf(GetDataMethod.CanInvestmentSecurities(coupons, UskyApplication.CI_NO, "LN0005"));
		assertTrue(offered, offered.contains("1000元可用") && !offered.contains("5000元可用"));

		ForgetPassStep1Activity step1 = Robolectric.buildActivity(ForgetPassStep1Activity.class).setup().get();
		type(step1, R.id.et_user_name, "13900000009");
		step1.findViewById(R.id.next_step).performClick();
		ForgetPassStep2Activity step2 = Robolectric.buildActivity(ForgetPassStep2Activity.class, next(step1)).setup().get();
		assertFalse(step2.findViewById(R.id.rel_id_card).isShown());
		type(step2, R.id.et_verify_code, StandInServer.get().lastCaptcha("13900000009"));
		step2.findViewById(R.id.next_step).performClick();
		ForgetPassStep3Activity step3 = Robolectric.buildActivity(ForgetPassStep3Activity.class, next(step2)).setup().get();
		type(step3, R.id.et_new_pass, "second456");
		type(step3, R.id.et_new_pass_confirm, "second456");
		step3.findViewById(R.id.confirm).performClick();
		await(() -> step3.isFinishing(), 20);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(step2.isFinishing() && step1.isFinishing());

		assertEquals(LockSetupActivity.class.getName(), next(login("13900000009", "second456")).getComponent().getClassName());
		LoginActivity old = login("13900000009", "first123");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(old).getNextStartedActivity());
	}

	@Test
	public void aNewUserTakingOnlyTheSecondVoucherIsShownThatVoucher() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		phoneCodeAndPassword(reg, "13900000011", "first123");
		click(reg, R.id.confirm, R.id.lin_personal4);
		GridView offers = reg.findViewById(R.id.gridview);
		offers.getAdapter().getView(0, null, offers).performClick();
		offers.getAdapter().getView(1, null, offers).performClick();
		click(reg, R.id.Receive, R.id.lin_personal3);
		assertEquals("恭喜您领取到合拍券1张", text(reg, R.id.tip00));
		assertEquals("50元", text(reg, R.id.hpb_money));
		assertEquals("单笔投资满5000元可用", text(reg, R.id.hpb_conditionsofuse));
	}

	@Test
	public void aSingleOfferedVoucherShowsItsTermLimit() {
		synchronized (StandInServer.get().state()) {
			StandInServer.get().state().settings.getAsJsonArray("registerVouchers").remove(0);
		}
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		phoneCodeAndPassword(reg, "13900000012", "first123");
		click(reg, R.id.confirm, R.id.lin_personal4);
		assertEquals("50元", text(reg, R.id.tv_money));
		assertEquals("限投6月以上标", text(reg, R.id.tv_limit));
	}

	@Test
	public void aFailedForgottenPasswordCodeRequestIsToldOnceAndNextStepStaysPut() {
		ForgetPassStep1Activity step1 = Robolectric.buildActivity(ForgetPassStep1Activity.class).setup().get();
		type(step1, R.id.et_user_name, "13800000001");
		step1.findViewById(R.id.next_step).performClick();
		ForgetPassStep2Activity step2 = Robolectric.buildActivity(ForgetPassStep2Activity.class, next(step1)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // 60 秒后可重新获取
		StandInServer.stop();
		try {
			int toasts = ShadowToast.shownToastCount();
			step2.findViewById(R.id.btn_get_code).performClick();
			await(() -> ShadowToast.shownToastCount() > toasts, 20);
			AppHost.idle(1);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(step2.getString(R.string.load_data_error), ShadowToast.getTextOfLatestToast());
			type(step2, R.id.et_id_card, "110101199003070038");
			type(step2, R.id.et_verify_code, "123456");
			step2.findViewById(R.id.next_step).performClick();
			assertEquals(step2.getString(R.string.load_data_error), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(step2).getNextStartedActivity());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void takenNumberWrongCodeAndWrongIdNumberAreRefused() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_account, "1380000000");
		reg.findViewById(R.id.next).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_account, "13800000002");
		click(reg, R.id.next, 0);
		assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.findViewById(R.id.lin_personal1).isShown());

		type(reg, R.id.et_account, "13900000010");
		click(reg, R.id.next, R.id.lin_personal1);
		String code = StandInServer.get().lastCaptcha("13900000010");
		type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.next1, 0);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.findViewById(R.id.lin_personal2).isShown());
		type(reg, R.id.et_code, code);
		click(reg, R.id.next1, R.id.lin_personal2);
		type(reg, R.id.et_pass, "onlyletters");
		type(reg, R.id.et_pass_confirm, "onlyletters");
		reg.findViewById(R.id.confirm).performClick();
		assertEquals("密码6-16位是数字和字母组合", ShadowToast.getTextOfLatestToast());
		assertNull(StandInServer.get().state().userByPhone("13900000010"));

		// 已实名的用户找回密码时还要核对身份证号
		ForgetPassStep1Activity step1 = Robolectric.buildActivity(ForgetPassStep1Activity.class).setup().get();
		type(step1, R.id.et_user_name, "holder01");
		step1.findViewById(R.id.next_step).performClick();
		ForgetPassStep2Activity step2 = Robolectric.buildActivity(ForgetPassStep2Activity.class, next(step1)).setup().get();
		assertTrue(step2.findViewById(R.id.rel_id_card).isShown());
		type(step2, R.id.et_id_card, "110101198505050000");
		type(step2, R.id.et_verify_code, StandInServer.get().lastCaptcha("13800000003"));
		int toasts = ShadowToast.shownToastCount();
		step2.findViewById(R.id.next_step).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts, 20);
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(step2).getNextStartedActivity());
	}

	/** 注册的前两步：手机号与短信验证码，然后填好两遍密码 */
	private static void phoneCodeAndPassword(RegisterActivity reg, String phone, String password) {
		type(reg, R.id.et_account, phone);
		click(reg, R.id.next, R.id.lin_personal1);
		type(reg, R.id.et_code, StandInServer.get().lastCaptcha(phone));
		click(reg, R.id.next1, R.id.lin_personal2);
		type(reg, R.id.et_pass, password);
		type(reg, R.id.et_pass_confirm, password);
	}

	/** 等到页面打开下一个页面并返回它的 Intent */
	private static Intent next(Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null, 20);
		return shadowOf(from).getNextStartedActivity();
	}

	/** 点击后等到请求有了结果：显示出 panel 这一步，panel 为 0 时等到出现提示 */
	private static void click(Activity activity, int button, int panel) {
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(button).performClick();
		await(() -> panel == 0 ? ShadowToast.shownToastCount() > toasts : activity.findViewById(panel).isShown(), 20);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
