/*
 * Lets the user request manual verification of one bank card, passed in as the items extra.
 * initView shows the card's bank name and the last four digits of its number. The apply button
 * checks the network first. A worker thread then calls GetDataMethod.getCardVerify with the card
 * number and posts DISBAND to mHandler, which closes the screen on success.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class CarVerifyManualActivity extends BaseActivity {
	private Button btn_apply ;
	private String   curTime   ;
	private TextView tv_bank_no ;
	private HashMap<String,String> mapCardInfos = new HashMap<String, String>();
	/**
	 * Message code for the manual verification reply.
	 */
	final  private int DISBAND = 4100;
	private HashMap<String,String> mapCard=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取时间
		SimpleDateFormat sdf   =  new SimpleDateFormat("yyyyMMddHHmmss");   
		 Date curDate = new Date(System.currentTimeMillis());
		 curTime = sdf.format(curDate);   
		
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_verify_manual);
		mapCardInfos = (HashMap<String, String>) this.getIntent().getSerializableExtra("items");
		tv_bank_no   = (TextView) findViewById(R.id.tv_bank_no);
		btn_apply    = (Button)    findViewById(R.id.btn_apply);
		btn_apply    .setOnClickListener(this);
		
		String no = mapCardInfos.get("acNo");
		// Keeps only the last four characters, so an acNo of 1234567890 is shown as 7890. A number
		// of four or fewer characters is shown whole. acNo must be present in the extra.
		if (no.length() > 4) {
			no = no.substring(no.length() - 4);
		}
		tv_bank_no.setText(mapCardInfos.get("bcnNm")+ "(尾号为" + no + ")");
		
	};
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_apply://申请人工验证
			CardVerify();
			break;

		default:
			break;
		}
		
	};
	//申请人工验证的请求网络回调
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Dismisses the dialog for every message. mapCard is replaced by the worker's result,
			// so a null reply shows the load error. A returnCode of "1" or "0" shows returnMsg and
			// closes the screen.
			CancelProgressDialog();
			switch (msg.what) {
			case DISBAND://申请人工验证请求返回
				CancelProgressDialog();
				if (mapCard != null) {
					if ("1".equals(mapCard.get("returnCode"))|| "0".equals(mapCard.get("returnCode"))) {
						showToast((String) mapCard.get("returnMsg"));
						finish();
					} else {
						showToast((String) mapCard.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}

		}
	};
	
	// 申请人工验证
	private void CardVerify() {
		// Without a connection, only a toast appears and no request is sent.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {

				@Override
				public void run() {
					mapCard = GetDataMethod.getCardVerify(context,mapCardInfos.get("acNo"));
					mHandler.sendEmptyMessage(DISBAND);
				}
			}).start();
		}
	}

}
