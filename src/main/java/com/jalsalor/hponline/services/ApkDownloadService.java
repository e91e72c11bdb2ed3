/*
 * A started service that downloads the file named by the fileName and fileURL extras into
 * FileUtils.getEnvironmentPath on a new thread, showing progress in notification 0. The worker
 * posts rate messages to mHandler, which redraws the notification. At 100% it marks the
 * notification done, opens the package installer for the saved file and stops the service.
 * onDestroy sets mIsCancelled, which makes the read loop post a cancel message and stop. A non-200
 * response or an exception posts message 3, the network error text.
 */
package com.jalsalor.hponline.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.common.util.HLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("HandlerLeak")
@Instrumented
public class ApkDownloadService extends Service {

	private Context mContext = this;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * Computed once when the class loads. The write path and the installer URI both join it with
	 * fileName.
	 */
	private static final String SAVE_DIR_PATH = FileUtils.getEnvironmentPath();
	
	/** 下载文件名 */
	private String fileName;
	/** 下载的url地址 */
	private String fileUrl;
	/** 下载是否已经被取消 */
	private boolean mIsCancelled;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mIsCancelled = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when restarting the service. Only this start id is
		// stopped, and no restart is requested.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Bundle bundle = intent.getExtras();
		// Each start overwrites fileName and fileUrl. The completion handler reads fileName when
		// building the installer path, so a later start changes which file it opens.
		fileName = bundle.getString("fileName");
		fileUrl = bundle.getString("fileURL");

		HLog.d(ApkDownloadService.class.getSimpleName(), String.format(
				"fileName: %s, fileURL: %s", fileName, fileUrl));

		// The notification is created if at least one of the two extras is non-empty.
		if (!TextUtils.isEmpty(fileName) || !TextUtils.isEmpty(fileUrl)) {
			// 创建通知，进度条
			mNotification = new Notification(R.drawable.icon, "开始下载",
					System.currentTimeMillis());
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			RemoteViews views = new RemoteViews(getPackageName(),
					R.layout.download_notification_layout);
			views.setTextViewText(R.id.nd_filename, fileName);// 设置显示文件名
			mNotification.contentView = views;
			Intent it = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,
					0, it, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.contentIntent = contentIntent;
			mNotificationManager.cancel(0);
			mNotificationManager.notify(0, mNotification);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 开始下载
				startDownload();
			}
		}).start();

		// A plain Service returns START_STICKY here, apart from the compatibility value for old
		// target versions.
		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload() {
		// 重置取消标志
		mIsCancelled = false;

		FileOutputStream fileOut = null;
		InputStream inStream = null;

		final HttpGet httpRequest = new HttpGet(fileUrl);// url是下载地址
		try {
			final HttpClient httpClient = new DefaultHttpClient();
			// 发送GET请求
			final HttpResponse httpResponse = HttpInstrumentation.execute(httpClient, httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取服务端响应对象的实体内容。
				final HttpEntity entity = httpResponse.getEntity();
				int contentLen = (int) entity.getContentLength();
				HLog.d(ApkDownloadService.class.getSimpleName(), String.format(
						"Content-Length: %d", contentLen));
				// A missing length (-1) or an empty body ends the download quietly, with no error
				// message and the notification left as it was.
				if (contentLen <= 0) {
					return;
				}

				inStream = entity.getContent();
				File dir = new File(SAVE_DIR_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// Opening with false truncates, so an earlier download with the same name is
				// replaced.
				fileOut = new FileOutputStream(new File(SAVE_DIR_PATH,
						fileName), false);
				// 存放实际下载的数据
				final byte[] tmp = new byte[1024 * 4];
				long tempSize = 0;
				int len;
				// The cancel flag is checked after each read and before the write, so on cancel
				// the chunk just read is discarded.
				while ((len = inStream.read(tmp)) > -1) {
					// 取消下载退出方法
					if (mIsCancelled == true) {
						// 取消通知
						mHandler.sendEmptyMessage(2);
						break;
					}

					fileOut.write(tmp, 0, len);

					tempSize += len;
					// Example: 2048000 of 4096000 bytes gives 50. The multiplication happens on
					// the long before the division, and one rate may be posted several times while
					// reads stay within the same percent.
					int rate = (int) (tempSize * 100 / contentLen);
					if (rate % 5 == 0 || rate == 100) {
						// 每5%更新一次通知进度
						mHandler.removeMessages(1);
						// Together with the removeMessages call above, the 50 ms delay means only
						// the latest rate in that window reaches the notification.
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.arg1 = rate;
						mHandler.sendMessageDelayed(message, 50);
					}
				}
				fileOut.flush();
			} else {
				// 通知网络连接出错
				mHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			HLog.e(ApkDownloadService.class.getSimpleName(), e + "");
			// 通知网络连接出错
			mHandler.sendEmptyMessage(3);
		} finally {
			// Reached on success, cancel and failure alike, and either stream may still be null
			// here if the request failed before it was opened.
			FileUtils.close(fileOut);
			FileUtils.close(inStream);
		}
	}

	/**
	 * The service is constructed on the main thread, so this handler binds to the main looper, and
	 * its notification and activity calls run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int rate = msg.arg1;
				if (rate < 100) {
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.nd_rate, rate + "%");
					contentview.setProgressBar(R.id.nd_progress, 100, rate,
							false);
					mNotificationManager.notify(0, mNotification);
				} else {
					// 下载完毕后变换通知形式
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.nd_rate, "100%");
					contentview.setProgressBar(R.id.nd_progress, 100, 100,
							false);
					contentview.setTextViewText(R.id.nd_filename, "下载完毕");
					// 点击后自动清除通知
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(0, mNotification);
					// 打开安装界面
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// 执行动作
					intent.setAction(Intent.ACTION_VIEW);
					// 执行的数据类型
					intent.setDataAndType(Uri.fromFile(new File(SAVE_DIR_PATH,
							fileName)), "application/vnd.android.package-archive");
					mContext.startActivity(intent);

					// stopSelf with no id stops the service even if other starts are pending. That
					// runs onDestroy, which sets mIsCancelled.
					stopSelf();
				}
				break;
			// 取消通知
			case 2:
				mNotificationManager.cancel(0);
				break;
			case 3:
				// Only the file name text changes to the error. The last progress stays, and the
				// notification becomes dismissable by tap.
				RemoteViews contentview = mNotification.contentView;
				contentview.setTextViewText(R.id.nd_filename, "网络连接出错");
				// 点击后自动清除通知
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(0, mNotification);
				break;

			}

		}

	};
}
