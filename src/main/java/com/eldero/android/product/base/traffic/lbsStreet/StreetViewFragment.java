/*
 * Shows a street-view panorama at a point passed in as two doubles. initView reads the point from
 * the arguments and converts it in place with convertCoordinate. Only then does it hand the point
 * to the panorama, with indoor guidance switched off.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.xutils.view.annotation.ViewInject;

public class StreetViewFragment extends BaseFragment {

    /**
     * Hold the input point until convertCoordinate overwrites them with the converted one.
     */
    double latitude;
    double longitude;

    @ViewInject(R.id.street_view)
    private StreetViewPanoramaView streetView;

    public static StreetViewFragment newInstance(double latitude, double longitude) {
        Bundle bundle = new Bundle();
        bundle.putDouble("LATITUDE", latitude);
        bundle.putDouble("LONGITUDE", longitude);
        StreetViewFragment fragment = new StreetViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lbs_street_main;
    }

    @Override
    protected void initView() {
        // Without arguments, both fields keep their default value of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            latitude = bundle.getDouble("LATITUDE", 0);
            longitude = bundle.getDouble("LONGITUDE", 0);
        }
        // Must run exactly once, before setPosition. A second call would shift the point again,
        // because the fields are rewritten in place.
        convertCoordinate();
        StreetViewPanorama panorama = streetView.getStreetViewPanorama();
        panorama.setIndoorGuidanceEnabled(false);
        panorama.setPosition(latitude, longitude);
    }

    @Override
    protected void initData() {

    }

    public void showEmptyView() {

    }


    /**
     * 百度转腾讯坐标系
     */
    public  void convertCoordinate() {
        // The offsets are subtracted first, then a small correction is made to radius and angle.
        // For example, (lat 32.0, lon 118.0) becomes about (31.9941, 117.9935).
        double x_pi = Math.PI * 3000.0 / 180.0;
        double bd_lon = longitude;
        double bd_lat = latitude;
        // With no input, (0, 0) becomes about (lat -0.0060, lon -0.0065), so a missing point still
        // yields a position.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double tempLon = z * Math.cos(theta);
        double tempLat = z * Math.sin(theta);
        longitude = tempLon;
        latitude =  tempLat;
    }

}
