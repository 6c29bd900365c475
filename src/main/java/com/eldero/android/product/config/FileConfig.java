/*
 * Shared static tags, directory names and storage paths; the paths are read from external storage
 * once, when the class is initialized.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;

/**
 * 文件配置中心
 * 
 * 统一管理应用中的文件路径、标识等配置
 */
@SuppressLint("SdCardPath")
public class FileConfig {

	public static String jsonBackTag = "jsonBack";

	public static String badNetworkTag = "badNetWork";

	public static String serverErrorTag = "serverError";

	public static String jssdkDirName = "jssdk";

	public static String sdcardRoot = Environment.getExternalStorageDirectory() + File.separator;

	/**
	 * Built from jssdkDirName at initialization, so that field must stay declared above; a later
	 * change to jssdkDirName leaves this path unchanged.
	 */
	@SuppressWarnings("deprecation")
	public static String pictureDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Pictures" + File.separator + jssdkDirName + "/";

	public static String[] blockedDeviceModels = { "OPPO N5207", "MI 3", "MI 4LTE", "MI 4C", "Mi-4c" };

}
