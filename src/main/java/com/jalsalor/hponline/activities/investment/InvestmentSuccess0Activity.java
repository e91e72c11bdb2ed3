/*
 * Shows a success screen after a product investment, with the formatted amount and the usage-rule
 * text taken from intent extras. initView shows a red-packet tip only when has_red_packet is "3"
 * and relabels the confirm button to match. onClick then uses the tip's visibility to choose
 * between two routes: opening OpenHBActivity with ln_no, or going back to MainTabActivity. Both
 * routes finish this screen.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.util.PublicUtil;

/**
 *产品投资成功对话框
 */
public class InvestmentSuccess0Activity extends NomalBaseActivity {
	private Button btn_back;
	private TextView title_two_name;
	private Button sure;
	private Context context;
	private TextView tv_instructions;
	private TextView tv_money;

	private TextView tv_tiphb;
	private String has_red_packet;
	private String ln_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = InvestmentSuccess0Activity.this;
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.investment_success0);
		has_red_packet = getIntent().getStringExtra("has_red_packet");
		ln_no = getIntent().getStringExtra("ln_no");
		tv_instructions = (TextView) findViewById(R.id.tv_instructions);
		tv_money=(TextView)findViewById(R.id.tv_money);
		// The amount comes from the "hpbMoney" extra and is shown through PublicUtil.formatMoney.
		tv_money.setText(PublicUtil.formatMoney(getIntent().getStringExtra("hpbMoney")));
		tv_instructions.setText(getIntent().getStringExtra("useRuleDec"));
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资成功");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		setSildingFinishLayout(true);

		
		tv_tiphb = (TextView) findViewById(R.id.tv_tiphb);
		
		
			// The literal is the receiver of the comparison, so a missing extra (null) falls into
			// the else branch and does not throw.
			if("3".equalsIgnoreCase(has_red_packet)){
				tv_tiphb.setVisibility(View.VISIBLE);
				sure.setText("立即拆红包");
			}else{
				tv_tiphb.setVisibility(View.GONE);
				sure.setText("查看更多项目");
			}
		
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		
		case R.id.sure:
			// isShown is true only while the tip is VISIBLE and attached, so the branch follows
			// the choice made in initView.
			if(tv_tiphb.isShown() ){//提示拆红包
				 intent = new Intent(context, OpenHBActivity.class);
				 intent.putExtra("ln_no", ln_no);
				 startActivity(intent);
				 // Finishing removes the success screen, so pressing back from the next screen
				 // does not return here.
				 finish();
			}else{
				 intent = new Intent(context, MainTabActivity.class);
				 startActivity(intent);
				 finish();
			}
		
			break;
		default:
			break;
		}
	}
	
}
