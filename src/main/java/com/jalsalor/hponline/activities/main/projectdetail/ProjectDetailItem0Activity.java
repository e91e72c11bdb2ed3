/*
 * Shows the detail page of one project: it reads a project id and a payer id from the launching
 * Intent, fetches the project details on a worker thread, and then fills three areas: borrower and
 * company rows, the borrowing record, and up to three qualification images. initView binds every
 * view before it calls getData, so the views already exist when the result comes back. The worker
 * thread stores its result in mapReturn, and the base-class hook refreshItfData reads that map and
 * hands its parts to initview. initview then shows or hides each row and section, depending on
 * whether its data is present.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.EllipsizingTextView;
import com.jalsalor.hponline.custom.view.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 项目详情0 - 项目详情
 */
public class ProjectDetailItem0Activity extends BaseActivity{

    /**
     * Both ids come from the Intent extras "payercino" and "proId", and together with the
     * logged-in user's ci number they form the arguments of the details request.
     */
    private String payercino;
    private String proId;
    /**
     * Written by the worker thread in getData and read in refreshItfData; the keys read are
     * returnCode, returnMsg, projectDtl, payerTxnDtl and qualList.
     */
    private HashMap<String, Object> mapReturn;
    private HashMap<String, String> projectDtl;
    private HashMap<String, String> payerTxnDtl;
    /**
     * Only the first three entries are drawn on this page; the whole list is passed on when
     * btn_morepic opens ProjectDetailFileActivity.
     */
    private ArrayList<HashMap<String, String>> qualList;

    /*********  以下是投资详情中的控件  ********/
    private TextView tv_name,tv_type, tv_qualification, tv_history, tv_business,tv_purpose,tv_repayment;
    private EllipsizingTextView tv_operation,tv_info;
    /*****************************************/

    /*********  以下是借款记录等控件  ********/
    private TextView tv_overview, tv_income, tv_money, tv_success, tv_payoff, tv_repaymenting, tv_overdue, tv_borrowerInfo;
    /*****************************************/

    /************  以下是资质文件中的控件  ***************/
    private TextView tv_imagename0,tv_imagename1,tv_imagename2;
    private RemoteImageView image0,image1,image2;
    /*****************/

    /**  以下是整个投资详情的GONE行为布局   */
    private LinearLayout layout_more,layout0,layout1,layout2,layout3,layout4,layout_jkrxx,layout_qyxx,layout_xmjj,layout_jkr,layout_jklx,layout_jkyt,layout_hkly,layout_jkjl;
    private LinearLayout layout_jbxx,layout_jyzk,layout_zzwj;
    private RelativeLayout layout_image0,layout_image1,layout_image2;
    /***************************/

    /*******    以下是按钮    *****/
    private Button btn_morepic,btn_more;
    /***************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, otherwise they find nothing.
        setContentView(R.layout.project_detail_item0);

        Intent intent = getIntent();
        payercino = intent.getStringExtra("payercino");
        proId = intent.getStringExtra("proId");

        btn_morepic = (Button)findViewById(R.id.btn_morepic);
        btn_morepic.setOnClickListener(this);

        btn_more = (Button)findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        layout_more = (LinearLayout)findViewById(R.id.layout_more);

        layout0 = (LinearLayout)findViewById(R.id.layout0);
        layout1 = (LinearLayout)findViewById(R.id.layout1);
        layout2 = (LinearLayout)findViewById(R.id.layout2);
        layout3 = (LinearLayout)findViewById(R.id.layout3);
        layout4 = (LinearLayout)findViewById(R.id.layout4);
        layout_jkrxx = (LinearLayout)findViewById(R.id.layout_jkrxx);
        layout_qyxx = (LinearLayout)findViewById(R.id.layout_qyxx);

        /*******   以下是获取投资详情中的控件   *****/
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_type = (TextView)findViewById(R.id.tv_type);
        tv_qualification = (TextView)findViewById(R.id.tv_qualification);
        tv_history = (TextView)findViewById(R.id.tv_history);
        tv_business = (TextView)findViewById(R.id.tv_business);
        tv_overview = (TextView)findViewById(R.id.tv_overview);
        tv_income = (TextView)findViewById(R.id.tv_income);
        tv_purpose = (TextView)findViewById(R.id.tv_purpose);
        tv_repayment = (TextView)findViewById(R.id.tv_repayment);
        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_success = (TextView)findViewById(R.id.tv_success);
        tv_payoff = (TextView)findViewById(R.id.tv_payoff);
        tv_repaymenting = (TextView)findViewById(R.id.tv_repaymenting);
        tv_overdue = (TextView)findViewById(R.id.tv_overdue);
        tv_borrowerInfo = (TextView)findViewById(R.id.tv_borrowerInfo);
        tv_imagename0 = (TextView)findViewById(R.id.tv_imagename0);
        tv_imagename1 = (TextView)findViewById(R.id.tv_imagename1);
        tv_imagename2 = (TextView)findViewById(R.id.tv_imagename2);
        image0 = (RemoteImageView)findViewById(R.id.image0);
        image1 = (RemoteImageView)findViewById(R.id.image1);
        image2 = (RemoteImageView)findViewById(R.id.image2);
        tv_info = (EllipsizingTextView) findViewById(R.id.tv_info);
        tv_operation = (EllipsizingTextView)findViewById(R.id.tv_operation);
        layout_image0 = (RelativeLayout)findViewById(R.id.layout_image0);
        layout_image1 = (RelativeLayout)findViewById(R.id.layout_image1);
        layout_image2 = (RelativeLayout)findViewById(R.id.layout_image2);
        layout_xmjj = (LinearLayout)findViewById(R.id.layout_xmjj);
        layout_jkr = (LinearLayout)findViewById(R.id.layout_jkr);
        layout_jklx = (LinearLayout)findViewById(R.id.layout_jklx);
        layout_jkyt = (LinearLayout)findViewById(R.id.layout_jkyt);
        layout_hkly = (LinearLayout)findViewById(R.id.layout_hkly);
        layout_jkjl = (LinearLayout)findViewById(R.id.layout_jkjl);
        layout_jbxx = (LinearLayout)findViewById(R.id.layout_jbxx);
        layout_jyzk = (LinearLayout)findViewById(R.id.layout_jyzk);
        layout_zzwj = (LinearLayout)findViewById(R.id.layout_zzwj);

        // getData runs last so that every field it later fills through initview is already bound.
        setTitleProgress((ProgressBar)findViewById(R.id.title_progress));
        getData();
    }

    /**
     * 获取数据
     */
    private void getData(){
        // Without a network only a toast is shown; nothing is fetched and the sections keep their
        // layout defaults.
        if(!NetUtil.isNetworkConnected(this)){
            showToast("亲，您的网络不给力哦");
        }else{
            showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // Any exception is printed and leaves mapReturn unchanged, which is null
                        // on the first load.
                        mapReturn = GetDataMethod.getprojectDetails(context, UskyApplication.USERINFO.getCi_no(),
                                proId,payercino);

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Message 210 is sent whether the call succeeded or threw.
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
                // The code must equal the string "1"; any other value shows returnMsg, and a null
                // map shows the generic load error.
                if ("1".equals(mapReturn.get("returnCode"))) {
                    // Each part is optional; a missing key leaves its field unchanged (null the
                    // first time), and initview hides the matching section.
                    if (mapReturn.containsKey("projectDtl")) {
                        projectDtl = (HashMap<String, String>) mapReturn.get("projectDtl");
                    }
                    if (mapReturn.containsKey("payerTxnDtl")) {
                        payerTxnDtl = (HashMap<String, String>) mapReturn.get("payerTxnDtl");
                    }

                    if(mapReturn.containsKey("qualList")){
                        qualList = (ArrayList<HashMap<String, String>>) mapReturn.get("qualList");
                    }
                    initview();
                }else{
                    showToast((String)mapReturn.get("returnMsg"));
                }
            }else{
                showToast(getString(R.string.load_data_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from initView only in case: it fills the fetched data into the views bound there and
     * settles what is visible.
     */
    private void initview() {

        // The borrower info block is hidden in every case.
        layout_jkrxx.setVisibility(View.GONE);

        if (projectDtl!=null){
            // Each row is shown only when its key is present and non-empty; for example, PAY_TYP
            // mapped to "" hides layout_jklx.
            if (projectDtl.containsKey("PAYER_NM") && !TextUtils.isEmpty(projectDtl.get("PAYER_NM"))){
                layout_jkr.setVisibility(View.VISIBLE);
                tv_name.setText(TextUtil.setreplace0(projectDtl.get("PAYER_NM")));
            }else {
                layout_jkr.setVisibility(View.GONE);
            }
            if (projectDtl.containsKey("PAY_TYP") && !TextUtils.isEmpty(projectDtl.get("PAY_TYP"))){
                layout_jklx.setVisibility(View.VISIBLE);
                tv_type.setText(projectDtl.get("PAY_TYP"));
            }else {
                layout_jklx.setVisibility(View.GONE);
            }

            if (projectDtl.containsKey("PAY_WAY") && !TextUtils.isEmpty(projectDtl.get("PAY_WAY"))){
                layout_jkyt.setVisibility(View.VISIBLE);
                tv_purpose.setText(projectDtl.get("PAY_WAY"));
            }else {
                layout_jkyt.setVisibility(View.GONE);
            }
            if (projectDtl.containsKey("PAY_SOURCE") && !TextUtils.isEmpty(projectDtl.get("PAY_SOURCE"))){
                layout_hkly.setVisibility(View.VISIBLE);
                tv_repayment.setText(projectDtl.get("PAY_SOURCE"));
            }else {
                layout_hkly.setVisibility(View.GONE);
            }
            if (projectDtl.containsKey("COMPANY_INFO") && !TextUtils.isEmpty(projectDtl.get("COMPANY_INFO"))){
                layout_jbxx.setVisibility(View.VISIBLE);
                tv_info.setText(projectDtl.get("COMPANY_INFO"));
            }else {
                layout_jbxx.setVisibility(View.GONE);
            }
            if (projectDtl.containsKey("COMPANY_BUSS") && !TextUtils.isEmpty(projectDtl.get("COMPANY_BUSS"))){
                layout_jyzk.setVisibility(View.VISIBLE);
                tv_operation.setText(projectDtl.get("COMPANY_BUSS"));
            }else {
                layout_jyzk.setVisibility(View.GONE);
            }

            // The company section is shown when either child row is shown. isShown also needs
            // every ancestor to be visible, so it does not only reflect the two calls above.
            if (layout_jbxx.isShown() || layout_jyzk.isShown()){
                layout_qyxx.setVisibility(View.VISIBLE);
            }else {
                layout_qyxx.setVisibility(View.GONE);
            }


            // layout0 to layout4 are hidden whenever projectDtl is present; when it is null they
            // keep their layout default.
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

        }else {
            // A null projectDtl hides the whole project summary block.
            layout_xmjj.setVisibility(View.GONE);
        }

        if (payerTxnDtl!=null){
            // Only the amount goes through formatMoney; the four counts are shown exactly as the
            // server sent them.
            tv_money.setText(PublicUtil.formatMoney(payerTxnDtl.get("MS_JIR_AMT")));
            tv_success.setText(payerTxnDtl.get("MS_JIR_TOTAL"));
            tv_payoff.setText(payerTxnDtl.get("YI_HUAN"));
            tv_repaymenting.setText(payerTxnDtl.get("ZC_HK"));
            tv_overdue.setText(payerTxnDtl.get("YUQIYIHUAN_TOTAL"));
        }else {
            // Without payerTxnDtl the borrowing record section is hidden.
            layout_jkjl.setVisibility(View.GONE);
        }

        if (qualList!=null){
            // Trace: with size 2, slots 0 and 1 get an image and a name, and slot 2 becomes
            // INVISIBLE, so it keeps its space, unlike GONE. Entries past the third are not drawn
            // here. With size 0 no branch runs and the section is still made visible.
            int size = qualList.size();
            if (size==1){
                // Each image URL is a fixed upload prefix followed by the entry's ATT_PATH.
                image0.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(0).get("ATT_PATH"));
                tv_imagename0.setText(qualList.get(0).get("ATT_NAME"));
                layout_image1.setVisibility(View.INVISIBLE);
                layout_image2.setVisibility(View.INVISIBLE);
            }else if (size==2){
                image0.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(0).get("ATT_PATH"));
                tv_imagename0.setText(qualList.get(0).get("ATT_NAME"));
                image1.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(1).get("ATT_PATH"));
                tv_imagename1.setText(qualList.get(1).get("ATT_NAME"));
                layout_image2.setVisibility(View.INVISIBLE);
            }else if (size>2){
                image0.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(0).get("ATT_PATH"));
                tv_imagename0.setText(qualList.get(0).get("ATT_NAME"));
                image1.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(1).get("ATT_PATH"));
                tv_imagename1.setText(qualList.get(1).get("ATT_NAME"));
                image2.setImageUrl("http://www.upload-host.example:8099/upload/"+qualList.get(2).get("ATT_PATH"));
                tv_imagename2.setText(qualList.get(2).get("ATT_NAME"));
            }
            layout_zzwj.setVisibility(View.VISIBLE);
        }else {
            layout_zzwj.setVisibility(View.GONE);
        }
        // Despite the text of the label, this prints the raw getVisibility values.
        System.out.println("layout_zzwj.isShown() = "+layout_zzwj.getVisibility()+"---layout_qyxx.isShown() = "+layout_qyxx.getVisibility());
        // btn_more appears when either the qualification section or the company section is
        // VISIBLE; here the view's own flag is checked, not isShown.
        if (layout_zzwj.getVisibility()==View.VISIBLE || layout_qyxx.getVisibility()==View.VISIBLE){
            btn_more.setVisibility(View.VISIBLE);
        }else {
            btn_more.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is recorded by the tracing call before the base class handles it.
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_more:
                // The first click expands layout_more and hides btn_more; no path here collapses
                // it again.
                if (!layout_more.isShown()){
                    layout_more.setVisibility(View.VISIBLE);
                    btn_more.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_morepic:
                Intent intent = new Intent(context,ProjectDetailFileActivity.class);
                // qualList goes as a Serializable extra; if the data was never loaded it is null.
                intent.putExtra("qualList",qualList);
                startActivity(intent);
                break;
            default:break;
        }
    }
}
