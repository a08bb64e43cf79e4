/*
 * Builds a camera-capture intent that writes each photo to a new timestamped JPEG in a Camera
 * folder on external storage, and keeps that file name in static state shared by all callers.
 * getRealFilePath gives the path of the name set by the latest getCameraIntent call.
 */
package com.jalratix.ec.liandong.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Date;

public class CameraUtil {
    /**
     * Computed once when the class loads.
     */
    private static String cameraDir = getSDCardPath() + "jalratix/Camera/";
    /**
     * fileName当前拍摄照片的文件名称
     * */
    private static StringBuilder fileName = new StringBuilder();

    /**
     * 返回拍照的Intent，照片保存到新的文件中
     * */
    public static Intent getCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without mounted external storage no output file is given and the camera returns only
        // a thumbnail.
        if(sdCardIsExit()) {
            // 生成文件名称
            resetStringBuilder();
            // The name has one-second resolution, so two captures in the same second share a file
            // name.
            fileName.append(getCurrentTime());
            fileName.append(".jpg");

            // 生成文件保存目录
            creatDir(cameraDir);

            // The file is only named here; the camera app writes it.
            File file = new File(cameraDir, fileName.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        return intent;
    }

    /**
     * 返回最近一次拍摄的照片路径
     * */
    public static String getRealFilePath() {
        // Before any capture it returns just the directory.
        return cameraDir + fileName.toString();
    }

    private static CharSequence getCurrentTime() {
        return DateFormat.format("yyyy-MM-dd-kk-mm-ss", new Date());
    }

    private static void resetStringBuilder() {
        // Empties the previous name so the new timestamp is not appended to it.
        if(fileName.length() > 0) {
            fileName.delete(0, fileName.length());
        }
    }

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
        // Only MEDIA_MOUNTED counts; read-only storage counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 得到SD卡的根路径
     * */
    private static String getSDCardPath() {
        String path = null;
        if(sdCardIsExit()) {
            path = Environment.getExternalStorageDirectory().toString();
            path += "/";
        }
        // Null when storage is not mounted; otherwise the root path with a trailing slash.
        return path;
    }
}
