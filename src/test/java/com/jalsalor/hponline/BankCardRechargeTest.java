package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.AddCardActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankBranchsActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.CarVerifyManualSureActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.data.db.DBService;
import com.zenbevio.secure.model.PayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BankCardRechargeTest {

	@Before
	public void setUp() {
		AppHost.launch();
		StandInServer.reset();
		AppHost.login("13800000003", "holder123");
	}

	@Test
	public void bindTwoCardsFindBranchAndRecharge() {
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		AppHost.idle(2);
		chooseBank(add, "102");
		chooseCity(add, "110000", "北京市", "110100", "北京市");
		((EditText) add.findViewById(R.id.et_bank_no)).setText("62220abc01");
		add.findViewById(R.id.btn_verification_code).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

		// branch list of ICBC in Beijing, narrowed by initials and by name
		BankBranchsActivity branches = openBranches(add);
		ListView list = (ListView) branches.findViewById(R.id.lvShow);
		assertEquals(4, list.getAdapter().getCount());
		branches.onTouchingLetterChanged("X"); // the letter bar jumps to 西单
		assertEquals("X", ((TextView) branches.findViewById(R.id.tvLetter)).getText().toString());
		assertEquals(3, list.getSelectedItemPosition());
		EditText search = (EditText) branches.findViewById(R.id.et_search);
		search.setText("ZGGSYXBJH"); // pinyin4j reads 行 as xing first
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("中国工商银行北京海淀支行", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("fdataname"));
		search.setText("zggsyx");
		assertEquals(4, list.getAdapter().getCount());
		search.setText("西单");
		assertEquals(1, list.getAdapter().getCount());
		pickBranch(add, branches, list);
		bind(add, "6222021234567890");

		AddCardActivity add2 = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		AppHost.idle(2);
		chooseBank(add2, "102");
		chooseCity(add2, "110000", "北京市", "110100", "北京市");
		BankBranchsActivity branches2 = openBranches(add2);
		pickBranch(add2, branches2, (ListView) branches2.findViewById(R.id.lvShow));
		bind(add2, "6222029876543210");

		BankCardBandInfoActivity cards = Robolectric.buildActivity(BankCardBandInfoActivity.class).setup().get();
		AppHost.idle(2);
		String shown = AppHost.texts(cards);
		assertTrue(shown, shown.contains("7890") || shown.contains("6222021234567890"));
		assertTrue(shown, shown.contains("3210") || shown.contains("6222029876543210"));

		// LLPay: the plugin's set-up dialog is cancelled; the screen says unpaid, the balance stays
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		AppHost.idle(2);
		((EditText) recharge.findViewById(R.id.et_recharge_amount)).setText("300");
		recharge.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(2);
		Activity plugin = startNext(recharge);
		ShadowDialog.getLatestDialog().cancel();
		AppHost.idle(1);
		assertTrue(plugin.isFinishing());
		assertTrue(dialogText(), dialogText().contains("9998"));
		assertEquals("1000.00", user("C0003").get("valBal").getAsString());
		JsonArray quick = user("C0003").getAsJsonArray("recharges");
		assertEquals("UNPAID", quick.get(quick.size() - 1).getAsJsonObject().get("sts").getAsString());

		// bank transfer: recorded, not credited
		RechargeActivity recharge2 = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		AppHost.idle(2);
		((RadioButton) recharge2.findViewById(R.id.de_recharge)).setChecked(true);
		((EditText) recharge2.findViewById(R.id.et_recharge_amount)).setText("50000");
		recharge2.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(2);
		assertTrue(dialogText(), dialogText().contains("大额转账充值已登记"));
		JsonArray orders = user("C0003").getAsJsonArray("recharges");
		JsonObject last = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("2", last.get("kind").getAsString());
		assertEquals("50000.00", last.get("amt").getAsString());
		assertEquals("1000.00", user("C0003").get("valBal").getAsString());
	}

	@Test
	public void manualCardVerificationAndAPaidAnswer() {
		synchronized (StandInServer.get().state()) {
			StandInServer.get().state().users.get("C0003").add("cards", com.google.gson.JsonParser.parseString(
					"[{\"acNo\":\"6222021111222233\",\"acNm\":\"王持有\",\"bank\":\"102\",\"bcnNm\":\"中国工商银行\","
					+ "\"prvCd\":\"110000\",\"ctyCd\":\"110100\",\"subBchNm\":\"102100000026\",\"verSts\":\"1\"}]"));
		}
		// manual verification from the card list: the platform pays a small amount; only that amount verifies the card
		Activity manual = openVerification("6222021111222233", R.id.manual);
		manual.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		assertTrue(manual.isFinishing());
		JsonObject bound = user("C0003").getAsJsonArray("cards").get(0).getAsJsonObject();
		assertEquals("4", bound.get("verSts").getAsString());
		Activity sure = openVerification("6222021111222233", R.id.manual);
		assertTrue(sure instanceof CarVerifyManualSureActivity);
		String paid = bound.get("rmamt").getAsString();
		((EditText) sure.findViewById(R.id.et_money)).setText(paid.equals("0.50") ? "0.51" : "0.50");
		sure.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		assertEquals("打款金额不正确", ShadowToast.getTextOfLatestToast());
		((EditText) sure.findViewById(R.id.et_money)).setText(paid);
		sure.findViewById(R.id.btn_apply).performClick();
		AppHost.idle(1);
		assertEquals("银行卡认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", user("C0003").getAsJsonArray("cards").get(0).getAsJsonObject().get("verSts").getAsString());

		// a paid answer of the plugin (the test sets it) is shown as the plugin gives it
		PayConfig.setTestPaid(true);
		try {
			PayConfig.setSignCode(RuntimeEnvironment.getApplication(), "1379");
			RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
			AppHost.idle(1);
			((EditText) recharge.findViewById(R.id.et_recharge_amount)).setText("300");
			recharge.findViewById(R.id.btn_apply).performClick();
			AppHost.idle(1);
			Activity plugin = startNext(recharge);
			Intent lock = confirmPay(plugin);
			Activity inner = Robolectric.buildActivity(com.zenbevio.secure.activity.BaseActivity.class, lock).setup().get();
			android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) inner.findViewById(android.R.id.content)).getChildAt(0);
			((EditText) root.getChildAt(0)).setText("1379");
			root.getChildAt(1).performClick();
			shadowOf(plugin).receiveResult(lock, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
			ProductListTest.waitFor(() -> "交易成功".equals(dialogText()));
		} finally {
			PayConfig.setTestPaid(false);
		}
	}

	/** the bound-card list -> the card's verification choice -> the way given (R.id.manual or R.id.recharge) */
	private static Activity openVerification(String acNo, int way) {
		BankCardBandInfoActivity list = Robolectric.buildActivity(BankCardBandInfoActivity.class).setup().get();
		AppHost.idle(1);
		ListView cards = (ListView) list.findViewById(R.id.container);
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			if (acNo.equals(((HashMap<?, ?>) cards.getAdapter().getItem(i)).get("acNo"))) {
				cards.performItemClick(null, i, i);
			}
		}
		Activity choice = startNext(list);
		choice.findViewById(way).performClick();
		return startNext(choice);
	}

	/** confirms the pay dialog; returns the pattern lock request it starts */
	private static Intent confirmPay(Activity plugin) {
		android.view.View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		root.findViewsWithText(found, "确认支付", android.view.View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return shadowOf(plugin).getNextStartedActivity();
	}

	static JsonObject user(String ciNo) {
		synchronized (StandInServer.get().state()) {
			return StandInServer.get().state().users.get(ciNo).deepCopy();
		}
	}

	static Activity startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the message of the last alert shown (progress dialogs left out) */
	static String dialogText() {
		String text = "";
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				text = String.valueOf(shadowOf((AlertDialog) d).getMessage());
			}
		}
		return text;
	}

	private static void chooseBank(AddCardActivity add, String code) {
		Spinner banks = (Spinner) add.findViewById(R.id.sp_bank_name);
		for (int i = 0; i < banks.getCount(); i++) {
			if (code.equals(((HashMap<?, ?>) banks.getItemAtPosition(i)).get("fdatacode"))) {
				banks.setSelection(i);
			}
		}
		AppHost.idle(1);
	}

	private static void chooseCity(AddCardActivity add, String prv, String prvName, String city, String cityName) {
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("prvCode", prv);
		infos.put("provinceName", prvName);
		infos.put("cityCode", city);
		infos.put("cityName", cityName);
		add.findViewById(R.id.rel_bank_location).performClick();
		Intent started = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(started, 1002, new Intent().putExtra("infos", infos));
	}

	@Test
	public void aBranchWrittenIntoTheFirstCopyOfTheDatabaseIsListed() {
		// 新装：没有库文件，也还没有存下库的版本
		Context app = RuntimeEnvironment.getApplication();
		app.getDatabasePath(Constants.CACHEDIR + "hpdatabase2.db").delete();
		UskyApplication.appidPreferences.edit().remove("dbVersion").commit();
		SQLiteDatabase db = new DBService(app).openDatabase();
		ContentValues branch = new ContentValues();
		branch.put("fdatatype", "DATA_YHWD");
		branch.put("fdatastate", "1");
		branch.put("faddbank", "110100");
		branch.put("fbanktype", "102");
		branch.put("fdataname", "中国工商银行北京新开支行");
		db.insert("TBL_APP_BASEDATA", null, branch);
		db.close();

		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		AppHost.idle(2);
		chooseBank(add, "102");
		chooseCity(add, "110000", "北京市", "110100", "北京市");
		ListView list = (ListView) openBranches(add).findViewById(R.id.lvShow);
		assertEquals(5, list.getAdapter().getCount());
	}

	private Intent branchRequest;

	private BankBranchsActivity openBranches(AddCardActivity add) {
		add.findViewById(R.id.rel_bank_position).performClick();
		branchRequest = shadowOf(add).getNextStartedActivity();
		BankBranchsActivity branches = Robolectric.buildActivity(BankBranchsActivity.class, branchRequest).setup().get();
		// the branches are read from the database on a thread of the screen's own
		ListView list = (ListView) branches.findViewById(R.id.lvShow);
		ProductListTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		AppHost.idle(1);
		return branches;
	}

	private void pickBranch(AddCardActivity add, BankBranchsActivity branches, ListView list) {
		list.performItemClick(null, 0, 0);
		shadowOf(add).receiveResult(branchRequest, shadowOf(branches).getResultCode(),
				shadowOf(branches).getResultIntent());
	}

	private static void bind(AddCardActivity add, String acNo) {
		((EditText) add.findViewById(R.id.et_bank_no)).setText(acNo);
		add.findViewById(R.id.btn_verification_code).performClick();
		AppHost.idle(1);
		String code = StandInServer.get().lastCaptcha("13800000003");
		((EditText) add.findViewById(R.id.et_verification_code)).setText(code);
		add.findViewById(R.id.btn_band_confirm).performClick();
		AppHost.idle(1);
		assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}
}
