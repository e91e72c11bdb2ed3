/*
 * Shows the plan description page for the plan_id passed in the launching intent. initView binds
 * the views and calls getData, which checks the network, shows a progress dialog and fetches the
 * plan details on a worker thread. The worker stores the reply in mapReturn and signals
 * dataLoadHandler. refreshItfData then reads mapReturn and, on return code "1", fills the views
 * through initview.
 */
package com.jalsalor.hponline.activities.main.wlyprojectdetail;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目详情 项目说明
public class WlyProjectDetailItem0Activity extends BaseActivity {

	private TextView tv_name;
	private TextView tv_js;
	private TextView tv_backtime;
	private TextView tv_backtype;
	private TextView tv_isback;
	private TextView tv_fee;
	
	/**
	 * Reply map shared between the worker thread that writes it and refreshItfData, which reads
	 * it. It starts empty rather than null, and it keeps its previous contents if the fetch
	 * throws.
	 */
	private HashMap<String, String> mapReturn = new HashMap<String, String>();
	
	private String plan_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.wlyproject_detail_item0);
		plan_id = getIntent().getStringExtra("plan_id");
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_js = (TextView) findViewById(R.id.tv_js);
		tv_backtime = (TextView) findViewById(R.id.tv_backtime);
		tv_backtype = (TextView) findViewById(R.id.tv_backtype);
		tv_isback = (TextView) findViewById(R.id.tv_isback);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.title_progress);
		setTitleProgress(progressBar);
		getData();

	}


	/**
	 * 获取数据
	 */
	private void getData() {
		// With no connection, only a toast is shown: no dialog is opened and no request is made.
		if (!NetUtil.isNetworkConnected(WlyProjectDetailItem0Activity.this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(WlyProjectDetailItem0Activity.this);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					mapReturn = GetDataMethod.WLYProjectDetails(context, plan_id);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after both success and exception, so the progress dialog is closed either
				// way.
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	
	/**
	 * 显示数据
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				// Only "1" counts as success; any other code shows the server's returnMsg as a
				// toast.
				if("1".equals(mapReturn.get("returnCode"))){
					initview();
				}else{
					showToast(mapReturn.get("returnMsg"));
				}
			}else{
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	private void initview() {
		tv_name.setText(mapReturn.get("plan_name"));
		tv_backtime.setText(mapReturn.get("exit_date"));
		tv_js.setText(Html.fromHtml(mapReturn.get("plan_desc")));
		tv_backtype.setText(mapReturn.get("expire_exit_way"));
		tv_isback.setText(Html.fromHtml(mapReturn.get("ahead_exit_way")));
		
		tv_isback.setMovementMethod(LinkMovementMethod.getInstance());
		tv_js.setMovementMethod(LinkMovementMethod.getInstance());
		// fee_arr arrives as a JSON array string. Each element becomes one line of the form
		// description:rate%, so [{"fee_typ_desc":"A","fee_rate":"1.5"}] gives "A:1.5%\n". If
		// parsing fails before this line, the raw string is shown as is.
		String fee_arr = mapReturn.get("fee_arr");
		try {
			JSONArray farr = NBSJSONArrayInstrumentation.init(fee_arr);
			// Cleared only after the parse succeeds, so the loop builds the text from scratch.
			fee_arr = "";
			for (int i = 0; i < farr.length(); i++) {
				JSONObject obj = farr.getJSONObject(i);
				fee_arr = fee_arr+obj.getString("fee_typ_desc")+":"+obj.getString("fee_rate")+"%\n";
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_fee.setText(fee_arr);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		v.getId();
	}
}
