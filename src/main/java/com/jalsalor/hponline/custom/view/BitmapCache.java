package com.jalsalor.hponline.custom.view;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 网络图片的内存缓存，按最近使用淘汰
 */
public class BitmapCache extends LruCache<String, Bitmap> {

	/**
	 * @param capacity 缓存容量（MB）
	 */
	public BitmapCache(int capacity) {
		// Capacity is in bytes. For example, 4 gives 4,194,304. A value of 2048 or more overflows
		// int.
		super(capacity * 1024 * 1024);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}
}
