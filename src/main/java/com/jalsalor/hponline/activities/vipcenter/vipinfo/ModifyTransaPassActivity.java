/*
 * Changes the transaction password through two tabs. The modify tab MD5-hashes the old and new
 * passwords and sends them with modifyTransaPass. The forget tab requests a code for the stored
 * phone number, then verifies that code and an ID-card number before opening
 * ResetDealPassActivity. Each request runs on a new thread, stores its reply in a field and posts
 * 4097, 4098 or 4099 to mHandler, which cancels the progress dialog and acts on the reply.
 * Verification needs the key returned by a successful code request. TimeCount drives a 60-second
 * resend lock, and when it ends it offers a voice code through VoiceClickSpan.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ModifyTransaPassActivity extends NomalBaseActivity {

	private TimeCount time;
	private EditText et_old_pass, et_new_pass, et_confirm,et_id_card;
	private String strtlrid;
	private String userid;
	private Button btn_confirm, btn_next_step;
	private String oldPassword;
	private String newPassword;
	private String confirmPass;
	private HashMap<String, String> mapModifyRet;
	private String curTime;// 系统时间
	private TextView title_two_name;
	private Button btn_back;
	private RadioGroup radio_g_change;
	private RadioButton rb_modify, rb_forget;
	private LinearLayout modify_pass, forget_pass;
	private Button btn_get_code;
	private String phoneNo;// 客户手机号码
	private String code;// 验证码
	private String idCard;// 身份证号码
	private EditText et_verify_code;
	/**
	 * Filled from TXN_CD in a successful code reply. It stays null until then and is passed both
	 * to verification and to ResetDealPassActivity.
	 */
	private String key;
	/**
	 * Shared by two replies: it first holds the code-request reply (read at 4098) and is then
	 * replaced by the verification reply (read at 4099).
	 */
	private HashMap<String, String> mapGetCode = new HashMap<String, String>();
	private TextView tv_phone_no;
	private LinearLayout ln_voice;
	private TextView voice_validate;
	private VoiceClickSpan vs;
	/**
	 * Holds the live instance in a static field, assigned in onCreate.
	 */
	public static Activity modifyTransaPassActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		modifyTransaPassActivity = this;
	}

	@Override
	protected void initView() {
		super.initView();
		getSavedData();
		baseSetContentView(R.layout.modify_transa_pass);
		// 60000 ms with 1000 ms ticks. Integer division in onTick makes the button count down in
		// whole seconds from about 60.
		time = new TimeCount(60000, 1000);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("修改交易密码");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		radio_g_change = (RadioGroup) findViewById(R.id.radio_g_change);
		radio_g_change.setOnCheckedChangeListener(rgChange);

		rb_modify = (RadioButton) findViewById(R.id.rb_modify);
		rb_forget = (RadioButton) findViewById(R.id.rb_forget);

		modify_pass = (LinearLayout) findViewById(R.id.modify_pass);
		forget_pass = (LinearLayout) findViewById(R.id.forget_pass);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		btn_next_step.setOnClickListener(this);

		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);

		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		et_id_card = (EditText) findViewById(R.id.et_id_card);

		et_id_card = (EditText) findViewById(R.id.et_id_card);
		tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate = (TextView)findViewById(R.id.voice_validate);

		// If reading USERINFO throws, phoneNo stays null and getCode later refuses with a prompt.
		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();// 手机号码
			strtlrid = UskyApplication.USERINFO.getCi_no();
			userid = UskyApplication.USERINFO.getCi_nm();// 用户名
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_phone_no.setText(TextUtil.setreplace(phoneNo));

	}

	/**
	 * 切换TAB页面
	 */
	private RadioGroup.OnCheckedChangeListener rgChange = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup arg0, int checkedId) {
			// Only the visibility of the two panels changes. Anything typed in either panel is
			// kept.
			if (checkedId == rb_modify.getId()) {// 切换到修改界面
				modify_pass.setVisibility(View.VISIBLE);
				forget_pass.setVisibility(View.GONE);
			} else if (checkedId == rb_forget.getId()) {// 切换到忘记密码
				modify_pass.setVisibility(View.GONE);
				forget_pass.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 修改密码
	 */
	private void ModifyLoginPass() {
		oldPassword = et_old_pass.getText().toString().trim();
		newPassword = et_new_pass.getText().toString().trim();
		confirmPass = et_confirm.getText().toString().trim();
		if (oldPassword == null || "".equals(oldPassword)) {
			showToast("请输入旧密码");
			return;
		}

		if (newPassword == null || "".equals(newPassword)) {
			showToast("请输入新密码");
			return;
		}

		if (confirmPass == null || "".equals(confirmPass)) {
			showToast("请确认密码");
			return;
		}

		// Both values are compared after trimming, so surrounding spaces don't cause a mismatch.
		if (!newPassword.equals(confirmPass)) {
			showToast("新密码和确认密码不一致");
			return;
		}

		showProgressDialog(this);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both passwords go through MD5.crypt before sending. curTime is the time captured
				// when the view was built.
				mapModifyRet = GetDataMethod.modifyTransaPass(
						ModifyTransaPassActivity.this, curTime, strtlrid,
						MD5.crypt(oldPassword), MD5.crypt(newPassword));

				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	/**
	 * 获取系统时间
	 */
	private void getSavedData() {
		// 系统时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_code:
			// The button sends codeType "0". The voice link created in TimeCount.onFinish sends
			// "1".
			getCode("0");
			break;

		case R.id.btn_confirm:
			ModifyLoginPass();
			break;

		case R.id.btn_next_step:
			// Checks that the code is not empty and that the ID number matches
			// RegularExp.patternIdcard before any network call.
			code = et_verify_code.getText().toString().trim();
			idCard = et_id_card.getText().toString().trim();
			if(TextUtils.isEmpty(code)){
				showToast("请输入验证码");
				return;
			}
			if(TextUtils.isEmpty(idCard)){
				showToast("请输入身份证号码");
				return;
			}else{
				if(!RegularExp.patternIdcard(idCard)){
					showToast("身份证格式不正确,请重新输入");
					return;
				}
			}
			
			phoneVerificationSure();
			break;

		case R.id.title_two_back:
			finish();
			break;

		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode(final String codeType) {
	
		// phoneNo comes from the stored profile, not from an input field, so this fails only when
		// the profile lacks a number.
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			return;
		}
		if (!RegularExp.patternPhone(phoneNo)) {
			showToast("请输入正确的手机号码");
			return;
		}

		showProgressDialog(this);
		// vs exists only after a countdown has finished. "0" unlocks it and "1" locks it, and case
		// 4098 reads that lock state.
		if(vs != null){
			if(codeType.equals("0")){
				vs.unlock();
			}else{
				vs.setLock();
			}
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Uses a fresh Constants.getCurTime() for each request, unlike the modify call.
				mapGetCode = GetDataMethod.getVerifyCode(ModifyTransaPassActivity.this,Constants.getCurTime(),strtlrid,phoneNo, "2",userid,"","",codeType);

				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	/**
	 * 验证验证码
	 */
	private void phoneVerificationSure() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The previous code reply is cleared before the verification reply replaces it.
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.TransaPassVerification(context, Constants.getCurTime(), userid, phoneNo, code,
						idCard, key, strtlrid);
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Cancelled for every message type before branching.
			CancelProgressDialog();
			switch (msg.what) {
			case 4097:
				if (mapModifyRet != null) {
					// For the modify reply, either "1" or "0" counts as success; the server
					// message is shown and the screen closes.
					if ("1".equals(mapModifyRet.get("returnCode")) || "0".equals(mapModifyRet.get("returnCode"))) {
						showToast(mapModifyRet.get("returnMsg"));
						finish();
					} else {
						showToast(mapModifyRet.get("returnMsg"));
					}
				} else {
					showToast(getResources().getString(
							R.string.load_data_error));
				}
				break;
			case 4098:// 获取验证码

				if (mapGetCode != null) {
					// Only "1" counts as success here. Trace: a button press sends "0" and unlocks
					// vs, so isLock() is false and the voice row is hidden. A voice call sends "1"
					// and locks vs, so the row stays visible.
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						key=mapGetCode.get("TXN_CD");
						if(ln_voice.getVisibility() == View.VISIBLE && vs != null && !vs.isLock()){
							ln_voice.setVisibility(View.INVISIBLE);
						}
						// The resend countdown starts only after a successful request.
						time.start();
					} else {
						if (vs != null) {
							// On failure the voice span is re-attached so the user can try a voice
							// code.
							vs.setVoiceTextView(voice_validate, context);
						}
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;

			case 4099: // 验证验证码
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						// A successful verification opens ResetDealPassActivity with the entered
						// code and the key, and this screen stays open behind it.
						Intent intent = new Intent(context,ResetDealPassActivity.class);
						intent.putExtra("CODE",code);
						intent.putExtra("KEY", key);
						startActivity(intent);
						
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			}
		};
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button and restores its normal background. It also shows the voice
			// row and builds a new VoiceClickSpan whose callback requests a code with type "1".
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
			
			ln_voice.setVisibility(View.VISIBLE);
			vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
				
				@Override
				public void onCalling() {
					getCode("1");
				}
			});
			vs.setVoiceTextView(voice_validate, context);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Each tick keeps the button disabled and shows the seconds left. For example, 45300
			// ms becomes 45.
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

}
