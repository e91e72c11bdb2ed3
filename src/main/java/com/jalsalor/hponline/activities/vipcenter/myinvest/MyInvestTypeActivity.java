/*
 * Entry menu of the investment section. Tapping rel_tzxm opens MyInvestInfoActivity, tapping
 * rel_dqjh opens MyInvestRegularInfoActivity, and the title back button finishes this screen.
 * initView registers this activity as the click listener for all three views, and onClick routes
 * each click by view id.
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

/** 我的投资 */
public class MyInvestTypeActivity extends NomalBaseActivity {
	
	private TextView title_two_name;
	private Button btn_back;
	
	private RelativeLayout rel_tzxm;
	private RelativeLayout rel_dqjh;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		// 设置页面布局
		baseSetContentView(R.layout.my_invest_type);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的投资");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		//投资项目点击事件
		rel_tzxm = (RelativeLayout) findViewById(R.id.rel_tzxm);
		rel_tzxm.setOnClickListener(this);
		
		//定期计划
		rel_dqjh = (RelativeLayout) findViewById(R.id.rel_dqjh);
		rel_dqjh.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		
		Intent intent = null;
		
		// Ids not listed here fall through without any action.
		switch (v.getId()) {
		case R.id.rel_tzxm:
			intent = new Intent(this,MyInvestInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_dqjh:
			intent = new Intent(this,MyInvestRegularInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}
	
}
