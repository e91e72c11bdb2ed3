package com.jalsalor.hponline.custom.view;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * 本地异步加载的图片缓存，按最近使用淘汰
 */
public class DrawableCache extends LruCache<String, Drawable> {

	/**
	 * @param capacity 缓存容量（MB）
	 */
	public DrawableCache(int capacity) {
		// Same conversion from MB to bytes as BitmapCache: 4 gives 4,194,304.
		super(capacity * 1024 * 1024);
	}

	@Override
	protected int sizeOf(String key, Drawable value) {
		if (value instanceof BitmapDrawable && ((BitmapDrawable) value).getBitmap() != null) {
			return ((BitmapDrawable) value).getBitmap().getByteCount();
		}
		// A drawable without a bitmap counts as 1 byte, so it barely uses the budget.
		return 1;
	}
}
