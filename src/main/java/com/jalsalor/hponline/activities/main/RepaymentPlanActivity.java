/*
 * Shows a static repayment plan taken from the "hkjhlist" intent extra, a list of maps. Each map
 * becomes one row of periods, principal and interest, followed by a 1-pixel separator.
 * Pull-to-refresh and load-more are both turned off, so the list never reloads.
 */
package com.jalsalor.hponline.activities.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RepaymentPlanActivity extends NomalBaseActivity {

	private Button btn_back;
	private TextView title_two_name;
	private LinearLayout list_df;
	private LinearLayout container;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Read from the intent in both initView and initData. The copy read in initData is the one
	 * drawn.
	 */
	private ArrayList<HashMap<String, String>> hkjhlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.repayment_plan);
		hkjhlist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("hkjhlist");
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("本息还款计划");
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		list_df = (LinearLayout)findViewById(R.id.list_df);
		container = (LinearLayout)findViewById(R.id.container);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		// Both pull directions are turned off, so the view only scrolls.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
		hkjhlist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("hkjhlist");
		addView(hkjhlist, container);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}

	}
	

	private void addView(List<HashMap<String, String>> datas,LinearLayout lls){
		// Clearing first means a second call replaces the rows instead of adding them twice. An
		// empty list leaves the container blank.
		lls.removeAllViews();
		for (int i=0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.repayment_plan_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			// The view ids do not match the keys. tv_xq shows "Periods", tv_invest_time shows
			// "Principal" and tv_invest_money shows "Interest". The strings are shown as given,
			// with no number formatting.
			TextView tv_investor_name = (TextView) ll.findViewById(R.id.tv_xq);
			TextView tv_invest_time = (TextView) ll.findViewById(R.id.tv_invest_time);
			TextView tv_invest_money = (TextView) ll.findViewById(R.id.tv_invest_money);
			tv_investor_name.setText(itemMap.get("Periods"));
			tv_invest_time.setText(itemMap.get("Principal"));
			tv_invest_money.setText(itemMap.get("Interest"));
			
			// The separator uses the background colour and is added after every row, including the
			// last one.
			final View dark_greyview = new View(context);
			ViewGroup.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			dark_greyview.setLayoutParams(lps);
			dark_greyview.setBackgroundColor(getResources().getColor(R.color.background));
			lls.addView(ll);
			lls.addView(dark_greyview);
		}
	}
	

}
