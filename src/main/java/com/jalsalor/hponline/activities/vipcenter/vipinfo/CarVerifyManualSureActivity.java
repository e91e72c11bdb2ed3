/*
 * Lets the user confirm a bank card by entering an amount. The card map passed as the "items"
 * extra supplies the bank name and account number. Once the amount is checked, a worker thread
 * submits it with the card number and the user's ci_no through BankcardBVer. The worker stores the
 * reply in mapReturn and posts message 1, so mHandler reports the outcome on the main thread; a
 * returnCode of "1" or "0" also closes the page.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

/**
 * 银行卡认证 - 人工确认页面
 */
public class CarVerifyManualSureActivity extends BaseActivity {
	private Button btn_apply;
	private TextView tv_bank_no;
	private EditText et_money;
	private HashMap<String,String> mapCardInfos = new HashMap<String, String>();
	private HashMap<String,String> mapReturn;
	private String money = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_verify_manualsure);
		
		// The caller must put a HashMap under "items" holding at least "acNo" and "bcnNm"; a
		// missing map or acNo makes the lines below throw.
		mapCardInfos = (HashMap<String, String>) getIntent().getSerializableExtra("items");
		
		tv_bank_no = (TextView)findViewById(R.id.tv_bank_no);
		btn_apply = (Button)findViewById(R.id.btn_apply);
		et_money = (EditText)findViewById(R.id.et_money);
		
		btn_apply.setOnClickListener(this);
		
		String no = mapCardInfos.get("acNo");
		// Only the last four digits are shown, e.g. "6222000011112222" becomes "2222"; a number of
		// four digits or fewer is shown whole.
		if(no.length()>4)
			no = no.substring(no.length()-4);
		tv_bank_no.setText(mapCardInfos.get("bcnNm")+"(尾号为"+no+")");
	}
	
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_apply:
			// Kept in a field because the worker thread in getBandCardInfos sends this trimmed
			// value; the empty check runs first, so patternFloat only sees non-empty text.
			money = et_money.getText().toString().trim();
			if(TextUtils.isEmpty(money)){
				showToast("请输入充值金额");
				break;
			}else if(!RegularExp.patternFloat(money)){
				showToast("请输入正确的充值金额");
				break;
			}
			
			getBandCardInfos();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 提交银行卡确认金额
	 */
	private void getBandCardInfos(){
		if(!NetUtil.isNetworkConnected(context)){
			showToast(getResources().getString(R.string.network_error));
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				public void run() {
					try {
						// If the call throws, mapReturn keeps its previous value (null on a first
						// try) and message 1 is still sent, so the progress dialog is dismissed
						// either way.
						mapReturn = GetDataMethod.BankcardBVer(context,UskyApplication.USERINFO.getCi_no(),mapCardInfos.get("acNo"),money);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				CancelProgressDialog();
				if(mapReturn != null){
					if("1".equals(mapReturn.get("returnCode"))||"0".equals(mapReturn.get("returnCode"))){
						showToast(mapReturn.get("returnMsg"));
						finish();
					}else{
						showToast(mapReturn.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};
}
