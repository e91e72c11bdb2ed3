package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

/**
 * 项目详情 - 担保信息
 */
public class ProjectDetailItem1Activity extends BaseActivity {

	private String proId;
	private HashMap<String, String> mapReturn;
	private LinearLayout layout_db;// 担保信息
	private LinearLayout layout_dbjg;// 担保机构，点击进入机构详情
	private LinearLayout list_df;// 无担保信息
	private TextView tv_dbjg;// 担保机构名称
	private TextView tv_dbsm;// 担保说明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.project_detail_item1);
		proId = getIntent().getStringExtra("proId");
		layout_db = (LinearLayout) findViewById(R.id.layout_db);
		layout_dbjg = (LinearLayout) findViewById(R.id.layout_dbjg);
		layout_dbjg.setOnClickListener(this);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		tv_dbjg = (TextView) findViewById(R.id.tv_dbjg);
		tv_dbsm = (TextView) findViewById(R.id.tv_dbsm);
		// Set before getData, so showProgressDialog shows this bar instead of a dialog.
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
		getData();
	}

	private void getData() {
		// Without a network no request is made and refreshItfData never runs.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Written on this worker thread and read in refreshItfData only after the
						// 210 message arrives.
						mapReturn = GetDataMethod.getGuaranteeInfo(context, proId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even after an exception, so the spinner always stops; mapReturn then
					// keeps its old value, null on a first load, and the load error is shown.
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			// Only returnCode "1" counts as success; any other shows returnMsg.
			if ("1".equals(mapReturn.get("returnCode"))) {
				// 没有担保机构编号即此标无担保
				if (TextUtils.isEmpty(mapReturn.get("ORG_NO"))) {
					layout_db.setVisibility(View.GONE);
					list_df.setVisibility(View.VISIBLE);
				} else {
					layout_db.setVisibility(View.VISIBLE);
					list_df.setVisibility(View.GONE);
					tv_dbjg.setText(mapReturn.get("ORG_NM"));
					tv_dbsm.setText(mapReturn.get("ASSU_DESC"));
				}
			} else {
				showToast(mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_dbjg:
			// Opens the agency only after a load that found one.
			if (mapReturn != null && !TextUtils.isEmpty(mapReturn.get("ORG_NO"))) {
				Intent intent = new Intent(context, ProjrctGuaranteeAgency.class);
				intent.putExtra("mapReturn", mapReturn);
				intent.putExtra("lnno", proId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
