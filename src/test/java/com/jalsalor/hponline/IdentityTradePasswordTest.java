package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateSignActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ModifyTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ResetDealPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifySuccessActivity;
import com.jalsalor.hponline.common.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.State;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdentityTradePasswordTest {

	private static final String PHONE = "13800000009";

	/** 新用户：未实名、未设交易密码、未申请证书（注册由注册的任务测试） */
	@Before
	public void newUser() {
		AppHost.server();
		StandInServer.reset();
		State st = StandInServer.get().state();
		synchronized (st) {
			JsonObject u = new JsonObject();
			for (String[] kv : new String[][] { { "ciNo", "C0909" }, { "ciNm", "fresh09" }, { "mbPhn", PHONE },
					{ "pwd", MD5.crypt("fresh123") }, { "tradePwd", "" }, { "ciType", "1" }, { "ciSts", "1" },
					{ "auhStsBit", "10000" }, { "valBal", "0.00" }, { "frzAmt", "0.00" } })
				u.addProperty(kv[0], kv[1]);
			st.users.put("C0909", u);
		}
	}

	@After
	public void reseed() {
		StandInServer.reset();
	}

	@Test
	public void verifySetChangeResetTradePasswordAndSignTheCertificate() throws Exception {
		MyLoanTest.login(PHONE, "fresh123");
		ActivityController<MemberInfoActivity> memberInfo = Robolectric.buildActivity(MemberInfoActivity.class).setup();
		MemberInfoActivity member = memberInfo.get();
		settle();

		// 实名认证
		member.findViewById(R.id.rel_realName_verify).performClick();
		Activity verify = next(member, VipVerifyActivity0.class);
		edit(verify, R.id.edit_name, "赵新人");
		edit(verify, R.id.edit_no, "110101199003070038");
		verify.findViewById(R.id.btn_verify).performClick();
		settle();
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		Activity success = next(verify, VipVerifySuccessActivity.class);
		assertEquals("实名认证活动：30元合拍券已放入您的账户", text(success, R.id.hd_tip));
		assertEquals(View.VISIBLE, success.findViewById(R.id.hd_tip).getVisibility());
		success.findViewById(R.id.sure).performClick();
		assertTrue(success.isFinishing());
		memberInfo.pause().stop().restart().start().resume();
		settle();
		assertEquals("已实名认证", text(member, R.id.realName_status));

		// 设置交易密码：短信验证码 + 身份证号校验，再设密码
		member.findViewById(R.id.rel_modify_deal_pass).performClick();
		Activity set = next(member, SetTransaPassActivity.class);
		set.findViewById(R.id.btn_get_code).performClick();
		settle();
		edit(set, R.id.et_code, StandInServer.get().lastCaptcha(PHONE));
		set.findViewById(R.id.next1).performClick();
		settle();
		edit(set, R.id.et_pass, "trade111a");
		edit(set, R.id.et_pass_confirm, "trade111a");
		set.findViewById(R.id.confirm).performClick();
		settle();
		assertEquals(View.VISIBLE, set.findViewById(R.id.lin_personal3).getVisibility());
		assertEquals("1", UskyApplication.USERINFO.getIs_trs());

		// 修改交易密码，之后旧密码被拒
		Activity modify = start(new Intent(RuntimeEnvironment.getApplication(), ModifyTransaPassActivity.class));
		changeTradePass(modify, "trade111a", "trade222b");
		assertTrue(modify.isFinishing());
		modify = start(new Intent(RuntimeEnvironment.getApplication(), ModifyTransaPassActivity.class));
		changeTradePass(modify, "trade111a", "trade333c");
		assertEquals("原交易密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());

		// 忘记交易密码：验证码 + 身份证号，再重置
		modify.findViewById(R.id.rb_forget).performClick();
		modify.findViewById(R.id.btn_get_code).performClick();
		settle();
		edit(modify, R.id.et_verify_code, StandInServer.get().lastCaptcha(PHONE));
		edit(modify, R.id.et_id_card, "110101199003070038");
		modify.findViewById(R.id.btn_next_step).performClick();
		settle();
		Activity reset = next(modify, ResetDealPassActivity.class);
		edit(reset, R.id.et_new_pass, "trade444d");
		edit(reset, R.id.et_confirm, "trade444d");
		reset.findViewById(R.id.btn_confirm).performClick();
		settle();
		assertTrue(reset.isFinishing() && modify.isFinishing());
		modify = start(new Intent(RuntimeEnvironment.getApplication(), ModifyTransaPassActivity.class));
		changeTradePass(modify, "trade444d", "trade555e");
		assertTrue(modify.isFinishing());

		// 申请数字证书并签署授权
		member.findViewById(R.id.rel_digital_certificate).performClick();
		Activity cert = next(member, null);
		cert.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(cert.isFinishing()); // 只有返回键关闭证书页
		cert.findViewById(R.id.btn_get_code).performClick();
		settle();
		edit(cert, R.id.et_code, StandInServer.get().lastCaptcha(PHONE));
		cert.findViewById(R.id.next1).performClick();
		settle();
		Activity sign = next(cert, DigitalCertificateSignActivity.class);
		sign.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(sign.isFinishing());
		sign.findViewById(R.id.commit).performClick();
		settle();
		Intent page = shadowOf(sign).getNextStartedActivityForResult().intent;
		Activity web = start(page);
		WebView view = (WebView) web.findViewById(R.id.webView);
		// 在授权页点“确认签署”：页面链接回到 app 的返回地址
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, signLink(page.getStringExtra("url")));
		shadowOf(sign).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		settle();
		assertEquals(View.VISIBLE, sign.findViewById(R.id.lin_personal2).getVisibility());
		assertEquals("1", UskyApplication.USERINFO.getIsSignCertAuth());
		memberInfo.pause().stop().restart().start().resume();
		settle();
		assertEquals("已签署", text(member, R.id.digital_certificate_status));
	}

	@Test
	public void anIdNumberAlreadyVerifiedIsRefused() {
		MyLoanTest.login(PHONE, "fresh123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipVerifyActivity0.class).putExtra("tab", "MemberInfo");
		Activity verify = start(intent);
		edit(verify, R.id.edit_name, "张投资");
		edit(verify, R.id.edit_no, "110101198001011234");
		verify.findViewById(R.id.btn_verify).performClick();
		settle();
		assertEquals("该身份证号码已被认证", ShadowToast.getTextOfLatestToast());
		assertFalse(verify.isFinishing());
		assertEquals("10000", UskyApplication.USERINFO.getAuh_sts_bit());
		edit(verify, R.id.edit_no, "110101201501010011");
		verify.findViewById(R.id.btn_verify).performClick();
		assertEquals("必须是满18岁", ShadowToast.getTextOfLatestToast());
	}

	/** 运行主线程，直到没有后台线程还在请求后台（GetDataMethod / DataInterface），再处理其结果 */
	static void settle() {
		AppHost.idle(1);
	}

	private static String signLink(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("id=\"sign\" href=\"([^\"]+)\"").matcher(html);
			assertTrue(html, m.find());
			return m.group(1).replace("&amp;", "&");
		}
	}

	private static void changeTradePass(Activity modify, String old, String now) {
		edit(modify, R.id.et_old_pass, old);
		edit(modify, R.id.et_new_pass, now);
		edit(modify, R.id.et_confirm, now);
		modify.findViewById(R.id.btn_confirm).performClick();
		settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void edit(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static Activity next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (expected != null)
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
