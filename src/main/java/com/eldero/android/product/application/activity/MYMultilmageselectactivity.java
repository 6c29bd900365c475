/*
 * Image picker host that reads its limits and mode from the intent and embeds
 * ImageSelectorFragment with them. It keeps selectedPaths in step with the fragment's callbacks.
 * In mode 1 the commit button returns the list under "select_result". A single selection or a
 * camera shot returns at once, with that path added to the list. The toolbar's back arrow cancels.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.eldero.android.product.R;
import com.eldero.android.widget.choose_image.ImageSelectorFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片页面
 */

public class MYMultilmageselectactivity extends AppCompatActivity implements ImageSelectorFragment.Callback {

    /**
     * Static, so it is shared by every instance; onCreate overwrites it from the intent, with 3 as
     * the default.
     */
    private static int photoSize = 3;

    private ArrayList<String> selectedPaths = new ArrayList<>();

    private Button mSubmitButton;

    /**
     * Upper bound shown on the commit button and passed to the fragment.
     */
    private int maxselectCount = photoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.mis_activity_default);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });



        Intent intent = getIntent();
        // A missing "photo_size" gives 3, and a missing "max_select_count" falls back to that
        // value.
        photoSize = intent.getIntExtra("photo_size", 3);
        maxselectCount =
                intent.getIntExtra("max_select_count", photoSize);
        int selectMode = intent.getIntExtra("select_count_mode", 1);

        boolean showCamera = intent.getBooleanExtra("show_camera", true);
        // Preselected paths are taken only in mode 1.
        if (selectMode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }


        mSubmitButton = (Button) findViewById(R.id.commit);
        // Only mode 1 has a commit button; in other modes the picker closes through the
        // single-selection or camera callbacks.
        if (selectMode == 1) {
            updateCommitButton(selectedPaths);
            mSubmitButton.setVisibility(View.VISIBLE);
            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection is returned as a cancel rather than an empty list.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra("select_result", selectedPaths);
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });
        } else {
            mSubmitButton.setVisibility(View.GONE);
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second grid.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", maxselectCount);
            bundle.putInt("select_count_mode", selectMode);
            bundle.putBoolean("show_camera", showCamera);
            bundle.putStringArrayList("default_list", selectedPaths);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, Fragment.instantiate(this, ImageSelectorFragment.class.getName(), bundle))
                    .commit();
        }

    }


    /**
     * Example: with 2 paths and a maximum of 3, the button text is formatted from the done label,
     * 2 and 3. The button is enabled only when at least one path is selected.
     */
    private void updateCommitButton(ArrayList<String> selectedPaths) {
        int selectCount = 0;
        if (selectedPaths != null && selectedPaths.size() > 0) {
            selectCount = selectedPaths.size();
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setText(R.string.mis_action_done);
            mSubmitButton.setEnabled(false);
        }
        mSubmitButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.mis_action_done),
                selectCount,
                maxselectCount));
    }


    @Override
    public void onSingleImageSelected(String path) {
        //单选才能触发此事件
        Intent data = new Intent();
        // The path is added to what is already selected, so any preselected paths are returned
        // with it.
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // The check keeps a path from being listed twice if the fragment reports it again.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onImageUnselected(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file does nothing, and the picker stays open.
        if (imageFile != null) {

            // The media scanner broadcast lets the new photo be indexed with the device's images.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

            Intent resultIntent = new Intent();
            selectedPaths.add(imageFile.getAbsolutePath());
            resultIntent.putStringArrayListExtra("select_result", selectedPaths);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
