/*
 * Shows the list of agreements for one investment plan and opens each one in a web page. initView
 * reads the plan id and amount from the launching intent. getData then fetches the agreement list
 * on a worker thread into JYdata and posts message 210 to the inherited dataLoadHandler.
 * refreshItfData reads that shared map and, on returnCode "1", hands listData to addView, which
 * builds one clickable row per entry. A click packs the row's ids with the customer, plan and
 * amount into JSON, encrypts and URL-encodes it, and passes the resulting address to
 * MyWebViewActicity.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 投资协议列表页面
 */
public class WLYAgreementActivity extends BaseActivity {
	private TextView title_two_back;//返回按钮
	private TextView title_two_name;
	
	/**
	 * Starts as an empty map and is replaced by the worker thread's result; refreshItfData reads
	 * it.
	 */
	private HashMap<String,Object> JYdata = new HashMap<String,Object>();//协议数据
	private ArrayList<HashMap<String, String>> listdata;
	
	/**
	 * Copied from the intent extras "planId" and "ln_amt"; both go into every agreement link, and
	 * plan_id is also the fetch key.
	 */
	private String plan_id,ln_amt;
	
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.agreement);
		plan_id = getIntent().getStringExtra("planId");//planId
		ln_amt = getIntent().getStringExtra("ln_amt");
		container = (LinearLayout)findViewById(R.id.container);
		title_two_name  = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资协议");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		// Runs last so that plan_id and the view fields are set before the fetch starts.
		getData();
	}

	
	private void addView(LinearLayout lls){
		// Clearing first means a repeated call replaces the rows instead of appending to them.
		lls.removeAllViews();
		int size = listdata.size();
		for(int i=0;i<size;i++){
			final HashMap<String, String> itemMap = listdata.get(i);
			final LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.bank_info_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f));
			ll.setBackgroundColor(getResources().getColor(R.color.white));
			TextView tv_country_name = (TextView) ll.findViewById(R.id.banks_info);
			tv_country_name.setText(itemMap.get("cN_TPL_NM"));
            ImageView img_isselected = (ImageView)ll.findViewById(R.id.img_isselected);
            img_isselected.setVisibility(View.GONE);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent(context, MyWebViewActicity.class);
					intent.putExtra("name", itemMap.get("cN_TPL_NM"));
					HashMap<String, String> args = new HashMap<>();
					// A non-empty file number takes priority; when cN_FL_NO is absent or "",
					// cN_TPL_NO is sent as cnTplNo instead, so args holds exactly one of the two
					// keys.
					if(itemMap.containsKey("cN_FL_NO")&&!TextUtils.isEmpty(itemMap.get("cN_FL_NO"))){
						args.put("cnFlNo", itemMap.get("cN_FL_NO"));
					}else{
						args.put("cnTplNo",itemMap.get("cN_TPL_NO"));
					}
					args.put("ciNo", UskyApplication.CI_NO);
					args.put("planId", plan_id);
					args.put("lnAmt", ln_amt);
					Gson gson = new Gson();
					String str = gson.toJson(args).toString();
					// 参数经3DES加密后再URL编码
					try {
						str = ThreeDes.encode(str);
						// Encoding after encryption lets the cipher text travel as a single query
						// value.
						str = URLEncoder.encode(str,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
			        // The parameter is joined with "&", so the result is the agreement path
			        // followed by "&p=" and the encoded text.
			        intent.putExtra("url", itemMap.get("vIEW_CN_FL_PATH")+"&p="+str);
			        intent.putExtra("desc", "wly");
					context.startActivity(intent);
				}
			});
			lls.addView(ll);
		}
	}
	
	private void getData(){
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						 JYdata = GetDataMethod.WLYAttachment(context,plan_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent after the call whether it returned or threw; after a throw JYdata keeps
					// its previous value.
					dataLoadHandler.sendEmptyMessage(210);
					
				}
			});
			thread.start();
		}
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			// Dismisses the dialog opened in getData before any branch, so it closes on success
			// and on error alike.
			CancelProgressDialog();
			if (JYdata != null) {
				// Code "1" builds the rows, "0" leaves the page empty with no message, any other
				// code shows returnMsg, and a null map shows the generic load error.
				if ("1".equals(JYdata.get("returnCode"))) {
					listdata = ((ArrayList<HashMap<String, String>>)JYdata.get("listData"));
					addView(container);
				}else if ("0".equals(JYdata.get("returnCode"))) {

				}else {
					showToast((String)JYdata.get("returnMsg"));
				}
			}else{
				showToast(getString(R.string.load_data_error));
			}
	
		} catch (NumberFormatException e) {
			e.printStackTrace();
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
		}
	
	}
	
}
