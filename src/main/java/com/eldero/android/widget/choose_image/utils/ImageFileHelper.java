package com.eldero.android.widget.choose_image.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos taken with the camera.
 */
public class ImageFileHelper {

    /**
     * Creates a new empty .jpg for the camera to write to: in the public DCIM/Camera folder, or in
     * the app's cache folder when no external storage is mounted.
     */
    public static File createImageFile(Context context) throws IOException {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        } else {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        return File.createTempFile(name, ".jpg", dir);
    }
}
