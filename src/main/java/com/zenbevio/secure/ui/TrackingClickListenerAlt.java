/*
 * Decorator for a click listener that records each click through NBSEventTrace before handing the
 * same view to the delegate.
 */
package com.zenbevio.secure.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TrackingClickListenerAlt implements View.OnClickListener {

    private final View.OnClickListener delegate;

    TrackingClickListenerAlt(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        delegate.onClick(v);
    }
}
