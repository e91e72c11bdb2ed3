/*
 * Passes the two values held as tags on two TextViews to a ValueSelectListener, then dismisses the
 * PayDialog.
 */
package com.zenbevio.secure.ui;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ConfirmClickListener implements View.OnClickListener{

    private final ValueSelectListener listener;
    private final TextView firstView;
    private final TextView secondView;
    private final PayDialog dialog;

    ConfirmClickListener(ValueSelectListener listener,
                         TextView firstView, TextView secondView, PayDialog dialog) {
        this.listener = listener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // With no listener the click does nothing and the dialog stays open.
        if(null != listener){
            // Both tags are cast to Integer, so a tag holding any other type throws
            // ClassCastException here.
            listener.onSelected((Integer)firstView.getTag(), (Integer)secondView.getTag());
            dialog.dismiss();
        }
    }
}
