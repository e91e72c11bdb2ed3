/*
 * Shows the user's notices as a pull-to-refresh list of titles; tapping a row opens
 * NewsDetailActivity with that row's data. getInfos loads page 1 on a worker thread into mapReturn
 * and posts 4097, which hands the result to init. A footer pull fetches the next page on its own
 * thread, appends it straight to listData and posts 4100 so that handleMoreData redraws, or posts
 * 4101 once isAllFlag is set. A header pull resets pageno and isAllFlag and reloads page 1.
 */
package com.jalsalor.hponline.activities.vipcenter.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 项目名称：HpOnline
 */
public class NewsActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private TextView title_two_name;
    private Button btn_back;
    private PullToRefreshView pullToRefreshView;
    private LinearLayout container;// 容器
    // 动态加载数据页数
    private int pageno = 1;
    // 每页的总数
    private int pagesize = 10;
    /**
     * Rows loaded so far; init replaces it with page 1, and footer pulls add to it from their
     * worker thread.
     */
    private List<HashMap<String, String>> listData;
    private HashMap<String, Object> mapReturn;
    private boolean isAllFlag = false;
    private LinearLayout list_df;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    
    }
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.latest_news);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("通知");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        list_df = (LinearLayout) findViewById(R.id.list_df);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        // The list stays hidden until the first response arrives and init shows it.
        pullToRefreshView.setVisibility(View.GONE);
        getTitle(title_two_name, "通知");
    }

    private void init() {
        pullToRefreshView.setVisibility(View.VISIBLE);
        // returnCode "0" also comes here, so the map may have no list; an empty list is kept and
        // the empty layout then shows.
        listData = (List<HashMap<String, String>>)mapReturn.get("listData");
        if (listData == null) listData = new ArrayList<HashMap<String, String>>();
        // 加载数据
        if (listData.size() > 0) {
            addView(listData, container);
        }
        // 判断所加载数据列表是否为空
        if (listData.size() == 0) {
            list_df.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            list_df.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        getInfos();
    }
    
    private void getInfos() {
        // Offline, only a toast is shown; no request starts and neither spinner is closed here.
        if(!NetUtil.isNetworkConnected(this)){
            showToast("亲，您的网络不给力哦");
        }else{
             Thread thread=new Thread(new Runnable() {
               
                public void run() {
                    // The first load and header reloads both come through here; the result goes to
                    // handleMessage case 4097.
                    mapReturn = GetDataMethod.getmynews(NewsActivity.this, UskyApplication.CI_NO, pageno + "", pagesize + "");
                    mHandler.sendEmptyMessage(4097);
                }
            });
             thread.start();
        }
        
    }

    private void handleMoreData() {
        // listData already holds the new page, added on the footer thread, so this only redraws
        // all rows and closes the footer.
        addView(listData, container);
        pullToRefreshView.onFooterRefreshComplete();
        // The end is reached when the total is short of the pages requested. After page 3, 25 rows
        // (25 < 30) sets isAllFlag, and the next footer pull gets 4101.
        if (listData.size() < pageno * pagesize) {
            isAllFlag = true;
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

    private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
        lls.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final HashMap<String, String> itemMap = datas.get(i);
            final RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.news_item1,null);

            final TextView tv_title = (TextView) ll.findViewById(R.id.tv_title);
            View dark_greyview=(View)ll.findViewById(R.id.dark_greyview);
            tv_title.setText(itemMap.get("MSG_TTL"));
            // The grey divider inside each row is hidden on the last row only, so lines appear
            // just between rows.
            if(i==datas.size()-1){
                dark_greyview.setVisibility(View.GONE);
            }
            ll.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                      NBSEventTrace.onClickEvent(v);
                    Intent intent=new Intent(NewsActivity.this, NewsDetailActivity.class);
                    // The row's whole map travels as a Serializable extra under "data";
                    // NewsDetailActivity reads MSG_NO, MSG_READ_STS and SND_TS from it.
                    intent.putExtra("data", itemMap);
                    startActivity(intent);
                }
            });
            lls.addView(ll);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // isAllFlag is checked here, on the worker thread; when it is set, no request
                    // is made and 4101 only closes the footer with a message.
                    if (!isAllFlag) {
                        pageno++;
                        Map<String, Object> map = GetDataMethod.getmynews(NewsActivity.this, UskyApplication.CI_NO, pageno + "", pagesize + "");
                        // A null response or one without listData adds nothing, but 4100 is still
                        // sent so the footer gets closed.
                        List<HashMap<String, String>> data = map == null ? null : (List<HashMap<String, String>>) map.get("listData");
                        if (data != null) {
                            listData.addAll(data);
                        }
                        mHandler.sendEmptyMessage(4100);
                    } else {
                        mHandler.sendEmptyMessage(4101);
                    }

                }
            });
            thread.start();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onHeaderRefreshComplete();
        }else{
            pageno = 1;
            isAllFlag = false;
            getInfos();
        }
    
    }
    
    
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 4097:// 首页数据加载结果
                if (mapReturn != null) {
                    // returnCode "0" is treated as success like "1", so init runs and can show the
                    // empty layout.
                    if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
                        init();
                    } else {
                        showToast((String) mapReturn.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
                // Both the footer and the header are completed here.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
                break;
            case 4100:// 加载更多
                 handleMoreData();
                break;
            case 4101:
                pullToRefreshView.onFooterRefreshComplete();
                showToast("已全部加载完毕");
                break;
            }
        }
    };
}
