/*
 * Confirm button handler of the payment dialog: records the click, then calls
 * PaymentProxy.startVerification, which chooses the verification path from the config's
 * verifyType.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class StartVerifyClickListener implements View.OnClickListener{
    final PaymentProxy owner;

    StartVerifyClickListener(PaymentProxy owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        owner.startVerification();
    }
}
