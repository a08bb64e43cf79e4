// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.platformtools.Util): the bitmap helper the
// app uses; it compresses the bitmap to PNG bytes.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * @return the bitmap as PNG bytes; the bitmap is recycled afterwards when needRecycle is true
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
