/*
 * Shows a list of transferees built in memory by initFakeData, not loaded from a request. initView
 * looks up the views, fills listDatas and then draws it with addView, so initFakeData has to run
 * first or addView would get a null list. Each row shows the name, masked real name, masked ID
 * card, amount and rate, and tapping a row opens one of the two transfer detail screens without
 * any extras.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权益转让详情-受让详情界面
 */
public class TransfereeDetailActivity extends NomalBaseActivity{
	
	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout  container;
    /* 返回数据集合*/
    private List<HashMap<String,String>> listDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.transferee_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("受让详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);

        // 初始化假数据
        initFakeData();
		addView(listDatas, container);
	}

    /**
     * 初始化假数据
     */
    private void initFakeData() {
        // The three entries hold the same values, so every row on screen shows the same text.
        listDatas = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_name","ceshi");
        map.put("real_name","a**");
        map.put("id_card","430**");
        map.put("amount","30000");
        map.put("rate","15%");
        listDatas.add(map);
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("user_name","ceshi");
		map1.put("real_name","a**");
		map1.put("id_card","430**");
		map1.put("amount","30000");
		map1.put("rate","15%");
		listDatas.add(map1);
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("user_name","ceshi");
		map2.put("real_name","a**");
		map2.put("id_card","430**");
		map2.put("amount","30000");
		map2.put("rate","15%");
		listDatas.add(map2);

    }

    @Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		// Only the back button has a case here; row taps are handled by their own listeners set in
		// addView.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}

    private void addView(List<HashMap<String, String>> datas, LinearLayout lls){

        // The container is cleared first, so calling addView again redraws the list instead of
        // adding to it.
        lls.removeAllViews();
        for(int i=0;i<datas.size();i++){
            HashMap<String,String> itemMap = datas.get(i);
            // Each row is inflated with a null parent and then given explicit MATCH_PARENT width,
            // WRAP_CONTENT height and weight 1 before it is added.
            LinearLayout ll=(LinearLayout)getLayoutInflater().inflate(R.layout.transferee_item,null);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));//宽高

			TextView user_name = (TextView) ll.findViewById(R.id.user_name);
			TextView real_name = (TextView) ll.findViewById(R.id.real_name);
			TextView id_card = (TextView) ll.findViewById(R.id.id_card);
			TextView amount = (TextView) ll.findViewById(R.id.amount);
			TextView rate = (TextView) ll.findViewById(R.id.rate);


			// Values are read by the keys written in initFakeData; a missing key would leave that
			// field with null text.
			user_name.setText(itemMap.get("user_name"));
			real_name.setText(itemMap.get("real_name"));
			id_card.setText(itemMap.get("id_card"));
			amount.setText(itemMap.get("amount"));
			rate.setText(itemMap.get("rate"));
			getTitle(title_two_name, "受让详情");
			// The choice depends only on the row's position: row index 1 opens
			// MyAssignmentDetailActivity, and rows 0 and 2 open MyAssignmentedDetailActivity.
			if (i == 1){
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(TransfereeDetailActivity.this, MyAssignmentDetailActivity.class);
						startActivity(intent);
					}
				});
			}else{
				ll.setOnClickListener(new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						Intent intent = new Intent(TransfereeDetailActivity.this,MyAssignmentedDetailActivity.class);
						startActivity(intent);
					}
				});
			}

            lls.addView(ll);
            // A 1-pixel line in line_border colour goes between rows but not after the last one,
            // so the 3 rows get 2 separators.
            if(i!=datas.size()-1){
                TextView tv_border = new TextView(this);
                tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
                lls.addView(tv_border);
            }
        }
    }

}
