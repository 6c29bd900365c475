// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxPermissions 0.9.x for RxJava 1, no Maven artifact used here).
// The answer is the Activity's real permission state at subscription time (ContextCompat.checkSelfPermission); permissions
// not yet granted are handed to the system's request (ActivityCompat.requestPermissions), whose answer the next call sees.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once, on subscription: true only if every one of the permissions is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> Observable.just(checkAndAsk(permissions)));
    }

    /** For each item of the source, emits whether every one of the permissions is granted (as request does). */
    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return source -> source.concatMap(item -> request(permissions));
    }

    private boolean checkAndAsk(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
