package com.eldero.android.config;

/**
 * Device-level switches and the device models that need special handling (on these the picture
 * chooser offers camera and album as one choice).
 */
public class DeviceModels {

    public static boolean debugEnabled = false;

    public static boolean logEnabled = false;

    public static String[] models = {"OPPO N5207", "MI 3", "MI 4LTE", "MI 4C", "Mi-4c"};
}
