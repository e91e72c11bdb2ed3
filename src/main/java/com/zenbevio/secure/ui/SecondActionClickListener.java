/*
 * Records the click with NBSEventTrace and forwards it to the owning ActionDialog's
 * onSecondAction.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SecondActionClickListener implements View.OnClickListener {
    final ActionDialog owner;

    SecondActionClickListener(ActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        owner.onSecondAction();
    }
}
