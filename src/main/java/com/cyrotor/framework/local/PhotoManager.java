/*
 * Saves bitmaps into the device's image gallery through a single lazily created instance.
 */
package com.cyrotor.framework.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

public class PhotoManager {

	private static PhotoManager photoManager;
	private static final String TAG = "PhotoManager";
	private Context context;

	private PhotoManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept. Contexts passed later are ignored.
	 */
	public static PhotoManager getInstance(Context context) {
		if (photoManager == null) {
			photoManager = new PhotoManager(context);
		}
		return photoManager;
	}

	public void saveqrcodeIMG(Bitmap bitmap, String name) {
		if (bitmap != null && !TextUtils.isEmpty(name)) {
			// The name serves as both the gallery title and the description.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
			// Before KitKat, a media-mounted broadcast for the external storage root is sent so
			// the saved image is rescanned.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		} else {
			// Also logged when the bitmap is present but the name is empty.
			Log.w(TAG, "bitmap is null!");
		}
	}

}
