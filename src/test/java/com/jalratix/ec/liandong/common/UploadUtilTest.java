/*
 * Writes a red 2000 by 1000 PNG to the cache directory and turns it into upload text with
 * UploadUtil.getUploadString. It then decodes the Base64 back into a bitmap to check format, size
 * and colour, and a text file with an image name must give null. NATIVE graphics mode makes Bitmap
 * compress and decode do real image work.
 */
package com.jalratix.ec.liandong.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.jalratix.ec.liandong.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * UploadUtil: an image file becomes the Base64 text of a JPEG that decodes back to the picture,
 * no side longer than 1280; a file that is no image gives null.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadUtilTest {

	@Test
	public void imageFileBecomesBase64JpegThatDecodesBack() throws Exception {
		Bitmap picture = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		File file = new File(Host.app().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		byte[] jpeg = Base64.decode(UploadUtil.getUploadString(file.getAbsolutePath()), Base64.DEFAULT);
		// FF D8 is the JPEG start-of-image marker, so the PNG input was re-encoded.
		assertEquals(0xFF, jpeg[0] & 0xFF);
		assertEquals(0xD8, jpeg[1] & 0xFF);
		Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// The 2000 by 1000 picture comes back at half size in each direction, keeping its 2:1
		// shape.
		assertEquals(1000, back.getWidth());
		assertEquals(500, back.getHeight());
		int pixel = back.getPixel(500, 250);
		// A tolerance of 8 allows for JPEG's lossy colour.
		assertEquals(255, Color.red(pixel), 8);
		assertEquals(0, Color.green(pixel), 8);

		File text = new File(Host.app().getCacheDir(), "note.jpg");
		Files.writeString(text.toPath(), "not an image");
		assertNull(UploadUtil.getUploadString(text.getAbsolutePath()));
	}
}
