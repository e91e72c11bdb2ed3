package com.jalsalor.hponline.custom.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.custom.view.DatePickerHelper;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 资金记录筛选面板：选时间段（全部、一周内、一个月内、三个月内、自定义起止日期）与交易类型（全部、收入、支出），
 * 按“确定”后把筛选条件交给 OnScreeFinishListener。
 * 条件的键与资金记录查询的字段相同：datetype、timestart、timeend（yyyyMMdd）、txtype、ip_flg。
 */
public class ScreeingPanel extends Fragment implements View.OnClickListener {
	/**
	 * The time arrays and the transaction arrays are parallel. Index i of each gives the name,
	 * code and flag of one choice, so edit all of them together.
	 */
	private static final String[] TIME_NAMES = { "全部", "一周内", "一个月内", "三个月内", "自定义" };
	private static final String[] TIME_TYPES = { "", "1", "2", "3", "4" };
	private static final String[] TRS_NAMES = { "全部", "收入", "支出" };
	private static final String[] TRS_TYPES = { "201,204", "201", "204" };
	private static final String[] TRS_FLAGS = { "", "I", "P" };
	/**
	 * Index of "自定义" in TIME_NAMES. Only this choice shows the date rows and fills
	 * timestart/timeend.
	 */
	private static final int CUSTOM_TIME = 4;

	private OnScreeFinishListener mOnScreeFinishListener;
	/**
	 * Both start at 0, which is "全部" in each list. Afterwards they only hold positions picked from
	 * the matching names list.
	 */
	private int timeIndex = 0;
	private int trsIndex = 0;
	private TextView tv_scree_time;
	private TextView tv_scree_time_beg;
	private TextView tv_scree_time_end;
	private TextView tv_scree_trs;
	private View lay_scree_time_beg;
	private View lay_scree_time_end;

	public interface OnScreeFinishListener {
		void onScreeFinish(HashMap<String, String> callbackMap);
	}

	public void setOnScreeFinishListener(OnScreeFinishListener listener) {
		mOnScreeFinishListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screeing_panel, container, false);
		tv_scree_time = (TextView) view.findViewById(R.id.tv_scree_time);
		tv_scree_time_beg = (TextView) view.findViewById(R.id.tv_scree_time_beg);
		tv_scree_time_end = (TextView) view.findViewById(R.id.tv_scree_time_end);
		tv_scree_trs = (TextView) view.findViewById(R.id.tv_scree_trs);
		lay_scree_time_beg = view.findViewById(R.id.lay_scree_time_beg);
		lay_scree_time_end = view.findViewById(R.id.lay_scree_time_end);
		view.findViewById(R.id.lay_scree_time).setOnClickListener(this);
		view.findViewById(R.id.lay_scree_trs).setOnClickListener(this);
		lay_scree_time_beg.setOnClickListener(this);
		lay_scree_time_end.setOnClickListener(this);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		showSelection();
		return view;
	}

	private void showSelection() {
		tv_scree_time.setText(TIME_NAMES[timeIndex]);
		tv_scree_trs.setText(TRS_NAMES[trsIndex]);
		// The begin and end date rows are shown only for the custom period and hidden for every
		// other period.
		int custom = timeIndex == CUSTOM_TIME ? View.VISIBLE : View.GONE;
		lay_scree_time_beg.setVisibility(custom);
		lay_scree_time_end.setVisibility(custom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_scree_time:
			choose("请选择时间段", TIME_NAMES, new TimeChoice());
			break;
		case R.id.lay_scree_trs:
			choose("请选择交易类型", TRS_NAMES, new TrsChoice());
			break;
		case R.id.lay_scree_time_beg:
			new DatePickerHelper(getActivity(), tv_scree_time_beg).showDialog("开始日期");
			break;
		case R.id.lay_scree_time_end:
			new DatePickerHelper(getActivity(), tv_scree_time_end).showDialog("结束日期");
			break;
		case R.id.btn_confirm:
			finishScree();
			break;
		default:
			break;
		}
	}

	/**
	 * The listener receives the picked list position, which indexes the parallel arrays directly.
	 */
	private void choose(String title, String[] names, DialogInterface.OnClickListener listener) {
		HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(getActivity());
		builder.setTitle(Html.fromHtml("<font color='black'>" + title + "</font>"));
		builder.setAdapter(new MyMKPoiInfoAdapter(getActivity(), Arrays.asList(names)), listener);
		builder.create().show();
	}

	/**
	 * For any period except custom, timestart and timeend are sent as empty strings.
	 */
	private void finishScree() {
		String timestart = "";
		String timeend = "";
		if (timeIndex == CUSTOM_TIME) {
			// 日期显示为 yyyy-MM-dd，查询字段去掉横线
			timestart = tv_scree_time_beg.getText().toString().trim().replace("-", "");
			timeend = tv_scree_time_end.getText().toString().trim().replace("-", "");
			if (TextUtils.isEmpty(timestart) || TextUtils.isEmpty(timeend)) {
				Toast.makeText(getActivity(), "请选择开始与结束日期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both values are eight-digit yyyyMMdd strings of equal length, so string order is the
			// same as date order.
			if (timestart.compareTo(timeend) > 0) {
				Toast.makeText(getActivity(), "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		HashMap<String, String> callbackMap = new HashMap<String, String>();
		// Example: 一周内 with 支出 gives datetype "1", txtype "204" and ip_flg "P".
		callbackMap.put("datetype", TIME_TYPES[timeIndex]);
		callbackMap.put("timestart", timestart);
		callbackMap.put("timeend", timeend);
		callbackMap.put("txtype", TRS_TYPES[trsIndex]);
		callbackMap.put("ip_flg", TRS_FLAGS[trsIndex]);
		// With no listener set, pressing confirm has no effect beyond the checks above.
		if (mOnScreeFinishListener != null) {
			mOnScreeFinishListener.onScreeFinish(callbackMap);
		}
	}

	private class TimeChoice implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			timeIndex = which;
			showSelection();
		}
	}

	private class TrsChoice implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			trsIndex = which;
			showSelection();
		}
	}
}
