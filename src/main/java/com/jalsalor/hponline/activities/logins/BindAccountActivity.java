/*
 * Binds an existing account: the user enters account, password and phone, requests a verification
 * code, then submits the bind. Each network call runs on a worker thread and stores its reply in a
 * field. It then posts to mHandler, which reacts on the main thread. The captcha reply in
 * mapInvestList carries the TXN_CD that bindAccount reads, so a code must be requested before
 * binding. A bind reply with code "1" or "0" triggers a user-info fetch; a "1" reply to that
 * stores the user and moves on to LockSetupActivity.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.UserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 绑定已有合拍账户activity
 *
 */
public class BindAccountActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private Button bind_btn;
	private Button btn_get_code;

	private EditText  et_account, et_pass,et_phone_no,et_code;
	private HashMap<String, String> mapInvestList = null;
	private HashMap<String, String> mapResult = null;
	/**
	 * Fourteen-digit timestamp, set once in initView and sent with both the captcha and bind
	 * requests, so both carry the same time however long the screen stays open.
	 */
	private String curTime;
	private String newuserid;
	private String strtlrid;
	private String tuserid;
	private String tusertype;
	/**
	 * Runs on the main thread. Message 1 is the captcha reply, message 2 the bind reply and
	 * message 3 the user-info reply. Each reads the field its worker thread filled just before
	 * posting.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				if (mapInvestList != null) {
					showToast((String) mapInvestList.get("returnMsg"));
				}
				break;
			case 2:
					if (mapInvestList != null) {
						showToast((String) mapInvestList.get("returnMsg"));
						// Both "1" and "0" count as success here, as in the captcha handling of
						// the forgot-password screen.
						if (mapInvestList.get("returnCode").equals("1")
								|| mapInvestList.get("returnCode").equals("0")) {
							// The customer number is stored globally before the user-info fetch
							// starts.
							UskyApplication.CI_NO = mapInvestList.get("ciNo");
							getInfoByName();
						}
					}
					break;
			case 3:
				if(mapResult != null){
					handleResult();
				}else{
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bind_account);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("绑定合拍账号");
		btn_get_code=(Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		bind_btn=(Button) findViewById(R.id.bind_btn);
		bind_btn.setOnClickListener(this);

		et_account=(EditText) findViewById(R.id.et_account);
		et_pass=(EditText) findViewById(R.id.et_pass);
		et_phone_no=(EditText) findViewById(R.id.et_phone_no);
		et_code=(EditText) findViewById(R.id.et_code);

		Intent intent=getIntent();
		tuserid=intent.getStringExtra("tuserid");
		tusertype=intent.getStringExtra("tusertype");
		newuserid=intent.getStringExtra("newuserid");
		strtlrid=intent.getStringExtra("strtlrid");
		// Prefills the account field. onClick reads it back into newuserid, so edits the user
		// makes override the intent value.
		et_account.setText(newuserid);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		//获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	private void getInfoByName() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		if(!isNetWork){
			showToast("亲，您的网络不给力");
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// A null result is shown as a load error by message 3 rather than being
					// handled here.
					mapResult = GetDataMethod.newUserInfo(BindAccountActivity.this);
					mHandler.sendEmptyMessage(3);
					// The dialog is cancelled after the message is queued, so the handler may run
					// before or after it closes.
					CancelProgressDialog();
				}
			}).start();
		}
	}
	
	private void handleResult(){
		if ("1".equals(mapResult.get("returnCode"))) {
			try {
				UserInfo user = new UserInfo();
				
				// On reply code "1", the reply map fills the global user; any other code only
				// shows returnMsg.
				UskyApplication.USERINFO = user.setUserInfo(mapResult);
				
				SharedPreferences.Editor editor = UskyApplication.preferences.edit();
				// Only the enciphered forms are persisted. The in-memory globals set just after
				// keep the plain values.
				String CI_NO = ThreeDes.encode(mapResult.get("ciNo"));
				String CI_NM = ThreeDes.encode(mapResult.get("ciNm"));
				editor.putString("CI_NO", CI_NO);
				editor.putString("CI_NM", CI_NM);
				editor.commit();
				UskyApplication.CI_NO = mapResult.get("ciNo");
				UskyApplication.CI_NM = mapResult.get("ciNm");
				// Finishing after starting the lock setup keeps Back from returning to this
				// screen. An exception anywhere in this block leaves the user here with no
				// message.
				Intent intent=new Intent(this,LockSetupActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showToast(mapResult.get("returnMsg"));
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
		case R.id.btn_get_code:
			// Validation runs in order: password non-empty, phone non-empty after trim, then at
			// least 11 characters. A 10-digit number is rejected and a longer one passes.
			newuserid = et_account.getText().toString();
			if ("".equals(et_pass.getText().toString())) {
				showToast("请输入登录密码！");
				return;
			}
			String phone_no=et_phone_no.getText().toString().trim();
			if ("".equals(phone_no)) {
				showToast("请输入手机号码！");
				return;
			}
			if(phone_no.length()<11){
					showToast("您输入的手机号码不正确！");
				return;
			}

			getCaptcha();
				
			break;
		case R.id.bind_btn:
			newuserid = et_account.getText().toString();
				bindAccount();
				break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCaptcha() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);

		if(!isNetWork){
			showToast("亲，您的网络不给力哦");
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The reply replaces mapInvestList. If the call throws, the previous value
						// stays and message 1 is still sent, so the toast reflects the earlier
						// reply or nothing.
						mapInvestList = GetDataMethod.getCaptcha(
								BindAccountActivity.this, curTime,
								et_phone_no.getText().toString().trim(),
								"3", newuserid, strtlrid,
                                "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
					CancelProgressDialog();
					Message msg = Message.obtain();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 绑定合拍账户
	 */
	private void bindAccount() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);

		if(!isNetWork){
			showToast("亲，您的网络不给力哦");
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						System.out.println("newuserid="+newuserid+"----"+tuserid);
						// Reads the captcha reply from mapInvestList; if no captcha was requested
						// or the request fails, the exception is caught and message 2 is not
						// sent.
						mapInvestList = GetDataMethod.bindRegister(
								context, curTime, newuserid, et_pass.getText().toString().trim(), "", "1",
								et_code.getText().toString().trim(),
								mapInvestList.get("TXN_CD"),
								et_phone_no.getText().toString().trim(),
								tuserid,tusertype);
					} catch (Exception e) {
						e.printStackTrace();
						CancelProgressDialog();
						return;
					}
					// Only the success path reaches here: the dialog closes, then message 2 hands
					// the bind reply to the handler.
					CancelProgressDialog();
					Message msg1 = Message.obtain();
					msg1.what = 2;
					mHandler.sendMessage(msg1);
				}
			}).start();
		}
	}

}
