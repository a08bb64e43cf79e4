// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXImageObject, old openapi layout):
// an image message body. Like the SDK, it takes the bitmap's bytes (JPEG) at once, so the caller
// may recycle the bitmap afterwards.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
		imageData = output.toByteArray();
	}
}
