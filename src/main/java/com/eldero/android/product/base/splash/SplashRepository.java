/*
 * Fetches splash info from the server, caches the first picture as a file named after the server's
 * flag, and copies that file to the gallery on request. The flag is kept in SpUtils under
 * splash_flag. fetchSplashInfo stores a new flag before it calls downloadImage, because
 * downloadImage and saveToGallery both derive their file path from the stored flag through
 * splashImagePath. Only one request handle is kept, so cancelRequest stops whichever request
 * started last.
 */
package com.eldero.android.product.base.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StorageUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.product.config.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashRepository {
    /**
     * Stays empty when no pictures directory is available; splashImagePath then resolves file
     * names against the current directory.
     */
    private String cacheDir = "";
    private Callback.Cancelable request;

    public SplashRepository() {
        String picturesDir = StorageUtils.getDirPath(Environment.DIRECTORY_PICTURES);
        if (picturesDir != null && !"".equals(picturesDir)) {
            cacheDir = picturesDir + "/splash/";
        }
    }

    public String getCachedImagePath() {
        // Returns the file for the stored flag, or an empty string when that file does not exist.
        String lastFlag = SpUtils.getInstance().getString("splash_flag", "");
        String currentPath = splashImagePath(lastFlag);
        if (currentPath != null && FileUtils.isFileExists(currentPath)) {
            return currentPath;
        }
        return "";
    }

    public void fetchSplashInfo(SplashContract.LoadCallback callback) {
        // The default -1 is sent when no flag has been stored yet, so any other flag in the answer
        // counts as new.
        String lastFlag = SpUtils.getInstance().getString("splash_flag", "-1");
        RequestParams params = new RequestParams(UrlBuilder.getInstance().buildSplashUrl(lastFlag));
        request = x.http().get(params, new Callback.CommonCallback<SplashResponse>() {
            @Override
            public void onSuccess(SplashResponse result) {
                if (result.getLogintype() != null) {
                    SpUtils.getInstance().put("login_type", result.getLogintype());
                }
                // Example: the stored flag is 3 and the answer's flag is 4. Flag 4 is stored, any
                // leftover splash4.jpg is deleted, and the first picture is downloaded to that
                // path.
                if (result.getFlag() != null && !result.getFlag().equals(lastFlag)) {
                    SpUtils.getInstance().put("splash_flag", result.getFlag());
                    String cachePath = splashImagePath(result.getFlag());
                    if (cachePath != null) {
                        FileUtils.deleteFile(cachePath);
                    }
                    if (result.getPics() != null && result.getPics().size() > 0) {
                        downloadImage(result.getPics().get(0).getPic(), callback);
                    } else {
                        callback.onImagePath(null);
                    }
                } else {
                    // Same flag: reuse the cached file if it still exists, otherwise download it
                    // again (or show the default image when there is no picture).
                    String imagePath = getCachedImagePath();
                    if (imagePath != null && !"".equals(imagePath)) {
                        callback.onImagePath(imagePath);
                    } else if (result.getPics() != null && result.getPics().size() > 0) {
                        downloadImage(result.getPics().get(0).getPic(), callback);
                    } else {
                        callback.onImagePath(null);
                    }
                }
                // Runs after the image branch has started. A downloaded path arrives later through
                // downloadImage's callback, while a cached path has already been reported.
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or parsing error sends the view to the default image.
                callback.onLoadFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void downloadImage(String url, SplashContract.LoadCallback callback) {
        // The path comes from the stored flag, so fetchSplashInfo must store the new flag first.
        String lastFlag = SpUtils.getInstance().getString("splash_flag", "");
        String path = splashImagePath(lastFlag);
        if (path == null) {
            // A path outside the cache directory ends in the default image rather than a download.
            callback.onSaveFailed();
            return;
        }
        RequestParams params = new RequestParams(url);
        // With auto-resume set, xUtils may continue a partly saved file at this path instead of
        // starting again.
        params.setAutoResume(true);
        params.setSaveFilePath(path);
        request = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.onImagePath(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onSaveFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                File file = new File(path);
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File listFile : listFiles) {
                        FileUtils.deleteFile(listFile);
                    }
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public boolean saveToGallery() {
        // Timestamped names keep separate saves apart, except two saves made within the same
        // second, which share a name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String saveImagePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/"
                + formatter.format(new Date()) + ".jpg";
        String lastFlag = SpUtils.getInstance().getString("splash_flag", "");
        String sourcePath = splashImagePath(lastFlag);
        if (sourcePath == null) {
            return false;
        }
        // The returned result reflects only the copy; a failed media-scan broadcast below is
        // printed and ignored.
        boolean result = FileUtils.copyFile(sourcePath, saveImagePath);
        try {
            // The broadcast asks the media scanner to index the new file so gallery apps show it.
            // Before KitKat, the whole external storage is rescanned instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(saveImagePath)));
                Utils.getContext().sendBroadcast(intent);
            } else {//4.4以下下系统调用方法
                Utils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                        .parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void cancelRequest() {
        // Cancels only the request held last, since downloadImage replaces the handle that
        // fetchSplashInfo set.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Builds the cache file name and returns it only if its canonical form lies inside the cache
     * directory; otherwise, or on an I/O error, it returns null. Example: flag 4 gives
     * .../splash/splash4.jpg, while a flag whose ../ segments leave the directory gives null,
     * which callers treat as no usable file.
     */
    private String splashImagePath(String flag) {
        String path = cacheDir + "splash" + flag + ".jpg";
        File base = new File("".equals(cacheDir) ? "." : cacheDir);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (new File(path).getCanonicalPath().startsWith(basePath)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
