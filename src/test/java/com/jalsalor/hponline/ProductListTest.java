package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** 首页与投资专区：首页头条、按类型的项目列表、上拉加载下一页、打开项目 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	@Before
	public void seed() {
		AppHost.server();
		StandInServer.reset();
	}

	@Test
	public void homeAndProductTabShowTheServersProductsPageByPage() {
		MainTabActivity tabs = AppHost.launch();
		MainActivity home = (MainActivity) tabs.getCurrentActivity();
		// Data arrives from background requests, so the test waits for the condition instead of a
		// fixed idle.
		waitFor(() -> AppHost.texts(home).contains("合拍贷-经营周转2026001"));
		assertTrue(AppHost.texts(home).contains("剩余可投:350,000.00"));
		waitFor(() -> ((ViewPager) home.findViewById(R.id.ad_pager)).getAdapter() != null);
		assertEquals(2, ((ViewPager) home.findViewById(R.id.ad_pager)).getAdapter().getCount()); // 首页广告
		home.findViewById(R.id.lin_products0).performClick();
		assertEquals("LN0001", itemOf(shadowOf(home).getNextStartedActivity()).get("LN_NO"));

		((RadioButton) tabs.findViewById(R.id.zone)).performClick();
		MoreProTypeActivity types = (MoreProTypeActivity) AppHost.showCurrentTab(tabs);
		ViewGroup rows = types.findViewById(R.id.container);
		// The count badges fill in only after the server replies.
		waitFor(() -> badge(rows, 0).getText().length() > 0);
		assertEquals("合拍贷", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertEquals("1", badge(rows, 1).getText().toString());

		// 合拍贷: 11 products, 10 a page
		MoreProActivity list = openType(types, 0);
		ViewGroup items = list.findViewById(R.id.container);
		assertEquals(10, items.getChildCount());
		pullUp(list);
		// 10 + 1 = 11 once the second page arrives.
		waitFor(() -> items.getChildCount() == 11);
		pullUp(list);
		// A further pull finds nothing, shows the toast, and leaves the count at 11.
		waitFor(() -> "已全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, items.getChildCount());

		// the other type is another list
		MoreProActivity other = openType(types, 1);
		String texts = AppHost.texts(other);
		assertTrue(texts.contains("合拍盈-车贷2026002"));
		assertTrue(!texts.contains("合拍贷-经营周转2026001"));
		((ViewGroup) other.findViewById(R.id.container)).getChildAt(0).performClick();
		Intent detail = shadowOf(other).getNextStartedActivity();
		BiddingDetailActivity screen = Robolectric.buildActivity(BiddingDetailActivity.class, detail).setup().get();
		waitFor(() -> AppHost.texts(screen).contains("合拍盈-车贷2026002"));
	}

	@Test
	public void aTypeWithoutProductsShowsTheEmptyNotice() {
		synchronized (StandInServer.get().state()) {
			// Removing the only product of type 2 leaves that type empty.
			StandInServer.get().state().products.remove("LN0002");
		}
		Intent intent = new Intent().putExtra("type", "2").putExtra("name", "合拍盈");
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class, intent).setup().get();
		waitFor(() -> list.findViewById(R.id.list_df).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.container).getVisibility());
	}

	private static TextView badge(ViewGroup rows, int i) {
		return rows.getChildAt(i).findViewById(R.id.number);
	}

	private static MoreProActivity openType(MoreProTypeActivity types, int row) {
		((ViewGroup) types.findViewById(R.id.container)).getChildAt(row).performClick();
		Intent open = shadowOf(types).getNextStartedActivity();
		MoreProActivity list = Robolectric.buildActivity(MoreProActivity.class, open).setup().get();
		waitFor(() -> ((ViewGroup) list.findViewById(R.id.container)).getChildCount() > 0);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> itemOf(Intent intent) {
		assertNotNull(intent);
		// Returns null if the intent carries no itemMap.
		return (HashMap<String, String>) intent.getSerializableExtra("itemMap");
	}

	/** 在列表底部向上拖动后松手 */
	private static void pullUp(Activity activity) {
		// Scrolls the content to its end first, so the drag starts from the bottom of the list as
		// a user's would.
		ViewGroup pull = activity.findViewById(R.id.refresh_root);
		for (int i = 0; i < pull.getChildCount(); i++) {
			if (pull.getChildAt(i) instanceof ScrollView) {
				ScrollView content = (ScrollView) pull.getChildAt(i);
				content.scrollTo(0, content.getChildAt(0).getHeight());
			}
		}
		long t = SystemClock.uptimeMillis();
		// The finger moves up from 800 to 200 (600 px) in two moves, events 50 ms apart, then
		// lifts where it stopped.
		int[] ys = { 800, 760, 200, 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// All events share one down time, so they form a single gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			pull.dispatchTouchEvent(e);
			// Recycled after dispatch, as obtained events belong to a shared pool.
			e.recycle();
		}
	}

	/** 运行主线程直到条件成立（后台请求最多等 20 秒） */
	static void waitFor(BooleanSupplier done) {
		// Checks before each idle, so a condition that already holds costs no time; the final
		// assert reports a timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			AppHost.idle(1);
		assertTrue("condition not reached", done.getAsBoolean());
	}
}
