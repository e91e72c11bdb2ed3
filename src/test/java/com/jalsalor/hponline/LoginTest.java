package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockPatternView;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.BindAccountActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;

import backend.StandInServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** 每个测试从未登录、种子数据开始（静态的登录状态在同一 JVM 的测试间保留） */
	@Before
	public void seed() {
		// start() runs before reset() so the server exists even in the first test.
		StandInServer.start().reset();
		UskyApplication.CI_NO = "";
		UskyApplication.CI_NM = "";
		UskyApplication.USERINFO = new UserInfo();
	}

	/** 在登录页登录并等到结果处理完 */
	static LoginActivity login(String phone, String password) {
		// The toast count is taken beforehand so only a toast from this attempt ends the wait.
		// Success ends it through finishing instead.
		int toasts = ShadowToast.shownToastCount();
		LoginActivity login = AppHost.login(phone, password);
		await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts, 20);
		return login;
	}

	/** 运行主线程消息，直到条件成立（最多 seconds 秒） */
	static boolean await(BooleanSupplier done, int seconds) {
		// The condition is checked before each idle round. The final check is returned, but most
		// callers rely on their next assertion instead.
		for (int i = 0; i < seconds && !done.getAsBoolean(); i++)
			AppHost.idle(1);
		return done.getAsBoolean();
	}

	@Test
	public void userLogsInFromTheStartSetsAGestureLockAndTheVipTabShowsHim() throws Exception {
		MainTabActivity tabs = AppHost.launch();
		Activity home = tabs.getCurrentActivity();
		home.findViewById(R.id.title_two_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		LoginActivity login = login("13800000001", "invest123");
		Intent toLock = shadowOf(login).getNextStartedActivity();
		assertEquals(LockSetupActivity.class.getName(), toLock.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// CI_NO is stored ThreeDes-encoded in preferences.
		assertEquals("C0001", ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null)));

		LockSetupActivity lock = Robolectric.buildActivity(LockSetupActivity.class, toLock).setup().get();
		LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.lock_pattern);
		draw(pattern, 0, 1);
		assertEquals("至少连接4个点，请重新绘制", text(lock, R.id.tv_lock1));
		draw(pattern, 0, 1, 2, 5, 8);
		// A mismatched confirmation keeps the first pattern, so redrawing the first one on the
		// next try finishes the screen.
		draw(pattern, 0, 1, 2, 5, 7);
		assertFalse(lock.isFinishing());
		draw(pattern, 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		assertTrue(UskyApplication.preferences.contains("LOCK_PATTERN"));

		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		Activity vip = AppHost.showCurrentTab(tabs);
		// The VIP tab fills in after loading, so the test waits for the balance text.
		await(() -> AppHost.texts(vip).contains("200,000.00"), 20);
		String shown = AppHost.texts(vip);
		assertTrue(shown, shown.contains("稳健投资人") && shown.contains("200,000.00"));
	}

	@Test
	public void emptyFieldsWrongPasswordAndAnUnauthorisedPlatformGetTheirMessages() {
		LoginActivity login = login("", "invest123");
		assertEquals("请输入用户名/手机号码！", ShadowToast.getTextOfLatestToast());
		login = login("13800000001", "");
		assertEquals("请输入登录密码！", ShadowToast.getTextOfLatestToast());
		login = login("13800000001", "wrong123");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The button label, with two spaces, is back after a failed attempt.
		assertEquals("登  录", text(login, R.id.login));

		ShareSDK.setPlatformUser(QQ.NAME, null);
		login.findViewById(R.id.btn_qq).performClick();
		AppHost.idle(1);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void changingTheGestureLockAsksForTheLoginPasswordAndAnEndedSessionSendsToLogin() {
		login("13800000001", "invest123");
		Application app = RuntimeEnvironment.getApplication();
		// Empty loop: drains everything login started so later checks see only new screens.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		AppHost.idle(2);
		confirmLoginPassword(info, "wrong123");
		assertEquals("登录密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		confirmLoginPassword(info, "invest123");
		Intent toLock = shadowOf(info).getNextStartedActivity();
		assertEquals(LockSetupActivity.class.getName(), toLock.getComponent().getClassName());
		assertEquals("MemberInfoActivity", toLock.getStringExtra("tab"));

		// 后台会话结束（如在别处登录）：下一个请求被强制退出，回到登录页
		StandInServer.get().state().sessions.clear();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		confirmLoginPassword(info, "invest123");
		// After the forced logout, the login screen is started from the application, not from
		// info.
		Intent toLogin = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertNull(UskyApplication.CI_NO);
		assertFalse(UskyApplication.preferences.contains("CI_NO"));
	}

	@Test
	public void anAuthorisedPlatformAccountIsBoundToAnExistingAccount() {
		// The platform user is static SDK state, so finally clears it to keep it from leaking into
		// other tests.
		ShareSDK.setPlatformUser(QQ.NAME, "qq-7001");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.btn_qq).performClick();
			await(() -> shadowOf(login).peekNextStartedActivity() != null, 20);
			Intent toBind = shadowOf(login).getNextStartedActivity();
			assertEquals(BindAccountActivity.class.getName(), toBind.getComponent().getClassName());
			BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, toBind).setup().get();
			// The account field is prefilled as "T1_" followed by the platform user id.
			assertEquals("T1_qq-7001", text(bind, R.id.et_account));

			((EditText) bind.findViewById(R.id.et_account)).setText("holder01");
			((EditText) bind.findViewById(R.id.et_pass)).setText("holder999");
			((EditText) bind.findViewById(R.id.et_phone_no)).setText("13800000003");
			((EditText) bind.findViewById(R.id.et_code)).setText(codeSent(bind));
			// A valid code but a wrong password reports the password, so the password is checked
			// here regardless of the code.
			bindAndWait(bind);
			assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

			((EditText) bind.findViewById(R.id.et_pass)).setText("holder123");
			((EditText) bind.findViewById(R.id.et_code)).setText(codeSent(bind) + "9");
			bindAndWait(bind);
			assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

			((EditText) bind.findViewById(R.id.et_code)).setText(codeSent(bind));
			bindAndWait(bind);
			assertTrue(ShadowToast.showedToast("绑定成功"));
			JsonObject holder = StandInServer.get().state().userByPhone("13800000003");
			assertEquals("qq-7001", holder.get("taccountid").getAsString());
			// A QQ binding is stored as type "1".
			assertEquals("1", holder.get("taccounttype").getAsString());
			assertLoggedInAsHolder(bind);
		} finally {
			ShareSDK.setPlatformUser(QQ.NAME, null);
		}
	}

	@Test
	public void aPlatformAccountAlreadyBoundLogsInWithoutTheBindScreen() {
		JsonObject holder = StandInServer.get().state().userByPhone("13800000003");
		holder.addProperty("taccountid", "qq-7001");
		holder.addProperty("taccounttype", "1");
		ShareSDK.setPlatformUser(QQ.NAME, "qq-7001");
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(R.id.btn_qq).performClick();
			assertLoggedInAsHolder(login);
			assertTrue(login.isFinishing());
		} finally {
			ShareSDK.setPlatformUser(QQ.NAME, null);
		}
	}

	/** 登录成为 13800000003（C0003），下一页是手势密码设置 */
	private static void assertLoggedInAsHolder(Activity from) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null, 20);
		assertEquals(LockSetupActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertEquals("C0003", UskyApplication.CI_NO);
		assertEquals("13800000003", UskyApplication.USERINFO.getMb_phn());
	}

	/** 点“获取验证码”，等回复，返回发到绑定手机的验证码 */
	private static String codeSent(BindAccountActivity bind) {
		int toasts = ShadowToast.shownToastCount();
		bind.findViewById(R.id.btn_get_code).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts, 20);
		// The code is read for the bind phone number typed above.
		return StandInServer.get().lastCaptcha("13800000003");
	}

	private static void bindAndWait(BindAccountActivity bind) {
		int toasts = ShadowToast.shownToastCount();
		bind.findViewById(R.id.bind_btn).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts, 20);
	}

	private static void confirmLoginPassword(MemberInfoActivity info, String password) {
		info.findViewById(R.id.rel_modify_gesture_pass).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_password)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.btn_pos).performClick();
		// The wait ends on either outcome: a new toast for a refusal, or a started screen for
		// success.
		await(() -> ShadowToast.shownToastCount() > toasts || shadowOf(info).peekNextStartedActivity() != null, 20);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 按九宫格序号（按行 0..8）依次划过各点 */
	private static void draw(LockPatternView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		for (int i = 0; i < cells.length; i++) {
			// Cell n sits at column n % 3, row n / 3, aimed at its center. Cell 5 gives x = 2.5w,
			// y = 1.5h. The view must already be laid out, or every point is 0,0.
			float x = (cells[i] % 3) * w + w / 2, y = (cells[i] / 3) * h + h / 2;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == cells.length - 1) {
				// UP follows the last cell one millisecond later, which ends the gesture.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Runs work the view posted while handling the touches.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
