/*
 * Sets up the shared Universal Image Loader once, using a disk cache in the app's cache directory
 * whose files expire after fifteen days. Callers can invoke it repeatedly, because it does nothing
 * when the image-loader check reports that setup is already done.
 */
package com.cyrotor.framework.imageload;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {
	/**
	 * Maximum file age passed to LimitedAgeDiscCache, in seconds: 15 × 24 × 60 × 60 = 1,296,000.
	 */
	private static final long discCacheLimitTime = 15L * 24L * 60L * 60L; // 15Days

	public static void checkImageLoaderConfiguration(Context context) {

		// Configuration and init run only when checkImageLoader returns false.
		if (!UniversalImageLoadTool.checkImageLoader()) {

			// LIFO order starts the most recently queued loads first. The memory cache keeps only
			// one size per image, and disk files are named by the MD5 of the image URI.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(context), new Md5FileNameGenerator(), discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);

		}

	}

}
