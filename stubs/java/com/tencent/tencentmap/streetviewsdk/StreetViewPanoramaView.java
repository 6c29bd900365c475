// Stand-in for com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView (Tencent street view SDK, a vendor jar not on Maven
// Central): the view that would show the street view; here an empty FrameLayout holding its StreetViewPanorama.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StreetViewPanoramaView extends FrameLayout {

    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanoramaView(Context context) {
        super(context);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }
}
