package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.more.OtherShareActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandRegistAddFriend;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandRegister;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandedAPP;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandedFriends;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.StandInServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Before
	public void seed() {
		AppHost.server();
		// Clears server state so friends and users added by other tests are gone; the installed
		// contacts supply the number picked for contact id 2 below.
		StandInServer.reset();
		MoreTabTest.Contacts.install();
	}

	/**
	 * A null name leaves both fields as they are, for submitting what a contact pick already
	 * filled in; each call clicks add and idles 2 steps for the request to answer.
	 */
	private static void add(MyRecommandRegistAddFriend page, String name, String phone) {
		if (name != null) {
			((EditText) page.findViewById(R.id.edit_name)).setText(name);
			((EditText) page.findViewById(R.id.edit_no)).setText(phone);
		}
		page.findViewById(R.id.btn_add_friend).performClick();
		AppHost.idle(2);
	}

	@Test
	public void userInvitesFriendsSeesThemRegisterAndSharesTheReferral() {
		MainTabActivity tabs = AppHost.launch();
		MyLoanTest.login("13800000001", "invest123");
		((RadioButton) tabs.findViewById(R.id.vip)).performClick();
		VipCenterActivity vip = (VipCenterActivity) AppHost.showCurrentTab(tabs);
		MyRecommandActivity referral = (MyRecommandActivity) MyLoanTest.open(vip, R.id.rel_my_recommand);
		// The user's referral code; the registration and the share below use the same code.
		assertTrue(AppHost.texts(referral).contains("880001"));

		assertTrue(MyLoanTest.open(referral, R.id.rel_app_dwon) instanceof MyRecommandedAPP);

		MyRecommandRegister register = (MyRecommandRegister) MyLoanTest.open(referral, R.id.rel_my_recommand_registe);
		MyRecommandRegistAddFriend add = (MyRecommandRegistAddFriend) MyLoanTest.open(register, R.id.title_two_ok);
		// 从通讯录选一位
		add.findViewById(R.id.call_contract).performClick();
		// The contact pick is started for a result; the reply names contact 2 by URI and the page
		// must read that contact's number into the number field.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		assertEquals("13911110002", ((EditText) add.findViewById(R.id.edit_no)).getText().toString());
		// Submits the fields as the pick filled them.
		add(add, null, null);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// 手动输入一位
		add(add, "赵六", "13922223333");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// Opened anew so its list is loaded from the server and holds both added friends.
		register = Robolectric.buildActivity(MyRecommandRegister.class).setup().get();
		AppHost.idle(2);
		String listed = AppHost.texts(register);
		assertTrue(listed, listed.contains("李小红") && listed.contains("赵六"));

		// 赵六用推荐码注册
		HashMap<String, String> sms = GetDataMethod.phoneVerification(RuntimeEnvironment.getApplication(), "", "13922223333");
		// Registers the manually added number through GetDataMethod rather than the screens, with
		// code 880001; the SMS code is read from the server's record for that phone.
		GetDataMethod.register(RuntimeEnvironment.getApplication(), "", "13922223333", MD5.crypt("zhao123"), "880001",
				"1", StandInServer.get().lastCaptcha("13922223333"), sms.get("TXN_CD"), "13922223333");
		MyRecommandedFriends friends = (MyRecommandedFriends) MyLoanTest.open(referral, R.id.rel_my_recommand_friends);
		listed = AppHost.texts(friends);
		assertTrue(listed, listed.contains("13922223333") && listed.contains("老王"));
		// This tab lists only friends who have since registered: the manually added one now, not
		// the picked contact.
		register.findViewById(R.id.register_suc).performClick();
		AppHost.idle(2);
		listed = AppHost.texts(register);
		assertTrue(listed, listed.contains("赵六") && !listed.contains("李小红"));

		// 分享推荐码到微信
		referral.findViewById(R.id.rel_share_friends).performClick();
		// The share choices open in a PopupWindow, taken as the latest one shown.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		window.getContentView().findViewById(R.id.layout_wechat).performClick();
		OtherShareActivity share = (OtherShareActivity) Robolectric
				.buildActivity(OtherShareActivity.class, shadowOf(referral).getNextStartedActivity()).setup().get();
		share.findViewById(R.id.share_share).performClick();
		AppHost.idle(1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The last share recorded on the WeChat platform is the one just made.
		java.util.List<Platform.ShareParams> shares = ShareSDK.getPlatform(Wechat.NAME).getShares();
		assertTrue(shares.get(shares.size() - 1).getText().contains("我的推荐码880001"));
	}

	@Test
	public void invalidOrRepeatedNumbersAreRefused() {
		MyLoanTest.login("13800000001", "invest123");
		MyRecommandRegistAddFriend add = Robolectric.buildActivity(MyRecommandRegistAddFriend.class).setup().get();
		// Seven digits fail the phone format check.
		add(add, "钱七", "1392222");
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		add(add, "", "13922224444");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		// A number that already belongs to an account is refused.
		add(add, "老王", "13800000003");
		assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());
		// The first add succeeds; repeating the same number is refused as already listed.
		add(add, "钱七", "13922224444");
		add(add, "钱七", "13922224444");
		assertEquals("该好友已登记", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRulesPageSharesToWechat() {
		MyLoanTest.login("13800000001", "invest123");
		MyRecommandActivity referral = Robolectric.buildActivity(MyRecommandActivity.class).setup().get();
		AppHost.idle(2);
		MyWebViewActicity rules = (MyWebViewActicity) MyLoanTest.open(referral, R.id.tv_gz);
		rules.findViewById(R.id.title_two_ok).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout items = (LinearLayout) window.getContentView().findViewById(R.id.share_area_content);
		// The popup has three entries; the first must share to WeChat.
		assertEquals(3, items.getChildCount());
		items.getChildAt(0).performClick();
		java.util.List<Platform.ShareParams> shares = ShareSDK.getPlatform(Wechat.NAME).getShares();
		assertEquals("http://m.sample-host.example/wxhb/xnhb/recommendFriend.html?1=1&id=", shares.get(shares.size() - 1).getUrl());
	}
}
