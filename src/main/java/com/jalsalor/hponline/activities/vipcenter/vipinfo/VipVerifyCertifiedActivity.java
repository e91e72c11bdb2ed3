/*
 * Shows a verified member's name and ID number, passed in as the extras basicUsername and
 * basicIdnum, after running them through TextUtil.setreplace0 and TextUtil.setreplace. A value
 * that TextUtil.isNumeric accepts is shown as an empty field instead. mHandler reads mapReturn
 * when message 4097 arrives and, on return code 1 or 0, opens VipVerifySuccessActivity with the ID
 * and name and closes this screen.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

public class VipVerifyCertifiedActivity extends NomalBaseActivity{
	
	private Button btn_back;
	private EditText edit_name, edit_no;
	
	private TextView title_two_name;
	private Context context;
	
	private String basicUsername;//姓名
    private String basicIdnum;//身份证号码
	private String idCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_verify_certified);
		basicUsername = getIntent().getStringExtra("basicUsername");
		basicIdnum = getIntent().getStringExtra("basicIdnum");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("实名认证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_no = (EditText) findViewById(R.id.edit_no);
		// A name that TextUtil.isNumeric accepts is cleared rather than transformed. The ID number
		// below follows the same rule.
		if(!TextUtil.isNumeric(basicUsername)){
			edit_name.setText(TextUtil.setreplace0(basicUsername));
		}else{
			edit_name.setText("");
		}
		if(!TextUtil.isNumeric(basicIdnum)){
			edit_no.setText(TextUtil.setreplace(basicIdnum));
		}else{
			edit_no.setText("");
		}
		getTitle(title_two_name, "实名认证");
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:// 返回
			finish();
			break;
		default:
			break;
		}
	}
	private HashMap<String, String> mapReturn;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed first, whatever the outcome.
			CancelProgressDialog();
			switch (msg.what) {
			case 4097:
				if (mapReturn != null) {
					// Codes 1 and 0 both mean success. Other codes only show the server message,
					// and a null map shows the load error.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						Intent mIntent = new Intent(context,
								VipVerifySuccessActivity.class);
						mIntent.putExtra("idCard", idCard);
						mIntent.putExtra("name", basicUsername);
						startActivity(mIntent);
						finish();
					}else { showToast(mapReturn.get("returnMsg")); }
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
}
