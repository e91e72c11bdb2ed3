/*
 * Lets the member change the login password. The screen checks the three entries, sends MD5 hashes
 * of the old and new passwords with a timestamp and the member number on a worker thread, and
 * reads the result in mHandler. On success it opens LoginActivity and closes itself.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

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
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/** 修改登录密码
 * 
 */
public class ModifyLoginPassActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	/**
	 * A 14-digit yyyyMMddHHmmss timestamp taken once in initView. It records when the screen
	 * opened, not when the request was sent.
	 */
	private String curTime;
	private EditText et_old_pass;
	private EditText et_new_pass;
	private EditText et_confirm;
	private Button btn_confirm;
	private HashMap<String ,String> mapModifyRet;
	private String oldPassword;
	private String newPassword;
	private String confirmPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	protected void initView() {
		super.initView();
		getSavedData();
		baseSetContentView(R.layout.modify_login_pass);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("修改登录密码");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
	}

	/**
	 * 修改登录密码
	 */
	private void ModifyLoginPass() {
		// Values are trimmed, so passwords with spaces at either end are sent without them.
		oldPassword = et_old_pass.getText().toString().trim();
		newPassword = et_new_pass.getText().toString().trim();
		confirmPass = et_confirm.getText().toString().trim();
		if(oldPassword==null||"".equals(oldPassword)) {
			showToast("请输入旧密码");
			return;
		}
		if(newPassword==null||"".equals(newPassword)) {
			showToast("请输入新密码");
			return;
		}
		//密码格式为6-16
		if(!RegularExp.patternPassword(newPassword)) {
			showToast("密码6-16位是数字和字母组合");
			return;
		}
		if(confirmPass==null||"".equals(confirmPass)) {
			showToast("请确认密码");
			return;
		}
		if(!newPassword.equals(confirmPass)) {
			showToast("新密码和确认密码不一致");
			return;
		}
		
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only MD5.crypt hashes of the passwords leave the device. The confirmation is
				// only compared locally.
				mapModifyRet=GetDataMethod.modifyLoginPass(ModifyLoginPassActivity.this, curTime,UskyApplication.CI_NO,
													MD5.crypt(oldPassword), MD5.crypt(newPassword));
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	private void getSavedData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_confirm:
			ModifyLoginPass();
			break;
		default:
			break;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4097) {
				CancelProgressDialog();
				if (mapModifyRet != null) {
					// Both "1" and "0" count as success, and the user is sent to the login screen.
					// Other codes show returnMsg and keep the form, and a null result shows the
					// generic load error.
					if ("1".equals(mapModifyRet.get("returnCode"))
							|| "0".equals(mapModifyRet.get("returnCode"))) {
						showToast(mapModifyRet.get("returnMsg"));
						// 完成修改，跳转到登陆页面
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(intent);
						finish();
					} else {
						showToast(mapModifyRet.get("returnMsg"));
					}
				} else  {
					showToast(getResources().getString(R.string.load_data_error));
				}
			}
		}
	};
}
