/*
 * Opens a new SubDialog for picking another card each time the more-cards view is clicked.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class SubDialogClickListener implements View.OnClickListener{
    final PaymentProxy owner;

    SubDialogClickListener(PaymentProxy owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Closes the previous sub dialog first so only the newest is kept; exceptions from
        // dismissing are swallowed so the new one still opens.
        if (owner.subDialog != null) {
            try {
                owner.subDialog.dismiss();
            }catch (Exception e){}
        }
        // Stored on the owner so that dismissAll can close it.
        owner.subDialog = new SubDialog(owner.activity, owner.payInfo, owner.callback);
        owner.subDialog.show();
    }
}
