package com.eldero.android.product.base.search.task;

import android.content.Context;
import android.os.Handler;

/**
 * A site-wide search that reports to the Handler it is given (see SearchMessages).
 */
public class SearchTask {

    private Context context;
    private Handler handler;

    public SearchTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
