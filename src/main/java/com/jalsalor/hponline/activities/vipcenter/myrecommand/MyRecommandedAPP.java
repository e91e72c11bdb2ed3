package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;

/**
 * 下载APP：展示应用下载二维码，供好友扫码下载
 */
public class MyRecommandedAPP extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private ImageView iamge_ewm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.app_down);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("下载APP");
		iamge_ewm = (ImageView) findViewById(R.id.iamge_ewm);
		// A bundled drawable, so the code only changes with a new build. The page makes no network
		// request.
		iamge_ewm.setImageResource(R.drawable.app_ewm);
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
}
