/*
 * Shows a month calendar with repayment and receivable days marked, plus a day-by-day list of loan
 * entries for the same month. onCreate records curTime and the first and last day of the current
 * month, and initData labels the month and its neighbour buttons. onResume and both month buttons
 * call getdateReminder, which fetches the range on a worker thread and posts RESULTDATAS to
 * mhandler. The handler splits entries into Repayment and Receivables for the calendar, then
 * comperData groups them by date into a sorted map that addView renders. mapReturn, listData and
 * the startDay/endDay range are shared by these steps.
 */
package com.jalsalor.hponline.activities.vipcenter.datereminder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DateReminderActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;

	private Button lastmoth, nextmoth;
	private TextView moth;

	private CalendarView calendarView1;
	private LinearLayout container;
	/**
	 * Day strings of entries whose UTYPE is "H"; the list is reused across loads and cleared
	 * before each refill.
	 */
	private ArrayList<String> Repayment = new ArrayList<String>();
	/**
	 * Day strings of every other entry, including entries with a missing UTYPE.
	 */
	private ArrayList<String> Receivables = new ArrayList<String>();

	/**
	 * Bounds of the fetched range in yyyyMMdd form, recomputed by the month buttons before each
	 * fetch.
	 */
	private String startDay;
	private String endDay;

	/**
	 * Captured once in onCreate and sent unchanged with every later fetch.
	 */
	private String curTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    SimpleDateFormat sdf =   new SimpleDateFormat( "yyyyMMddHHmmss" );
	    Date curDate    =    new    Date(System.currentTimeMillis());
		curTime  = sdf.format(curDate);
	    startDay = DateUtils.MothFristday(DateUtils.getCurrentDate(), "yyyy-MM-dd", "yyyyMMdd");
	    endDay = DateUtils.MothEndday(DateUtils.getCurrentDate(), "yyyy-MM-dd", "yyyyMMdd");

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.date_reminder);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setVisibility(View.VISIBLE);
		calendarView1 = (CalendarView) findViewById(R.id.calendarView1);
		container = (LinearLayout) findViewById(R.id.container);

		lastmoth = (Button) findViewById(R.id.lastmoth);
		nextmoth = (Button) findViewById(R.id.nextmoth);
		moth = (TextView) findViewById(R.id.moth);

		lastmoth.setOnClickListener(this);
		nextmoth.setOnClickListener(this);

		title_two_name.setText("日期提醒");
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		moth.setText(calendarView1.getYearAndmonth());
		System.out.println("calendarView1.getYearAndmonth() = "+calendarView1.getYearAndmonth());
		lastmoth.setText(DateUtils.getLastMonth(calendarView1.getYearAndmonth(), "yyyy-MM"));
		nextmoth.setText(DateUtils.getNextMonth(calendarView1.getYearAndmonth(), "yyyy-MM"));

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs on every return to the foreground and reuses whatever month range was last
		// selected.
		getdateReminder(); // 加载指定月份日期提醒
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		String DateMonth = "";
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.lastmoth:
			// The returned month is parsed with the "yyyy-MM" pattern both for the neighbour
			// labels and for the new range, so the fetched range follows the calendar's month.
			DateMonth = calendarView1.clickLeftMonth();
			moth.setText(DateMonth);

			lastmoth.setText(DateUtils.getLastMonth(DateMonth, "yyyy-MM"));
			nextmoth.setText(DateUtils.getNextMonth(DateMonth, "yyyy-MM"));
			startDay = DateUtils.MothFristday(DateMonth, "yyyy-MM", "yyyyMMdd");
			endDay = DateUtils.MothEndday(DateMonth, "yyyy-MM", "yyyyMMdd");
			getdateReminder(); // 加载指定月份日期提醒
			break;
		case R.id.nextmoth:
			DateMonth = calendarView1.clickRightMonth();
			moth.setText(DateMonth);

			lastmoth.setText(DateUtils.getLastMonth(DateMonth, "yyyy-MM"));
			nextmoth.setText(DateUtils.getNextMonth(DateMonth, "yyyy-MM"));

			startDay = DateUtils.MothFristday(DateMonth, "yyyy-MM", "yyyyMMdd");
			endDay = DateUtils.MothEndday(DateMonth, "yyyy-MM", "yyyyMMdd");
			getdateReminder(); // 加载指定月份日期提醒

			break;
		default:
			break;
		}

	}

	/**
	 * Message id that links getdateReminder's worker thread to the case in mhandler.
	 */
	private final int RESULTDATAS = 0x1001;
	private HashMap<String, Object> mapReturn;

	private void getdateReminder() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {

					// mapReturn is written on this worker thread and only read in mhandler after
					// the message below is posted.
					mapReturn = GetDataMethod.dateReminder(context, curTime,
							startDay, endDay);
					mhandler.sendEmptyMessage(RESULTDATAS);
				}
			}).start();
		}
	}

	private List<HashMap<String, String>> listData;
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULTDATAS: // 日期提醒数据返回
				if (mapReturn != null) {
					String rtcode = (String) mapReturn.get("returnCode");
					if ("1".equals(rtcode)) {
						listData = (List<HashMap<String, String>>) mapReturn
								.get("listData");
						// A successful response with an empty list still shows returnMsg and
						// clears both the calendar marks and the list.
						if (listData != null && listData.size() != 0) {
							Repayment.clear();
							Receivables.clear();
							for (int i = 0; i < listData.size(); i++) {
								HashMap<String, String> timedata = listData
										.get(i);
								String date = timedata.get("BMST_RTN_DT");
								String U_TYPE = timedata.get("UTYPE");
								// The comparison ignores case, so "h" also counts as a repayment.
								if ("H".equalsIgnoreCase(U_TYPE)) {
									Repayment.add(DateUtils.getDay(date,
											"yyyyMMdd"));
								} else {
									Receivables.add(DateUtils.getDay(date,
											"yyyyMMdd"));
								}
							}

							calendarView1.setdata(Repayment, Receivables);
							// comperData removes every entry from the list stored in mapReturn,
							// which is the same list listData refers to, so the calendar data has
							// to be built from it first.
							addView(container, comperData());
						} else {
							showToast((String) mapReturn.get("returnMsg"));
							Repayment.clear();
							Receivables.clear();

							calendarView1.setdata(Repayment, Receivables);
							container.removeAllViews();
						}
					} else {
						showToast((String) mapReturn.get("returnMsg"));
						Repayment.clear();
						Receivables.clear();
						calendarView1.setdata(Repayment, Receivables);
						container.removeAllViews();
					}
				} else {
					showToast(getResources().getString(
							R.string.load_data_error));
					Repayment.clear();
					Receivables.clear();
					calendarView1.setdata(Repayment, Receivables);
					container.removeAllViews();
				}
				break;

			}
			// The progress dialog is dismissed after every message, whichever branch ran.
			CancelProgressDialog();
		}

	};

	/**
	 * 整理将之分组 将相同（某一天）的数据归为一类
	 */
	private TreeMap<String, Object> comperData() {
		// Takes the first remaining entry's date as a key, collects every entry with that date,
		// stores them under the key and removes them, repeating until the list is empty. TreeMap
		// sorts the yyyyMMdd keys as strings, which is chronological order. Example: dates 0305,
		// 0301, 0305 give key 0305 with two entries on the first pass, then key 0301, producing
		// {0301:[1], 0305:[2]}. A missing listData returns null.
		List<HashMap<String, String>> listDatas = (List<HashMap<String, String>>) mapReturn
				.get("listData");
		TreeMap<String, Object> map = null;
		if (listDatas != null) {
			map = new TreeMap<String, Object>();
			int size = listDatas.size();
			while (size > 0) {
				String key = listDatas.get(0).get("BMST_RTN_DT");// 此为日期
				ArrayList<HashMap<String, String>> mapitemlist = new ArrayList<HashMap<String, String>>();
				ArrayList<HashMap<String, String>> index = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < size; i++) {
					if (key.equalsIgnoreCase(listDatas.get(i).get(
							"BMST_RTN_DT"))) {
						mapitemlist.add(listDatas.get(i));// 相同的类名（日期）的 放一起
						index.add(listDatas.get(i));// 相同的类名（日期）的 放一起
					}
				}
				map.put(key, mapitemlist);
				for (int i = 0; i < index.size(); i++) {
					// remove(Object) drops one matching element per call, and index holds each
					// match once, so every collected entry is removed.
					listDatas.remove(index.get(i)); // 删除之后从新分组
				}
				size = listDatas.size();
			}
		}
		return map;
	}

	private Iterator<String> listkey;

	private void addView(LinearLayout lls, TreeMap<String, Object> listdata) {
		lls.removeAllViews();
		listData.size();
		// Keys come out in ascending date order, so the day cards appear in date order.
		listkey = listdata.keySet().iterator();
		while (listkey.hasNext()) {
			LinearLayout convertView = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.date_reminder_item, null);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_shou = (TextView) convertView.findViewById(R.id.shou);
			TextView tv_huan = (TextView) convertView.findViewById(R.id.huan);
			LinearLayout layout_c = (LinearLayout) convertView.findViewById(R.id.container);
			String key = listkey.next();
			tv_time.setText(key + "   " + "星期"+DateUtils.DatetoWeek(key, "yyyyMMdd"));
			ArrayList<HashMap<String, String>> listdatas = (ArrayList<HashMap<String, String>>) listdata
					.get(key); // 获取到所指定（时间of某一天）的相同的数据集合
			for (int i = 0; i < listdatas.size(); i++) {
				LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.date_reminder_items, null);
				TextView tv_name = (TextView) ll.findViewById(R.id.tv_name);
				TextView tv_time0 = (TextView) ll.findViewById(R.id.tv_time0);
				TextView tv_rate = (TextView) ll.findViewById(R.id.tv_rate);
				TextView tv_momey = (TextView) ll.findViewById(R.id.tv_momey);

				tv_name.setText(listdatas.get(i).get("LN_NM"));// 贷款名称
				tv_time0.setText(listdatas.get(i).get("BMST_RTN_DT"));// 还款时间
				tv_rate.setText(PublicUtil.keep2Diget(listdatas.get(i).get("LN_RATE"))+ "%");// 利率
				String isStatus = listdatas.get(i).get("UTYPE");
				// tv_huan and tv_shou belong to the whole day card, so each becomes visible if at
				// least one entry of that day has that type.
				if ("H".equalsIgnoreCase(isStatus)) {
					tv_momey.setTextColor(getResources().getColor(R.color.funds_blue));
					tv_huan.setVisibility(View.VISIBLE);
				} else {
					tv_momey.setTextColor(getResources().getColor(R.color.out_color));
					tv_shou.setVisibility(View.VISIBLE);
				}
				tv_momey.setText(PublicUtil.formatMoney(listdatas.get(i).get("LN_AMT")));

				View view = new View(this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						1);
				view.setLayoutParams(lp);
				view.setBackgroundColor(getResources().getColor(
						R.color.light_grey));
				layout_c.addView(ll); // 添加数据
				// Dividers go only between rows of the same day, never after the last one.
				if (!(i == listdatas.size() - 1)) {
					layout_c.addView(view);
				}

			}

			lls.addView(convertView);
		}

	}
}
