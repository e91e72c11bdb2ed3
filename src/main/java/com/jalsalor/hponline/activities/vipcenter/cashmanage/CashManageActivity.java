package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 资金管理：资产概要，充值、提现、充提记录入口
 */
public class CashManageActivity extends NomalBaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private TextView total_assets;// 资产总额
	private TextView available_balance;// 可用余额
	private TextView total_freezing;// 冻结总金额
	private TextView collect_total;// 待收总金额
	private RelativeLayout rel_recharge, rel_withdraw, rel_record;
	/**
	 * Written by the background thread started in getAssertSum and read by refreshItfData. Null
	 * means the request returned nothing.
	 */
	private HashMap<String, Object> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.cash_manage);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("资金管理");
		total_assets = (TextView) findViewById(R.id.total_assets);
		available_balance = (TextView) findViewById(R.id.available_balance);
		total_freezing = (TextView) findViewById(R.id.total_freezing);
		collect_total = (TextView) findViewById(R.id.collect_total);
		rel_recharge = (RelativeLayout) findViewById(R.id.rel_recharge);
		rel_recharge.setOnClickListener(this);
		rel_withdraw = (RelativeLayout) findViewById(R.id.rel_withdraw);
		rel_withdraw.setOnClickListener(this);
		rel_record = (RelativeLayout) findViewById(R.id.rel_record);
		rel_record.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 充值、提现返回后刷新资产
		getAssertSum();
	}

	/**
	 * With no network only a toast is shown and no progress dialog opens. Otherwise the fetch runs
	 * off the main thread and signals dataLoadHandler with what 210.
	 */
	private void getAssertSum() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = GetDataMethod.getAssertSum(context, Constants.getCurTime(),
							UskyApplication.CI_NO);
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		// A null map shows the load-error toast. A returnCode other than "1" shows the server's
		// returnMsg. In both cases the four amounts keep whatever they showed before.
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				total_assets.setText(money("zicze"));
				available_balance.setText(money("keyye"));
				total_freezing.setText(money("dongjje"));
				collect_total.setText(money("daisze"));
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	/** 金额字段缺失时按 0 显示 */
	private String money(String key) {
		String value = (String) mapReturn.get(key);
		// The literal text "null" in any case counts as missing, so it displays as
		// formatMoney("0") plus 元.
		if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
			value = "0";
		}
		return PublicUtil.formatMoney(value) + "元";
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.rel_recharge:
			// Any Is_trs other than "0", including null, counts as having a trade password and
			// opens recharge directly.
			if (!"0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
				intent = new Intent(context, RechargeActivity.class);
				startActivity(intent);
			} else {
				showConfirmDialog("您尚未设置交易密码，请设置后再充值", null, "立即设置", "取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent intents = new Intent(context, SetTransaPassActivity.class);
								intents.putExtra("tab", "MemberInfo");
								startActivity(intents);
							}
						});
			}
			break;
		case R.id.rel_withdraw:
			intent = new Intent(context, WithdrawActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_record:
			intent = new Intent(context, RechargeWithdrawalRecordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
