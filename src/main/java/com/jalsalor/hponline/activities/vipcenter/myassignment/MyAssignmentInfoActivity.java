/*
 * Lists the signed-in user's transfer records in pages and lets the user filter them by time range
 * and status. getAssignmentList fetches page one on a worker thread, stores the response in
 * mapReturn and signals dataLoadHandler; refreshItfData then rebuilds the rows. A pull on the
 * footer loads the next page on a worker thread, appends it to listDatas and posts to mHandler,
 * which redraws through handleMoreData. A pull on the header and every spinner change after the
 * first reset pageno and isAllFlag and start again from page one. pageno, isAllFlag, listDatas,
 * timeCode and statusCode are shared by the UI thread and these worker threads.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心 我的债权转让 
 * 权益转让-债权标列表界面
 */
public class MyAssignmentInfoActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout lin_title,container,list_df;
	private PullToRefreshView refresh_root;
	private Spinner sp_select_time,sp_select_status;
    /* 返回数据集合*/
    private List<HashMap<String,String>> listDatas;
    /**
     * Raw response of the last page-one request; refreshItfData reads "returnCode", "returnMsg"
     * and "listData" from it, and a null value is treated as a failed load.
     */
    private HashMap<String, Object> mapReturn;
    /**
     * 1-based page number sent to GetDataMethod.getMyAssiList; pagesize rows are requested per
     * page.
     */
    private int pageno = 1;
    private int pagesize = 10;
    /**
     * timeStrs and timeCodes are parallel arrays indexed by spinner position: position 2, "一月内",
     * sends time code "2", and "全部" sends an empty code.
     */
    private String[] timeStrs = new String[]{"全部","一周内","一月内","三个月内"};
    private String[] timeCodes = new String[]{"","1","2","3"};
    /**
     * Same pairing for status: position 1, "转让中", sends status code "1", and position 0 sends an
     * empty code.
     */
    private String[] statusStrs = new String[]{"全部","转让中","已成功","已结束","系统终止","手工终止"};
    private String[] statusCodes = new String[]{"","1","2","3","4","5"};

    private String timeCode = "";
    private String statusCode = "";
    /**
     * These two flags stop the first onItemSelected call, which Android delivers for the initial
     * selection, from starting a second load beside the one initData starts.
     */
    private boolean isTimeFirstSelect = false;
    private boolean isStatusFirstSelect = false;
    /** 加载全部 */
    private boolean isAllFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.my_assignment_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
		sp_select_time = (Spinner) findViewById(R.id.sp_select_time);
		sp_select_status = (Spinner) findViewById(R.id.sp_select_status);
		getTitle(title_two_name, "债权转让");

        // 选择时间段
        initTimeSpinner();
        // 选择状态
        initStatusSpinner();
	}

    private void initStatusSpinner() {
        ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(this,R.layout.simple_adapter, statusStrs);
        sp_select_status.setAdapter(simpleAdapter);
        sp_select_status.setPrompt("请选择状态");
        sp_select_status.setSelection(0);
        sp_select_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The code is stored on every selection, so later footer loads also use the
                // current filter.
                statusCode = statusCodes[arg2];
                ((TextView)arg1).setGravity(Gravity.CENTER);
                // A real filter change restarts paging at page one and clears the all-loaded flag
                // before fetching again.
                if(isStatusFirstSelect){
                    pageno = 1;
                    isAllFlag = false;
                    getAssignmentList();
                }
                isStatusFirstSelect = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 初始化时间段
     */
    private void initTimeSpinner() {
        ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(this,R.layout.simple_adapter, timeStrs);
        sp_select_time.setAdapter(simpleAdapter);
        sp_select_time.setPrompt("请选择时间期限");
        sp_select_time.setSelection(0);
        sp_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The time spinner follows the same pattern, writing timeCode instead of
                // statusCode.
                timeCode = timeCodes[arg2];
                ((TextView)arg1).setGravity(Gravity.CENTER);
                if(isTimeFirstSelect){
                    pageno = 1;
                    isAllFlag = false;
                    getAssignmentList();
                }
                isTimeFirstSelect = true;
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
	protected void initData() {

		super.initData();
		getAssignmentList();
	}

    /**
     * 获取债权转让列表
     */
    private void getAssignmentList(){
        // With no network the request is skipped and only a toast is shown; the progress dialog is
        // not opened.
        if(!NetUtil.isNetworkConnected(this)){
            showToast(getString(R.string.network_error));
            return ;
        }
        showProgressDialog(this);
        // The request runs off the UI thread; the worker only stores mapReturn and sends message
        // 210, and never touches views.
        new Thread(new Runnable(){
            @Override
            public void run() {
                mapReturn = GetDataMethod.getMyAssiList(MyAssignmentInfoActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, pageno+"",
                        pagesize + "", timeCode, statusCode);
                dataLoadHandler.sendEmptyMessage(210);
            }
        }).start();
    }

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
        if(mapReturn!=null){
            // Only a returnCode of "1" counts as success; any other code shows the server's
            // returnMsg.
            if("1".equals(mapReturn.get("returnCode"))){
                // On success listDatas is replaced by the returned page, not appended to, so rows
                // already loaded from later pages are dropped.
                listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");

        		if(listDatas!=null){
                    addView(listDatas, container);
                    lin_title.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    // A short page means no more rows: with pageno 1 and pagesize 10, 7 rows gives
                    // 7 < 10, so isAllFlag becomes true and the next footer pull only shows the
                    // all-loaded toast.
                    if(listDatas.size()<pageno*pagesize){
                        isAllFlag = true;
                    }
        		}
            }else{
                showToast((String) mapReturn.get("returnMsg"));
                lin_title.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                // After a failure, rows from an earlier successful load stay visible; the empty
                // placeholder list_df appears only when nothing has been loaded yet.
                if(listDatas == null || listDatas.size() == 0){
                    list_df.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }else{
                    list_df.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                }
            }
        }else{
            showToast(getString(R.string.load_data_error));
            lin_title.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            if(listDatas == null || listDatas.size() == 0){
                list_df.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
            }else{
                list_df.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
            }
        }
        // The header is marked complete on every path, including loads started from initData or a
        // spinner, and it shows the local time of the update.
        refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls){
		
		// Each call clears the container and redraws every row in datas, so handleMoreData redraws
		// the whole accumulated list, not just the new page.
		lls.removeAllViews();
		for(int i=0;i<datas.size();i++){
			// Declared final so that the click listeners below can capture this row's map and pass
			// it on.
			final HashMap<String,String> itemMap = datas.get(i);
			LinearLayout ll=(LinearLayout)getLayoutInflater().inflate(R.layout.my_invest_item,null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));//宽高

			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView) ll.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView) ll.findViewById(R.id.loan_status);

			
			String loanId = itemMap.get("LN_NM");
			String loanTime = itemMap.get("CRED_CRE_DT");
            // The same two-argument string resource formats both lines: loan name with creation
            // date, then amount with rate.
            loan_id.setText(getString(R.string.loan_id_time, loanId,loanTime));
			String loanSum = itemMap.get("TRF_AMT");
			String loanRate = PublicUtil.keep2Diget(itemMap.get("LN_RATE"))+"％";
            loan_rate.setText(getString(R.string.loan_id_time, loanSum,loanRate));
			String loanStatus = itemMap.get("CRED_LN_STS_DESC");
			loan_status.setText(loanStatus);

            // Each row must carry "CRED_LN_STS", since equals is called on its value; status "1"
            // opens MyAssignmentDetailActivity with the row map, and any other status opens
            // MyAssignmentedDetailActivity with the same extra.
            if(itemMap.get("CRED_LN_STS").equals("1")){//1:转让中
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        Intent intent = new Intent(MyAssignmentInfoActivity.this,MyAssignmentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("itemMap",itemMap);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }else{
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        Intent intent = new Intent(MyAssignmentInfoActivity.this,MyAssignmentedDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("itemMap",itemMap);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

			lls.addView(ll);
			// A 1-pixel line goes between rows but not after the last one, so 3 rows get 2
			// separators.
			if(i!=datas.size()-1){
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}

    /**
     * 处理更多数据
     */
    private void handleMoreData() {
        // Called on the UI thread from mHandler after onFooterRefresh has already merged the new
        // page into listDatas.
        addView(listDatas, container);

        refresh_root.onFooterRefreshComplete();
        // The cumulative size is checked against the pages requested so far: with pageno 2 and
        // pagesize 10, 15 rows gives 15 < 20, so paging stops.
        if(listDatas.size()<pageno*pagesize){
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

    /** 加载第几页 */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Without a network the footer spinner is closed at once so the pull does not stay open.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            refresh_root.onFooterRefreshComplete();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!isAllFlag) {
                        // pageno advances before the request, so the page number sent is the next
                        // one; a failed request sets it back.
                        pageno ++;
                        HashMap<String, Object> tempMapReturn = GetDataMethod.getMyAssiList(MyAssignmentInfoActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, pageno+"",
                                pagesize + "", timeCode, statusCode);
                        // A null response gives a null page, which the null check below skips, so
                        // listDatas stays as it was.
                        List<HashMap<String, String>> templistDatas = tempMapReturn == null ? null
                                : (List<HashMap<String, String>>) tempMapReturn.get("listData");
                        // Only a null response rolls pageno back; a response that comes back
                        // without "listData" keeps the advanced page number.
                        if (tempMapReturn == null) {
                            pageno--;
                        }
                        if (listDatas == null) {
                            listDatas = new ArrayList<HashMap<String, String>>();
                        }

                        if (templistDatas!=null){
                            listDatas.addAll(templistDatas);
                        }
                        // 4097 is 0x1001, the case in mHandler that calls handleMoreData.
                        mHandler.sendEmptyMessage(4097);
                    } else {
                        // 4098 is 0x1002, the case that closes the footer and shows the all-loaded
                        // toast.
                        mHandler.sendEmptyMessage(4098);
                    }
                }
            }).start();
        }
    }

    /** 刷新数据 */
    @Override
    public void onHeaderRefresh(PullToRefreshView arg0) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            refresh_root.onHeaderRefreshComplete();
        } else {
            // The current time and status filters are kept; only paging is reset before page one
            // is fetched again.
            pageno = 1;
            isAllFlag = false;
            // 显示data
            getAssignmentList();
        }
    }

    /**
     * Created while the activity is built on the main thread, so this Handler is bound to the main
     * looper and handleMessage runs where views may be changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Hex cases matching the decimal 4097 and 4098 sent from onFooterRefresh.
                case 0x1001:
                    handleMoreData();
                    break;
                case 0x1002:
                    refresh_root.onFooterRefreshComplete();
                    showToast("已全部加载完毕");
                    break;
                default:
                    break;
            }
        }
    };

}
