/*
 * Handler subclass that turns HttpConnectionUtils messages into overridable callbacks. DID_START
 * calls start; DID_ERROR dismisses the progress dialog if it is showing and calls connectError;
 * DID_SUCCEED dismisses it and passes the body String to succeed(String). Subclasses override
 * these hooks, and the defaults only print the body or show a toast.
 */
package com.example.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * @description: Handler（通过Handler接收参数）
 */
public class HttpHandler extends Handler {
	private Context context;
	private Dialog progressDialog;

	/**
	 * @param context
	 *            Context 需要传递上下文
	 */
	public HttpHandler(Context context) {
		super();
		// super() binds this Handler to the constructing thread's Looper, so every callback runs
		// on that thread, and the toast and dialog need that thread to have a Looper.
		this.context = context;
	}

	/**
	 * 显示网络进度框
	 */
	public void showLoadingDialog1() {
		// The dialog has no content and cannot be cancelled; only a DID_ERROR or DID_SUCCEED
		// message dismisses it.
		progressDialog = new AlertDialog.Builder(context).create();
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 请求开始时候进行调用
	 */
	protected void start() {
	}

	/**
	 * 请求成功，并把结果转换为json
	 */
	protected void succeed(JSONObject jObject) {

	}
	/**
	 * 请求成功，把结果转换为String
	 */
	protected void succeed(String jObject) {
		System.out.println(jObject+"=============================");
	}
	/**
	 * 自定义错误处理
	 */
	protected void  failed(JSONObject jObject){}
	protected void RequestFailed(String jObject){}

	/**
	 * 异常处理
	 */
	protected void connectError(Message msg) {
        Toast.makeText(context, "网络异常", 3000).show();
	}

	/**
	 * Drops one leading U+FEFF byte order mark; null or empty input comes back unchanged.
	 */
	public static final String removeBOM(String data) {
	    if (TextUtils.isEmpty(data)) {
	        return data;
	    }
	    if (data.startsWith("\ufeff")) {
	        return data.substring(1);
	    } else {
	        return data;
	    }
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HttpConnectionUtils.DID_START:
			Log.d(context.getClass().getSimpleName(), "http connection start...");
			start();
			break;
		case HttpConnectionUtils.DID_ERROR:
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			connectError(msg);
			break;
		case HttpConnectionUtils.DID_SUCCEED:
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			String res = (String)msg.obj;
			Log.e(context.getClass().getSimpleName(),
					"http connection return." + res);
			succeed(res);
            break;
		}
	}
}
