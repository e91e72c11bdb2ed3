/*
 * Shows a static extension-request screen titled "申请展期" whose only action is the back button,
 * which closes the activity.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;

/**
 * 申请展期页面
 */
public class ApplyExtensionActivity extends NomalBaseActivity {
	private Button btn_back;// 返回按钮
	private TextView title_two_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_extension);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请展期");
		btn_back = (Button) findViewById(R.id.title_two_back);
		// The activity is its own click listener, and onClick finishes it when the title back
		// button is pressed.
		btn_back.setOnClickListener(this);
		getTitle(title_two_name, "申请展期");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Any other view id falls through the switch and does nothing here after the base handler
		// runs.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		}

	}

}
