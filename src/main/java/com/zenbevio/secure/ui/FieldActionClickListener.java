/*
 * Routes clicks from four buttons, told apart by view id, to FieldHelper: the pick and reset
 * buttons of the first field act on firstView, and those of the second field act on secondView.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenbevio.secure.res.Ids;

class FieldActionClickListener implements View.OnClickListener {
    private final Context context;
    private final TextView firstView;
    private final TextView secondView;

    FieldActionClickListener(Context context, TextView firstView, TextView secondView){
        this.context = context;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // One listener instance serves all four buttons; a view with any other id is ignored.
        int id = v.getId();
        if (id == Ids.FIRST_PICK) {
            FieldHelper.pickFirst(context, firstView);
        }else if(id == Ids.FIRST_RESET){
            FieldHelper.resetFirst(context, firstView);
        }else if(id == Ids.SECOND_PICK){
            FieldHelper.pickSecond(context, secondView);
        }else if(id == Ids.SECOND_RESET){
            FieldHelper.resetSecond(context, secondView);
        }
    }
}
