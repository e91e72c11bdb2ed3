/*
 * Downloads an APK from a URL into external storage on a worker thread while a progress dialog
 * shows bytes received, then opens the system installer for the saved file. If the dialog is
 * dismissed, the dismiss listener replaces it with an ongoing notification and sets the static
 * isNotification flag. From then on the download loop posts percentage messages to mHandler, which
 * redraws the notification, marks it finished and removes it, or shows a network error. Each
 * downLoadApk call first resets the flag. The worker clears the dismiss listener before its own
 * dismiss, so finishing never creates a notification.
 */
package com.jalsalor.hponline.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.custom.view.MyToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public class ApkDownloadManager {
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private Activity mActivity;
	/**
	 * Static, so it is shared by all instances. It is false while progress goes only to the
	 * dialog, and true once pddismiss has posted the notification.
	 */
	private static boolean isNotification = false;

	public ApkDownloadManager(Activity activity) {
		mActivity = activity;
		mNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * mNotification is set only in pddismiss. The worker sends messages 1 and 3 only after
	 * checking isNotification, and message 2 is sent only from case 1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int rate = msg.arg1;
				// Below 100 only the text and bar change. At 100 the notification is marked
				// finished and auto-cancelling, then message 2 removes it right away.
				if (rate < 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.nd_rate, rate + "%");
					contentview.setProgressBar(R.id.nd_progress, 100, rate,
							false);
					mNotificationManager.notify(0, mNotification);
				} else {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.nd_rate, "100%");
					contentview.setProgressBar(R.id.nd_progress, 100, 100,
							false);
					contentview.setTextViewText(R.id.nd_filename, "下载完毕");

					// 点击后自动清除通知
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(0, mNotification);
					mHandler.sendEmptyMessage(2);

				}
				break;
			// 取消通知
			case 2:
				mNotificationManager.cancel(0);
				break;
			case 3:
				RemoteViews contentview = mNotification.contentView;
				contentview.setTextViewText(R.id.nd_filename, "网络连接出错");
				// 点击后自动清除通知
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(0, mNotification);
				break;

			}
		}
	};

	/**
	 * 从服务器下载新的apk
	 * 
	 * @param path
	 */
	public void downLoadApk(final String path, boolean isStuck) {
		isNotification = false;
		// 进度条显示下载
		final ProgressDialog pd = new ProgressDialog(mActivity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// When isStuck is true, a touch outside closes the dialog, and the dismiss listener then
		// switches progress to the notification.
		pd.setCanceledOnTouchOutside(isStuck);
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					// 在子线程中创建Handler需要为其指派Looper
					Looper.prepare();
					File file = getFileFromServer(path, pd);
					// The 3-second pause comes before the final 100% message and the installer
					// launch, so both wait even after the last byte arrives.
					sleep(3000);
					if (isNotification) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = 100;
						mHandler.sendMessage(msg);

					}
					// getFileFromServer returns null when external storage is not mounted, and
					// that value is passed straight to installApk.
					installApk(file);
					// 结束掉进度条对话框
					pd.setOnDismissListener(null);
					pd.dismiss();
				} catch (Exception e) {
					pd.setOnDismissListener(null);
					pd.dismiss();
					if (isNotification)
						mHandler.sendEmptyMessage(3);
					MyToast.showToast(mActivity, "下载失败..");
					e.printStackTrace();
				}
			}
		}.start();

		// Only when outside touches can't close the dialog: the first Back press is consumed,
		// while repeated key events return false and pass through.
		if (!isStuck) {
			/** 监听返回键，拦截后无法按返回键关闭对话框 */
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

						return true;
					} else {
						return false;
					}
				}

			});
		}
		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				pddismiss();
			}
		});

	}

	/**
	 * Cancels any notification with id 0 and posts a fresh ongoing one whose content intent is
	 * empty. It then sets isNotification, so the download loop starts posting rate updates.
	 */
	private void pddismiss() {
		// 创建通知
		mNotification = new Notification(R.drawable.icon, "开始下载",
				System.currentTimeMillis());
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews views = new RemoteViews(mActivity.getPackageName(),
				R.layout.download_notification_layout);
		views.setTextViewText(R.id.nd_filename, "合拍在线.apk");
		mNotification.contentView = views;
		Intent it = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0,
				it, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
		mNotificationManager.cancel(0);
		mNotificationManager.notify(0, mNotification);
		isNotification = true;
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mActivity.startActivity(intent);
	}

	/**
	 * 从服务器获取apk进行下载
	 * 
	 * @param path
	 *            下载路径
	 * @param pd
	 *            进度条对话框对象
	 * @return
	 * @throws Exception
	 */
	protected File getFileFromServer(final String path, final ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url);
			conn.setConnectTimeout(5 * 1000);
			// 获取到文件的大小
			int contentLenth = conn.getContentLength();
			pd.setMax(contentLenth);

			InputStream is = conn.getInputStream();
			String filename = path.substring(path.lastIndexOf("/") + 1);
			File file = new File(Environment.getExternalStorageDirectory(),
					filename);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024 * 10];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress((int) total);
				if (!isNotification) {
					continue;
				}
				// Example: 512000 of 1024000 bytes gives 50. Updates go out only on multiples of 5
				// or at 100, so most reads just update the dialog.
				int rate = (int) ((double) total / contentLenth * 100);
				if ((rate % 5) != 0 && rate != 100) {
					continue;
				}
				Message message = new Message();
				// Pending rate messages are removed and the new one is delayed 50 ms, so bursts of
				// reads collapse into the latest rate.
				mHandler.removeMessages(1);
				message = mHandler.obtainMessage();
				message.what = 1;
				message.arg1 = rate;
				mHandler.sendMessageDelayed(message, 50);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

}
