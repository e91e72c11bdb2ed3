/*
 * An investment calculator screen: the amount, annual-rate-percent and term fields all report to
 * afterTextChanged, which filters bad input and then calls CalculatesTheDividend to fill the
 * expected-income and principal-plus-interest views. The result depends on two shared fields:
 * PAY_METH (the chosen repayment-method code) and LN_TERM_UNIT (the term unit). The month/day
 * radio group sets the unit and rebuilds the repayment-method list, which resets PAY_METH to its
 * first entry. Methods "1" and "2" also build hkjhlist, a repayment schedule that the plan row
 * passes to RepaymentPlanActivity; that row is hidden for method "0".
 */
package com.jalsalor.hponline.activities.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.util.InterestUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投资计算器
 */
public class CalculatorActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/** 投资金额EditText */
	private EditText tzje_msg;
	/** 年化收益EditText */
	private EditText nhlv_msg;
	/** 投资期限EditText */
	private EditText tzqx_msg;
	/** 标题 */
	private TextView title_two_name;
	/** 返回 */
	private Button btn_back;
	/** Context */
	private Context context;
	/** 期限单位 */
	private RadioGroup term_group;
	/** 还款方式Spinner */
	private TextView sp_hkfs;
	/** 预期收益 */
	private TextView tv_income;
	/** 本息合计 */
	private TextView tv_total_interest;
	/** 还款计划Layout */
	private RelativeLayout layout_hkjh;
	/**
	 * 还款计划数据集
	 */
	private ArrayList<HashMap<String, String>> hkjhlist;
	/**
	 * 下拉刷新
	 */
	private PullToRefreshView pullToRefreshView;
	/**
	 * Code of the chosen repayment method: "0" pays everything at maturity, "1" is equal
	 * instalments, "2" pays interest per period and principal at maturity. It is set only by
	 * inilistdata and the selection dialog.
	 */
	private String PAY_METH = null;
	private String LN_TERM_UNIT = "2"; // 0 天 1 周 2月 3季 4年
	/**
	 * Annual rate as a fraction, e.g. 6 typed gives 0.06; rewritten on each calculation that gets
	 * past the empty-field checks.
	 */
	private double rate = 0;
	private int term = 0;
	// 还款方式数据集
	private List<HashMap<String, String>> bank_listdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = CalculatorActivity.this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.calculator_dialog);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("计算器");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tzje_msg = (EditText) findViewById(R.id.tzje_msg);
		nhlv_msg = (EditText) findViewById(R.id.nhlv_msg);
		tzqx_msg = (EditText) findViewById(R.id.tzqx_msg);
		term_group = (RadioGroup) findViewById(R.id.term_group);
		sp_hkfs = (TextView) findViewById(R.id.sp_hkfs);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_total_interest = (TextView) findViewById(R.id.tv_total_interest);
		layout_hkjh = (RelativeLayout) findViewById(R.id.layout_hkjh);
		layout_hkjh.setOnClickListener(this);
		sp_hkfs.setOnClickListener(this);
		term_group.setOnCheckedChangeListener(this);
		bank_listdata = new ArrayList<HashMap<String, String>>();
		// Must run after sp_hkfs and layout_hkjh are looked up, since it writes to both. It starts
		// in the month list with PAY_METH "0", which matches the default LN_TERM_UNIT "2".
		inilistdata(false);
		tzje_msg.addTextChangedListener(this);
		nhlv_msg.addTextChangedListener(this);
		tzqx_msg.addTextChangedListener(this);

		// 禁用下拉刷新及加载更多
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
	}

	/**
	 * 初始化还款方式列表
	 */
	private void inilistdata(boolean isday) {
		// Cleared rather than replaced, so the list object stays the same one the dialog adapter
		// reads.
		bank_listdata.clear();
		if (isday) {
			HashMap<String, String> mapdata = new HashMap<String, String>();
			mapdata.put("fdataname", "到期一次性还本付息");
			mapdata.put("fdatacode", "0");
			bank_listdata.add(mapdata);
		} else {
			HashMap<String, String> mapdata = new HashMap<String, String>();
			mapdata.put("fdataname", "到期一次性还本付息");
			mapdata.put("fdatacode", "0");
			bank_listdata.add(mapdata);

			HashMap<String, String> mapdata0 = new HashMap<String, String>();
			mapdata0.put("fdataname", "按期等额本息还款");
			mapdata0.put("fdatacode", "1");
			bank_listdata.add(mapdata0);

			HashMap<String, String> mapdata1 = new HashMap<String, String>();
			mapdata1.put("fdataname", "按期付息,到期还本");
			mapdata1.put("fdatacode", "2");
			bank_listdata.add(mapdata1);
		}
		// Entry 0 is always the lump-sum method "0", so any unit change falls back to it and hides
		// the plan row.
		sp_hkfs.setText(bank_listdata.get(0).get("fdataname"));
		PAY_METH = bank_listdata.get(0).get("fdatacode");
		if ("0".equalsIgnoreCase(PAY_METH)) {
			layout_hkjh.setVisibility(View.GONE);
		} else {
			layout_hkjh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.title_two_back: // 返回
			finish();
			break;
		case R.id.sp_hkfs: // 还款方式
			initInvestmentSpinner();
			break;
		case R.id.layout_hkjh: // 还款计划
			Intent intent = new Intent(context, RepaymentPlanActivity.class);
			// Passes the schedule from the last calculation under methods "1" or "2"; a list of
			// HashMap is Serializable, so it fits putExtra.
			intent.putExtra("hkjhlist", hkjhlist);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.term_radio0: // 月
			LN_TERM_UNIT = "2";
			inilistdata(false);
			break;
		case R.id.term_radio1: // 天
			LN_TERM_UNIT = "0";
			inilistdata(true);
			break;
		default:
			break;
		}
		// Recalculates under the new unit; it returns quietly if any field is still empty.
		CalculatesTheDividend();
	}

	/**
	 * 执行还款方式Spinner
	 */
	private void initInvestmentSpinner() {
		try {
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(context);
			builder.setTitle(Html.fromHtml("<font color='black'>请选择还款方式</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(context, bank_listdata,
					"fdataname"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes bank_listdata, the same list given to the adapter, so the
					// label and code stay paired.
					sp_hkfs.setText(bank_listdata.get(which).get("fdataname"));
					PAY_METH = bank_listdata.get(which).get("fdatacode");
					CalculatesTheDividend();
					if ("0".equalsIgnoreCase(PAY_METH)) {
						layout_hkjh.setVisibility(View.GONE);
					} else {
						layout_hkjh.setVisibility(View.VISIBLE);
					}
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算器核心计算方法
	 */
	private void CalculatesTheDividend() {
		// Each early return leaves the previous results on screen untouched.
		String money = tzje_msg.getText().toString();
		if (TextUtil.isEmptyRoNull(money))
			return;
		String tzqx = tzqx_msg.getText().toString();
		if (TextUtil.isEmptyRoNull(tzqx))
			return;
		// Integer parsing: a term such as "3.5" passes the float filter but is not whole, so it is skipped.
		try {
			term = Integer.valueOf(tzqx);
		} catch (NumberFormatException e) {
			return;
		}
		String nhlv = nhlv_msg.getText().toString();
		if (TextUtil.isEmptyRoNull(nhlv))
			return;
		// The rate field is typed as a percent, so it is divided by 100.
		rate = Double.valueOf(nhlv) / 100.0;
		if (!TextUtils.isEmpty(money)) {
			// Pads a trailing or leading dot, e.g. "5." to "5.0" and ".5" to "0.5", before
			// parsing.
			if (money.endsWith(".")) {
				money = money + "0";
			}
			if (money.startsWith(".")) {
				money = "0" + money;
			}
			double incomes = Double.parseDouble(money);
			if ("1".equalsIgnoreCase(PAY_METH)) {//等额本息
				// Per-period instalment for equal payments, with 12 periods per year. term * pay -
				// principal is the total interest; userDEBXSY turns it into the income shown, and
				// the total adds the principal back.
				double pay = InterestUtil.payPerMonth(
						Double.valueOf(money).doubleValue(), rate, term, 12);
				double payment = incomes;
				String in = InterestUtil.userDEBXSY(payment, Double
						.valueOf(money), term * pay - Double.valueOf(money));
				tv_income.setText(PublicUtil.formatMoney(in));
				tv_total_interest.setText(PublicUtil.formatMoney(Double
						.valueOf(Double.valueOf(in).doubleValue() + payment)));
				// 计算每月的还款金额及利息
				if (hkjhlist != null)
					hkjhlist.clear();
				// The overload that also takes pay returns the per-period rows of the schedule,
				// replacing the cleared list.
				hkjhlist = InterestUtil.payPerMonth(Double.valueOf(money)
						.doubleValue(), rate, term, 12, pay);
			} else if ("2".equalsIgnoreCase(PAY_METH)) {//按期付息,到期还本
				// Total interest for interest-only periods; the total is principal plus that
				// interest.
				double in = InterestUtil.debt_service(Double.valueOf(money),
						rate, term);
				tv_income.setText(PublicUtil.formatMoney(Double.valueOf(in)));
				tv_total_interest.setText(PublicUtil.formatMoney(Double
						.valueOf(Double.valueOf(money).doubleValue() + in)));
				// 计算每月的还款金额及利息
				if (hkjhlist != null)
					hkjhlist.clear();
				hkjhlist = InterestUtil.debt_servicelist(
						Double.valueOf(money), rate, term);
			} else {//到期一次性还本付息，按单利计算
				// Simple interest: rate * principal / periods per year * term. For example, 10000
				// at 6% for 3 months gives 0.06*10000/12*3 = 150 and a total of 10150; for 30 days
				// it gives 0.06*10000/360*30 = 50.
				if ("0".equalsIgnoreCase(LN_TERM_UNIT)) {
					incomes = rate * incomes / 360.0 * term;// 天
				} else if ("1".equalsIgnoreCase(LN_TERM_UNIT)) {
					incomes = rate * incomes / 52.14 * term;// 周
				} else if ("2".equalsIgnoreCase(LN_TERM_UNIT)) {
					incomes = rate * incomes / 12.0 * term;// 月
				} else if ("3".equalsIgnoreCase(LN_TERM_UNIT)) {
					incomes = rate * incomes / 4.0 * term;// 季
				} else if ("4".equalsIgnoreCase(LN_TERM_UNIT)) {
					incomes = rate * incomes * term;// 年
				}

				tv_income
						.setText(PublicUtil.formatMoney(Double.valueOf(incomes)));
				tv_total_interest.setText(PublicUtil.formatMoney(Double
						.valueOf(Double.valueOf(money).doubleValue() + incomes)));
			}
		} else {
			tv_income.setText(PublicUtil.formatMoney("0"));
			tv_total_interest.setText(PublicUtil.formatMoney("0"));
		}
	}

	/**
	 * Shared by all three fields, so s is whichever field changed. Editing s here fires this
	 * watcher again on the edited text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		int length = 0;
		// A lone "0" is removed so a value cannot start with a zero.
		if (s.toString().equalsIgnoreCase("0")) {
			s.clear();
			return;
		}
		// A lone ASCII or full-width dot is removed.
		if (s.toString().equalsIgnoreCase("。")
				|| s.toString().equalsIgnoreCase(".")) {
			s.clear();
			return;
		}
		// When the text fails the float pattern, only the last typed character is dropped. A
		// one-character string is cleared.
		if (!RegularExp.patternFloat(s.toString())) {
			// 删除不合法的最后一个字符
			length = s.toString().length();
			if (length > 1) {
				s.delete(length - 1, length);
			} else {
				s.clear();
			}
			return;
		}
		if (TextUtils.isEmpty(s.toString())) {
			return;
		}
		String sum = s.toString();
		if (sum.endsWith(".")) {
			sum = sum + "0";
		}
		if (sum.startsWith(".")) {
			sum = "0" + sum;
		}
		// "0." and ".0" both normalize to "0.0", and a zero value is not calculated.
		if ("0.0".equalsIgnoreCase(sum)) {
			return;
		}
		try {
			// A final parse check; text that still fails to parse skips the calculation.
			Double.parseDouble(sum);
		} catch (Exception e) {
			return;
		}
		CalculatesTheDividend();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
