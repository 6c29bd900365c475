package com.eldero.android.product.base.widget;

import android.content.Context;

import com.e.a.b.a.g;
import com.e.a.b.d_2;
import com.e.a.b.e_2;
import com.e.a.c.e;

import java.io.File;

public class ImageLoaderConfig {

    public static void initImageLoader(Context context) {
        // 缓存目录位于包名下的 Cache 文件夹
        File cacheDir = e.b(context, context.getPackageName() + "/Cache");
        e_2.a_2 config = new e_2.a_2(context);
        config.a(3);
        config.a();
        config.a(new com.e.a.a.a.b.c());
        // The two sizes here are 2 MB (2,097,152 bytes) and 50 MB (52,428,800 bytes).
        config.b(1024 * 1024 * 2);
        config.c(1024 * 1024 * 50);
        config.a(new com.e.a.a.a.a.b(cacheDir));
        config.a(g.LIFO);
        config.b();
        d_2.a().a(config.c());
    }
}
