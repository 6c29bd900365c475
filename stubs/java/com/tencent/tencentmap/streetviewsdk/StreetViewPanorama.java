// Stand-in for com.tencent.tencentmap.streetviewsdk.StreetViewPanorama (Tencent street view SDK, a vendor jar not on Maven
// Central): the panorama controller; it keeps the position and settings it is given (no imagery is fetched or drawn).
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {

    private double latitude;
    private double longitude;
    private boolean positionSet;
    private boolean indoorGuidanceEnabled = true;

    StreetViewPanorama() {
    }

    /** Moves the panorama to the point (GCJ-02 latitude/longitude). */
    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        positionSet = true;
    }

    public void setIndoorGuidanceEnabled(boolean enabled) {
        indoorGuidanceEnabled = enabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isPositionSet() {
        return positionSet;
    }

    public boolean isIndoorGuidanceEnabled() {
        return indoorGuidanceEnabled;
    }
}
