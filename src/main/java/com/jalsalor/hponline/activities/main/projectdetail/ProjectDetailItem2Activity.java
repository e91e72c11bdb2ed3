/*
 * Shows the repayment plan of one project: the ids from the Intent are sent on a worker thread to
 * the repayment-plan request, and refreshItfData turns the returned listData into rows. addView
 * clears the container and then adds one inflated row and one dotted divider per instalment. Each
 * row shows the term, the date and the sum of interest, principal and overdue interest.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 项目详情 - 还款计划
 */
public class ProjectDetailItem2Activity extends BaseActivity{

    private String payercino;
    private String proId;
    private HashMap<String, Object> mapReturn;
    /**
     * Holds the instalment rows and dividers; addView clears it before refilling.
     */
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.project_detail_item2);
        payercino = getIntent().getStringExtra("payercino");
        proId = getIntent().getStringExtra("proId");
        container = (LinearLayout)findViewById(R.id.container);

        setTitleProgress((ProgressBar)findViewById(R.id.title_progress));
        getData();
    }

    /**
     * 添加详细项
     */
    @SuppressWarnings("deprecation")
    private void addView(List<HashMap<String,String>> datas, LinearLayout lls) {

        // Clearing first keeps a second load from stacking rows on top of the old ones.
        lls.removeAllViews();
        for (int i = 0;i < datas.size(); i++){

            HashMap<String,String> itemMap = datas.get(i);

            LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(R.layout.repay_plan_item, null);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));

            TextView tv_periods = (TextView)ll.findViewById(R.id.tv_periods);
            TextView tv_repay_date = (TextView)ll.findViewById(R.id.tv_repay_date);
            TextView tv_money_sum = (TextView)ll.findViewById(R.id.tv_money_sum);

            tv_periods.setText(itemMap.get("TRM"));
            tv_repay_date.setText(itemMap.get("MSTRTNDT"));

            // Each amount defaults to 0. A parse failure (null or non-numeric) skips the parses
            // after it. For example, "100", "5.25" and "0" give 105.25, but if MSTPRNAMT is
            // missing the sum is just 100.
            double MSTINTAMT = 0, MSTPRNAMT = 0,MSTOVRINTAMT = 0;
            try {
                MSTINTAMT = Double.valueOf(itemMap.get("MSTINTAMT"));
                MSTPRNAMT = Double.valueOf(itemMap.get("MSTPRNAMT"));
                MSTOVRINTAMT = Double.valueOf(itemMap.get("MSTOVRINTAMT"));
            }catch (Exception e){}

            // The sum is formatted by keep2DigetForDouble and turned into text by concatenating it
            // with "".
            tv_money_sum.setText(""+PublicUtil.keep2DigetForDouble(MSTINTAMT + MSTPRNAMT + MSTOVRINTAMT));

            TextView tv_border = new TextView(this);
            // The divider is 2 pixels high and as wide as the container.
            tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            tv_border.setBackgroundResource(R.drawable.dotted_line);

            lls.addView(ll);
            lls.addView(tv_border);
        }
    }

    /**
     * 获取数据
     */
    private void getData(){
        if(!NetUtil.isNetworkConnected(context)){
            showToast("亲，您的网络不给力哦");
        }else{
            showProgressDialog(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // A thrown exception is printed and mapReturn keeps its previous value,
                        // which is null on the first load.
                        mapReturn = GetDataMethod.getRepaymentPlan(context, UskyApplication.USERINFO.getCi_no(),proId,payercino);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent in both the success and the failure case.
                    dataLoadHandler.sendEmptyMessage(210);
                }
            }).start();
        }
    }

    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        try {
            CancelProgressDialog();
            if (mapReturn != null) {
                // "1" builds the rows, "0" ends silently, and any other code shows returnMsg.
                if ("1".equals(mapReturn.get("returnCode"))) {
                    List<HashMap<String,String>> datas = (List<HashMap<String,String>>)mapReturn.get("listData");
                    addView(datas,container);
                }else if(!"0".equals(mapReturn.get("returnCode"))){
                    showToast((String)mapReturn.get("returnMsg"));
                }
            }else{
                showToast(getString(R.string.load_data_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
