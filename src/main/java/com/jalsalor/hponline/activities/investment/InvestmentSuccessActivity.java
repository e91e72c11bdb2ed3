/*
 * Shows the result after an investment or a project transfer, with the name, amount and income
 * taken from intent extras. initView shows a red-packet tip only when has_red_packet is "3" and
 * relabels the confirm button to match. The assignment flag decides how income is shown: hidden in
 * the amount text, or on its own row. onClick reads the tip's visibility to choose between opening
 * OpenHBActivity with ln_no and returning to MainTabActivity, and finishes this screen either way.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.util.PublicUtil;

/**
 *产品投资成功，转让项目成功，其他项目投资成功对话框
 */
public class InvestmentSuccessActivity extends NomalBaseActivity {
	private Button btn_back;
	private TextView title_two_name;
	private Button sure;
	private TextView tv_money;
	private TextView tv_sy;
	private RelativeLayout layout_yqsy;
	private boolean assignment;
	private TextView tv_name;
	private Context context;
	
	private TextView tv_tiphb;
	private String has_red_packet;
	private String ln_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = InvestmentSuccessActivity.this;
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.investment_success);
		has_red_packet = getIntent().getStringExtra("has_red_packet");
		ln_no = getIntent().getStringExtra("ln_no");
		
		// Defaults to false, so without the extra the screen uses the plain investment layout with
		// its own income row.
		assignment = getIntent().getBooleanExtra("assignment", false);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sy = (TextView) findViewById(R.id.tv_sy);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资成功");
		btn_back = (Button) findViewById(R.id.title_two_back);
		layout_yqsy = (RelativeLayout) findViewById(R.id.layout_yqsy);
		btn_back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		setSildingFinishLayout(true);

		
		tv_tiphb = (TextView) findViewById(R.id.tv_tiphb);
		
		
			// A missing has_red_packet extra is null and compares unequal, so the tip stays hidden
			// and the button reads "查看更多项目".
			if("3".equalsIgnoreCase(has_red_packet)){
				tv_tiphb.setVisibility(View.VISIBLE);
				sure.setText("立即拆红包");
			}else{
				tv_tiphb.setVisibility(View.GONE);
				sure.setText("查看更多项目");
			}
		
		tv_name.setText(getIntent().getStringExtra("name"));
		// For an assignment, the expected-income row is hidden. "income" is formatted as money and
		// shown in brackets on a second line under the amount, as interest payable. Otherwise the
		// raw "income" text goes unformatted into tv_sy.
		if (assignment) {
			layout_yqsy.setVisibility(View.GONE);
			tv_money.setText(PublicUtil.formatMoney(getIntent().getStringExtra("money"))+"\n(含应付利息"+PublicUtil.formatMoney(getIntent().getStringExtra("income"))+")");
		} else {
			tv_money.setText(PublicUtil.formatMoney(getIntent().getStringExtra("money")));
			tv_sy.setText(getIntent().getStringExtra("income"));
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
			// The tip's visibility was set once in initView, so this repeats the has_red_packet ==
			// "3" decision without keeping a separate flag.
			if(tv_tiphb.isShown() ){//提示拆红包
				 intent = new Intent(context, OpenHBActivity.class);
				 intent.putExtra("ln_no", ln_no);
				 startActivity(intent);
				 finish();
			}else{
				 intent = new Intent(context, MainTabActivity.class);
				 startActivity(intent);
				 // Both routes finish this screen, so back navigation from the next screen skips
				 // the success page.
				 finish();
			}
		
			break;
		default:
			break;
		}
	}
}
