/*
 * Hosts a ScreeingPanel fragment where filter values are chosen and hands the panel's result back
 * to the calling screen. When the panel reports that it is finished, its map is returned under the
 * key "callback" with RESULT_OK. The title back button returns RESULT_CANCELED. The hardware back
 * key is consumed, so only these two paths close the screen.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.custom.fragment.ScreeingPanel;

import java.util.HashMap;

public class ScreeingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so the finish listener can be attached after the fragment transaction is
     * committed.
     */
    private ScreeingPanel mScreeingPanel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_scree);
        Button btn_back =(Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fs =fm.beginTransaction();
        mScreeingPanel = new ScreeingPanel();
        // Puts the panel in f_contain in place of any fragment already there, under the tag "SP".
        fs.replace(R.id.f_contain, mScreeingPanel, "SP");
        fs.commit();
        
        mScreeingPanel.setOnScreeFinishListener(new ScreeingPanel.OnScreeFinishListener() {
            @Override
            public void onScreeFinish(HashMap<String, String> callbackMap) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The HashMap goes in as a Serializable extra, so the caller reads it from the
                // result Intent under "callback".
                bundle.putSerializable("callback", callbackMap);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.title_two_back://标题返回
            setResult(Activity.RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
        // The base class click handling runs after this screen's own handling.
        super.onClick(view);
    }
    
}
