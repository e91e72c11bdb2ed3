/*
 * Shows a paged list of recommendation registrations for one of three status tabs ("1", "2", "3"),
 * fetching each page on a background thread and drawing the rows into a LinearLayout. getDatas
 * stores the server reply in mapReturn. It then posts message 210 to the inherited dataLoadHandler
 * for page 1, or message 4097 to mHandler for later pages, which appends the rows. reflashData
 * switches tab, resets paging and the view, and fetches again. Row actions open a detail dialog,
 * an edit dialog or a share popup. Edits run on another thread and report through handler, which
 * reloads tab "1" on success.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.PullToRefreshView.OnFooterRefreshListener;
import com.jalsalor.hponline.custom.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyRecommandRegister extends NomalBaseActivity implements OnFooterRefreshListener, OnHeaderRefreshListener {

	private LinearLayout container;
	private PullToRefreshView pullToRefreshView;

	/**
	 * Latest server reply. Background threads in getDatas and sendRequest write it, and handlers
	 * read it on the main thread, so list loads and edits share this one field.
	 */
	private HashMap<String, Object> mapReturn;

	/**
	 * One-based page number sent with each request. onFooterRefresh increments it before a fetch,
	 * a failed later page decrements it back, and clearListView resets it to 1.
	 */
	private int pageno = 1;
	/**
	 * Set once loaded rows fall short of a full set of pages. While set, onFooterRefresh stops
	 * fetching until reflashData clears it.
	 */
	private boolean isAllFlag = false;
	private ArrayList<HashMap<String, String>> listDatas;

	/**
	 * Current tab code, sent with each request. It also decides what a row tap does and which
	 * fields the detail dialog shows.
	 */
	private String status = "1";
	private Button btn_back;
	private Button addRegister;
	private TextView regist_now, regist_suc, regist_out;
	private LinearLayout list_df;
	// 分享内容
	String sharemsg = "";

	/**
	 * Handles message 4097 (append a later page) and message 99 (recolor the tab labels for the
	 * current status).
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4097:
				// 上拉刷新
				pullToRefreshView.onFooterRefreshComplete();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))) {
						if (listDatas == null) {
							listDatas = new ArrayList<HashMap<String, String>>();
						}
						// The new page is appended to the accumulated list, and the whole list is
						// drawn again, because addView removes all existing rows first.
						listDatas.addAll((ArrayList<HashMap<String, String>>) mapReturn.get("listData"));
						addView(listDatas, container);
						// Assumes 10 rows per page. For example, on page 3 the list should hold at
						// least 30 rows; 27 means the last page was short, so everything is
						// loaded.
						if (listDatas.size() < pageno * 10) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					} else {
						// Undoes the page increment from onFooterRefresh so the next pull retries
						// the same page.
						pageno--;
						showToast((String) mapReturn.get("returnMsg"));
					}
				} else {
					pageno--;
					showToast(getString(R.string.load_data_error));
				}
				CancelProgressDialog();
				break;
			case 99:
				// The selected tab label gets out_color and the other two get apple_black.
				if (status.equals("1")) {
					regist_now.setTextColor(getResources().getColor(R.color.out_color));
					regist_suc.setTextColor(getResources().getColor(R.color.apple_black));
					regist_out.setTextColor(getResources().getColor(R.color.apple_black));
				} else if (status.equals("2")) {
					regist_now.setTextColor(getResources().getColor(R.color.apple_black));
					regist_suc.setTextColor(getResources().getColor(R.color.out_color));
					regist_out.setTextColor(getResources().getColor(R.color.apple_black));
				} else if (status.equals("3")) {
					regist_now.setTextColor(getResources().getColor(R.color.apple_black));
					regist_suc.setTextColor(getResources().getColor(R.color.apple_black));
					regist_out.setTextColor(getResources().getColor(R.color.out_color));
				}
				break;
			}
		}
	};
	/**
	 * Function panel of the row that is currently expanded, so that opening another row can
	 * collapse it.
	 */
	private LinearLayout visFunc;
	private TextView title_two_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_recommanded_register);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		btn_back = (Button) findViewById(R.id.title_two_back);
		addRegister = (Button) findViewById(R.id.title_two_ok);
		container = (LinearLayout) findViewById(R.id.container);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		regist_now = (TextView) findViewById(R.id.register_now);
		regist_suc = (TextView) findViewById(R.id.register_suc);
		regist_out = (TextView) findViewById(R.id.register_out);
		title_two_name.setText("推荐登记");
		addRegister.setVisibility(View.VISIBLE);
		addRegister.setText("添加");
		regist_now.setTextColor(getResources().getColor(R.color.out_color));
		btn_back.setOnClickListener(this);
		addRegister.setOnClickListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		regist_now.setOnClickListener(this);
		regist_suc.setOnClickListener(this);
		regist_out.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getDatas();
		getsharemsg();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		pullToRefreshView.onHeaderRefreshComplete();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				// Page-one data replaces the list instead of being appended. Later pages from
				// message 4097 append to this same list.
				listDatas = (ArrayList<HashMap<String, String>>) mapReturn.get("listData");
				addView(listDatas, container);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}

		// The empty-state view list_df replaces the container whenever no rows are held, including
		// after a failed load.
		if (listDatas == null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);

		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}

		CancelProgressDialog();
	}

	/**
	 * 添加列表项
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// Rebuilds the list from scratch on each call. An empty list leaves the container with no
		// children.
		lls.removeAllViews();
		final int datasSize = datas.size();
		for (int i = 0; i < datasSize; i++) {
			final HashMap<String, String> tmp = datas.get(i);
			LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.my_recommand_registe_item, null);
			ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

			LinearLayout title = (LinearLayout) ll.findViewById(R.id.lin_title);
			final LinearLayout func = (LinearLayout) ll.findViewById(R.id.lin_func);

			TextView user_name = (TextView) ll.findViewById(R.id.user_name);
			TextView phone = (TextView) ll.findViewById(R.id.time);
			TextView time = (TextView) ll.findViewById(R.id.current_status);
			TextView split_line = (TextView) ll.findViewById(R.id.split_line);
			LinearLayout change_name = (LinearLayout) ll.findViewById(R.id.change_name);
			LinearLayout share = (LinearLayout) ll.findViewById(R.id.share);
			LinearLayout see_detil = (LinearLayout) ll.findViewById(R.id.see_detil);

			user_name.setText(tmp.get("CI_REL_NM"));
			phone.setText(formatePhoneNum(tmp.get("MB_PHN")));
			time.setText(tmp.get("SIGN_TM"));

			// On tab "1", tapping a row's title toggles that row's function panel, and visFunc
			// keeps at most one panel open across rows. On other tabs the tap opens the detail
			// dialog instead.
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if ("1".equals(status)) {
						// A different row collapses the previously open panel and shows this one;
						// tapping the same row again toggles its visibility.
						if (visFunc == null || visFunc != func) {
							goneFunc();
							func.setVisibility(View.VISIBLE);
							setVisibleFunc(func);
						} else {
							if (func.getVisibility() == View.GONE) {
								func.setVisibility(View.VISIBLE);
								setVisibleFunc(func);
							} else {
								func.setVisibility(View.GONE);
							}
						}
					} else {
						showDialog(tmp);
					}
				}
			});
			// 查看详情
			see_detil.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					showDialog(tmp);
				}
			});
			// 分享
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The contact name replaces "###" in the share template from getsharemsg. If
					// no template row was found, sharemsg stays empty.
					String shareMsg = sharemsg.replace("###", tmp.get("CI_REL_NM"));
					MyRecommandShareDialog msd = new MyRecommandShareDialog(MyRecommandRegister.this, shareMsg, formatePhoneNum(tmp.get("MB_PHN")));
					msd.showPopupWindow(container);
				}
			});
			// 修改信息
			change_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					showEditDialog(tmp);
				}
			});
			// The last row hides its divider line.
			if (i == datasSize - 1) {
				split_line.setVisibility(View.GONE);
			}
			lls.addView(ll);
		}
	}

	private void setVisibleFunc(LinearLayout func) {
		visFunc = func;
	}

	private void goneFunc() {
		if (visFunc != null) {
			visFunc.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理上拉加载
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without network, or when everything is already loaded, only the footer animation is
		// ended. Otherwise the next page is fetched.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else if (isAllFlag) {
			showToast("数据加载完毕！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			pageno++;
			getDatas();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			// A header pull reloads the current tab from page 1.
			reflashData(status);
		}
	}

	/**
	 * 后台异步加载数据
	 */
	private void getDatas() {
		// The progress dialog is closed by the code that handles the posted result, through
		// CancelProgressDialog.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Runs off the UI thread. pageno and status are read when the thread runs, not
				// when it is started.
				mapReturn = GetDataMethod.getRecommandRegistList(MyRecommandRegister.this, UskyApplication.CI_NO, pageno + "", status);
				// Page 1 is handled by the inherited dataLoadHandler; later pages go to mHandler's
				// append path.
				if (pageno == 1) {
					dataLoadHandler.sendEmptyMessage(210);
				} else {
					mHandler.sendEmptyMessage(4097);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		// Each tab reloads the list with its own status code.
		case R.id.register_now: // 当前登记
			reflashData("1");
			break;
		case R.id.register_suc: // 成功登记
			reflashData("2");
			break;
		case R.id.register_out: // 成功开通
			reflashData("3");
			break;
		case R.id.title_two_back:
			finish();
			break;
		case R.id.title_two_ok:
			// 添加
			BaiDuUtil.onEventAdd(context,"recommendReg","推荐登记");
			Intent intent = new Intent(this, MyRecommandRegistAddFriend.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 清空列表并重置页码
	 */
	private void clearListView() {
		// Clears the rows and the drawn views, then resets paging. Message 99 recolors the tabs
		// using status, which reflashData has already set.
		if (listDatas != null && listDatas.size() > 0) {
			listDatas.clear();
		}
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		pageno = 1;
		mHandler.sendEmptyMessage(99);
	}

	/**
	 * 更新
	 * @param stat
	 */
	private void reflashData(String stat) {
		// status must be assigned before clearListView, because the message 99 handler reads it.
		// isAllFlag is cleared so footer paging works again for the new tab.
		status = stat;
		isAllFlag = false;
		clearListView();
		getDatas();
	}

	/**
	 * Read-only detail dialog for one row. The registration and sign times are trimmed, and the
	 * enroll-time row is shown only on tab "2".
	 */
	private void showDialog(HashMap<String, String> map) {
		final android.app.AlertDialog dlg = new AlertDialog.Builder(this).create();
		View localView = LayoutInflater.from(this).inflate(R.layout.my_recommand_register_dialog, null);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window localWindow = dlg.getWindow();
		// The content view is set on the dialog's window after show(). The focus flags are cleared
		// so the soft keyboard can appear.
		localWindow.setContentView(localView);
		localWindow.getAttributes();
		localWindow.setContentView(localView);
		localWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		localWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		TextView tv_name_msg = (TextView) localView.findViewById(R.id.tv_name_msg);
		TextView tv_phone_msg = (TextView) localView.findViewById(R.id.tv_phone_msg);
		TextView tv_sign_time_msg = (TextView) localView.findViewById(R.id.tv_sign_time_msg);
		TextView tv_reg_time_msg = (TextView) localView.findViewById(R.id.tv_reg_time_msg);
		Button sure_btn = (Button) localView.findViewById(R.id.sure_btn);
		RelativeLayout layout_enroll_time = (RelativeLayout) localView.findViewById(R.id.layout_enroll_time);

		tv_name_msg.setText(map.get("CI_REL_NM"));
		tv_phone_msg.setText(formatePhoneNum(map.get("MB_PHN")));
		tv_reg_time_msg.setText(map.get("REG_TM").trim());
		tv_sign_time_msg.setText(map.get("SIGN_TM").trim());
		if (!"2".equals(status)) {
			layout_enroll_time.setVisibility(View.GONE);
		}
		sure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				dlg.cancel();
			}
		});
	}

	/**
	 * The edit dialog is kept in a field so that handler case 0 can close it after a successful
	 * update.
	 */
	AlertDialog dlg;

	private void showEditDialog(final HashMap<String, String> map) {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(false);
		View localView = LayoutInflater.from(this).inflate(R.layout.my_recommand_register_edit_dialog, null);
		dlg.show();
		Window localWindow = dlg.getWindow();
		localWindow.setContentView(localView);
		localWindow.getAttributes();
		localWindow.setContentView(localView);
		localWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		localWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button ok_btn = (Button) localView.findViewById(R.id.ok_btn);
		Button cancel_btn = (Button) localView.findViewById(R.id.cancel_btn);
		final EditText ed_name = (EditText) localView.findViewById(R.id.et_name_msg);
		final EditText ed_phone = (EditText) localView.findViewById(R.id.et_phone_msg);
		ed_name.setText(map.get("CI_REL_NM"));
		// The phone shown here can be edited, but sendRequest takes MB_PHN from the row map, not
		// from this field; only the name is read.
		ed_phone.setText(formatePhoneNum(map.get("MB_PHN")));
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				sendRequest(ed_name.getText().toString().trim(), map);
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				dlg.cancel();
			}
		});
	}

	/**
	 * 发送请求数据
	 * @param name
	 * @param tmp
	 */
	private void sendRequest(final String name, final HashMap<String, String> tmp) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String ID = tmp.get("ID");
					// The name must be 1 to 10 characters, or message 2 is sent. An empty stored
					// phone sends message 3.
					if (!TextUtils.isEmpty(name) && name.length() <= 10) {
						String CI_REL_NM = name;
						if (!TextUtils.isEmpty(tmp.get("MB_PHN"))) {
							String MB_PHN = tmp.get("MB_PHN");
							String strtlrid = UskyApplication.CI_NO;
							String RECOM_CD = UskyApplication.USERINFO.getPrs_cd();
							mapReturn = GetDataMethod.addRecommandFriend(MyRecommandRegister.this, "2", ID, CI_REL_NM, strtlrid, RECOM_CD, MB_PHN);
							// In this reply "0" means success (message 0); any other code sends
							// message 1 with the server text. The list requests treat "1" as
							// success instead.
							if ("0".equals(mapReturn.get("returnCode"))) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Case 0 reports success, closes the edit dialog and reloads tab "1". Case 1 shows the
	 * server's returnMsg from mapReturn. Cases 2 and 3 show the name-format and empty-phone
	 * errors.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showToast(getString(R.string.regist_name_edit_suc));
				dlg.cancel();
				reflashData("1");
				break;
			case 1:
				showToast((String) mapReturn.get("returnMsg"));
				break;
			case 2:
				showToast(getString(R.string.err_regist_name_format_error));
				break;
			case 3:
				showToast(getString(R.string.err_regist_phone_not_empty));
				break;
			}
		};
	};

	/**
	 * Returns "" for null or empty input. Otherwise it removes "+86", hyphens and spaces; for
	 * example, "+86 138-0000-0000" becomes "13800000000".
	 */
	private String formatePhoneNum(String number) {
		String retNumber = "";
		if (number == null || "".equals(number)) {
			return retNumber;
		}
		retNumber = number;
		if (retNumber.contains("+86")) {
			retNumber = retNumber.replace("+86", "");
		}
		if (retNumber.contains("-")) {
			retNumber = retNumber.replace("-", "");
		}
		if (retNumber.contains(" ")) {
			retNumber = retNumber.replace(" ", "");
		}
		return retNumber;
	}

	/**
	 * Reads the share template from the fdesc column of the first matching row in the local
	 * database. This runs on the calling thread, and sharemsg stays "" if no row matches.
	 */
	private void getsharemsg() {
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'SHARE_APP' and fdatastate='1'";
		DBService sb = new DBService(context);
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) sb.query(sql);
		if (list != null && list.size() > 0) {
			sharemsg = list.get(0).get("fdesc");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example from the add-friend screen, always reloads tab
		// "1" from page 1, whichever tab was selected before.
		reflashData("1");
	}
}
