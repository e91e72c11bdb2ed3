package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.RadioButton;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.BidRecordActivity;
import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.main.ProDetailActivity;
import com.jalsalor.hponline.activities.main.projectdetail.PictureViewActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailFileActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailsActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjrctGuaranteeAgency;
import com.jalsalor.hponline.activities.main.wlyprojectdetail.WlyProjectDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

/** 项目详情：标的详情、借款人/项目、还款计划与投资记录各页 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProjectDetailTest.LocalActivities.class)
public class ProjectDetailTest {

	/**
	 * Plays the host's part for the pages that ProjectDetailsActivity embeds (Robolectric cannot
	 * launch an activity inside another): each is created and resumed as on a device, and its
	 * window handed back without being shown on its own; they are destroyed with their manager.
	 */
	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		static final Map<String, Activity> started = new LinkedHashMap<String, Activity>();
		private final List<ActivityController<? extends Activity>> pages = new ArrayList<ActivityController<? extends Activity>>();

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> page = Robolectric.buildActivity(classOf(intent), intent).create()
					.start().postCreate(null).resume();
			pages.add(page);
			started.put(id, page.get());
			return page.get().getWindow();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> page : pages)
				page.pause().stop().destroy();
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> classOf(Intent intent) {
			try {
				return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
		LocalActivities.started.clear();
	}

	@Test
	public void twoProductsEachShowTheirOwnDetailTabsBidsAndPlan() {
		AppHost.login("13800000001", "invest123");
		MainTabActivity tabs = AppHost.launch();
		MainActivity home = (MainActivity) tabs.getCurrentActivity();
		ProductListTest.waitFor(() -> AppHost.texts(home).contains("合拍贷-经营周转2026001"));
		home.findViewById(R.id.lin_products0).performClick();
		BiddingDetailActivity first = detail(shadowOf(home).getNextStartedActivity(), "合拍贷-经营周转2026001");
		String texts = AppHost.texts(first);
		assertTrue(texts.contains("借款金额：50.00万元"));
		assertTrue(texts.contains("等额本息"));
		assertTrue(texts.contains("350000.00元"));

		Map<String, String> pages = projectPages(first, ProjectDetailsActivity.class, "李**", "本息保障", "\n6\n", "PC投标");
		assertTrue(pages.get("A").contains("李**"));
		assertTrue(pages.get("A").contains("补充门店经营流动资金"));
		assertTrue(pages.get("B").contains("合拍融资担保有限公司\n本息保障"));
		Activity guarantee = LocalActivities.started.get("B");
		guarantee.findViewById(R.id.layout_dbjg).performClick();
		ProjrctGuaranteeAgency agency = Robolectric.buildActivity(ProjrctGuaranteeAgency.class,
				shadowOf(guarantee).getNextStartedActivity()).setup().get();
		ProductListTest.waitFor(() -> AppHost.texts(agency).contains("北京市朝阳区示例大街88号"));
		assertTrue(AppHost.texts(agency).contains("10000万元\n"));
		// 等额本息 500000 at 9.6% for 6 months: 500000 * r * (1+r)^6 / ((1+r)^6 - 1), r = 0.008
		BigDecimal r = new BigDecimal("0.008");
		BigDecimal pow = BigDecimal.ONE.add(r).pow(6);
		BigDecimal pay = new BigDecimal(500000).multiply(r).multiply(pow).divide(pow.subtract(BigDecimal.ONE), 2,
				RoundingMode.HALF_UP);
		assertEquals(6, count(pages.get("C"), pay.toPlainString()));
		assertTrue(pages.get("D").contains("50000.00\n手机投标"));
		assertTrue(pages.get("D").contains("100000.00\nPC投标"));

		((RadioButton) tabs.findViewById(R.id.zone)).performClick();
		Activity types = AppHost.showCurrentTab(tabs);
		((ViewGroup) types.findViewById(R.id.container)).getChildAt(1).performClick();
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class,
				shadowOf(types).getNextStartedActivity()).setup().get();
		ViewGroup rows = list.findViewById(R.id.container);
		ProductListTest.waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).performClick();
		BiddingDetailActivity second = detail(shadowOf(list).getNextStartedActivity(), "合拍盈-车贷2026002");
		assertTrue(AppHost.texts(second).contains("按月付息，到期还本"));

		pages = projectPages(second, ProjectDetailsActivity.class, "车辆采购周转", "本息保障", "\n12\n", "暂无数据");
		assertTrue(pages.get("A").contains("车辆采购周转"));
		assertTrue(pages.get("B").contains("合拍融资担保有限公司\n本息保障"));
		assertFalse(pages.get("A").contains("李**"));
		// 按月付息 200000 at 10.8%: 1800 a month, the principal with the 12th
		assertEquals(11, count(pages.get("C"), "\n1800.0\n"));
		assertTrue(pages.get("C").contains("12\n"));
		assertTrue(pages.get("C").contains("201800.0"));
		assertTrue(pages.get("D").contains("暂无数据"));

		// its two files, and one of them shown on its own
		Activity about = LocalActivities.started.get("A");
		about.findViewById(R.id.btn_morepic).performClick();
		Activity files = Robolectric.buildActivity(ProjectDetailFileActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		GridView grid = files.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Activity picture = Robolectric.buildActivity(PictureViewActivity.class,
				shadowOf(files).getNextStartedActivity()).setup().get();
		ProductListTest.waitFor(() -> AppHost.texts(picture).contains("抵押合同  2/2"));

		// 从第一页直接点到第四页，下标随之移过去；关掉项目详情，它的四页也关闭
		shown.get().findViewById(R.id.tv_records).performClick();
		assertNotNull(shown.get().findViewById(R.id.cursor).getAnimation());
		shown.pause().stop().destroy();
		assertTrue(about.isDestroyed());
	}

	@Test
	public void olderDetailAndBidRecordScreensNeedLoginAndSayWhenEmpty() {
		UskyApplication.CI_NO = ""; // 未登录
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("LN_NO", "LN0002");
		item.put("LN_STS", "04");
		item.put("IS_NEW_PRO_DTL", "0");
		BiddingDetailActivity d = detail(new Intent().putExtra("itemMap", item), "合拍盈-车贷2026002");
		d.findViewById(R.id.rel_bid_record).performClick();
		assertEquals("您还没登陆，请登录...", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		AppHost.login("13800000001", "invest123");
		d.findViewById(R.id.rel_bid_record).performClick();
		BidRecordActivity bids = Robolectric.buildActivity(BidRecordActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		ProductListTest.waitFor(() -> bids.findViewById(R.id.list_df).getVisibility() == View.VISIBLE);
		assertTrue(AppHost.texts(bids).contains("暂无数据"));

		d.findViewById(R.id.rel_pro_detail).performClick();
		ProDetailActivity old = Robolectric.buildActivity(ProDetailActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		ProductListTest.waitFor(() -> AppHost.texts(old).contains("201800.0"));
		assertTrue(AppHost.texts(old).contains("车辆采购周转"));

		item.put("LN_NO", "LN0999");
		Robolectric.buildActivity(BiddingDetailActivity.class,
				new Intent().putExtra("itemMap", item)).setup().get();
		ProductListTest.waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPlanHasItsOwnDetailPages() {
		AppHost.login("13800000001", "invest123");
		Intent open = new Intent().putExtra("type", "10").putExtra("name", "稳利盈");
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class, open).setup().get();
		ViewGroup rows = list.findViewById(R.id.container);
		ProductListTest.waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).performClick();
		BiddingDetailActivity d = detail(shadowOf(list).getNextStartedActivity(), "稳利盈-90天-2026第12期");
		assertTrue(AppHost.texts(d).contains("项目总额：100.00万元"));

		Map<String, String> pages = projectPages(d, WlyProjectDetailsActivity.class, "加入费", "合拍", "已投项目", "PC加入");
		assertTrue(pages.get("A").contains("加入费:0%\n退出费:0%"));
		assertTrue(pages.get("B").contains("合拍盈-车贷2026002"));
		assertTrue(pages.get("C").contains("已投项目：1"));
		assertTrue(pages.get("D").contains("60000.00\nPC加入"));
		shown.pause().stop().destroy();
		assertTrue(LocalActivities.started.get("A").isDestroyed());
	}

	private static BiddingDetailActivity detail(Intent intent, String name) {
		BiddingDetailActivity d = Robolectric.buildActivity(BiddingDetailActivity.class, intent).setup().get();
		ProductListTest.waitFor(() -> AppHost.texts(d).contains(name));
		return d;
	}

	/** 最近打开的项目详情 */
	private static ActivityController<? extends Activity> shown;

	/** 打开项目详情，等每页（A..D）都显示出各自的 ready 文字，返回每页的文字 */
	private static Map<String, String> projectPages(BiddingDetailActivity d, Class<? extends Activity> screen,
			String... ready) {
		LocalActivities.started.clear();
		d.findViewById(R.id.rel_pro_detail).performClick();
		shown = Robolectric.buildActivity(screen, shadowOf(d).getNextStartedActivity()).setup();
		Map<String, String> pages = new HashMap<String, String>();
		ProductListTest.waitFor(() -> {
			for (Map.Entry<String, Activity> e : LocalActivities.started.entrySet())
				pages.put(e.getKey(), AppHost.texts(e.getValue()));
			for (int i = 0; i < ready.length; i++) {
				String page = pages.get(String.valueOf((char) ('A' + i)));
				if (page == null || !page.contains(ready[i]))
					return false;
			}
			return true;
		});
		return pages;
	}

	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}
}
