/*
 * Shows one notice in full. initView takes the list row's map from the "data" extra and shows its
 * SND_TS as the time at once. getInfos then requests the detail on a worker thread using that
 * map's MSG_NO and MSG_READ_STS. The response replaces itemMap, and on returnCode "1" or "0"
 * initTextview fills the title and the HTML-rendered content from it.
 */
package com.jalsalor.hponline.activities.vipcenter.news;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

/**
 * 
 * 项目名称：HpOnline
 */
public class NewsDetailActivity extends NomalBaseActivity{

    private TextView title_two_name;
    private Button btn_back;
    /**
     * Starts as the row map from the intent and is replaced on the worker thread by the detail
     * response, so later reads see the server's keys.
     */
    private HashMap<String, String> itemMap;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.news_detail);
	    itemMap=(HashMap<String, String>)getIntent().getSerializableExtra("data");
        title_two_name=(TextView)findViewById(R.id.title_two_name);
        title_two_name.setText("通知详情");
        btn_back=(Button)findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content =(TextView)findViewById(R.id.tv_content);
        // The time comes from the row map before the request, so it shows even when the detail
        // load fails.
        tv_time.setText("通知时间："+itemMap.get("SND_TS"));
        getTitle(title_two_name, "通知详情");
        getInfos(); 
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    private void initTextview() {
        tv_title.setText(itemMap.get("MSG_TTL"));
        // Html.fromHtml turns markup in MSG_CNTT into styled text, so tags in the body are
        // rendered rather than shown as text.
        tv_content.setText(Html.fromHtml(TextUtil.ToDBC(itemMap.get("MSG_CNTT"))));
    }
    private void getInfos() {
        // Offline, only a toast appears, and the title and content stay blank.
        if(!NetUtil.isNetworkConnected(this)){
            showToast("亲，您的网络不给力哦");
        }else{
            Thread thread=new Thread(new Runnable() {
               
                public void run() {
                    // Both request values are read from the row map before the assignment replaces
                    // it.
                    itemMap=GetDataMethod.getmynewsDitail(context, UskyApplication.CI_NO, itemMap.get("MSG_NO"), itemMap.get("MSG_READ_STS"));
                    mHandler.sendEmptyMessage(4097);
                }
            });
            thread.start();
        }
        
    }
    
    private Handler mHandler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 4097:
                // A null itemMap here means the detail request returned nothing, since the field
                // now holds the response.
                if (itemMap != null) {
                    if ("1".equals(itemMap.get("returnCode")) || "0".equals(itemMap.get("returnCode"))) {
                        initTextview();
                    } else {
                        showToast((String) itemMap.get("returnMsg"));
                    }
                }else {
                    showToast(getString(R.string.load_data_error));
                }
                break;

            default:
                break;
            }
        };
    };
 
}
