package com.jalsalor.hponline.activities.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 最新公告：平台公告列表，下拉刷新、上拉加载更多，点击公告展开或收起正文
 */
public class LatestNewsActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private static final int LOAD_FIRST = 4097;
	private static final int LOAD_MORE = 4100;
	private static final int LOAD_ALL = 4101;

	private TextView title_two_name;
	private Button btn_back;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout container;
	private LinearLayout list_df;
	private int pageno = 1;
	private int pagesize = 10;
	private boolean isAllFlag = false;
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
	private HashMap<String, Object> mapReturn;
	private HashMap<String, Object> mapMore;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FIRST:
				CancelProgressDialog();
				pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))) {
						listData = (List<HashMap<String, String>>) mapReturn.get("listData");
						if (listData == null) {
							listData = new ArrayList<HashMap<String, String>>();
						}
						isAllFlag = listData.size() < pagesize;
						showList();
					} else {
						showToast((String) mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case LOAD_MORE:
				pullToRefreshView.onFooterRefreshComplete();
				if (mapMore != null && "1".equals(mapMore.get("returnCode"))) {
					List<HashMap<String, String>> more = (List<HashMap<String, String>>) mapMore.get("listData");
					if (more == null || more.size() < pagesize) {
						isAllFlag = true;
					}
					if (more != null) {
						listData.addAll(more);
					}
					showList();
				} else {
					// 本页失败，下次上拉重新请求同一页
					pageno--;
					showToast(mapMore == null ? getString(R.string.load_data_error)
							: (String) mapMore.get("returnMsg"));
				}
				break;
			case LOAD_ALL:
				pullToRefreshView.onFooterRefreshComplete();
				showToast("已全部加载完毕");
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
		baseSetContentView(R.layout.latest_news);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("最新公告");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
	}

	@Override
	protected void initData() {
		super.initData();
		showProgressDialog(context);
		loadFirstPage();
	}

	private void loadFirstPage() {
		if (!NetUtil.isNetworkConnected(context)) {
			CancelProgressDialog();
			showToast("亲，您的网络不给力哦");
			pullToRefreshView.onHeaderRefreshComplete();
			return;
		}
		pageno = 1;
		isAllFlag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getInfos(context, Constants.getCurTime(), "1", pagesize + "");
				mHandler.sendEmptyMessage(LOAD_FIRST);
			}
		}).start();
	}

	private void showList() {
		container.removeAllViews();
		if (listData.isEmpty()) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			return;
		}
		list_df.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		for (HashMap<String, String> itemMap : listData) {
			View item = getLayoutInflater().inflate(R.layout.news_item, container, false);
			TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
			TextView tv_news_time = (TextView) item.findViewById(R.id.tv_news_time);
			final TextView tv_content = (TextView) item.findViewById(R.id.tv_content);
			tv_title.setText(itemMap.get("TITLE"));
			tv_news_time.setText(itemMap.get("LVERIFYTIME"));
			tv_content.setText(itemMap.get("CONTENT"));
			tv_content.setVisibility(View.GONE);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					tv_content.setVisibility(tv_content.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
				}
			});
			container.addView(item);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadFirstPage();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
			return;
		}
		if (isAllFlag) {
			mHandler.sendEmptyMessage(LOAD_ALL);
			return;
		}
		pageno++;
		final String page = pageno + "";
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapMore = GetDataMethod.getInfos(context, Constants.getCurTime(), page, pagesize + "");
				mHandler.sendEmptyMessage(LOAD_MORE);
			}
		}).start();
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
