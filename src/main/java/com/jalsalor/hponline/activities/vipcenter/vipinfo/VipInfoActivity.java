/*
 * Shows whether the member's basic, contact and work information has been filled in, using a map
 * passed in as "memberInfos". Each row opens its editor with the current map under request code
 * 100; a RESULT_OK from any editor makes refData fetch the map again on a background thread and
 * post LOAN_ITF_LOAD_REFRESH, so the handler can redraw the labels. Leaving by the back button or
 * by sliding returns the current map to the caller as "mapMemberInfos" with RESULT_OK.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

/**
 * 会员信息首页
 * 
 */
public class VipInfoActivity extends NomalBaseActivity {

    private RelativeLayout  rel_basic_info, rel_contact_info, rel_work_info;
    private TextView tv_basic_info_fill, tv_contact_info_fill, tv_work_info_fill;
    private Button btn_back;
    private TextView title_two_name;
    /**
     * Set from USERINFO inside refData's worker thread; if that throws it stays at its previous
     * value, null on the first call.
     */
    private String userIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.vip_info);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("会员信息");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        rel_basic_info = (RelativeLayout) findViewById(R.id.rel_basic_info);
        rel_basic_info.setOnClickListener(this);
        rel_contact_info = (RelativeLayout) findViewById(R.id.rel_contact_info);
        rel_contact_info.setOnClickListener(this);
        rel_work_info = (RelativeLayout) findViewById(R.id.rel_work_info);
        rel_work_info.setOnClickListener(this);
        tv_basic_info_fill = (TextView) findViewById(R.id.tv_basic_info_fill);
        tv_contact_info_fill = (TextView) findViewById(R.id.tv_contact_info_fill);
        tv_work_info_fill = (TextView) findViewById(R.id.tv_work_info_fill);
        getTitle(title_two_name, "会员信息");
        // Sliding away returns the same result as the back button so the caller always gets the
        // latest map.
        setfinishListener(new BaseActivity.FinishListener() {

            @Override
            public void isfinishListener() {
                Intent data = new Intent();
                data.putExtra("mapMemberInfos", mapMemberInfos);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
    
    @Override
    protected void initData() {
        super.initData();
        // Unchecked cast of the extra; if it is missing the map is null and initText leaves the
        // layout's default text.
        mapMemberInfos = (HashMap<String, String>) getIntent().getSerializableExtra("memberInfos");
        initText();
    }
    
    private void initText() {
        if (mapMemberInfos != null) {
            // A flag counts as filled only when it is exactly the string "true"; a missing key or
            // any other value shows "not filled".
            if ("true".equals(mapMemberInfos.get("basicEd"))) {
                tv_basic_info_fill.setText("已填写");
            } else {
                tv_basic_info_fill.setText("未填写");
            }

            if ("true".equals(mapMemberInfos.get("linkEd"))) {
                tv_contact_info_fill.setText("已填写");
            } else {
                tv_contact_info_fill.setText("未填写");
            }

            if ("true".equals(mapMemberInfos.get("workEd"))) {
                tv_work_info_fill.setText("已填写");
            } else {
                tv_work_info_fill.setText("未填写");
            }
        }
    }
    
    @Override
    public void onClick(View arg0) {
        NBSEventTrace.onClickEvent(arg0);
        super.onClick(arg0);
        // Built on every click but only the three row cases attach it to their intents.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapMemberInfos", mapMemberInfos);
        switch (arg0.getId()) {
        case R.id.title_two_back:
            Intent data = new Intent();
            data.putExtra("mapMemberInfos", mapMemberInfos);
            setResult(Activity.RESULT_OK, data);
            finish();
            break;
        case R.id.rel_basic_info:// 基本信息
            Intent intent = new Intent(this, BasicInfoActivity.class);
            intent.putExtras(bundle);
            // All three editors share request code 100, so onActivityResult cannot tell which one
            // returned and refreshes everything.
            startActivityForResult(intent, 100);
            break;
        case R.id.rel_contact_info:// 联系方式
            Intent contact = new Intent(this, ContactInfoActivity.class);
            contact.putExtras(bundle);
            startActivityForResult(contact, 100);
            break;
        case R.id.rel_work_info:// 工作信息
            Intent work = new Intent(this, WorkInfoActivity.class);
            work.putExtras(bundle);
            startActivityForResult(work, 100);
            break;
        default:
            break;
        }
    }

    /**
     * 网络请求数据
     */
    private void refData() {
        // Without a connection only a toast appears and no progress dialog is shown.
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            showProgressDialog(context);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        userIds = UskyApplication.USERINFO.getCi_no();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field is replaced on the worker thread and only read by the handler
                    // after the message arrives.
                    mapMemberInfos = GetDataMethod.getMemInfo(
                            VipInfoActivity.this, userIds);
                    mHandler.sendEmptyMessage(LOAN_ITF_LOAD_REFRESH);
                }
            }).start();
        }
    }

    /**
     * Message code shared by refData and the handler to mark a finished refresh.
     */
    private final int LOAN_ITF_LOAD_REFRESH = 0x1001;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is cancelled for every message, before the code is checked.
            CancelProgressDialog();
            if (msg.what == LOAN_ITF_LOAD_REFRESH) {
                if (mapMemberInfos != null) {
                    // Only returnCode "1" redraws the labels; on failure the field still holds the
                    // failed response, which is what back later returns.
                    if ("1".equals(mapMemberInfos.get("returnCode"))) {
                        showToast((String) mapMemberInfos.get("returnMsg"));
                        initText();
                    } else {
                        showToast((String) mapMemberInfos.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
            }
        }
    };
    /**
     * Shared by initData, refData, the handler and both return paths.
     */
    private HashMap<String, String> mapMemberInfos;
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors that finish without RESULT_OK cause no refresh.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refData();
        }
    }
}
