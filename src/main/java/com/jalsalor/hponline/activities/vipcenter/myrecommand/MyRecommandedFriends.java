/*
 * Shows the friends the user has recommended as a paged list of rows, each with nickname,
 * registration time, invested status and first investment amount. getDatas fetches one page on a
 * worker thread into mapReturn and then signals the main thread: page 1 goes to dataLoadHandler,
 * later pages go to mHandler, which appends to listDatas. A header pull resets to page 1, and
 * footer pulls advance pageno until isAllFlag marks the end. Both paths rebuild the whole
 * container through addView, and an empty list swaps in the list_df layout.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 项目名称：HpOnline
 * 类描述：我推荐的好友
 */
public class MyRecommandedFriends extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    //无数据时显示的布局
    private LinearLayout list_df;
    /**
     * Rows loaded so far, one map per friend; a first-page result replaces it and later pages are
     * appended to it.
     */
    private ArrayList<HashMap<String, String>> listDatas;
    //页数
    private int pageno=1;
    /**
     * Last server response, written by the worker thread in getDatas and read on the main thread
     * once the message arrives; the keys read are returnCode, returnMsg and listData.
     */
    private HashMap<String, Object> mapReturn;
    //数据所在的容器
    private LinearLayout container;
    private PullToRefreshView pullToRefreshView;
    private TextView title_two_name;
    private Button btn_back;
    /**
     * Set once a page comes back short, so footer pulls stop sending requests; only a header
     * refresh clears it.
     */
    private boolean isAllFlag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.my_recommanded_friends);
        title_two_name=(TextView)findViewById(R.id.title_two_name);
        title_two_name.setText("我推荐的好友");
        btn_back=(Button)findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        list_df = (LinearLayout) findViewById(R.id.list_df);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        // Both pull listeners point at this activity, so header pulls reach onHeaderRefresh and
        // footer pulls reach onFooterRefresh.
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getDatas();
    }

    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        // The progress dialog and the header spinner are closed before the result is checked, so
        // they end even when the load failed.
        CancelProgressDialog();
        pullToRefreshView.onHeaderRefreshComplete(); 
        // Only returnCode "1" counts as success and replaces listDatas with the new page; any
        // other code or a null response shows a message and keeps the previous rows.
        if (mapReturn != null) {
            if ("1".equals(mapReturn.get("returnCode"))) {
                listDatas=(ArrayList<HashMap<String, String>>) mapReturn.get("listData");
                addView(listDatas,container);
            } else {
                showToast((String) mapReturn.get("returnMsg"));
            }
        } else {
            showToast(getString(R.string.load_data_error));
        }
        // This check runs after every outcome, so a failed reload leaves whatever was shown
        // before; with no rows yet, list_df replaces the container.
        if (listDatas == null || listDatas.size() == 0) {
            list_df.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            list_df.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 获取数据
     */
    private void getDatas() {
        // The dialog opens before the thread starts; mHandler and refreshItfData both close it.
        showProgressDialog(this);
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs off the main thread; pageno is read when the thread
                // runs and is sent as a string.
                mapReturn=GetDataMethod.getRecommandFriends(MyRecommandedFriends.this, Constants.getCurTime(), UskyApplication.CI_NO, pageno+"");
                // A first load or header refresh (page 1) and later pages go to different
                // handlers; later pages reach mHandler case 4097.
                if(pageno==1){
                    dataLoadHandler.sendEmptyMessage(210);
                }else{
                    mHandler.sendEmptyMessage(4097);
                }
            }
        });
       thread.start();
    }

    /**
     * 将刷新后获取到的数据添加到容器中
     * @param datas
     * @param lls
     */
    private void addView(List<HashMap<String, String>> datas,LinearLayout lls){
        // The container is cleared and rebuilt from the full list each time, so passing the
        // accumulated list after paging redraws every row, not only the new page.
        lls.removeAllViews();
        for(int i=0;i<datas.size();i++){
            HashMap<String, String> itemMap=datas.get(i);
            RelativeLayout ll=(RelativeLayout)getLayoutInflater().inflate(R.layout.my_recommand_friend_item, null);
            TextView user_name=(TextView)ll.findViewById(R.id.user_name);
            TextView time=(TextView)ll.findViewById(R.id.time);
            TextView current_status=(TextView)ll.findViewById(R.id.current_status);
            TextView first_money=(TextView)ll.findViewById(R.id.first_money);
            user_name.setText(itemMap.get("nickname"));
            time.setText("注册时间: "+itemMap.get("createtime"));
            // EFF_BID_AMT feeds both the status text and the formatted first-investment amount.
            current_status.setText(translation(itemMap.get("EFF_BID_AMT")));
            first_money.setText("首投金额: "+PublicUtil.formatMoney(itemMap.get("EFF_BID_AMT")));
            lls.addView(ll);
            // A 1-pixel line in the line_border color goes between rows but not after the last
            // one; three friends give three rows and two lines.
            if(i != datas.size()-1){
                TextView tv_border=new TextView(this);
                tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
                lls.addView(tv_border);
            }
        }
    }
    
    /**
     *   未投资为0或空，已投资=首投金额
     * @param amount
     * @return
     */
    private String translation(String amount){
        String status ="未投资";
        try{
          // Double.parseDouble throws on null or non-numeric text; the exception is caught and the
          // status stays 未投资. For example "0" gives 未投资 and "500.00" gives 已投资.
          if(Double.parseDouble(amount)>0){
              status="已投资";
          }
        }catch(Exception e){
            e.printStackTrace();
        }
        return status;
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        // Only the title back button is handled; it closes this screen.
        switch (v.getId()) {
        case R.id.title_two_back:
            finish();
            break;
        default:
            break;
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Offline, the header spinner is closed at once and no request is made.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onHeaderRefreshComplete();
        }else{
            System.out.println("onHeaderRefresh=======");
            // The page number and the end-of-list flag are reset here, so footer refresh can
            // load further pages after a header refresh.
            pageno=1;
            isAllFlag=false;
            getDatas();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onFooterRefreshComplete(); 
        }else{
            // Once the end is reached, the pull is closed with a message and pageno does not
            // change.
            if(isAllFlag){
                showToast("数据加载完毕！");
                pullToRefreshView.onFooterRefreshComplete();
            }else{
                // pageno goes up before the request; it is stepped back if the request fails, so
                // the page is retried on the next pull.
                pageno++;
                getDatas();
            }
        }
    }
    
    private Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Closes the progress dialog opened in getDatas, then the footer spinner, before the
            // result is looked at.
            CancelProgressDialog();
            switch (msg.what) {
            case 4097:
                pullToRefreshView.onFooterRefreshComplete();
                if (mapReturn != null) {
                    if ("1".equals(mapReturn.get("returnCode"))) {
                        // This appends the new page to listDatas, starting an empty list if no
                        // first page has loaded, and redraws the whole list.
                        if (listDatas == null) {
                            listDatas = new ArrayList<HashMap<String, String>>();
                        }
                        listDatas.addAll((ArrayList<HashMap<String, String>>) mapReturn.get("listData"));
                        addView(listDatas,container);
                        // The end is detected by count, taking each page as 10 rows. After page 2,
                        // a total of 17 rows (17 < 20) sets isAllFlag, while exactly 20 does not
                        // and allows one more pull.
                        if(listDatas.size() < pageno*10){
                            isAllFlag=true;
                            showToast("已全部加载完毕");
                        }
                    } else {
                        pageno--;
                        showToast((String) mapReturn.get("returnMsg"));
                    }
                } else {
                    pageno--;
                    showToast(getString(R.string.load_data_error));
                }
                break;
            default:
                break;
            }
        };
    };
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
