/*
 * Sets up the Universal Image Loader singleton once with a disk cache under the app's own cache
 * directory. Cache files are named by an MD5 of the key, and each image is kept in memory at only
 * one size.
 */
package com.eldero.android.product.base.widget;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderConfig {

    public static void initImageLoader(Context context) {
        // 缓存目录位于包名下的 Cache 文件夹
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, context.getPackageName() + "/Cache");
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 1024 * 1024 * 2 is 2,097,152 bytes, or 2 MB of memory cache. The next line allows 50 MB
        // on disk.
        config.memoryCacheSize(1024 * 1024 * 2);
        config.diskCacheSize(1024 * 1024 * 50);
        config.diskCache(new UnlimitedDiskCache(cacheDir));
        // LIFO runs the most recently queued image tasks first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // The singleton must be initialized here before any display call uses it.
        ImageLoader.getInstance().init(config.build());
    }
}
