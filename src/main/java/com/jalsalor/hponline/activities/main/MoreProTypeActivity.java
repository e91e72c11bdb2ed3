/*
 * Lists investment categories read from a local table as tappable rows, each opening
 * MoreProActivity with its code and name. On every onResume and pull-to-refresh, a worker thread
 * fetches per-category counts into TypeData, and mHandler shows them on the main thread as badges.
 * toptext links each category code to its badge view: addView fills it, and settypesum reads it.
 * gettopText must run before addView, since addView builds the rows from maptoplist.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.TableBaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * 投资专区
 */
public class MoreProTypeActivity extends TableBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener{
	private LinearLayout container;
	private DBService db;
	private PullToRefreshView pullToRefreshView;
	private TextView title_two_name;
	private Button title_two_back;
	private ArrayList<HashMap<String, String>> maptoplist = new ArrayList<HashMap<String, String>>();
	private String type = "";
	/**
	 * Category code (trimmed) to the badge TextView in that category's row.
	 */
	private HashMap<String, TextView> toptext = new HashMap<String, TextView>();
	private HashMap<String, String> TypeData = new HashMap<String, String>();

	/**
	 * Handles message 1 from the fetch thread. A null result shows a network error, returnCode "0"
	 * or "1" updates the badges, and any other code shows the server message. In all three cases
	 * it closes the progress dialog and ends the header refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (TypeData != null) {
					if (TypeData.get("returnCode").equals("0")
							|| TypeData.get("returnCode").equals("1")) {
						settypesum();
					} else {
						showToast(""
								+ TypeData.get("returnMsg"));
					}
				} else {
					showToast(getResources().getString(
							R.string.netserver_error));
				}
				CancelProgressDialog();
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.more_pro_type);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		// The back button is hidden, so its click case below does not fire from this screen.
		title_two_back.setVisibility(View.GONE);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资专区");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		db = new DBService(MoreProTypeActivity.this);
		gettopText();
		addView(container);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		gettypeData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	private void addView(LinearLayout lls) {
		// Clears old rows first so a rebuild does not duplicate them.
		lls.removeAllViews();
		int size = maptoplist.size();
		for (int i = 0; i < size; i++) {
			final HashMap<String, String> map = maptoplist.get(i);
			RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.more_protype_item, null);
			// Full-width rows with weight 1 inside the vertical container.
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			RelativeLayout ll_content0 = (RelativeLayout) ll
					.findViewById(R.id.ll_content0);
			RemoteImageView type_icon = (RemoteImageView) ll_content0
					.findViewById(R.id.type_icon);
			TextView name = (TextView) ll_content0.findViewById(R.id.name);
			TextView desc = (TextView) ll_content0.findViewById(R.id.desc);
			TextView number = (TextView) ll_content0.findViewById(R.id.number);
			type_icon.setImageUrl(
					"http://assets.example:8099/upload/"
							+ map.get("fdefault"));
			type_icon.setDefaultImage(R.drawable.icon);
			desc.setText(map.get("fdesc"));
			name.setText(map.get("fdataname"));
			// Badge lookup uses the trimmed code, while the intent below sends the code as stored.
			toptext.put(map.get("fdatacode").trim(), number);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent(context, MoreProActivity.class);

					intent.putExtra("type", map.get("fdatacode"));
					intent.putExtra("name", map.get("fdataname"));
					startActivity(intent);
				}
			});

			lls.addView(ll);
		}
	}

	private void settypesum() {
		// Badges are touched only when the response has key "1"; otherwise they keep their
		// previous state.
		if (TypeData.containsKey("1")) {
			System.out.println("itemMap.containsKey pt---------------------");
			System.out.println(TypeData.toString());
			Set<String> keysets = toptext.keySet();
			for (String string : keysets) {
				TextView tv = toptext.get(string);
				if (tv != null) {
					tv.setVisibility(View.VISIBLE);
					// Count for this category. Empty, "null" or "0" hides the badge; 10 or more
					// shows "9+", e.g. 12 gives "9+" and 4 gives "4".
					String pt = TypeData.get(string);
					if (TextUtils.isEmpty(pt) || pt.equalsIgnoreCase("null")
							|| pt.equalsIgnoreCase("0")) {
						tv.setVisibility(View.GONE);
						continue;
					}
					if (Integer.valueOf(pt) >= 10) {
						tv.setText("9+");
					} else {
						tv.setText(pt);
					}
				}
			}
		}
	}

	// 从本地数据库读取投资类型
	private void gettopText() {
		// Active rows of type LNDR_TYPE, sorted numerically by fdataid so "10" comes after "9".
		String sql = "SELECT fdataid,fdatacode,fdataname,fdefault,fdesc from  TBL_APP_BASEDATA WHERE fdatatype = 'LNDR_TYPE' and fdatastate='1' order by cast(fdataid as INTEGER)";
		maptoplist = (ArrayList<HashMap<String, String>>) db.query(sql);
		System.out.println("" + maptoplist.size());
	}

	private void gettypeData() {
		// When offline, no fetch runs, but the header refresh is still completed so the pull
		// indicator stops.
		if (!NetUtil.isNetworkConnected(MoreProTypeActivity.this)) {
			showToast("亲，您的网络不给力哦");
			pullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
		} else {
			showProgressDialog(MoreProTypeActivity.this);
			new Thread(new Runnable() {
				public void run() {
					// Written on the worker thread; the handler reads it after message 1 arrives.
					TypeData = GetDataMethod.gettypeData(context);
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		gettypeData();
	}
	
}
