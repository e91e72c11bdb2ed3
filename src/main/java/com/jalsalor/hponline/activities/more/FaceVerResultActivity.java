package com.jalsalor.hponline.activities.more;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人脸认证列表：历次认证记录，点击查看该次认证提交的身份证信息
 */
public class FaceVerResultActivity extends BaseActivity {
	private static final int LIST = 1;
	private static final int DETAIL = 2;

	private Button title_two_back;
	private TextView title_two_name;
	private ListView listview;
	private LinearLayout list_df;
	private ResultAdapter adapter;
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private HashMap<String, Object> mapResult;
	private HashMap<String, String> mapDetail;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case LIST:
				if (mapResult != null) {
					if ("1".equals(mapResult.get("returnCode"))) {
						List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapResult.get("listData");
						list = data == null ? new ArrayList<HashMap<String, String>>() : data;
						adapter.notifyDataSetChanged();
						list_df.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						listview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
					} else {
						showToast((String) mapResult.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case DETAIL:
				if (mapDetail != null) {
					if ("1".equals(mapDetail.get("returnCode"))) {
						showDetail();
					} else {
						showToast(mapDetail.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_result_list);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("人脸认证列表");
		list_df = (LinearLayout) findViewById(R.id.list_df);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ResultAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getDetail(list.get(position).get("ver_no"));
			}
		});
		getList();
	}

	private void getList() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 时间、状态留空即查询全部记录
				mapResult = GetDataMethod.faceResult(context, UskyApplication.CI_NO, "", "");
				mHandler.sendEmptyMessage(LIST);
			}
		}).start();
	}

	private void getDetail(final String ver_no) {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapDetail = GetDataMethod.faceResultDetail(context, UskyApplication.CI_NO, ver_no);
				mHandler.sendEmptyMessage(DETAIL);
			}
		}).start();
	}

	/** 认证详情：提交认证时填写的身份证信息（字段同认证提交：xm、xb、sfz、fzjg、yxq、csny、xxdz）与认证结果 */
	private void showDetail() {
		View view = getLayoutInflater().inflate(R.layout.face_result_detail, null);
		((TextView) view.findViewById(R.id.tv_type)).setText(mapDetail.get("type"));
		((TextView) view.findViewById(R.id.tv_name)).setText(mapDetail.get("xm"));
		((TextView) view.findViewById(R.id.tv_sex)).setText(mapDetail.get("xb"));
		((TextView) view.findViewById(R.id.tv_sfzh)).setText(mapDetail.get("sfz"));
		((TextView) view.findViewById(R.id.tv_fzjg)).setText(mapDetail.get("fzjg"));
		((TextView) view.findViewById(R.id.tv_yxq)).setText(mapDetail.get("yxq"));
		((TextView) view.findViewById(R.id.tv_csrq)).setText(mapDetail.get("csny"));
		((TextView) view.findViewById(R.id.tv_dz)).setText(mapDetail.get("xxdz"));
		((TextView) view.findViewById(R.id.tv_yzsj)).setText(mapDetail.get("yzsj"));
		((TextView) view.findViewById(R.id.tv_yzzt)).setText(stateText(mapDetail.get("yzzt")));
		((TextView) view.findViewById(R.id.tv_bz)).setText(mapDetail.get("bz"));
		new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", null).show();
	}

	/** 认证状态：1 通过，其他为未通过 */
	private String stateText(String state) {
		return getString("1".equals(state) ? R.string.face_result_y : R.string.face_result_n);
	}

	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.face_result_item, parent, false);
			}
			HashMap<String, String> item = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_type)).setText(item.get("type"));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.get("yzsj"));
			((TextView) convertView.findViewById(R.id.tv_state)).setText(stateText(item.get("yzzt")));
			((ImageView) convertView.findViewById(R.id.iamge_result)).setImageResource(
					"1".equals(item.get("yzzt")) ? R.drawable.icon_result_y : R.drawable.icon_result_n);
			return convertView;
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
		default:
			break;
		}
	}
}
