/*
 * Presents a full-width sheet anchored to the bottom of the screen, offering to take a photo, pick
 * images from an album picker or, when showVideo is set, record a video. Each option dismisses the
 * sheet and checks runtime permissions through CordovaInterface. If a permission is missing it is
 * requested under that option's own code; otherwise an activity is started whose result returns to
 * the plugin as REQUEST_CAMERA, REQUEST_ALBUM or REQUEST_VIDEO. The cancel row reports a synthetic
 * result to the plugin, while tapping outside the sheet dismisses it with no report. The photo
 * capture target lives in the static tempPhotoFile, so it outlives the dialog instance.
 */
package com.eldero.android.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.eldero.android.config.DeviceModels;
import com.eldero.android.jssdklib.R;
import com.eldero.android.product.application.activity.MYMultilmageselectactivity;
import com.eldero.android.widget.choose_image.utils.ImageFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 选择照片弹出框
 */

public class ChooseImageDialog extends android.support.v7.app.AlertDialog {
    private Context context;
    private CordovaPlugin plugin;
    /**
     * Provides permission checks, permission requests and startActivityForResult, each tied to
     * plugin so that results come back to it.
     */
    private CordovaInterface cordovaInterface;
    // 1 从相册中选取 2 拍照 3是录制视频
    public static int REQUEST_ALBUM = 1;
    /**
     * The plugin receives these as the requestCode in onActivityResult; permission requests use a
     * separate set of codes (1, 2 and 4) below.
     */
    public static int REQUEST_CAMERA = 2;
    public static int REQUEST_VIDEO = 3;
    private boolean showVideo = false;
    /**
     * Replaced on every takePhoto call, so only the most recent capture target can be reached.
     */
    public static File tempPhotoFile; // 临时照片路径


    public ChooseImageDialog(Context context, CordovaPlugin plugin, CordovaInterface cordovaInterface, boolean showVideo) {
        super(context);
        this.context = context;
        this.plugin = plugin;
        this.cordovaInterface = cordovaInterface;
        this.showVideo = showVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_choose_image_dialog);
        // Unlike the cancel row, closing the sheet with an outside tap sends no onActivityResult
        // to the plugin.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Without a window the method returns before initViews, so no row gets a click listener.
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager windowManager = window.getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Full display width combined with bottom gravity makes the sheet run edge to edge along
        // the bottom of the screen.
        params.width = metrics.widthPixels;
        window.setAttributes(params);

        initViews();
    }

    private void initViews() {
        TextView takePhoto = findViewById(R.id.takephoto);
        TextView pickPhotoFromAlbum = findViewById(R.id.album);
        TextView takevideo = findViewById(R.id.takevideo);
        TextView cancle = findViewById(R.id.cancle);

        String model = Build.MODEL;

        // Android runs with Java assertions disabled, so these lines only document the
        // expectation; a missing view would fail with a NullPointerException on first use.
        assert takePhoto != null;
        assert pickPhotoFromAlbum != null;
        assert takevideo != null;

        if (showVideo) {
            takevideo.setVisibility(View.VISIBLE);
        } else {
            takevideo.setVisibility(View.GONE);
        }
        //判断哪些机型需要特殊处理
        if (Arrays.asList(DeviceModels.models).contains(model)) {
            // On the listed models, the separate camera row is hidden and the album row is
            // relabelled "拍照或者选择相册" and given the centre background.
            takePhoto.setVisibility(View.GONE);
            pickPhotoFromAlbum.setText("拍照或者选择相册");
            pickPhotoFromAlbum.setBackgroundResource(R.drawable.jssdk_choose_dialog_center_selector);
        } else {
            takePhoto.setVisibility(View.VISIBLE);
            pickPhotoFromAlbum.setText("从相册中选取");
            takePhoto.setBackgroundResource(R.drawable.jssdk_choose_dialog_top_selector);
            pickPhotoFromAlbum.setBackgroundResource(R.drawable.jssdk_choose_dialog_bottom_selector);
        }

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first ensures the sheet is gone before a permission prompt or the
                // camera appears, and also when nothing is launched.
                dismiss();
                // Both camera and storage permissions are required; if either is missing, both are
                // requested under code 1 and no photo is taken on this tap.
                if (cordovaInterface.hasPermission(Manifest.permission.CAMERA) && cordovaInterface.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    takePhoto();
                } else {
                    cordovaInterface.requestPermissions(plugin, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });

        pickPhotoFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The album needs only the storage permission, which is requested under code 2.
                if (!cordovaInterface.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    cordovaInterface.requestPermission(plugin, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    chooseFromAlbum();
                }
            }
        });

        takevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Video needs only the camera permission; its permission code 4 differs from
                // REQUEST_VIDEO 3, which labels the recording result.
                if (!cordovaInterface.hasPermission(Manifest.permission.CAMERA)) {
                    cordovaInterface.requestPermission(plugin,4, Manifest.permission.CAMERA);
                } else {
                    recordVideo();
                }
            }
        });

        assert cancle != null;
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // By CordovaPlugin's signature (requestCode, resultCode, data), this arrives as
                // requestCode 123456, resultCode RESULT_OK (-1) and null data. The plugin reads
                // that as cancel.
                plugin.onActivityResult(123456, android.app.Activity.RESULT_OK, null);
            }
        });
    }

    public void takePhoto() {
        try {
            tempPhotoFile = ImageFileHelper.createImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The camera is launched only when the file exists on disk; otherwise a toast is shown and
        // the plugin receives no result.
        if (tempPhotoFile != null && tempPhotoFile.exists()) {
            cordovaInterface.startActivityForResult(plugin, IntentUtils.getCaptureIntent(tempPhotoFile), REQUEST_CAMERA);
        } else {
            Toast.makeText(context, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    public void chooseFromAlbum() {
        Intent intent = new Intent(cordovaInterface.getActivity(), MYMultilmageselectactivity.class);
        // Caps the picker at 6 images through the max_select_count extra.
        intent.putExtra("max_select_count", 6);
        cordovaInterface.startActivityForResult(plugin, intent, REQUEST_ALBUM);
    }

    public void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_VIDEO_QUALITY 1 asks for high quality, and EXTRA_SIZE_LIMIT is in bytes, so
        // 1048576011 is a cap just over 1000 MiB.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//画质0低
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011L);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限制录制时长 这里限定15秒
        cordovaInterface.startActivityForResult(plugin, intent, REQUEST_VIDEO);
    }

}
