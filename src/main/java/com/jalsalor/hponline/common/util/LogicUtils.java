package com.jalsalor.hponline.common.util;

/**
 * 逻辑工具
 */
public class LogicUtils {

	/**
	 * 从地址（网址或文件路径）取文件名或所在目录
	 * @param url 地址
	 * @param isFileName true取最后一个"/"之后的文件名，false取其之前的目录
	 */
	public static String getfNameOrSaveDirFromUrl(String url, boolean isFileName) {
		// With no '/', index is -1: the whole string is the file name and the directory is empty.
		int index = url.lastIndexOf('/');
		if (isFileName) {
			return url.substring(index + 1);
		}
		return index < 0 ? "" : url.substring(0, index);
	}
}
