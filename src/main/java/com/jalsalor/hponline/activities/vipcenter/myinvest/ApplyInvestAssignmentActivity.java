/*
 * Shows the debt assignment application screen. It sets the title bar text and makes the back
 * button close the activity; the other views in the layout are not used here.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;

/**
 * 申请债权转让
 */
public class ApplyInvestAssignmentActivity extends NomalBaseActivity {
    private TextView title_two_name;
    private Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before the findViewById calls below, because they look up views
        // in it.
        baseSetContentView(R.layout.apply_assignment);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("债权转让申请");
        btn_back = (Button) findViewById(R.id.title_two_back);
        // The activity is its own listener, so clicks go to onClick below.
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        // Only the back button id is handled here; any other click is left to super.onClick.
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
        }
    }
}
