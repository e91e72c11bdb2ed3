/*
 * Title-action handler of the payment dialog: records the click and starts BaseActivity showing
 * PayIntro. It is started without a result, so PaymentProxy gets no callback.
 */
package com.zenbevio.secure.ui;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenbevio.secure.activity.BaseActivity;

class PayIntroClickListener implements View.OnClickListener {
    final PaymentProxy owner;

    PayIntroClickListener(PaymentProxy owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent i = new Intent(owner.activity, BaseActivity.class);
        i.putExtra("activity_proxy", "PayIntro");
        owner.activity.startActivity(i);
    }
}
