package com.jalsalor.hponline.activities.base;

import com.jalsalor.hponline.custom.view.SildingFinishLayout;

class BaseActivity$1 implements SildingFinishLayout.OnSildingFinishListener {
    final BaseActivity activity;
    
    BaseActivity$1(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    public void onSildingFinish() {
        // A custom finish listener, when set, takes over from the default finish of the activity.
        if (activity.finishListener != null)
            activity.finishListener.isfinishListener();
        else
            activity.finish();
    }
}
