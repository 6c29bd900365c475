package com.eldero.android.platform.base;

import android.support.multidex.MultiDexApplication;

import com.fenghj.android.utilslibrary.Utils;

import org.xutils.x;

/**
 * Application base: starts xUtils (http, db, view injection, image) and gives the utils library
 * the application context.
 */
public abstract class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(false);
        Utils.init(this);
    }
}
