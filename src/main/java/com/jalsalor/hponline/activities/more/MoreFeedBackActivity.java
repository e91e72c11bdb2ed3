package com.jalsalor.hponline.activities.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class MoreFeedBackActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private EditText ed_feedback;
	private Button btn_submit;
	private HashMap<String, String> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.more_feedback);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("意见反馈");
		ed_feedback = (EditText) findViewById(R.id.ed_feedback);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void submit() {
		final String content = ed_feedback.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入您的意见或建议");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 未登录时 CI_NM 为空，反馈以匿名提交
				mapReturn = GetDataMethod.userFeedback(context, Constants.getCurTime(),
						UskyApplication.CI_NM, content);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			showToast(mapReturn.get("returnMsg"));
			if ("1".equals(mapReturn.get("returnCode"))) {
				finish();
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}
}
