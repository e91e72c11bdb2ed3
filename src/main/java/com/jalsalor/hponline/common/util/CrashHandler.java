/*
 * Replaces the process-wide default uncaught-exception handler with a singleton that shows a
 * restart prompt on a crash and then exits the app through SysApplication. init must run before
 * any crash: it saves the previous default handler, installs this one and builds the dialog. On a
 * crash, handleException starts a Looper thread that shows the dialog, while the crashing thread
 * sleeps, dismisses it and exits.
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.activities.base.SysApplication;
import com.jalsalor.hponline.custom.view.CustomDialog;

import java.util.Properties;

/**
 * 
 * 程序异常监测
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE;
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认UncaughtExceptionHandler
    private Context mContext;
    private CustomDialog mShowConfirmDialog;
    private Properties mDeviceCrashInfo = new Properties();

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance() {
        // Created on first call; later calls return the same object.
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context ctx) {
        mContext = ctx;
        // The earlier handler is saved before this one is installed, so it can still be delegated
        // to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        mShowConfirmDialog = new CustomDialog(mContext).builder();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 错误输出
        ex.printStackTrace();
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the dialog thread seven seconds to show the prompt before the dialog is
                // dismissed and the app exits.
                Thread.sleep(7 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mShowConfirmDialog.dismiss();
            SysApplication.getInstance().exit();
        }
    }

    private boolean handleException(Throwable ex) {

        // A null throwable counts as handled and skips the dialog.
        boolean _handle = ex == null;
        if (_handle) {
            return true;
        }

        ex.getLocalizedMessage();

        // 在新线程中显示出错提示对话框
        new Thread() {
            @Override
            public void run() {
                // The new thread gets its own Looper, and loop() blocks so the button click can be
                // dispatched.
                Looper.prepare();

                mShowConfirmDialog.setTitle("温馨提示");
                mShowConfirmDialog.setMsg_center("程序出错啦:请重新启动");

                mShowConfirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        SysApplication.getInstance().exit();
                    }
                });

                mShowConfirmDialog.show();

                Looper.loop();
            }
        }.start();
        return true;
    }

}
