/*
 * Opens the PayAuthIdCard screen hosted by BaseActivity for a result under request code 1.
 * PluginActivityProxy registers that code for itself and, on success, moves on to pattern setup.
 */
package com.zenbevio.secure.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenbevio.secure.activity.BaseActivity;

class PayAuthIdCardClickListener implements View.OnClickListener{
    final PluginActivityProxy proxy;

    PayAuthIdCardClickListener(PluginActivityProxy proxy){
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent(proxy.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayAuthIdCard");
        proxy.activity.startActivityForResult(intent, 1);
    }
}
