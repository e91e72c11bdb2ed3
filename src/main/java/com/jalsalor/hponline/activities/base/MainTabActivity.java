package com.jalsalor.hponline.activities.base;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;

/**
 * The main tabs: home, products, my account and more, switched by the radio buttons below.
 */
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		tabHost = getTabHost();
		// These tags must match the ones in onCheckedChanged; the first tab added is the one shown
		// first.
		addTab("home", MainActivity.class);
		addTab("zone", MoreProTypeActivity.class);
		addTab("vip", VipCenterActivity.class);
		addTab("more", OtherMoreActivity.class);
		((RadioGroup) findViewById(R.id.main_radio)).setOnCheckedChangeListener(this);
	}

	private void addTab(String tag, Class<?> screen) {
		// The tag doubles as the indicator text.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(new Intent(this, screen)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than these four leaves the current tab unchanged.
		if (checkedId == R.id.home) {
			tabHost.setCurrentTabByTag("home");
		} else if (checkedId == R.id.zone) {
			tabHost.setCurrentTabByTag("zone");
		} else if (checkedId == R.id.vip) {
			tabHost.setCurrentTabByTag("vip");
		} else if (checkedId == R.id.more) {
			tabHost.setCurrentTabByTag("more");
		}
	}
}
