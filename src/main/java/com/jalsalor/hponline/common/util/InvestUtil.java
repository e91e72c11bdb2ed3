package com.jalsalor.hponline.common.util;

import android.app.Dialog;

/**
 * 投资输入框的状态
 */
public class InvestUtil {
	/** 投资金额/交易密码输入框 */
	private Dialog inputAlertDialog;

	/** 关闭输入框 */
	public void inputAlertDialogDismiss() {
		// Null or an already hidden dialog is a no-op.
		if (inputAlertDialog != null && inputAlertDialog.isShowing()) {
			inputAlertDialog.dismiss();
		}
	}

	/** 输入框是否正在显示 */
	public boolean inputDialogIsShow() {
		return inputAlertDialog != null && inputAlertDialog.isShowing();
	}
}
