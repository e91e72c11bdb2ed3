/*
 * Shows the details of one transfer record that arrives as a HashMap under the intent extra
 * "itemMap". initView inflates the layout, looks up the text views and buttons and wires the back
 * button. initData then reads the map and writes its values into those views, so it depends on
 * initView having run first. The back button closes the screen.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 权益转让-债权标详情
 */
public class MyAssignmentDetailActivity extends NomalBaseActivity{
	
	private TextView title_two_name;
	private Button btn_back,btn_end;
	private TextView tv_creditor_id,tv_principal,tv_interest,
            tv_assignment_endline,tv_assignment_sum,tv_assignment_rate,
            tv_repay_way,tv_assignment_reason,tv_lowest_invest,tv_start_time,
            tv_end_time,tv_assignment_status;
	
	/**
	 * Row data for one transfer record, keyed by server field names such as "LN_NM", "TRF_AMT",
	 * "LN_RATE" and "LN_TERM"; it is set once in initData from the intent extra.
	 */
	private HashMap<String,String> mapIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.my_assignment_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_creditor_id = (TextView) findViewById(R.id.tv_creditor_id);
		tv_principal = (TextView) findViewById(R.id.tv_principal);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		tv_assignment_endline = (TextView) findViewById(R.id.tv_assignment_endline);
		tv_assignment_sum = (TextView) findViewById(R.id.tv_assignment_sum);
		tv_assignment_rate = (TextView) findViewById(R.id.tv_assignment_rate);
		tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
		tv_assignment_reason = (TextView) findViewById(R.id.tv_assignment_reason);
		tv_lowest_invest = (TextView) findViewById(R.id.tv_lowest_invest);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_assignment_status = (TextView) findViewById(R.id.tv_assignment_status);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_end.setOnClickListener(this);
		getTitle(title_two_name, "债权转让详情");
	}

	@Override
	protected void initData() {

		super.initData();
		// The caller must put a HashMap under "itemMap", because the lines below call get on
		// mapIntent without a null check.
		mapIntent = (HashMap<String,String>) getIntent().getSerializableExtra("itemMap");
		
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_principal.setText(mapIntent.get("TRF_AMT"));
		// The rate goes through PublicUtil.keep2Diget and gets a full-width percent sign appended,
		// the same formatting the list row uses for this field.
		tv_interest.setText(PublicUtil.keep2Diget(mapIntent.get("LN_RATE")) + "％");
		tv_assignment_endline.setText(mapIntent.get("LN_TERM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
	}
	
	@Override
	public void onClick(View v) {
		// The click is reported to NBSEventTrace before the base class sees it; of the views, only
		// the back button has a case here.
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
}
