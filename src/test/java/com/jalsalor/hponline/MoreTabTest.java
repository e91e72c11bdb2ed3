package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionActivity;
import com.jalsalor.hponline.activities.more.FaceTypeSelectionActivity;
import com.jalsalor.hponline.activities.more.FaceVerResultActivity;
import com.jalsalor.hponline.activities.more.HpBBSActicity;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.activities.more.MoreFeedBackActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressBookAuthActivity;
import com.jalsalor.hponline.custom.view.ShareDailog;
import com.jalsalor.hponline.services.ApkDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/** 测试用的手机通讯录 */
	public static class Contacts extends ContentProvider {
		public static final String[][] PEOPLE = { { "王小明", "13911110001" }, { "李小红", "13911110002" } };

		public static void install() {
			// Registered under the contacts authority, so the app's contact queries land on
			// PEOPLE.
			Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/** 联系人表（contacts/N 为一人）和电话表（可按 contact_id 选） */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A null projection returns these four columns.
			String[] cols = projection != null ? projection : new String[] { "_id", "contact_id", "display_name", "data1" };
			String only = null;
			// Ids are 1-based positions in PEOPLE. contacts/2 yields only the second entry. A
			// contact_id selection uses args[0] alone and ignores the rest of the selection.
			if (uri.getPathSegments().size() == 2 && "contacts".equals(uri.getPathSegments().get(0)))
				only = uri.getLastPathSegment();
			else if (selection != null && selection.contains("contact_id") && args != null)
				only = args[0];
			MatrixCursor c = new MatrixCursor(cols);
			for (int i = 0; i < PEOPLE.length; i++) {
				String id = String.valueOf(i + 1);
				if (only != null && !only.equals(id))
					continue;
				Object[] row = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					// Columns not listed below get the display name, and photo_id is 0.
					if (cols[k].equals("data1"))
						row[k] = PEOPLE[i][1];
					else if (cols[k].equals("_id") || cols[k].equals("contact_id"))
						row[k] = i + 1;
					else if (cols[k].equals("photo_id"))
						row[k] = 0;
					else
						row[k] = PEOPLE[i][0];
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Types and writes are not supported: null and 0 are returned.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	/** 点击后打开的页面（不建起） */
	private static Intent next(Activity from, int id) {
		from.findViewById(id).performClick();
		AppHost.idle(1);
		// The screen is only checked, not built.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", next);
		return next;
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static OtherMoreActivity moreTab(MainTabActivity tabs) {
		((RadioButton) tabs.findViewById(R.id.more)).performClick();
		return (OtherMoreActivity) AppHost.showCurrentTab(tabs);
	}

	@Test
	public void eachMoreEntryOpensItsScreen() throws Exception {
		Contacts.install();
		// External storage must be mounted for the APK download to be saved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainTabActivity tabs = AppHost.launch();
		MyLoanTest.login("13800000001", "invest123");
		OtherMoreActivity more = moreTab(tabs);

		// 关于：网页载入替身服务的页面
		MyWebViewActicity about = (MyWebViewActicity) MyLoanTest.open(more, R.id.rel_about);
		String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://m.company.example/mobile/microSite/aboutUs/about.html", url);
		assertTrue(get(url).contains("连接出借人与借款人"));

		assertTrue(MyLoanTest.open(more, R.id.rel_bbs) instanceof HpBBSActicity);
		assertTrue(MyLoanTest.open(more, R.id.rel_latest_news) instanceof LatestNewsActivity);
		assertEquals(BorrowIntentionActivity.class.getName(), next(more, R.id.rel_loan_apply).getComponent().getClassName());
		assertEquals(FaceTypeSelectionActivity.class.getName(), next(more, R.id.rel_face_recognition).getComponent().getClassName());
		assertEquals(FaceVerResultActivity.class.getName(), next(more, R.id.rel_face_result).getComponent().getClassName());

		more.findViewById(R.id.rel_share_friends).performClick();
		// Sharing opens a popup, not an activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareDailog);

		// 意见反馈
		MoreFeedBackActivity feedback = (MoreFeedBackActivity) MyLoanTest.open(more, R.id.rel_feedback);
		((EditText) feedback.findViewById(R.id.ed_feedback)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.btn_submit).performClick();
		AppHost.idle(3);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		synchronized (StandInServer.get().state()) {
			// The newest report is the last one.
			JsonObject r = StandInServer.get().state().reports.get(StandInServer.get().state().reports.size() - 1);
			assertEquals("希望增加夜间模式", r.get("content").getAsString());
		}

		// 通讯录认证：说明 → 短信验证 → 提交通讯录 → 完成
		AddressBookAuthActivity book = (AddressBookAuthActivity) MyLoanTest.open(more, R.id.rel_txl);
		book.findViewById(R.id.btn_next).performClick();
		book.findViewById(R.id.btn_get_code).performClick();
		AppHost.idle(2);
		((EditText) book.findViewById(R.id.et_code)).setText(StandInServer.get().lastCaptcha("13800000001"));
		book.findViewById(R.id.next_step).performClick();
		AppHost.idle(2);
		book.findViewById(R.id.btn_commit).performClick();
		AppHost.idle(2);
		assertNotNull(book.findViewById(R.id.btn_finish));
		synchronized (StandInServer.get().state()) {
			// One entry per PEOPLE row.
			assertEquals(2, StandInServer.get().state().users.get("C0001").getAsJsonArray("addrBook").size());
		}

		// 检查更新：替身服务的新版本，下载安装包
		more.findViewById(R.id.rel_check_version).performClick();
		AppHost.idle(2);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("更新", ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(((TextView) update.findViewById(R.id.msg_left)).getText().toString().contains("投资列表支持按类型筛选"));
		update.findViewById(R.id.btn_pos).performClick();
		Intent install = null;
		// Started intents without a MIME type are consumed and skipped. The loop stops at the
		// installer intent or after 60 rounds.
		for (int i = 0; i < 60 && (install == null || install.getType() == null); i++) {
			AppHost.idle(1);
			install = shadowOf(more).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName(), apk.length() > 0 && apk.getName().equals("hponline-2.0.apk"));

		// 下载服务
		Intent download = new Intent().putExtra("fileName", "hponline.apk")
				.putExtra("fileURL", "http://www.service.example:8100/download/hponline-2.0.apk");
		ApkDownloadService service = Robolectric.buildService(ApkDownloadService.class, download).create().startCommand(0, 1).get();
		// the service downloads on a thread of its own and then opens the installer
		ProductListTest.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
		File saved = new File(com.jalsalor.hponline.common.util.FileUtils.getEnvironmentPath(), "hponline.apk");
		assertTrue(saved.length() > 0);
		// The service's file must match the one downloaded through the update dialog.
		assertEquals(saved.length(), apk.length());
		assertEquals("application/vnd.android.package-archive", shadowOf(service).getNextStartedActivity().getType());
	}

	@Test
	public void emptyFeedbackBadNicknamesAndAnUpToDateApp() {
		MoreFeedBackActivity feedback = Robolectric.buildActivity(MoreFeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

		HpBBSActicity bbs = Robolectric.buildActivity(HpBBSActicity.class).setup().get();
		EditText nick = (EditText) bbs.findViewById(R.id.et_nikename);
		nick.setText("ab");
		bbs.findViewById(R.id.set_nikename).performClick();
		assertEquals("昵称长度为3-15位,请重新输入", ShadowToast.getTextOfLatestToast());
		nick.setText("合拍老用户");
		bbs.findViewById(R.id.set_nikename).performClick();
		assertEquals("昵称含有敏感词，请重新填写", ShadowToast.getTextOfLatestToast());

		// 替身数据里没有更新的版本
		synchronized (StandInServer.get().state()) {
			// With no APP_VER rows, no newer version exists.
			StandInServer.get().state().basedata.removeIf(b -> "APP_VER".equals(b.get("DATATYPE").getAsString()));
		}
		MainTabActivity tabs = AppHost.launch();
		OtherMoreActivity more = moreTab(tabs);
		more.findViewById(R.id.rel_check_version).performClick();
		AppHost.idle(2);
		assertEquals("您的应用为最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressBookCheckRefusesAWrongCodeAndAnEmptyBook() {
		MyLoanTest.login("13800000002", "borrow123");
		AddressBookAuthActivity book = Robolectric
				.buildActivity(AddressBookAuthActivity.class, new Intent().putExtra("authStatus", "0")).setup().get();
		book.findViewById(R.id.btn_next).performClick();
		// Continuing before a code has been requested is refused.
		book.findViewById(R.id.next_step).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.btn_get_code).performClick();
		AppHost.idle(2);
		((EditText) book.findViewById(R.id.et_code)).setText("000000".equals(StandInServer.get().lastCaptcha("13800000002")) ? "111111" : "000000");
		book.findViewById(R.id.next_step).performClick();
		AppHost.idle(2);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_code)).setText(StandInServer.get().lastCaptcha("13800000002"));
		book.findViewById(R.id.next_step).performClick();
		AppHost.idle(2);
		// 没有通讯录（未授权）时替身服务不认证
		book.findViewById(R.id.btn_commit).performClick();
		AppHost.idle(2);
		assertEquals("未读取到通讯录，请允许读取通讯录后重新提交", ShadowToast.getTextOfLatestToast());
		// The commit button is still shown, so the flow did not move on.
		assertNotNull(book.findViewById(R.id.btn_commit));

		AddressBookAuthActivity done = Robolectric
				.buildActivity(AddressBookAuthActivity.class, new Intent().putExtra("authStatus", "1")).setup().get();
		assertNotNull(done.findViewById(R.id.btn_finish));
	}
}
