/*
 * Loads the member's available points on a worker thread and lets the user choose how much of a
 * fee to offset with them, then returns that choice to the calling activity. initView reads the
 * fee from the launching intent, initData starts the request, and refreshItfData applies the
 * response through setinitdata, which fills INTERAL and PROPORTION. Those two fields drive the
 * live point cost in the text watcher and the checks in onClick before setResult sends the amount
 * and its point cost back.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

public class WithdrawJFActivity extends NomalBaseActivity { 
	private TextView title_two_name;
	private Button btn_back;
	private Button btn_commit;
	private TextView avail_jf,tv_sxf,tv_kcjf;
	private EditText et_dkje;
	/**
	 * Available points parsed from the response; it stays 0 until a successful load, so before
	 * that any entry with a positive cost is rejected at commit.
	 */
	private int		INTERAL = 0;
	private double feeamt;
	/**
	 * Points charged per unit entered; while it is 0.0 every entry costs 0 points.
	 */
	private double	PROPORTION = 0.0;
	private HashMap<String, String> mapReturn;
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			if(mapReturn !=null){
				String rtcode = mapReturn.get("returnCode");
				// Only returnCode "1" applies the data; any other code shows the server's
				// returnMsg instead.
				if("1".equals(rtcode)){
					setinitdata();
				}else{
					String rtnmsg = mapReturn.get("returnMsg");
					showToast(rtnmsg);
				}
			}else{
				showToast(getResources().getString(R.string.load_data_error));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.withdraw_jf);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which makes every positive entry fail the fee
		// check at commit.
		feeamt = intent.getDoubleExtra("feeamt", 0);
		
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("账户提现");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		
		avail_jf = (TextView) findViewById(R.id.avail_jf);
		et_dkje = (EditText) findViewById(R.id.et_dkje);
		tv_sxf = (TextView) findViewById(R.id.tv_sxf);
		tv_kcjf = (TextView) findViewById(R.id.tv_kcjf);
		
		et_dkje.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int et = 0;
				if(!TextUtils.isEmpty(s)){
					try{
						// Text that is not an integer, such as "1.5" or a value beyond int range,
						// leaves et at 0; for example input 20 with PROPORTION 100 displays
						// "2000.0".
						et = Integer.valueOf(s.toString());
					}catch(Exception ee){
					}
				}
				tv_kcjf.setText(""+(et*PROPORTION));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		tv_sxf.setText(""+feeamt);
	}
	private void setinitdata(){
		int PAY_INTERAL = 0;
		if(!TextUtils.isEmpty(mapReturn.get("payInteral"))){
			try{
				// A missing or unparsable payInteral leaves the available points at 0.
				PAY_INTERAL = Integer.valueOf(mapReturn.get("payInteral"));
			}catch(Exception ee){}
		}
		if(!TextUtils.isEmpty(mapReturn.get("PROPORTION"))){
			try{
				PROPORTION = Double.valueOf(mapReturn.get("PROPORTION"));
			}catch(Exception ee){}
		}
		INTERAL = PAY_INTERAL;
		avail_jf.setText(""+INTERAL);
	}

	@Override
	protected void initData() {
		super.initData();
		getAssertSum();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_commit:
			int et = 0;
			String dkje = et_dkje.getText().toString().trim();
			if(!TextUtils.isEmpty(dkje)){
				try{
					et = Integer.valueOf(dkje);
				}catch(Exception ee){
				}
			}
			// Example: with feeamt 5.0, an entry of 8 is refused here.
			if(et>feeamt){
				showToast("您不需要抵扣那么多手续费呢");
				return;
			}
			// Example: entry 3 with PROPORTION 100 costs 300 points, which is refused when INTERAL
			// is 250.
			if(et*PROPORTION>INTERAL){
				showToast("您没有那么多的积分哦");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("money", et);
			// The cast truncates fractional points, so 3 at PROPORTION 0.5 returns 1.
			intent.putExtra("Integral", (int)(et*PROPORTION));
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	
	/**
	 * 获取会员可用积分
	 */
	private void getAssertSum() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(context);
	
			new Thread(new Runnable() {
				@Override
				public void run() {
					// mapReturn is written on this worker thread and read on the UI side once
					// message 210 has been sent to dataLoadHandler.
					mapReturn = GetDataMethod.MembershipGrade(context);
					dataLoadHandler.sendEmptyMessage(210);
					CancelProgressDialog();
				}
			}).start();
		}
	}
}
