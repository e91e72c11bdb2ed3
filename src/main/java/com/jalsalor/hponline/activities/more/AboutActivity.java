/*
 * Shows the about screen with server-provided text and two totals. initView binds the views and
 * hides lin_main; initData fetches the content on a worker thread through
 * GetDataMethod.aboutContent, stores it in mapReturn and sends message 4352 to mHandler. On the
 * main thread, the handler calls init to fill and reveal the views when returnCode is "1" or "0".
 * Otherwise it toasts returnMsg, or a load-error string when the map is null. init depends on the
 * views bound in initView.
 */
package com.jalsalor.hponline.activities.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.util.HashMap;

public class AboutActivity extends BaseActivity {

	private Button title_two_back;
	private TextView title_two_name;
	
	private TextView tv_content;
	private TextView tv_deal_sum;
	private TextView tv_profit_sum;
	
	private LinearLayout lin_main;
	
	/**
	 * Written by the worker thread in initData and read only by mHandler after message 4352
	 * arrives; null means the fetch returned nothing.
	 */
	private HashMap<String, String> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		
		baseSetContentView(R.layout.activity_about);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("关于合拍");
		
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_deal_sum = (TextView) findViewById(R.id.tv_deal_sum);
		tv_profit_sum = (TextView) findViewById(R.id.tv_profit_sum);
		
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		// Kept hidden until init has filled the fields, so blank values never appear on screen.
		lin_main.setVisibility(View.GONE);
		
		//title special judge plane name 
		getTitle(title_two_name, "关于合拍");
	}
	
	private void init() {
		tv_content.setText(mapReturn.get("content"));
		// The totals are inserted into string resources and parsed with Html.fromHtml, so those
		// resources may carry markup.
		tv_deal_sum.setText(Html.fromHtml(getString(R.string.deal_sum, mapReturn.get("sumtrading"))));
		tv_profit_sum.setText(Html.fromHtml(getString(R.string.profit_sum, mapReturn.get("sumincome"))));
		lin_main.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mapReturn = GetDataMethod.aboutContent(AboutActivity.this, Constants.getCurTime());
				mHandler.sendEmptyMessage(4352);
			}
		}).start();
	}

	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 4352:
				if(mapReturn != null) {
					if("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
						init();
					}else {
						showToast(mapReturn.get("returnMsg"));
					}
				}else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch(v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		}
	}
}
