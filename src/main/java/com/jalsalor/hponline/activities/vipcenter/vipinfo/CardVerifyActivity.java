package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;

import java.util.HashMap;

/**
 * 银行卡认证 - 选择认证方式：人工验证（打款后确认金额）或充值认证
 */
public class CardVerifyActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private TextView tv_bank_no;
	private RelativeLayout manual, recharge;
	private HashMap<String, String> mapCardInfos = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_verify);
		// Replaces the empty map set at the field. The caller must pass a HashMap<String, String>
		// under "items" carrying acNo, bcnNm and verSts.
		mapCardInfos = (HashMap<String, String>) getIntent().getSerializableExtra("items");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
		manual = (RelativeLayout) findViewById(R.id.manual);
		manual.setOnClickListener(this);
		recharge = (RelativeLayout) findViewById(R.id.recharge);
		recharge.setOnClickListener(this);

		String no = mapCardInfos.get("acNo");
		if (no.length() > 4) {
			no = no.substring(no.length() - 4);
		}
		tv_bank_no.setText(mapCardInfos.get("bcnNm") + "(尾号为" + no + ")");
		getTitle(title_two_name, "银行卡认证");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent;
		// The same card map is forwarded to whichever verification screen opens.
		Bundle bundle = new Bundle();
		bundle.putSerializable("items", mapCardInfos);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.manual:
			// verSts 为 4 时已申请人工验证并已打款，进入确认打款金额；否则申请人工验证
			if ("4".equals(mapCardInfos.get("verSts"))) {
				intent = new Intent(context, CarVerifyManualSureActivity.class);
			} else {
				intent = new Intent(context, CarVerifyManualActivity.class);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishes after starting the next screen, so going back from verification skips this
			// chooser.
			finish();
			break;
		case R.id.recharge:
			intent = new Intent(context, CarVerifyRechargeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
