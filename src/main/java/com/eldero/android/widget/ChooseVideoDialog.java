/*
 * Offers a bottom-anchored, full-width sheet with two ways for a Cordova plugin to get a video:
 * record one with the camera app, or pick an existing one through the system chooser. Both options
 * dismiss the sheet first. Recording needs the CAMERA permission, which is requested under code 1
 * when missing, while picking checks no permission. Results return to the plugin as
 * REQUEST_RECORD_VIDEO (3) or REQUEST_CHOOSE_VIDEO (2), and the cancel row sends the same
 * synthetic result as ChooseImageDialog.
 */
package com.eldero.android.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class ChooseVideoDialog extends android.support.v7.app.AlertDialog {
    private CordovaPlugin plugin;
    private CordovaInterface cordovaInterface;
    public static int REQUEST_RECORD_VIDEO = 3;
    /**
     * The value 2 is also ChooseImageDialog.REQUEST_CAMERA, so a plugin serving both dialogs must
     * track which one it opened to read a requestCode 2 result correctly.
     */
    public static int REQUEST_CHOOSE_VIDEO = 2;

    public ChooseVideoDialog(Context context, CordovaPlugin plugin, CordovaInterface cordovaInterface) {
        super(context);
        this.plugin = plugin;
        this.cordovaInterface = cordovaInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_choose_video_dialog);
        // Outside taps close the sheet without notifying the plugin.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Without a window, initViews never runs and none of the options responds.
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager windowManager = window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        params.width = metrics.widthPixels;
        window.setAttributes(params);

        initViews();
    }

    private void initViews() {
        TextView takevideo = findViewById(R.id.takevideo);
        TextView choosevideo = findViewById(R.id.choosevideo);
        TextView cancle = findViewById(R.id.cancle);

        assert takevideo != null;
        takevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!cordovaInterface.hasPermission(Manifest.permission.CAMERA)) {
                    // Nothing is recorded on this tap; the plugin receives the permission outcome
                    // under code 1.
                    cordovaInterface.requestPermission(plugin, 1, Manifest.permission.CAMERA);
                } else {
                    recordVideo();
                }
            }
        });


        assert choosevideo != null;
        choosevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //选择视频
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                // Wrapping the intent in createChooser makes the system show the app list every
                // time instead of reusing a remembered default.
                intent = Intent.createChooser(intent, null);
                cordovaInterface.startActivityForResult(plugin, intent, REQUEST_CHOOSE_VIDEO);

            }
        });

        assert cancle != null;
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The cancel signal is the same as in ChooseImageDialog: requestCode 123456,
                // resultCode RESULT_OK (-1) and null data.
                plugin.onActivityResult(123456, android.app.Activity.RESULT_OK, null);
            }
        });
    }

    public void recordVideo() {
        // These are the same settings as ChooseImageDialog.recordVideo, and REQUEST_RECORD_VIDEO
        // has the same value, 3, as its REQUEST_VIDEO.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//画质0低
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限制录制时长 这里限定15秒
        cordovaInterface.startActivityForResult(plugin, intent, REQUEST_RECORD_VIDEO);
    }
}
