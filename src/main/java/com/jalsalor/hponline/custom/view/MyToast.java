/*
 * Shows short toasts through one shared Toast, so each call replaces the current text instead of
 * queuing another toast.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast类
 * 
 */

public class MyToast {

	private static Toast mytoast;

	public static void showToast(Context context, String showcontext) {
		if (mytoast == null)
			mytoast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		// 实现连续点击Toast后，通告立马消失
		mytoast.setText(showcontext);
		mytoast.show();

	}
}
