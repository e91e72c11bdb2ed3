package com.jalsalor.hponline.common.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 下载文件的保存目录：外部存储下的 hepai/download
	 */
	public static String getEnvironmentPath() {
		// Built from the external storage root; the directory is not created here.
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "hepai"
				+ File.separator + "download";
	}

	/** 关闭流，忽略关闭时的异常 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// Close failures are only printed, so the caller never sees them.
				e.printStackTrace();
			}
		}
	}

	/** 路径中最后一个分隔符之后的文件名 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		// With no separator lastIndexOf is -1, so the whole path is returned.
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}
}
