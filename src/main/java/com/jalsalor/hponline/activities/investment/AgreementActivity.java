/*
 * Lists the agreements for an investment, read from a local base-data table, and opens the one the
 * user taps in a web view. initView reads the intent extras and picks a data type from the
 * assignment and isWLY flags. getHTdata queries the rows of that type, and addView builds one
 * tappable row per record. A tap builds the page URL in one of three ways: a code ending in
 * ".html" is used as it is; for isWLY, a Gson JSON object is 3DES-encoded, URL-encoded and
 * appended as "p"; otherwise JYdata values are appended as plain key=value pairs.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 *协议
 *
 */
public class AgreementActivity extends BaseActivity{
	
	private LinearLayout container;
	private Button title_two_back;
	private TextView title_two_name;
	/**
	 * Rows returned by getHTdata; each map is read by the column names "fdatacode" and
	 * "fdataname".
	 */
	private ArrayList<HashMap<String, String>> listdata;
	private DBService db;
	private String fdatatype;// LNDR_SGN ZZHT PLAN_SGN
	
	/**
	 * Replaced in initView by the "JYdata" intent extra, so this empty map is never the one used
	 * for URLs.
	 */
	private HashMap<String, String> JYdata = new HashMap<String, String>();
	private boolean assignment = false;
	private boolean isWLY = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.agreement);
		
		JYdata = (HashMap<String, String>) getIntent().getSerializableExtra("JYdata");
		assignment = getIntent().getBooleanExtra("assignment", false);
		isWLY = getIntent().getBooleanExtra("isWLY", false);
		
		container = (LinearLayout) findViewById(R.id.container);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资协议");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		
		// assignment is tested first, so when both flags are true the type is "ZZHT".
		if (assignment) {
			fdatatype = "ZZHT";
		} else if (isWLY) {
			fdatatype = "PLAN_SGN";
		} else {
			fdatatype = "LNDR_SGN";
		}
		
		db = new DBService(context);
		// Must run after fdatatype is set, because getHTdata puts it into the query.
		listdata = getHTdata(context);
		addView(container);
	}
	
	
	@SuppressWarnings("unchecked")
	private void addView(LinearLayout container) {
		// Clearing first keeps a second call from adding the rows twice.
		container.removeAllViews();
		final int size = listdata.size();
		LinearLayout ll = null;
		for (int i = 0; i < size; i++) {
			final HashMap<String, String> itemMap = listdata.get(i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			ll = (LinearLayout) getLayoutInflater().inflate(R.layout.bank_info_item,null);
			ll.setLayoutParams(lp);
			ll.setBackgroundColor(getResources().getColor(R.color.white));
			TextView tv_country_name = (TextView) ll.findViewById(R.id.banks_info);
			tv_country_name.setText(itemMap.get("fdataname"));
			ImageView img_isselected = (ImageView) ll.findViewById(R.id.img_isselected);
			// The item layout is shared with a bank list; its selection tick is hidden because no
			// selection is tracked here.
			img_isselected.setVisibility(View.GONE);
			
			ll.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intent = new Intent(context,MyWebViewActicity.class);
					intent.putExtra("name", itemMap.get("fdataname"));
					// A ".html" code is used as a complete URL. The other branches join their
					// parameters to the code with "&" and add no "?".
					if (itemMap.get("fdatacode").endsWith(".html")) {
						intent.putExtra("url", itemMap.get("fdatacode"));
					} else if (isWLY) {
						HashMap<String, String> obj = new HashMap<String, String>();
						obj.put("cnTplNo", "CN3021");
						obj.put("ciNo", UskyApplication.CI_NO);
						obj.put("planId", JYdata.get("ln_no"));
						obj.put("lnAmt", JYdata.get("ln_amt"));
						Gson gson = new Gson();
						String jsonStr = gson.toJson(obj).toString();
						// If encoding throws, the stack trace is printed and the URL carries
						// whatever jsonStr held at that point, which may still be plain JSON.
						try {
							jsonStr = ThreeDes.encode(jsonStr);
							jsonStr = URLEncoder.encode(jsonStr,"UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The trailing current time in milliseconds is a bare segment with no key,
						// so each tap yields a different URL.
						intent.putExtra("url", itemMap.get("fdatacode")+"&p="+jsonStr+"&"+System.currentTimeMillis());
						intent.putExtra("desc", "wly");
					} else {
						// Values are joined as strings, so a key missing from JYdata appears as
						// the text "null".
						intent.putExtra("url", itemMap.get("fdatacode")+"&ln_no="+JYdata.get("ln_no")+"&user_id="+
						JYdata.get("user_id")+"&ln_amt="+JYdata.get("ln_amt")+"&sign="+JYdata.get("sign")+"&user_name="+
						JYdata.get("user_name")+"&"+System.currentTimeMillis());
					}
					context.startActivity(intent);
				}
			});
			container.addView(ll);
		}
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String, String>> getHTdata(Context context) {
		db = new DBService(context);
		ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String,String>>();
		// Only rows whose fdatastate is '1' are returned, and fdatatype is placed straight into
		// the SQL text.
		String sql = "SELECT fdatacode,fdataname, fdesc,fdataid from  TBL_APP_BASEDATA WHERE fdatatype = '"+fdatatype+"' and fdatastate='1'";
		listdata = (ArrayList<HashMap<String, String>>) db.query(sql);
		return listdata;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// After the base handler runs, only the title back button acts here: it closes the screen.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}
}
