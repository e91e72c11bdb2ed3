package com.jalsalor.hponline.activities.base;

/**
 * Base of the ordinary (non-tab) screens; they open with baseSetContentView and close on a
 * right swipe.
 */
public class NomalBaseActivity extends BaseActivity {
}
