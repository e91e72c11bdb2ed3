/*
 * Lists the current user's bound bank cards and routes taps to card verification, to adding a
 * card, or to the adapter's edit state. Each onResume, and each return through onActivityResult,
 * calls getBandCardInfos. That method fetches on a worker thread into mapReturn, and
 * refreshItfData then builds the adapter from its listData and sets the add-card row, the edit
 * button and the notice. isVerSts, set by comperVerSts, blocks verifying a second card and hides
 * the edit button. mHandler is given to the adapter and handles unbind replies held in the static
 * mapDisband.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.BankCardBandAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.custom.view.MyListView;

import java.util.HashMap;
import java.util.List;

/**
 * 绑定的银行卡信息
 * 
 */
public class BankCardBandInfoActivity extends NomalBaseActivity {
	/**
	 * Static handle to the most recently created instance, assigned in onCreate; refreshItfData
	 * passes it to the adapter as its context.
	 */
	public static BankCardBandInfoActivity instance = null;
	/**
	 * True once any loaded card has verSts "3"; comperVerSts is the only place that sets it.
	 */
	private boolean isVerSts = false;
	private Button btn_back, title_two_ok;
	private TextView title_two_name, notice;
	private List<HashMap<String, String>> listData;
	private BankCardBandAdapter adpter;
	private HashMap<String, Object> mapReturn;// 绑定银行卡信息集合
	public static HashMap<String, String> mapDisband;// 解除银行卡绑定的信息集合

	private RelativeLayout rel_add_card;
	private MyListView container;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bank_cards_band_info);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("绑定银行卡");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setText("编辑");
		title_two_ok.setTag("edit");
		title_two_ok.setVisibility(View.VISIBLE);
		title_two_ok.setOnClickListener(this);

		rel_add_card = (RelativeLayout) findViewById(R.id.rel_add_card);
		rel_add_card.setOnClickListener(this);

		notice = (TextView) findViewById(R.id.notice);

		container = (MyListView) findViewById(R.id.container);
		getTitle(title_two_name, "绑定银行卡");
		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isVerSts) {// 如果有一张认证了，就不能在认证其他了
					showToast("不能同时认证多张银行卡");
				} else {
					HashMap<String, String> mapdata = listData.get(position);
					// Rows whose acSts is "2" are refused. A missing acSts compares false, so such
					// a row is treated as live.
					if (!"2".equalsIgnoreCase((String) mapdata.get("acSts"))) {// 等于2说明卡被删除
						// A verSts of 5, 4 or 1 opens CardVerifyActivity with the whole row as the
						// items extra; for example, a row with acSts "1" and verSts "4" goes
						// there. Any value not matched below, including "3" or a missing one, ends
						// in the already-verified toast.
						if ("5".equalsIgnoreCase(mapdata.get("verSts"))
								|| "4".equalsIgnoreCase(mapdata.get("verSts"))
								|| "1".equalsIgnoreCase(mapdata.get("verSts"))) {// 可以认证
							Intent intent = new Intent(BankCardBandInfoActivity.this,
									CardVerifyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("items", listData.get(position));
							intent.putExtras(bundle);
							startActivity(intent);
						} else if ("2".equalsIgnoreCase(mapdata.get("verSts"))) {
							// verStatus
							showToast("此卡验证失败，不能再次验证，请选择其他银行卡");
						} else if ("0".equalsIgnoreCase(mapdata.get("verSts"))) {
							showToast("认证审核中，请耐心等待");
						} else {
							showToast("此卡已认证");
						}
					} else {
						showToast("此卡已被删除，不能操作");
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBandCardInfos();
	};

	// 获取当前用户的绑定银行卡信息集合
	private void getBandCardInfos() {
		showProgressDialog(BankCardBandInfoActivity.this);
		// The fetch runs off the UI thread. It writes mapReturn first and only then signals
		// completion with what 210, so the result is in place before any UI work reads it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mapReturn = GetDataMethod.getCardBandList(
						BankCardBandInfoActivity.this, Constants.getCurTime(),
						UskyApplication.CI_NO);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	// 从网络获取数据成功后的刷新操作
	@SuppressWarnings("unchecked")
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			// Only returnCode "1" counts as success here. Any other code shows returnMsg and
			// leaves the previously shown list as it was.
			if ("1".equals(mapReturn.get("returnCode"))) {
				listData = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				// A null listData leaves the views untouched. A list with one or more cards hides
				// the add-card row, so a card can be added only when none is listed.
				if (listData != null) {
					adpter = new BankCardBandAdapter(instance, listData,
							mHandler);
					container.setAdapter(adpter);
					if (listData.size() >= 1) {
						rel_add_card.setVisibility(View.GONE);
					} else {
						rel_add_card.setVisibility(View.VISIBLE);
					}
					// Must follow the listData assignment above, because comperVerSts scans that
					// list.
					comperVerSts(); // 是否有一张银行卡认证成功
					if (isVerSts) {
						title_two_ok.setVisibility(View.GONE);
						notice.setText("银行卡已认证成功,如需更换,请联系客服400-000-0000");
					} else {
						title_two_ok.setVisibility(View.VISIBLE);
						notice.setText("每位用户只能绑定一张有效的银行卡");
					}
				}

			} else {// 如果服务器没有返回数据 ，提示 请稍后重试 ，刷新
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getBandCardInfos();
	}

	/**
	 * Runs on the UI thread. For what 4352 it reads mapDisband, where returnCode "1" or "0" means
	 * success. msg.arg1 is used as the index of the row to drop, and the add-card row is then
	 * reset by the same size rule as in refreshItfData.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4352:// 解除绑定请求返回
					CancelProgressDialog();
					if (mapDisband != null) {
						if ("1".equals(mapDisband.get("returnCode"))
								|| "0".equals(mapDisband.get("returnCode"))) {
							showToast(mapDisband.get("returnMsg"));
							listData.remove(msg.arg1);
							// Re-sets the data with true, keeping the list in the edit state after
							// a row is removed.
							adpter.setData(listData, true);
							adpter.notifyDataSetChanged();
							if (listData.size() >= 1) {
								rel_add_card.setVisibility(View.GONE);
							} else {
								rel_add_card.setVisibility(View.VISIBLE);
							}
						} else {
							showToast(mapDisband.get("returnMsg"));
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

	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		super.onClick(arg0);
		switch (arg0.getId()) {
			case R.id.title_two_back:
				finish();
				break;
			case R.id.rel_add_card:
				Intent intent = new Intent(BankCardBandInfoActivity.this,
						AddCardActivity.class);
				// Uses request code 1001. onActivityResult reloads the list for any request and
				// result code.
				startActivityForResult(intent, 1001);
				break;
			case R.id.title_two_ok:
				// The button's tag holds the mode. Tag "edit" passes true to the adapter and
				// switches to the finish label and tag; any other tag passes false and switches
				// back. With no cards loaded, only the label and tag change.
				if ("edit".equalsIgnoreCase(title_two_ok.getTag().toString())) {
					if (listData != null && listData.size() > 0) {
						adpter.setData(listData, true);
						adpter.notifyDataSetChanged();
					}
					title_two_ok.setText("完成");
					title_two_ok.setTag("finish");
				} else {
					if (listData != null && listData.size() > 0) {
						adpter.setData(listData, false);
						adpter.notifyDataSetChanged();
					}
					title_two_ok.setText("编辑");
					title_two_ok.setTag("edit");
				}
				break;
		}
	}

	/**
	 * Stops at the first card whose verSts is "3". It only ever sets isVerSts to true.
	 */
	private void comperVerSts() {
		for (int i = 0; i < listData.size(); i++) {
			if ("3".equalsIgnoreCase((String) (listData.get(i)).get("verSts"))) {// 如果验证成功
				isVerSts = true;
				break;
			}
		}
	}

}
