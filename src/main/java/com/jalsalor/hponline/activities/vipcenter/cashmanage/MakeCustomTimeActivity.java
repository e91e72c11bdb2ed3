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
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.custom.view.DatePickerHelper;

/**
 * 自定义时间段：选择起止日期，以 "startTime"、"endTime"（yyyy-MM-dd）返回给调用页面
 */
public class MakeCustomTimeActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private RelativeLayout rel_begin_time, rel_end_time;
	private TextView tv_begin_time, tv_end_time;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.make_custom_time);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("自定义时间");
		rel_begin_time = (RelativeLayout) findViewById(R.id.rel_begin_time);
		rel_begin_time.setOnClickListener(this);
		rel_end_time = (RelativeLayout) findViewById(R.id.rel_end_time);
		rel_end_time.setOnClickListener(this);
		tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			// Back returns RESULT_CANCELED with no extras, so the caller gets no dates.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.rel_begin_time:
			// Both pickers write zero-padded yyyy-MM-dd into the text views, and confirm reads the
			// dates back from that text. The string comparison below depends on this format.
			new DatePickerHelper(context, tv_begin_time, "yyyy-MM-dd").showDialog();
			break;
		case R.id.rel_end_time:
			new DatePickerHelper(context, tv_end_time, "yyyy-MM-dd").showDialog();
			break;
		case R.id.btn_confirm:
			String startTime = tv_begin_time.getText().toString().trim();
			String endTime = tv_end_time.getText().toString().trim();
			// Empty checks come before the order check. Equal start and end dates pass, since
			// compareTo returns 0.
			if (TextUtils.isEmpty(startTime)) {
				showToast("请选择开始时间");
			} else if (TextUtils.isEmpty(endTime)) {
				showToast("请选择结束时间");
			} else if (startTime.compareTo(endTime) > 0) {
				// yyyy-MM-dd 的字典序即日期先后
				showToast("开始时间不能晚于结束时间");
			} else {
				Intent intent = new Intent();
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
