/*
 * Finds one position and posts it to the caller's handler. start first tries the newest last known
 * fix and reports it at once. Otherwise it sets running, asks the enabled providers for one update
 * each and posts a timeout. The listener, the timeout and stop share the running flag. Whichever
 * of the first fix or the timeout comes first calls stop, which clears the flag, cancels the
 * timeout and removes the listener, so only one message is sent. release also drops the handler,
 * so nothing is posted after it.
 */
package com.eldero.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenghj.android.utilslibrary.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's position once and reports it to the handler given at construction:
 * {@link #MSG_LOCATED} (456) with the doubles "longitude", "latitude" (WGS-84) and the String
 * "addrStr" in its data, or {@link #MSG_FAILED} (123) with no data. It takes the newest last known
 * fix of the location providers; without one it asks the enabled providers for a single update,
 * waiting at most {@link #TIMEOUT_MILLIS}. The caller holds the location permission.
 */
public class Locator {

    public static final int MSG_LOCATED = 456;
    public static final int MSG_FAILED = 123;
    public static final long TIMEOUT_MILLIS = 15000L;

    private Handler handler;
    private final LocationManager locationManager;
    /**
     * Runs on the main looper, the same looper the updates are requested on, so the timeout and
     * the listener run on one thread and cannot interleave.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::onTimeout;
    private boolean running;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Several providers may answer. The first fix stops all requests, and a fix that
            // arrives after stop or the timeout is ignored.
            if (running) {
                stop();
                report(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public Locator(Handler handler) {
        this.handler = handler;
        this.locationManager = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // A second start while waiting is ignored, so the requests and the timeout are not
        // doubled.
        if (running) {
            return;
        }
        Location best = null;
        List<String> enabled = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix by time, whatever its provider: fixes stamped 1000 and 5000
                // ms give the 5000 one.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                enabled = locationManager.getProviders(true);
                // The passive provider is dropped. If it was the only enabled provider, the list
                // ends empty and start fails at once.
                enabled.remove(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (SecurityException e) {
            sendFailed();
            return;
        }
        if (best != null) {
            report(best);
            return;
        }
        // enabled is set here, because best is null only after the lookup above ran without an
        // exception.
        if (enabled.isEmpty()) {
            sendFailed();
            return;
        }
        running = true;
        for (String provider : enabled) {
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        }
        timeoutHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
    }

    /** Stops waiting for a fix; nothing more is reported. */
    public void stop() {
        running = false;
        timeoutHandler.removeCallbacks(timeoutTask);
        locationManager.removeUpdates(listener);
    }

    /** Stops and lets go of the handler. */
    public void release() {
        stop();
        handler = null;
    }

    private void onTimeout() {
        // A timeout that fires after a fix has arrived finds running false and sends nothing.
        if (running) {
            stop();
            sendFailed();
        }
    }

    private void report(Location location) {
        // After release the handler is null and the result is dropped.
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(MSG_LOCATED);
        Bundle data = new Bundle();
        data.putDouble("longitude", location.getLongitude());
        data.putDouble("latitude", location.getLatitude());
        // The address is looked up before the message is sent, on the thread that calls report.
        data.putString("addrStr", addressOf(location));
        message.setData(data);
        handler.sendMessage(message);
    }

    private void sendFailed() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(Utils.getContext(), Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            // Address lines are joined with no separator, so lines "A" and "B" give "AB". An
            // address with no lines has a max index of -1 and gives an empty string.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
