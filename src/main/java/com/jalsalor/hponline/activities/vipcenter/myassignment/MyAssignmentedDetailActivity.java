/*
 * Detail screen opened from the transfer list for records whose status is not "1". It inflates a
 * fixed layout and does not read the "itemMap" extra. The back button closes the screen, and
 * tapping the transferee section opens TransfereeDetailActivity without any extras.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;

/**
 * 权益转让-已标债权详情
 */
public class MyAssignmentedDetailActivity extends NomalBaseActivity{
	
	private TextView title_two_name;
	private RelativeLayout rel_transferee;
	private Button btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.my_assignmented_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		rel_transferee = (RelativeLayout) findViewById(R.id.rel_transferee);
		rel_transferee.setOnClickListener(this);
		getTitle(title_two_name, "债权转让详情");
	}

	@Override
	public void onClick(View v) {
		// The click is reported to NBSEventTrace and to the base class before the per-view cases
		// are handled.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
			
			
		case R.id.rel_transferee:
			Intent intent = new Intent(this, TransfereeDetailActivity.class);
			startActivity(intent);
			break;	
			
			
		default:
			break;
		}
	}
}
