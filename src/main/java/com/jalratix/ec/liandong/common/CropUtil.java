/*
 * Saves a Bitmap as a full-quality JPEG in a Crop folder on external storage, naming the file
 * after the current time, and keeps the last directory and file name in static fields.
 * getRealFilePath returns the path of the most recent save, so it only makes sense after
 * saveBitmap2Crop returns true. Because the name comes from static state, a later save changes
 * what every caller gets back.
 */
package com.jalratix.ec.liandong.common;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class CropUtil {
    /**
     * Evaluated when the class loads and again on each save, from the storage state at that moment.
     */
    private static String cropDir = getSDCardPath() + "jalratix/Crop/";
    /**
     * fileName当前剪切照片/文件名称
     * */
    private static StringBuilder fileName = new StringBuilder();

    /**
     * 返回是否保存成功
     * @param bitmap: 保存的Bitmap图像
     *
     * */
    public static boolean saveBitmap2Crop(Bitmap bitmap) {

        // Returns false when storage is not mounted or when opening or writing the file throws an
        // IOException; it becomes true only after the stream has been flushed and closed.
        boolean saveFlag = false;

        if(!sdCardIsExit()) {
            return false;
        }
        cropDir = getSDCardPath() + "jalratix/Crop/";

        // 生成文件名称
        resetStringBuilder();
        // The builder is cleared first, so the name is only the timestamp plus ".jpg". The
        // timestamp goes down to the second, so two saves in the same second write to the same
        // file.
        fileName.append(getCurrentTime());

        // 设置保存文件格式
        fileName.append(".jpg");

        // 生成文件保存目录
        creatDir(cropDir);

        // 生成完整的文件路径
        File file = new File(cropDir, fileName.toString());

        try {
            OutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            saveFlag = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFlag;
    }

    /**
     * 返回当前剪切的图片路径
     * */
    public static String getRealFilePath() {
        return cropDir + fileName.toString();
    }

    /**
     * Digits-and-dash pattern, so the result can be used straight away as a file name.
     */
    private static CharSequence getCurrentTime() {
        return DateFormat.format("yyyy-MM-dd-kk-mm-ss", new Date());
    }

    private static void resetStringBuilder() {
        if(fileName.length() > 0) {
            fileName.delete(0, fileName.length());
        }
    }

    /**
     * Makes any missing parent folders too, and ignores the return value of mkdirs. If the folder
     * cannot be made, the FileOutputStream in saveBitmap2Crop throws and the save returns false.
     */
    private static String creatDir(String dirPath) {
        File file = new File(dirPath);

        if(!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    /**
     * 检查SD卡是否已挂载
     * */
    private static boolean sdCardIsExit() {
        String sdCardPath = Environment.getExternalStorageState();
        boolean exitFlag = false;

        if(sdCardPath.equals(Environment.MEDIA_MOUNTED)) {
            exitFlag = true;
        }

        return exitFlag;
    }

    /**
     * 得到SD卡的根路径
     * */
    private static String getSDCardPath() {
        // Returns null when storage is not mounted; otherwise the external storage root with a
        // trailing slash, so callers can add a relative path directly.
        String path = null;
        if(sdCardIsExit()) {
            path = Environment.getExternalStorageDirectory().toString();
            path += "/";

        }
        return path;
    }
}
