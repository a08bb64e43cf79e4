/*
 * Turns an image file into Base64 JPEG text for upload in two decode passes. The first pass reads
 * only the image size to pick a power-of-two sample factor. The second decodes the reduced bitmap,
 * which is then rotated, compressed and encoded.
 */
package com.jalratix.ec.liandong.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cyrotor.framework.tools.BitmapCompress;

import java.io.ByteArrayOutputStream;

/**
 * 上传图片的编码
 */
public class UploadUtil {
    /**
     * 图片最长边的上限（像素）
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    /**
     * 把图片文件转成上传用的字符串：缩小到最长边不超过 MAX_SIDE，按 EXIF 方向转正，压缩成 JPEG 后做
     * Base64（DEFAULT，与头像上传相同）。文件无法解码时返回 null。
     */
    public static String getUploadString(String absolutePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(absolutePath, options);

        // 2 的幂次缩小，解码更快
        int sampleSize = 1;
        // Example: for a 4000x3000 photo, 4000 and then 2000 are both over 1280, and 1000 is not,
        // so sampleSize ends at 4 and the bitmap decodes to 1000x750. If the bounds could not be
        // read, the sizes are negative and the loop does not run.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = new BitmapCompress().reviewPicRotate(bitmap, absolutePath);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
        // Recycled only after compress has copied the JPEG bytes into baos.
        bitmap.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
