package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.LogicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 显示网络图片的 ImageView：先查内存缓存，再查磁盘缓存，都没有时在后台线程下载，
 * 保存到 baseSDCachePath 后放入 UskyApplication.mNetworktImageCache
 */
public class RemoteImageView extends ImageView {
	/** 缓存根目录 */
	public static final String baseCachePath = Constants.CACHEDIR;
	/** 网络图片的磁盘缓存目录 */
	public static final String baseSDCachePath = Constants.CACHEDIR + "imagecache/";

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String mUrl;
	private int mDefaultImage;
	private boolean mLoaded;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 图片未加载出来时显示的图片 */
	public void setDefaultImage(int resId) {
		mDefaultImage = resId;
		if (!mLoaded) {
			setImageResource(resId);
		}
	}

	public void setImageUrl(final String url) {
		mUrl = url;
		mLoaded = false;
		// Replaces the old picture at once, so a reused view never shows the previous image while
		// loading.
		if (mDefaultImage != 0) {
			setImageResource(mDefaultImage);
		} else {
			setImageDrawable(null);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Equal URLs give the same disk path, and the memory lookup derives its key from that path
		// too.
		final String sdPath = baseSDCachePath + fileNameOf(url);
		Bitmap cached = getFromMemory(sdPath);
		if (cached != null) {
			showBitmap(url, cached);
			return;
		}
		// One new thread per uncached call. A result for a URL the view has since dropped is
		// discarded in showBitmap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, sdPath);
				if (bitmap != null) {
					// setImageBitmap must run on the main thread, hence the post.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							showBitmap(url, bitmap);
						}
					});
				}
			}
		}).start();
	}

	private void showBitmap(String url, Bitmap bitmap) {
		// 视图已换了别的地址时，旧地址的结果不再显示
		if (url.equals(mUrl)) {
			mLoaded = true;
			setImageBitmap(bitmap);
		}
	}

	private static Bitmap getFromMemory(String sdPath) {
		if (UskyApplication.mNetworktImageCache == null) {
			return null;
		}
		return UskyApplication.mNetworktImageCache.get(LogicUtils.getfNameOrSaveDirFromUrl(sdPath, true));
	}

	/** 后台线程中：磁盘缓存中没有时先下载，再解码并放入内存缓存 */
	private static Bitmap load(String url, String sdPath) {
		File file = new File(sdPath);
		// An existing file is reused without downloading. A failed download returns null, so the
		// default image stays.
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		// With the application cache present, decoding goes through it. Otherwise the file is
		// decoded directly and nothing is cached in memory here.
		if (UskyApplication.instance != null && UskyApplication.mNetworktImageCache != null) {
			return UskyApplication.instance.getCachedBitmapSD(sdPath);
		}
		return BitmapFactory.decodeFile(sdPath);
	}

	private static boolean download(String url, File file) {
		HttpURLConnection conn = null;
		File tmp = new File(file.getPath() + ".tmp");
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			// Only a 200 response is saved. Any other code leaves no file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			// 下载完整后才改为正式文件名，未下完的文件不会被当作缓存
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			// A partial temporary file is removed on any failure.
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 以地址的 MD5 作为缓存文件名 */
	private static String fileNameOf(String url) {
		try {
			// This gives 32 lowercase hex characters. "& 0xff" stops bytes above 127 from printing
			// as negative numbers.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// This is used only if MD5 or UTF-8 throws. Distinct URLs can share a hashCode and
			// then the same file name.
			return String.valueOf(url.hashCode());
		}
	}
}
