/*
 * Acts as a Cordova plugin that takes a photo, shrinks it, and posts it base64-encoded with the
 * stored user id to a face-check service, then hands the server's JSON back to the page. execute
 * treats every action the same: it saves the callback, then either takes the photo or asks for
 * camera and storage permission, and onRequestPermissionResult continues from there. takePhoto
 * stores the target file in the static photoFile, which onActivityResult later compresses and
 * uploads. Results that do not match the camera request are reported to the page as a cancel.
 */
package com.eldero.android.product.application.mvp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.ImageUtils;
import com.fenghj.android.utilslibrary.IntentUtils;
import com.eldero.android.jssdklib.BaseCordovaPlugin;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserDao;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.widget.ChooseImageDialog;
import com.eldero.android.widget.choose_image.utils.ImageFileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 人脸识别
 */

public class CDVHumanFace extends BaseCordovaPlugin {

    /**
     * Replaced on every execute call, so only the most recent page call receives the answer.
     */
    protected CallbackContext callbackContext;
    private ArrayList<File> photoFiles;
    /**
     * If the file is larger than this many KB after the first compression, it is compressed a
     * second time.
     */
    private Double maxFileSizeKb = 500.0;
    public static int photoRequestCode = 2;
    /**
     * Static, and shared between takePhoto, which creates it, and onActivityResult, which
     * compresses and uploads it.
     */
    public static File photoFile;

    /**
     * Passed to cordova as the plugin that receives permission and activity results.
     */
    private CordovaPlugin cordovaPlugin = this;
    /**
     * Reused across calls; the cancel branch writes the same two keys each time.
     */
    private JSONObject resultJson = new JSONObject();

    @Override
    protected boolean executeAction(String action, JSONArray args) throws JSONException {
        // Never used for dispatch, because execute is overridden and handles every action name
        // itself.
        return false;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (cordova.hasPermission(Manifest.permission.CAMERA) && cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takePhoto();
        } else {
            // The permission answer arrives in onRequestPermissionResult.
            cordova.requestPermissions(cordovaPlugin, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
        // Returns true even while the permission prompt is still open; the page gets its real
        // answer later through callbackContext.
        return true;
    }

    /** The answer to the request made in execute: once both are allowed, the photo is taken; a refusal is told to the page. */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (cordova.hasPermission(Manifest.permission.CAMERA) && cordova.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            takePhoto();
        } else {
            callbackContext.error("未获得相机权限");
        }
    }

    public void takePhoto() {
        try {
            photoFile = ImageFileHelper.createImageFile(cordova.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The photo is taken only when a file exists to write it to; otherwise a toast is shown.
        if (photoFile != null && photoFile.exists()) {
            Intent intent = IntentUtils.getCaptureIntent(photoFile);
            cordova.startActivityForResult(cordovaPlugin, intent, photoRequestCode);
        } else {
            Toast.makeText(cordova.getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK or CANCELED results are handled; any other result code gets no reply.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            // Only an OK result for the camera request uploads; every other OK or CANCELED
            // combination falls through to the cancel reply.
            if (resultCode == Activity.RESULT_OK && requestCode == ChooseImageDialog.REQUEST_CAMERA) {
                if (photoFile != null) {
                    photoFiles = new ArrayList<>();
                    try {
                        // The photo is decoded scaled to the 480 by 800 bounds and written back
                        // over the same file at JPEG quality 40.
                        Bitmap bitmap = ImageUtils.getBitmap(photoFile.getAbsolutePath(), 480, 800);
                        FileOutputStream out = new FileOutputStream(photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                        out.close();
                        // Still too large: the file is written again at a lower quality.
                        if (FileUtils.getFileLength(photoFile) / 1024L > maxFileSizeKb) {
                            out = new FileOutputStream(photoFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                            out.close();
                        }
                    } catch (Exception e) {
                        // If compression fails, the file is still uploaded as it was left.
                        e.printStackTrace();
                    }
                    photoFiles.add(photoFile);
                    String imgbase64 = encodeFileToBase64(photoFiles.get(0));
                    UserInfo userInfo = new UserDao().queryUser();
                    RequestParams params = new RequestParams("http://appservice.example:8080/service/interfaces/faceauth.do");
                    // An empty userid is sent when no user is stored.
                    params.addBodyParameter("userid", userInfo == null ? "" : userInfo.getUserid());
                    params.addBodyParameter("message", imgbase64);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // The server's JSON goes to the page unchanged; a body that is not
                                // JSON is passed to error as raw text.
                                callbackContext.success(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callbackContext.error(result);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            callbackContext.error(throwable.getMessage());
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            } else {
                try {
                    // A cancel is reported through success, not error, so the page tells it apart
                    // by the "result" field.
                    resultJson.put("result", "cancel");
                    resultJson.put("message", "用户已取消");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(resultJson);
            }
        }

    }

    /**
     * Reads the whole file in one read into a buffer sized by available(), and encodes the bytes
     * actually read with Base64.DEFAULT, which inserts line breaks; it returns null if opening or
     * reading throws.
     */
    public static String encodeFileToBase64(File file) {
        String base64Str = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            int read = inputStream.read(buffer);
            base64Str = Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, on both the success and the failure paths.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Str;
    }
}
