/*
 * Adds double-press back-to-exit for tab screens. A first back press shows a hint and opens a
 * five-second window; a second press inside it stops the countdown service flag, clears saved
 * login data unless IS_SET is true, and exits the app.
 */
package com.jalsalor.hponline.activities.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.services.CountDownService;

public class TableBaseActivity extends BaseActivity {
	/**
	 * 1 means no press is pending and 2 means one press is pending. A background thread sets it
	 * back to 1 five seconds after the first press.
	 */
	private int back = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 返回键点击事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (back < 2) {
				Toast.makeText(this, "再按一次就退出咯", Toast.LENGTH_SHORT).show();
				back++;
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(5000);
							back = 1;
						} catch (InterruptedException e) {
							e.printStackTrace();

						}
					}
				}).start();

			} else {
				CountDownService.isRun = false;
				// 直接关闭应用的同时关闭自动登录
				if (!UskyApplication.preferences.getBoolean("IS_SET", false)) {
					UskyApplication.preferences.edit().clear().commit();// 清空数据
					UskyApplication.USERINFO = null;
					UskyApplication.USERINFO = new UserInfo();
					UskyApplication.CI_NO = null;
					UskyApplication.CI_NM = null;
				}
				SysApplication.getInstance().exit();
			}
			// Returning true consumes the back press, so the default handling never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
