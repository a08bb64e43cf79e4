package com.cyrotor.framework.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyrotor.framework.tools.BitmapCompress;
import com.jalratix.ec.liandong.widget.RotateImageViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 图片加载工具 (Universal Image Loader 1.8.6)
 * 1.显示网络/本地图片
 * 2.加载图片到回调
 * 3.缓存清理
 */
public class UniversalImageLoadTool {

	private static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 检查ImageLoader是否已经初始化
	 */
	public static boolean checkImageLoader() {
		return imageLoader.isInited();
	}

	/**
	 * 显示图片. resId is shown while loading, for a null or empty uri and when loading fails; 0
	 * shows nothing in those cases. Images are cached in memory and on disc.
	 */
	public static void disPlay(String uri, ImageView imageAware, int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(uri, imageAware, options);
	}

	/**
	 * 显示图片并按EXIF方向旋转 (local photo files). The decoded bitmap is turned upright by the
	 * EXIF orientation of imageAware's path before it is set on imageAware's ImageView. Nothing is
	 * cached, so a new photo written to the same path is shown on the next call.
	 */
	public static void disPlay(String uri, final RotateImageViewAware imageAware, int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.postProcessor(new BitmapProcessor() {

					@Override
					public Bitmap process(Bitmap bitmap) {
						return new BitmapCompress().reviewPicRotate(bitmap, imageAware.getPath());
					}
				}).build();
		imageLoader.displayImage(uri, imageAware.getImageView(), options);
	}

	/**
	 * 加载图片, decoded to fit targetSize; the result comes to listener.
	 */
	public static void loadImage(String uri, ImageSize targetSize, ImageLoadingListener listener) {
		imageLoader.loadImage(uri, targetSize, getCacheOptions(), listener);
	}

	/**
	 * 加载图片, decoded to fit the screen; the result comes to listener.
	 */
	public static void loadImage(String uri, ImageLoadingListener listener) {
		imageLoader.loadImage(uri, getCacheOptions(), listener);
	}

	/**
	 * 删除某张图片的本地缓存文件, so the next display downloads it again. The loader is configured
	 * first if it is not yet.
	 */
	public static void deleteOnDiscCache(Context context, String uri) {
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
		DiscCacheUtil.removeFromCache(uri, imageLoader.getDiscCache());
	}

	/**
	 * 清空内存缓存和本地缓存
	 */
	public static void clear() {
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
	}

	private static DisplayImageOptions getCacheOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	}

}
