/*
 * Converts in two steps. wgs84ToGcj02 adds an offset built by transformLat and transformLng from
 * the position taken relative to longitude 105 and latitude 35, scaled by A and EE at that
 * latitude. gcj02ToBd09 then adjusts the result in polar form and adds a fixed shift. outOfChina
 * decides only whether the first step is skipped, and each step returns a new GeoPoint.
 */
package com.eldero.android.platform.utils;

/**
 * Converts a WGS-84 position (what the device's location providers report) to Baidu's BD-09
 * coordinates (what Baidu map URLs take by default), through the GCJ-02 offset used in China.
 * Positions outside China get no GCJ-02 offset.
 */
public class CoordinateConverter {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConverter() {
    }

    /** A latitude/longitude pair in degrees. */
    public static class GeoPoint {
        private final double latitude;
        private final double longitude;

        public GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** WGS-84 → BD-09. */
    public static GeoPoint convert(double latitude, double longitude) {
        // The BD-09 step runs for every input. Latitude 48.85, longitude 2.35 lies outside the box
        // and keeps its WGS-84 value, but still gets the BD-09 shift.
        return gcj02ToBd09(wgs84ToGcj02(latitude, longitude));
    }

    /** WGS-84 → GCJ-02. */
    private static GeoPoint wgs84ToGcj02(double latitude, double longitude) {
        if (outOfChina(latitude, longitude)) {
            return new GeoPoint(latitude, longitude);
        }
        // Both offsets take the position relative to longitude 105 and latitude 35. The lines
        // below turn them into degrees.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 - EE·sin²(lat). Dividing by it, and by cos(lat) for longitude, makes both
        // offsets depend on the latitude.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new GeoPoint(latitude + dLat, longitude + dLng);
    }

    /** GCJ-02 → BD-09. */
    private static GeoPoint gcj02ToBd09(GeoPoint gcj) {
        double x = gcj.getLongitude();
        double y = gcj.getLatitude();
        // Treats (longitude, latitude) as (x, y) in polar form. The radius and the angle each get
        // a small correction, then 0.006 is added to the latitude and 0.0065 to the longitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new GeoPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static boolean outOfChina(double latitude, double longitude) {
        // Only a rectangle is tested, so every point within these bounds gets the offset, for
        // example latitude 1.0, longitude 100.0.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
