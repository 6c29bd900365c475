/*
 * Writes a bitmap into a directory as name + ".png". It returns true only when writing and closing
 * finish without an IOException. A null bitmap returns false without touching the disk.
 */
package com.eldero.android.product.application.util2;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */

public class BitmapSaver {

    private static float defaultWidth = 15;
    private static float defaultHeight = 15;
    private static int defaultQuality = 2;

    /**
     * @param bmp 图片
     * @param path 保存的路径
     */
    public static boolean saveBitmap(Bitmap bmp, String path,String name) {
        boolean flag = false;
        BufferedOutputStream osw = null;
        if (bmp != null) {
            try {
                String extension ="png";
                String fileName = name + "."+extension;
                //判断路径如果不存在就新建一个
                File rootFile = new File(path);
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }
                //判断文件如果存在就删除文件
                File file = new File(path + fileName);
                // Removes any existing file of that name first, so the new file replaces it.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                osw = new BufferedOutputStream(fos);
                Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bmp.compress(mFormat, 100, osw);
                osw.flush();
                osw.close();

                // Set only after flush and close succeed. An IOException skips this line and
                // leaves the result false.
                flag = true;
            } catch (IOException e) {
            } finally {
                // Closes the stream when an exception skipped the earlier close. After a
                // successful close, this second close has no further effect.
                if (osw != null) {
                    try {
                        osw.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return flag;
    }

}
