/*
 * Click handler that records the click through NBSEventTrace and then cancels the SubDialog it was
 * given.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CancelClickListener implements View.OnClickListener {
    final SubDialog dialog;

    CancelClickListener(SubDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dialog.cancel();
    }
}
