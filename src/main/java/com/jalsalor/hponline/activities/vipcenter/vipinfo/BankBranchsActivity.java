/*
 * Lets the user pick a bank branch for a given bank type and city, then returns the chosen row to
 * the calling screen. initView builds the list on listNow and starts a background query of the
 * local TBL_APP_BASEDATA table; mHandler then copies the rows into listNow on the UI thread.
 * listDatas keeps every loaded row, while listNow holds only what is shown. Typing in the search
 * box rebuilds listNow from listDatas by pinyin initials or by substring, and the letter bar jumps
 * the list to a row by its first letter. Tapping a row sends its map back with result code 1002
 * and closes the screen.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.BankBranchAdapter;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.custom.view.MyLetterView;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class BankBranchsActivity extends BaseActivity implements
		MyLetterView.OnTouchingLetterChangedListener {

	private ListView mListView;
	private MyLetterView myView;
	private TextView overlay, title, tip;
	private EditText et_search;
	private Button btn_back;

	private BankBranchAdapter mAdapter;
	/**
	 * A single shared runnable, so posting it again can first remove the pending one.
	 */
	private OverlayThread overlayThread = new OverlayThread();

	/**
	 * Every row loaded from the database; it is null until the query thread sets it.
	 */
	private List<HashMap<String, String>> listDatas;
	private List<HashMap<String, String>> listNow = new ArrayList<HashMap<String, String>>();
	private DBService db;
	private String bankType;
	private String addrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Both intent extras go into the SQL text. A missing extra becomes the literal text "null",
	 * since escapeSql passes null through and string concatenation prints it that way.
	 */
	private void getDataFromDatabase() {
		bankType = getIntent().getStringExtra("bankType");
		addrCode = getIntent().getStringExtra("cityCode");
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				db = new DBService(getApplicationContext());
				String sql = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_YHWD' and fdatastate='1' and faddbank = '"
						+ escapeSql(addrCode) + "' and fbanktype = '" + escapeSql(bankType) + "'";
				listDatas = db.query(sql);
				HLog.d("BankBranchsActivity", sql);
				// listNow is also the adapter's list, so it is filled on the UI thread when
				// message 1 is handled.
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted literal, so a'b becomes
		// a''b.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bank_branch_select);
		init();
		// init must run first so the adapter and tip view exist before the query's message is
		// handled.
		getDataFromDatabase();
	}

	protected void init() {
		mListView = (ListView) findViewById(R.id.lvShow);
		mAdapter = new BankBranchAdapter(getApplicationContext(), listNow);
		mListView.setAdapter(mAdapter);
		mListView.setTextFilterEnabled(true);

		myView = (MyLetterView) findViewById(R.id.myView);
		tip = (TextView) findViewById(R.id.tip);
		myView.setOnTouchingLetterChangedListener(this);
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_two_name);
		title.setText("选择银行网点");
		getTitle(title, "选择银行网点");
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke rebuilds the shown list from the full list, keeping rows whose
				// fdataname matches either the typed initials or the typed text. An empty query
				// matches every row, since both checks return true for it.
				listNow.clear();
				for (int i = 0; i < listDatas.size(); i++) {
					if (!SearchForSpell(et_search.getText().toString(),
							listDatas.get(i).get("fdataname"))
							&& !SearchForChinese(et_search.getText()
									.toString(), listDatas.get(i).get(
									"fdataname")))
						continue;
					listNow.add(listDatas.get(i));
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes listNow, the filtered list the adapter shows, so the picked map
				// matches the tapped row.
				HashMap<String, String> map = listNow.get(arg2);
				Intent intent = new Intent(BankBranchsActivity.this,
						AddCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankbranch", map);
				intent.putExtras(bundle);
				// The intent's target class is not launched; the intent only carries the chosen
				// row back to whichever screen started this one for a result.
				setResult(1002, intent);
				finish();
			}

		});
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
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

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				// Rows are appended to listNow rather than replacing it; the tip view is shown
				// only when nothing was loaded.
				listNow.addAll(listDatas);
				if (listNow.size() > 0) {
					tip.setVisibility(View.GONE);
				} else {
					tip.setVisibility(View.VISIBLE);
				}
				mAdapter.setDatalist(listNow);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	private Handler handler = new Handler() {
	};

	/**
	 * 实现实施字母搜索
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		if (alphaIndexer(s) > 0) {
			int position = alphaIndexer(s);
			mListView.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1.5-second timer, so quick touches on
			// the letter bar keep the overlay visible until 1.5 seconds after the last one.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 1500);
		}
	}

	/**
	 * 选择的字母在listview中的位置
	 */
	public int alphaIndexer(String s) {
		// Scans listDatas for the first row whose FName starts with s; with no match the loop runs
		// out and the list size is returned.
		int i;
		for (i = 0; i < listDatas.size(); i++) {
			if ((listDatas.get(i).get("FName")).startsWith(s))
				break;
		}
		return i;
	}

	/**
	 * 
	 * @param a
	 *            输入的值
	 * @param b
	 *            被查询的类字母
	 */
	public boolean SearchForSpell(String a, String b) {
		// Builds the lowercase first pinyin letter of each of b's first a.length() characters and
		// compares the result with a, lowercased. For a = "gs" and b = "工商银行", "gong" gives "g"
		// and "shang" gives "s", so it returns true. It returns false when a is longer than b. An
		// empty a builds "" and returns true.
		int al = a.length();
		String result = "";
		boolean isTrue = false;
		a = a.toLowerCase();
		if (al <= b.length()) {
			for (int t = 0; t < al; t++) {
				String t_a = b.substring(t, t + 1).toString();
				t_a = ChineseToSpell(t_a);
				t_a = t_a.substring(0, 1);
				t_a = t_a.toLowerCase();
				result += t_a;

			}
			if (a.equals(result))
				isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 
	 * @param a
	 *            输入的值
	 * @param b
	 *            被查询的汉字 检索汉字
	 */
	public boolean SearchForChinese(String a, String b) {
		boolean isTrue = false;
		int l = a.length();
		// A plain substring test; the length check only skips contains when a cannot fit inside b.
		if (l <= b.length()) {
			if (b.contains(a))
				isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 将传入的汉字转换为拼音
	 * 
	 * @param chines
	 *            传入的汉字
	 * @return 全拼
	 */
	public static String ChineseToSpell(String chines) {
		// Characters above 128 are looked up with pinyin4j in lowercase without tone marks, taking
		// the first reading for characters that have several. Other characters are appended
		// unchanged, so "A银" gives "Ayin".
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], defaultFormat);
					// 非汉字字符没有拼音，按原字符保留
					pinyinName += pinyins != null ? pinyins[0] : String.valueOf(nameChar[i]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard opened by the search box when leaving the screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

}
