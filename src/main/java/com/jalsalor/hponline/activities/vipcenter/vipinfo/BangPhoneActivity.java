/*
 * Binds a mobile number to the logged-in account using an SMS code. initView picks one of two
 * modes from the account's stored number. With a stored number, type "2" and codetype "6" verify
 * the current phone; without one, type "1" and codetype "1" bind a number the user types in.
 * Requesting a code and confirming each run a network call on a new thread, leave the reply in
 * mapGetCode and post a message to mHandler, which updates the screen on the UI thread. A
 * successful code request saves the reply's TXN_CD as key, which the confirm call sends back.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

/**
 * 绑定手机(手机验证)
 */
public class BangPhoneActivity extends NomalBaseActivity {
	private TextView title_two_name;
	private Button btn_back;
	private Button btn_confirm,btn_get_code;
	
	private EditText et_code,edit_phone;
	private TextView tv_notice;
	/**
	 * type is sent as the verify call's mode and decides whether phoneNo is read from the input
	 * field; codetype is the code-request type, and the two always change together.
	 */
	private String phoneNo,type,code,strtlrid,userid;
	/**
	 * Holds the latest reply of either network call; each background thread replaces it before
	 * posting its message, and mHandler reads it.
	 */
	private HashMap<String, String> mapGetCode = new HashMap<String, String>();
	/**
	 * key stays null until a code request returns returnCode "1".
	 */
	private String key,codetype;
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bang_phone);
		// A 60-second countdown ticking once a second, started only after a code was sent, so the
		// code button stays disabled while it runs.
		time = new TimeCount(60000, 1000);
		
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
		btn_get_code = (Button)findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);

		edit_phone = (EditText)findViewById(R.id.edit_phone);
		et_code= (EditText)findViewById(R.id.et_code);
		tv_notice = (TextView) findViewById(R.id.tv_notice);

		// If USERINFO or a getter throws, these fields stay null and the screen falls into the
		// plain binding mode below.
		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();  //手机号码
			strtlrid = UskyApplication.USERINFO.getCi_no();
			userid = UskyApplication.USERINFO.getCi_nm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!TextUtils.isEmpty(phoneNo)){//去修改绑定手机  欲绑定手机跟账户手机一致
			type = "2";
			codetype = "6";
			title_two_name.setText("修改绑定手机");
			// The field shows TextUtil.setreplace(phoneNo) and is locked, so in this mode phoneNo
			// itself, not the field text, is what gets sent.
			edit_phone.setText(TextUtil.setreplace(phoneNo));
			edit_phone.setEnabled(false);
			btn_confirm.setText("下一步");
		}else{//直接绑定手机
			type="1";
			codetype = "1";
			title_two_name.setText("绑定手机");
			edit_phone.setEnabled(true);
			btn_confirm.setText("确定");
		}
		getTitle(title_two_name,"绑定手机");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_code:
			// Hides the earlier notice; it becomes visible again only when the new request
			// succeeds.
			tv_notice.setVisibility(View.INVISIBLE);
			getCode();
			break;
		case R.id.btn_confirm:
			phoneVerificationSure();
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		// The number is re-read from the field only in binding mode; in verify mode the stored
		// account number is used.
		if("1".equalsIgnoreCase(type)){
			phoneNo = edit_phone.getText().toString().trim();
		}
		if (null == phoneNo||"".equals(phoneNo)) {
			showToast("请输入手机号码");
			return;
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapGetCode = GetDataMethod.getVerifyCode(BangPhoneActivity.this, Constants.getCurTime(), strtlrid, phoneNo, codetype, userid,"", "", "0");
					mHandler.sendEmptyMessage(0x1002);
				}
			}).start();
		}
	}
	
	/**
	 * 确定绑定
	 */
	private void phoneVerificationSure(){
		if("1".equalsIgnoreCase(type)){
			phoneNo = edit_phone.getText().toString().trim();
		}
		code = et_code.getText().toString().trim();
		
		if (null == phoneNo||"".equals(phoneNo)) {
			showToast("请输入手机号");
			return;
		}else if (null == code||"".equals(code)) {
			showToast("请输入验证码");
			return;
		}else if(!RegularExp.patternPhone(phoneNo)){
			showToast("请输入正确的手机号码");
			return;
		}else {
			if (!NetUtil.isNetworkConnected(context)) {
				showToast(getResources().getString(R.string.network_error));
			}else {
				showProgressDialog(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (mapGetCode != null){
							mapGetCode.clear();
						}
						mapGetCode = GetDataMethod.verifyPhoneNo(context, strtlrid, phoneNo,type,code,key);
						mHandler.sendEmptyMessage(0x1003);
					}
				}).start();
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog shown before either thread started is closed for every message.
			CancelProgressDialog();
			switch (msg.what) {
			case 0x1002:// 获取验证码
				if (mapGetCode != null) {
					String code = mapGetCode.get("returnCode");
					if ("1".equals(code)) {
						String returnMsg = mapGetCode.get("returnMsg");
						showToast(returnMsg);
						key = mapGetCode.get("TXN_CD");
						time.start();
						tv_notice.setVisibility(View.VISIBLE);
					} else {
						String returnMsg = mapGetCode.get("returnMsg");
						showToast(returnMsg);
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			
				break;
			case 0x1003:// 验证手机
				if (mapGetCode != null) {
					String code = mapGetCode.get("returnCode");
					// Both "1" and "0" count as success here, while the code request accepts only
					// "1".
					if ("1".equals(code) || "0".equals(code)) {
						String returnMsg = mapGetCode.get("returnMsg");
						showToast(returnMsg);
						// A successful check of the current phone switches the screen in place to
						// binding mode and clears and unlocks the number field, so the next
						// confirm binds a new number; success in binding mode closes the screen.
						if("2".equalsIgnoreCase(type)){
							title_two_name.setText("绑定手机");
							edit_phone.setEnabled(true);
							edit_phone.setText("");
							btn_confirm.setText("确定");
							type = "1";
							codetype= "1";
						}else{
							finish();
						}
					} else {
						String returnMsg = mapGetCode.get("returnMsg");
						showToast(returnMsg);
					}
				} else {
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			}
		};
	};
	
	/**
	 * Countdown for the resend button. onTick shows whole seconds left by integer division, so
	 * 42500 ms left shows "42秒重新发送". onFinish restores the button's text, background and
	 * clickability.
	 */
	class TimeCount extends CountDownTimer {       
	    public TimeCount(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
	    }        
	    @Override        
	    public void onFinish() {//计时完毕时触发               
	    	btn_get_code.setText("获取验证码");
	    	btn_get_code.setClickable(true);
	    	btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
	    }       
	    @Override        
	    public void onTick(long millisUntilFinished){//计时过程显示
	    	btn_get_code.setClickable(false);
	    	btn_get_code.setText(millisUntilFinished /1000+"秒重新发送");
	    	btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);

	    }
	}
}
