/*
 * Sets up process-wide state when the app starts and keeps it in static fields for other screens.
 * onCreate runs in a fixed order: it opens two preference stores, decodes the saved customer
 * number, nickname and app id, reads two keys from native code, creates the image cache
 * directories, sizes both image caches from device memory, registers for push with the app id as
 * alias, and installs a crash handler. The order matters because each step reads what an earlier
 * one set. getCachedBitmapSD decodes an image file from storage and serves it through the network
 * image cache.
 */
package com.jalsalor.hponline.activities.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.jalsalor.hponline.common.util.LogicUtils;
import com.jalsalor.hponline.common.util.MiPushUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.BitmapCache;
import com.jalsalor.hponline.custom.view.DrawableCache;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.receivers.JumpReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

public class UskyApplication extends Application {
	static {
		// Loaded in the static initializer, before onCreate, so the native get3DesKey and
		// getMd5Key are bound by the time onCreate calls them.
		System.loadLibrary("daeas3sa");
		System.loadLibrary("mdss5cc");
	}
	private JumpReceiver mJumpRec;
	/* 用户信息 start */
	/* 客户编号 */
	public static String CI_NO = "";
	public static String appId = "";
	public static UserInfo USERINFO = new UserInfo();
	/* 解密后用户昵称 */
	public static String CI_NM = "";
	public static UskyApplication instance;
	public static SharedPreferences preferences;
	public static SharedPreferences appidPreferences;
	public static Context appContext;
	/* ----------------图片缓存对象 start {@link BitmapCache}--------------------- */
	/** 网络图片的缓存 */
	public static BitmapCache mNetworktImageCache;
	/** 本地异步加载的图片缓存 */
	public static DrawableCache mLocalDrawableCaches;
	/* ----------------图片缓存对象 end --------------------- */
	public long mTotalMemery = -32768;
	/* 密钥3 */
	public static String key3;
	/* 密钥5 */
	public static String key5;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("hepai_preferences",
				Context.MODE_PRIVATE);
		appidPreferences = getSharedPreferences("appid_preferences",
				Context.MODE_PRIVATE);
		instance = this;
		mJumpRec = new JumpReceiver(this);
		// Must follow the two getSharedPreferences calls above, because getSavedData reads both
		// stores.
		getSavedData();
		key3 = get3DesKey();
		key5 = getMd5Key();
		// 创建缓存目录
		mkCacheDir();
		initImageCache();
		appContext = getApplicationContext();
		MiPushUtil.initMiPush(appContext);
		// Uses appId only after getSavedData has decoded it; if decoding failed, appId keeps its
		// initial empty value.
		MiPushUtil.setPushAlias(appContext, appId);
		initExPr();
	}

	// 初始化保存的用户数据到静态变量里
	private void getSavedData() {
		try {
			// All three decodes share one try, so an exception on one field leaves it and every
			// later field at their previous values.
			UskyApplication.CI_NO = ThreeDes.decode(preferences.getString(
					"CI_NO", null));
			UskyApplication.CI_NM = ThreeDes.decode(preferences.getString(
					"CI_NM", null));
			UskyApplication.appId = ThreeDes.decode(appidPreferences.getString(
					"appid", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver(mJumpRec);
	}

	private synchronized void mkCacheDir() {
		File mDiretory = new File(RemoteImageView.baseCachePath);
		if (!mDiretory.exists()) {
			// mkdir creates only the last directory level, while mkdirs below also creates missing
			// parents.
			mDiretory.mkdir();
		}
		File mSDDiretory = new File(RemoteImageView.baseSDCachePath);
		if (!mSDDiretory.exists()) {
			mSDDiretory.mkdirs();
		}
	}

	/* ========================图片缓存 start========= */
	/**
	 * initialize CacheCapacity
	 */
	private void initImageCache() {
		// 按运行内存大小计算缓存容量，最大为8
		int cacheCapacity = 1;
		// Example: 300,000,000 bytes total gives 300,000,000 / 100,000,000 = 3 by integer
		// division, times 4 = 12, capped to 8. Below 100,000,000 bytes this gives 0. The fallback
		// on available memory adds 1 before multiplying, so its smallest result is 4.
		if (getTotalMemory() > 0) {
			cacheCapacity = (int) ((getTotalMemory() / 100000000) * 4);
		} else {
			cacheCapacity = (int) ((getAvailMemory() / 100000000 + 1) * 4);
		}
		if (cacheCapacity > 8)
			cacheCapacity = 8;
		mNetworktImageCache = new BitmapCache(cacheCapacity);
		mLocalDrawableCaches = new DrawableCache(cacheCapacity);
	}

	// 获得剩余的运行内存
	public long getAvailMemory() {
		// 获取android当前可用内存大小
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	// 获得总共的运行内存
	public long getTotalMemory() {
		// -32768 means not read yet. After a successful read the value is cached. After an
		// IOException it stays -32768, the next call retries, and initImageCache falls back to
		// available memory.
		if (mTotalMemery == -32768) {
			try {
				FileInputStream mFis = new FileInputStream("/proc/meminfo");
				Properties mProp = new Properties();
				// Properties treats the colon as a key separator, so the line "MemTotal: 2048000
				// kB" becomes key MemTotal with value "2048000 kB". Stripping "kB" and multiplying
				// by 1024 gives 2,097,152,000 bytes.
				mProp.load(mFis);
				String mTersult = (String) mProp.get("MemTotal");
				mTersult = mTersult.replace("kB", "").trim();
				mTotalMemery = Long.parseLong(mTersult) * 1024L;
			} catch (IOException e) {
			}
		}
		return mTotalMemery;
	}

	public Bitmap getCachedBitmapSD(final String fileSDPath) {
		Bitmap mbitmap = null;
		File mSDBitmapFile = new File(fileSDPath);
		if (mSDBitmapFile.exists()) {
			int scalseSize = 1;
			// Files larger than 204,800 bytes decode with inSampleSize 2, which halves width and
			// height and gives a quarter of the pixels.
			if (mSDBitmapFile.length() > 200L * 1024L) {
				scalseSize = 2;
			}
			try {
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				newOpts.inJustDecodeBounds = false;
				newOpts.inSampleSize = scalseSize;
				newOpts.inDither = false;// Disable Dithering mode
				mbitmap = NBSBitmapFactoryInstrumentation.decodeFile(fileSDPath, newOpts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		if (mbitmap != null) {
			mNetworktImageCache.put(
					LogicUtils.getfNameOrSaveDirFromUrl(fileSDPath, true),
					mbitmap);
		}
		// The result always comes from the cache, so if the file is missing or decoding fails, a
		// bitmap cached earlier under the same key can still be returned.
		return mNetworktImageCache.get(LogicUtils.getfNameOrSaveDirFromUrl(
				fileSDPath, true));
	}
	/* ========================图片缓存 end========= */

	public native String get3DesKey();

	public native String getMd5Key();

	// 全局未捕获异常处理：将异常写入日志文件后结束进程
	private void initExPr() {
		// The handler writes the stack trace to a file named with the current milliseconds in the
		// external cache directory. The finally block kills the process even when writing fails.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				PrintWriter pw = null;
				try {
					ex.printStackTrace();
					File crashFile = null;
					Context ctx = appContext;
					File dir = ctx.getExternalCacheDir();
					if (dir != null)
						crashFile = new File(dir, System.currentTimeMillis()
								+ ".log");
					ex.printStackTrace();
					pw = new PrintWriter(crashFile);
					ex.printStackTrace(pw);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (pw != null)
						pw.close();
					// 结束处理
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});

	}
}
