/*
 * Binds a bank card to the signed-in user. The bank list comes from the local database into a
 * spinner. City and branch are chosen in two child activities, and their results fill the shared
 * code fields prvcd, ctycd, subbchnm and subbchnmsrt. Each network call runs on a worker thread,
 * stores its result in a field, then posts 4097, 4098 or 4099 to mHandler, which updates the UI on
 * the main thread. After a verification code is sent, TimeCount locks the code button for sixty
 * seconds and then offers a voice code.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.data.db.DBService;

import java.util.HashMap;
import java.util.List;

/**
 * 银行卡绑定
 */
public class AddCardActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button   btn_back;
	
	private TextView tv_real_name;
	private Spinner sp_bank_name;
	private RelativeLayout rel_bank_location;
	private TextView bank_location;
	private TextView bank_position;
	private RelativeLayout rel_bank_position;
	private EditText et_bank_no,et_phone,et_verification_code;
	private Button btn_verification_code;
	private Button btn_band_confirm;
	/**
	 * Sixty-second countdown with one-second ticks; it is started only from the 4099 success
	 * branch of mHandler.
	 */
	private TimeCount time;
	
	private DBService db;
	private HashMap<String, String>    mapRealName;
	private HashMap<String, String>    mapBankBranch;
	private HashMap<String, String>    mapCitys;
	private HashMap<String, String>    mapBandReturn;
	private HashMap<String, String>    mapGetCode;
	/**
	 * Rows carrying fdatacode and fdataname; list index equals spinner position, so the listener
	 * reads the selected bank with mapBanks.get(position).
	 */
	private List<HashMap<String,String>>     mapBanks;
	
	private String prvcd;
	private String ctycd;
	private String realName;
	/**
	 * subbchnm holds the branch code and subbchnmsrt its name; an empty subbchnm means a branch
	 * must be picked again before bandCards will submit. stsb is always "1" here.
	 */
	private String bch_no,subbchnm,subbchnmsrt,acno,bcnnm,stsb = "1",crd_no;//------bch_no 银行编号
	/**
	 * Last four digits of the card number, sent with each verification code request.
	 */
	private String ac_no;
	
	private String CI_NM;
	private LinearLayout ln_voice;
	private TextView voice_validate;
	/**
	 * Stays null until the first countdown finishes; its lock flag marks that the latest request
	 * was for a voice code.
	 */
	private VoiceClickSpan vs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	private void getDataFromDatabase(){
		db = new DBService(this);
		// Keeps rows of type DATA_KHYH with state '1' whose parent code is not 'root'.
		mapBanks = db.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_KHYH' and fdatastate='1' and fparcode <> 'root'");
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Must run before initBanksSpinner, because the spinner adapter is built from mapBanks.
		getDataFromDatabase();
		baseSetContentView(R.layout.add_card);		
		time = new TimeCount(60000L, 1000);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("添加银行卡");	
		
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		btn_band_confirm = (Button) findViewById(R.id.btn_band_confirm);
		btn_band_confirm.setOnClickListener(this);
		
		sp_bank_name = (Spinner) findViewById(R.id.sp_bank_name);
		initBanksSpinner();
		
		rel_bank_location = (RelativeLayout) findViewById(R.id.rel_bank_location);
		rel_bank_location.setOnClickListener(this);
		bank_location = (TextView) findViewById(R.id.bank_location);
		
		bank_position = (TextView) findViewById(R.id.bank_position);
		rel_bank_position = (RelativeLayout) findViewById(R.id.rel_bank_position);
		rel_bank_position.setOnClickListener(this);
		
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate = (TextView) findViewById(R.id.voice_validate);
		
		et_bank_no = (EditText) findViewById(R.id.et_bank_no);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
		btn_verification_code.setOnClickListener(this);
		// The masked phone number is shown only; both requests send the unmasked number from
		// USERINFO, not this field's text.
		et_phone.setText(TextUtil.setreplace(UskyApplication.USERINFO.getMb_phn()));
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_bank_no.getWindowToken() ,0);
		
	}
	
	private void initBanksSpinner() {
		SimpleAdapter simpleAdapter =new SimpleAdapter(AddCardActivity.this, mapBanks, R.layout.simple_adapter,new String[]{"fdataname"},new int[]{R.id.tv_show});
		sp_bank_name.setAdapter(simpleAdapter);
		sp_bank_name.setPrompt("请选择开户银行");
		sp_bank_name.setSelection(0);
		sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View v,
					int arg2, long arg3) {
				// bch_no is null on the first selection, so nothing is cleared then. Picking a
				// different bank later clears the branch, since a branch belongs to one bank.
				// Switching from bank A to bank B empties bank_position and subbchnm, so bandCards
				// asks for a branch again.
				if(bch_no != null){
					if(!bch_no.equalsIgnoreCase(mapBanks.get(arg2).get("fdatacode"))){
						bank_position.setText("");
						subbchnm="";
					}
				}
				bch_no = mapBanks.get(arg2).get("fdatacode");
				bcnnm= mapBanks.get(arg2).get("fdataname");
				// The selected view can be null, for example when the spinner has no rows, hence
				// the check.
				TextView tv = (TextView) v;
				if (tv != null) {
					tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		try {
			// If decoding fails, the stack trace is printed and the real-name load still goes
			// ahead.
			CI_NM = ThreeDes.decode(UskyApplication.preferences.getString("CI_NM", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgressDialog(AddCardActivity.this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The result stays in mapRealName for the 4097 branch; realName stays null if the
				// lookup fails, and bandCards would send that null.
				mapRealName = GetDataMethod.newUserInfo(AddCardActivity.this);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
		
	}

	private void bandCards(){
		acno = et_bank_no.getText().toString().trim();
		// Checks run in order and only the first failure is shown. The verification code is
		// required only after the card number, region and branch all pass.
		if(TextUtils.isEmpty(acno)){
			showToast("请输入您的银行卡号");
		}else if(!RegularExp.patternNubmer(acno)){
			showToast("请输入正确的银行卡号");
		} else if(TextUtils.isEmpty(prvcd)){
			showToast("请选择所在地区");
		} else if(TextUtils.isEmpty(subbchnm)){
			showToast("请选择银行网点");
		} else {
			crd_no = et_verification_code.getText().toString().trim();
			if(TextUtils.isEmpty(crd_no)){
				showToast("请输入验证码");
				return;
			}
			showProgressDialog(AddCardActivity.this);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					mapBandReturn = GetDataMethod.bandCards(AddCardActivity.this, Constants.getCurTime(),UskyApplication.CI_NO, subbchnm, subbchnmsrt, acno, realName, bcnnm, prvcd, ctycd, stsb,UskyApplication.USERINFO.getMb_phn(),crd_no);
					mHandler.sendEmptyMessage(4098);
				}
			}).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 is the city picker and 1002 the branch picker; both accept only resultCode
		// 1002, so a cancelled picker leaves the fields unchanged.
		switch(requestCode){
		case 1001:
			if(resultCode == 1002){
				mapCitys = (HashMap<String, String>)data.getSerializableExtra("infos");
				bank_location.setText(mapCitys.get("provinceName")+mapCitys.get("cityName"));
				prvcd = mapCitys.get("prvCode");
				ctycd = mapCitys.get("cityCode");
				// A new city clears the branch, because branches are listed per city code.
				bank_position.setText("");
				subbchnm="";
			}
			break;
		case 1002:
			if(resultCode == 1002){
				mapBankBranch = (HashMap<String, String>)data.getSerializableExtra("bankbranch");
				bank_position.setText(mapBankBranch.get("fdataname"));
				subbchnm = mapBankBranch.get("fdatacode");
				subbchnmsrt = mapBankBranch.get("fdataname");
			}
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Dismisses the dialog for every message; the 4099 branch relies on this, as it has no
			// dismiss of its own.
			CancelProgressDialog();
			switch (msg.what) {
			case 4097://实名信息回显
				CancelProgressDialog();
				if(mapRealName != null){
					if("1".equals(mapRealName.get("returnCode"))){
						realName = mapRealName.get("ciRelNm");
						tv_real_name.setText(TextUtil.setreplace0(realName));
					}else {
						showToast(mapRealName.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			
			case 4098://绑定银行卡
				CancelProgressDialog();
				if(mapBandReturn != null){
					// Return codes "1" and "0" both count as success and close the screen; any
					// other code shows the server message and keeps the form.
					if("1".equals(mapBandReturn.get("returnCode")) || "0".equals(mapBandReturn.get("returnCode"))){
						showToast(mapBandReturn.get("returnMsg"));
						finish();
					}else{
						showToast(mapBandReturn.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4099://获取验证码
				if(mapGetCode != null){
					if("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))){
						showToast(mapGetCode.get("returnMsg"));
						// After a successful SMS request the voice row is hidden. After a voice
						// request vs is locked, so the row stays visible.
						if(ln_voice.getVisibility()==View.VISIBLE && !vs.isLock()){
							ln_voice.setVisibility(View.INVISIBLE);
						}
						time.start();
					}else{
						// On failure the voice link is set up again on voice_validate so the user
						// can retry.
						if(vs != null){
							vs.setVoiceTextView(voice_validate, AddCardActivity.this.context);
						}
						showToast(mapGetCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;	
			}
		};
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch(v.getId()){
		case R.id.rel_bank_location:
			Intent intent = new Intent(AddCardActivity.this,SelectCityActivity.class);
			intent.putExtra("citydata", mapCitys);
			startActivityForResult(intent, 1001);
			break;
		case R.id.rel_bank_position:
			Intent intent2 = new Intent(AddCardActivity.this,BankBranchsActivity.class);
			intent2.putExtra("cityCode", ctycd);
			intent2.putExtra("bankType", bch_no);
			startActivityForResult(intent2, 1002);
			break;
		case R.id.btn_verification_code:
			// Same card checks as bandCards plus a minimum length of five. "6222021234" passes and
			// gives ac_no "1234".
			acno = et_bank_no.getText().toString().trim();
			if(TextUtils.isEmpty(acno)){
				showToast("请输入您的银行卡号");
			}else if(!RegularExp.patternNubmer(acno)){
				showToast("请输入正确的银行卡号");
			}else if(acno.length()<5){
				showToast("请输入正确的银行卡号");
			}else{
				ac_no = acno.substring(acno.length()-4);
				getCode("0");
			}
			break;
		case R.id.btn_band_confirm:
			bandCards();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}
	
	//获取验证码，codeType 为 "1" 时为语音验证码
	private void getCode(final String codeType){
		showProgressDialog(AddCardActivity.this);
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
				mapGetCode = GetDataMethod.getVerifyCode(AddCardActivity.this.context, Constants.getCurTime(),UskyApplication.CI_NO,UskyApplication.USERINFO.getMb_phn(),"5",UskyApplication.CI_NM,ac_no,"",codeType);
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}
	
	/**
	 * 设置每撤销一定的时间时所执行的动作
	 *
	 */
	class TimeCount extends CountDownTimer { 
	   public TimeCount(long millisInFuture, long countDownInterval) { 
	    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
	   } 
	   @Override
	   public void onFinish() {//计时完毕时触发 
		   btn_verification_code.setText("获取验证码"); 
		   btn_verification_code.setClickable(true); 
		   btn_verification_code.setBackgroundResource(R.drawable.quit_btn_selector);
		   // Shows the voice row and builds a fresh VoiceClickSpan whose callback requests a voice
		   // code through getCode("1").
		   ln_voice.setVisibility(View.VISIBLE);
		   vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {				
			@Override
			public void onCalling() {
				getCode("1");
			}
		   });
		   vs.setVoiceTextView(voice_validate, AddCardActivity.this.context);
	   } 
	   @Override
	   public void onTick(long millisUntilFinished) {//计时过程中显示 
		   btn_verification_code.setClickable(false); 
		   // Integer division truncates, so 45999 ms left shows "45秒重新发送".
		   btn_verification_code.setText((millisUntilFinished / 1000) +"秒重新发送"); 
		   btn_verification_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
	   } 
	} 
}
