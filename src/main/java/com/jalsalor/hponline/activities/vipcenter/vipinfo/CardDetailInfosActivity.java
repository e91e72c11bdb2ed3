/*
 * Shows one bound bank card from the "items" extra, with its bank name and its card number passed
 * through TextUtil.setreplace. Tapping the card row opens CardVerifyActivity with the same map.
 * The confirm button starts a worker thread that calls disBandCards for cardNo and
 * UskyApplication.CI_NO, then posts 4352 to mHandler. On returnCode "1" or "0", the handler closes
 * this page and the one held in BankCardBandInfoActivity.instance.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

/**
 * 银行卡详情
 */
public class CardDetailInfosActivity extends NomalBaseActivity {
	private TextView title_two_name,tv_bank_name,tv_card_no;
	private Button btn_back,btn_confirm;
	private String cardNo;
	private HashMap<String, String> mapCardInfos;
	private RelativeLayout rel_card_info;
	private HashMap<String, String> mapDisband;
	/**
	 * Set in onCreate to the most recently created instance and not cleared anywhere here, so it
	 * can still point to a finished page.
	 */
	public static CardDetailInfosActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.card_detail_infos);
		
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("银行卡详情");
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		rel_card_info = (RelativeLayout)findViewById(R.id.rel_card_info);
		rel_card_info.setOnClickListener(this);
		
		tv_bank_name = (TextView)findViewById(R.id.tv_bank_name);
		tv_card_no = (TextView)findViewById(R.id.tv_card_no);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		
		// Must run before the lines below, which read mapCardInfos; a missing "items" extra makes
		// them throw.
		getIntentData();
		tv_bank_name.setText(mapCardInfos.get("bcnNm"));
		cardNo = mapCardInfos.get("acNo");
		tv_card_no.setText(TextUtil.setreplace(cardNo));
		
		getTitle(title_two_name, "银行卡详情");
	}
	
	private void getIntentData() {
		mapCardInfos = (HashMap<String, String>) getIntent().getSerializableExtra("items");
	}
	
	/**
	 * 解除绑定
	 */
	private void disbandCard()
	{
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				// cardNo comes from initView; any result, including null, is posted as 4352, so
				// the dialog is always cancelled.
				mapDisband = GetDataMethod.disBandCards(CardDetailInfosActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, cardNo);
				mHandler.sendEmptyMessage(4352);
			}
		}).start();
	}
	
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.rel_card_info:
			Intent intent = new Intent(this,CardVerifyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("items", mapCardInfos);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_confirm:
			disbandCard();
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
			case 4352:
				CancelProgressDialog();
				if(mapDisband != null){
					if("1".equals(mapDisband.get("returnCode"))||"0".equals(mapDisband.get("returnCode"))){
						showToast(mapDisband.get("returnMsg"));
						finish();
						// Closes the second page too, which needs
						// BankCardBandInfoActivity.instance to be non-null when this branch runs.
						BankCardBandInfoActivity.instance.finish();
					}else{
						showToast(mapDisband.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
	
}
