/*
 * Collects a new transaction password twice and checks that both entries are non-empty and
 * identical. On a worker thread it then sends the password through GetDataMethod.SetTransaPass,
 * together with the customer number, phone, verification code, key and request time. The result
 * map is handed back through mHandler, which closes this screen and ModifyTransaPassActivity when
 * the return code is "1" or "0". The request time is fixed when the view is built, not when the
 * button is pressed.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 重置交易密码
 */
public class ResetDealPassActivity extends NomalBaseActivity {
    private EditText et_new_pass; // 新交易密码
    private EditText et_confirm; // 确认交易密码
    private Button btn_back; // 返回
    private Button btn_confirm; // 确认
    private TextView title_two_name; // 标题
    /**
     * Customer number taken from UskyApplication.USERINFO.getCi_no() in initView; it stays null if
     * that lookup throws.
     */
    private String strtlrid;
    private String phoneNo; // 当前号码
    private String password; // 交易密码
    private String code; // 验证码
    /**
     * A 14-digit yyyyMMddHHmmss string set once in initView, so a later retry on the same screen
     * reuses the same time.
     */
    private String curTime; // 请求时间
    private String key; // 键
    /** 注册请求处理 */
    private final int REGISTER = 4097; // 注册
    /**
     * Written by the worker thread in SetTransaPass and read only after the REGISTER message
     * arrives, so the handler sees the latest reply.
     */
    private HashMap<String, String> mapReturn = new HashMap<String, String>();

    /** 联网处理结果 */
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so it can touch dialogs and finish screens
        // that the worker thread must not touch.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case REGISTER: // 注册
                // The progress dialog is closed before any branch, so it is closed on success,
                // failure and null alike.
                CancelProgressDialog();
                if (mapReturn != null) {
                    // Both "1" and "0" count as success; any other code, including a missing one,
                    // shows returnMsg and keeps the screen open.
                    if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
                        showToast(mapReturn.get("returnMsg"));
                        // Closes the earlier screen through its static reference before closing
                        // this one, so the user returns past both.
                        ModifyTransaPassActivity.modifyTransaPassActivity.finish();
                        finish();
                    } else {
                        showToast(mapReturn.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.reset_deal_pass);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("重置交易密码");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_confirm = (EditText) findViewById(R.id.et_confirm);
        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        curTime = sdf.format(curDate);
        // When USERINFO is null or a getter throws, the exception is only printed and strtlrid and
        // phoneNo stay null; they are sent as null later.
        try {
            strtlrid = UskyApplication.USERINFO.getCi_no();
            phoneNo = UskyApplication.USERINFO.getMb_phn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // KEY and CODE come from the caller; if either extra is absent, its field stays null and
        // is sent as null.
        if (intent.hasExtra("KEY")) {
            key = intent.getStringExtra("KEY");
        }
        if (intent.hasExtra("CODE")) {
            code = intent.getStringExtra("CODE");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_two_back: // 返回按钮
            finish();
            break;
        case R.id.btn_confirm: // 确认
            // The checks run in order: empty new password, then empty confirmation, then a
            // mismatch. They compare exact text with no trim, so "abc " and "abc" count as
            // different.
            password = et_new_pass.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");

            } else {
                String confirm = et_confirm.getText().toString();
                if (TextUtils.isEmpty(confirm)) {
                    showToast("请再次输入密码");
                } else {
                    if (password.equals(confirm)) {
                        SetTransaPass();
                    } else {
                        showToast("两次输入的密码不一样");
                    }
                }
            }

            break;
        default:
            break;
        }

    }

    /**
     * 重置交易密码
     */
    private void SetTransaPass() {
        // The dialog is shown before the thread starts and closed only in the handler's REGISTER
        // branch.
        showProgressDialog(ResetDealPassActivity.this);
        new Thread(new Runnable() {
            public void run() {
                // The call blocks off the main thread; the customer name is null-guarded here,
                // while the other user fields were read earlier under try/catch.
                mapReturn = GetDataMethod.SetTransaPass(context, curTime, strtlrid,
                        MD5.crypt(password), phoneNo, code, key,
                        UskyApplication.USERINFO == null ? null : UskyApplication.USERINFO.getCi_nm());
                // Posting only after mapReturn is assigned makes sure the handler reads this
                // request's reply.
                mHandler.sendEmptyMessage(REGISTER);
            };
        }).start();
    }

}
