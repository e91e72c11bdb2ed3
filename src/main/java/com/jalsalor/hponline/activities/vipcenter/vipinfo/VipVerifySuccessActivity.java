/*
 * Shows the result of a real-name verification and offers the next step, chosen by the tab extra.
 * When tab is "MemberInfo", only the confirm button remains and it just closes the screen.
 * Otherwise the back button is hidden and setSildingFinishLayout is turned off, leaving the
 * password button that opens DigitalCertificateActivity and the skip button that opens
 * MainTabActivity. The isact and actmsg extras control an extra notice line.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;

public class VipVerifySuccessActivity extends NomalBaseActivity {

	private Button btn_back, setpassword,sure,skip;
	private TextView title_two_name,tip,hd_tip;
	private Context context;
	private String tab,idCard,actmsg,isact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_verify_success);
		
		
		tab = getIntent().getStringExtra("tab");
		idCard= getIntent().getStringExtra("idCard");
		isact= getIntent().getStringExtra("isact");
		actmsg= getIntent().getStringExtra("actmsg");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("实名认证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		setpassword = (Button) findViewById(R.id.setpassword);
		setpassword.setOnClickListener(this);
		skip=(Button)findViewById(R.id.skip);
		skip.setOnClickListener(this);
		sure=(Button)findViewById(R.id.sure);
		tip=(TextView)findViewById(R.id.tip);
		hd_tip=(TextView)findViewById(R.id.hd_tip);
		// The comparison ignores case, and a null tab takes the else branch.
		if ("MemberInfo".equalsIgnoreCase(tab)){
			sure.setVisibility(View.VISIBLE);
			sure.setOnClickListener(this);
			skip.setVisibility(View.GONE);
			setpassword.setVisibility(View.GONE);
			tip.setVisibility(View.GONE);
		}else{
			// With the back button hidden, the password and skip buttons are the on-screen ways to
			// leave.
			btn_back.setVisibility(View.GONE);
			setSildingFinishLayout(false);
		}
		getTitle(title_two_name, "实名认证");
		
		// The notice is made INVISIBLE, keeping its space, when isact is null, empty or "0". Any
		// other value shows it, using actmsg as its text only when actmsg is non-empty.
		if (isact == null || isact.equalsIgnoreCase("")
				|| "0".equalsIgnoreCase(isact)){
			hd_tip.setVisibility(View.INVISIBLE);
		}else{
			hd_tip.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(actmsg)) {
				hd_tip.setText(actmsg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:// 返回
			finish();
			break;
		case R.id.setpassword:
			// The ID number and tab are forwarded. This screen then finishes, so going back from
			// the certificate screen does not return here.
			Intent intent = new Intent(context,DigitalCertificateActivity.class);
			intent.putExtra("idCard", idCard);
			intent.putExtra("Apply", true);
			intent.putExtra("tab", tab);
			startActivity(intent);
			finish();
			break;
		case R.id.skip:
			Intent intent1 = new Intent(context,MainTabActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.sure:
			finish();
			break;
		default:
			break;
		}
	}
}
