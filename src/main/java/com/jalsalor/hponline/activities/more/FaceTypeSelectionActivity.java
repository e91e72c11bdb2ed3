/*
 * Lists the video-verification types fetched from the server and opens FaceRecognitionActivity for
 * the one that is tapped. initView creates the adapter before any data exists, then getgetCarInf
 * loads the types on a new thread. That thread posts message 1 to mHandler on the main thread,
 * which fills the adapter on success. A tap stores the item's DIS_DESC in the static DIS_DESC,
 * which the next screen reads, and sends DIS_NO as the "type" extra.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.FaceTypeSelectionAdapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 视频认证类型选择界面
 */
public class FaceTypeSelectionActivity extends BaseActivity {
    private Button title_two_back;// 返回按钮
    private TextView title_two_name;// 标题
    private ListView listview;
    private FaceTypeSelectionAdapter adapter;
    private HashMap<String, Object> mapResult;
    private List<HashMap<String, String>> list;
    /**
     * Static, so it keeps the description of the last tapped item across activity instances until
     * the next tap replaces it.
     */
    public static String DIS_DESC;//  描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.face_type_selection);

        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setVisibility(View.VISIBLE);
        title_two_back.setOnClickListener(this);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("类型选择");
        listview = (ListView) findViewById(R.id.listview);
        // list is still null here; the adapter gets data only when handleMessage calls
        // setDatalist.
        adapter = new FaceTypeSelectionAdapter(context, list);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list is the same object that handleMessage gave to the adapter, so position
                // points to the same entry the user tapped.
                DIS_DESC = list.get(position).get("DIS_DESC");
                Intent i = new Intent(context, FaceRecognitionActivity.class);
                i.putExtra("type", list.get(position).get("DIS_NO"));
                startActivity(i);
            }
        });
        getgetCarInf();
    }

    private void getgetCarInf() {
        // When offline, only a toast is shown; the list stays empty and is not loaded again.
        if (!NetUtil.isNetworkConnected(context)) {
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(context);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // An exception leaves mapResult null, and the handler then reports it as a
                        // load error.
                        mapResult = GetDataMethod.authenticationType(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message is sent whether or not the call succeeded, so the progress
                    // dialog is always closed.
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and can touch views and dismiss the
     * dialog.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            CancelProgressDialog();
            switch (msg.what) {

                case 1:
                    if (mapResult != null) {
                        // A returnCode of "1" or "0" both count as success; any other code shows
                        // the server's returnMsg.
                        if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
                            list = (List<HashMap<String, String>>) mapResult.get("listData");
                            // A successful reply without listData leaves the list empty.
                            if (list != null) {
                                adapter.setDatalist(list);
                            }
                        } else {
                            showToast(mapResult.get("returnMsg").toString());
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }

                    break;

                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.btn_next:
                Intent i = new Intent(context, FaceVerificationActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


}
