/*
 * Shows one regular-plan investment from the serializable "itemMap" extra and links to its
 * invested projects and its contract. initView reads the extra, binds the views and then calls
 * settext to fill them. onClick sends txNo to MyInvestedActivity, or planId and ivsAmt to
 * WLYAgreementActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 定期计划详情
 */
public class MyInvestRegularDetailActivity extends NomalBaseActivity {
	private Button btn_back;
	private TextView title_two_name;
	private TextView tv_name,tv_rate, tv_addbj, tv_addtime, tv_backtime, tv_zt,
			tv_lock, tv_invest, tv_dsll, tv_tzxm_mun;

	private HashMap<String, String> itemMap;

	private RelativeLayout rel_tzxm, rel_ht;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_regu_detail);
		// itemMap must be present: settext and onClick read it without a null check.
		itemMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("itemMap");

		title_two_name = (TextView) this.findViewById(R.id.title_two_name);
		title_two_name.setText("定期计划详情");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_addbj = (TextView) findViewById(R.id.tv_addbj);
		tv_addtime = (TextView) findViewById(R.id.tv_addtime);
		tv_backtime = (TextView) findViewById(R.id.tv_backtime);
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_lock = (TextView) findViewById(R.id.tv_lock);
		tv_invest = (TextView) findViewById(R.id.tv_invest);
		tv_dsll = (TextView) findViewById(R.id.tv_dsll);
		tv_tzxm_mun = (TextView) findViewById(R.id.tv_tzxm_mun);
		rel_tzxm = (RelativeLayout) findViewById(R.id.rel_tzxm);
		rel_ht = (RelativeLayout) findViewById(R.id.rel_ht);

		rel_tzxm.setOnClickListener(this);
		rel_ht.setOnClickListener(this);
		// Must run after every view has been found, because settext writes to all of them.
		this.settext();
	}

	/**
	 * Each value is a string from the map. Money values go through PublicUtil.formatMoney, the
	 * rate gets a "%" suffix, and the name, dates, status and project count are shown as given.
	 */
	private void settext() {
		tv_name.setText(itemMap.get("planName"));
		// 年利率
		tv_rate.setText(itemMap.get("rate") + "%");
		//加入本金
		tv_addbj.setText(PublicUtil.formatMoney(itemMap.get("ivsAmt")));
		//加入时间
		tv_addtime.setText(itemMap.get("joinDate"));
		// 预计赎回时间
		tv_backtime.setText(itemMap.get("exitDate"));
		// 状态
		tv_zt.setText(itemMap.get("statusDesc"));
		// 锁定资金
		tv_lock.setText(PublicUtil.formatMoney(itemMap.get("remainAmt")));
		// 预计收益
		tv_invest.setText(PublicUtil.formatMoney(itemMap.get("waitBackAmt")));
		// 到期累计收益
		tv_dsll.setText(PublicUtil.formatMoney(itemMap.get("expireAmt")));
		// 投资项目
		tv_tzxm_mun.setText(itemMap.get("ivsNum"));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_tzxm:
			// txNo is passed under the key proId, which is the key MyInvestedActivity receives.
			Intent intent = new Intent(this, MyInvestedActivity.class);
			intent.putExtra("proId", itemMap.get("txNo"));
			startActivity(intent);
			break;
		case R.id.rel_ht:		//合同
			intent = new Intent(this, WLYAgreementActivity.class);
			//定期计划传planId
			intent.putExtra("planId", itemMap.get("planId"));
			// ivsAmt, the joined principal shown in tv_addbj, goes to the contract screen as
			// ln_amt.
			intent.putExtra("ln_amt", itemMap.get("ivsAmt"));
			startActivity(intent);
			break;
		case R.id.title_two_back:
			this.finish();
			break;
		}
	}

}
