/*
 * Shows the notes for a chosen video-verification type and passes that type on to
 * FaceVerificationActivity. initView reads the "type" extra and the static
 * FaceTypeSelectionActivity.DIS_DESC, which the list click there sets just before it launches this
 * screen. Each entry of the JSON in DIS_DESC adds one TextView. The next button starts
 * verification with the same type, and the back button finishes.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频认证说明
 */
public class FaceRecognitionActivity extends BaseActivity {
    private View btn_next;
    private Button title_two_back;// 返回按钮
    private TextView title_two_name;// 标题
    private String type;
    private LinearLayout layout_tip;
    private TextView tv_notice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.face_recognition);
        layout_tip = (LinearLayout) findViewById(R.id.layout_tip);

        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setVisibility(View.VISIBLE);
        title_two_back.setOnClickListener(this);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("视频认证");
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        // With no description text, the notice view is hidden and no note lines are added.
        if (null == FaceTypeSelectionActivity.DIS_DESC || TextUtils.isEmpty(FaceTypeSelectionActivity.DIS_DESC)) {
            tv_notice.setVisibility(View.GONE);
        } else {
            try {
                // The expected shape is {"msgs":[{"item":"..."}]}. A JSONException from bad JSON
                // or a missing key ends the loop; lines already added stay on screen and the rest
                // are skipped.
                JSONObject objs = new JSONObject(FaceTypeSelectionActivity.DIS_DESC);
                JSONArray ArrayMsg = objs.getJSONArray("msgs");
                for (int i = 0; i < ArrayMsg.length(); i++) {
                    JSONObject objf = ArrayMsg.getJSONObject(i);
                    TextView tv = new TextView(context);
                    tv.setTextSize(13);
                    tv.setTextColor(getResources().getColor(R.color.dark_gray));
                    // The trailing newline leaves a blank line between the notes.
                    tv.setText(objf.getString("item") + "\n");
                    layout_tip.addView(tv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
            case R.id.btn_next:
                Intent i = new Intent(context, FaceVerificationActivity.class);
                // The type chosen on the selection screen is passed through unchanged to the
                // verification screen.
                i.putExtra("type", type);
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
