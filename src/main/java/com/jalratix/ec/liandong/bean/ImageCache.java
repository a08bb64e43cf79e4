/*
 * Caches bitmaps in memory by key, and each bitmap is counted by its byte size.
 */
package com.jalratix.ec.liandong.bean;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，占用上限为可用内存的八分之一
 */
public class ImageCache extends LruCache<String, Bitmap> {

	public ImageCache() {
		// The limit is one eighth of the heap in bytes; a 256 MB maximum gives 32 MB.
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// The bytes per row times the height gives the bitmap's pixel memory, so the entry counts
		// against the byte limit.
		return value.getRowBytes() * value.getHeight();
	}
}
