/*
 * Lists the device's JPEG and PNG pictures from the media store, newest first, in a grid whose
 * adapter reads imagePaths and shifts every position by one when a camera cell leads. A tap on a
 * picture either hands it straight to the host's Callback (single mode) or toggles it in
 * selectedPaths up to maxCount. A tap on the camera cell creates an empty file and starts the
 * camera; on the result it passes the file on or deletes it. Both paths first check their runtime
 * permissions and resume from onRequestPermissionsResult when they had to ask.
 */
package com.eldero.android.widget.choose_image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.jssdklib.R;
import com.fenghj.android.utilslibrary.IntentUtils;
import com.eldero.android.widget.choose_image.utils.ImageFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures on the device, newest first, with a camera cell in front when show_camera is
 * set. Arguments: max_select_count, select_count_mode (0 single, 1 multiple), show_camera and
 * default_list (the paths already chosen). Each pick goes to the host activity's Callback.
 */
public class ImageSelectorFragment extends Fragment {
    /**
     * Any select_count_mode other than 0 counts as multiple choice.
     */
    private static final int MODE_SINGLE = 0;
    /**
     * Request codes tell onActivityResult and onRequestPermissionsResult which request came back.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_READ_PERMISSION = 110;
    private static final int REQUEST_CAMERA_PERMISSION = 111;

    /**
     * The host activity itself, cast in onAttach; a host that does not implement Callback fails
     * there with ClassCastException.
     */
    private Callback callback;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    /**
     * Replaced by a copy of default_list only in multiple mode, so picks never change the caller's
     * list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private final List<String> imagePaths = new ArrayList<>();
    private ImageGridAdapter adapter;
    /**
     * Kept from takePhoto until the camera's result arrives.
     */
    private File cameraFile;

    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mis_fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Defaults when an argument is absent: nine pictures, multiple choice, camera cell shown.
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", 1);
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<String> defaults = args.getStringArrayList("default_list");
        if (mode != MODE_SINGLE && defaults != null) {
            selectedPaths = new ArrayList<>(defaults);
        }

        GridView grid = view.findViewById(R.id.mis_grid);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this::onItemClick);

        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadImages();
        } else {
            // Until the grant arrives, the grid holds at most the camera cell; the grant leads to
            // loadImages.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_PERMISSION);
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void loadImages() {
        // Cleared first so a second load does not duplicate entries.
        imagePaths.clear();
        // Only the DATA column is asked for, hence getString(0) below; rows are sorted by
        // DATE_ADDED, newest first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path, or whose file is gone, are skipped.
                if (path != null && new File(path).exists()) {
                    imagePaths.add(path);
                }
            }
            cursor.close();
        }
        // Runs even when the query returned null, leaving the grid empty apart from any camera
        // cell.
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                takePhoto();
            } else {
                // Both permissions are asked for at once; onRequestPermissionsResult calls
                // takePhoto when none is denied.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            }
            return;
        }
        // With the camera cell shown, position p maps to imagePaths[p-1].
        String path = (String) adapter.getItem(position);
        // Single mode skips selectedPaths entirely and reports the picture at once.
        if (mode == MODE_SINGLE) {
            callback.onSingleImageSelected(path);
        } else if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            callback.onImageUnselected(path);
        } else if (selectedPaths.size() >= maxCount) {
            Toast.makeText(getActivity(), getString(R.string.mis_msg_amount_limit, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            selectedPaths.add(path);
            callback.onImageSelected(path);
        }
        // Redraws the grid so the indicators follow selectedPaths.
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        try {
            cameraFile = ImageFileHelper.createImageFile(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that could not be created, or that no longer exists, leads to the toast instead
        // of the camera.
        if (cameraFile != null && cameraFile.exists()) {
            startActivityForResult(IntentUtils.getCaptureIntent(cameraFile), REQUEST_CAMERA);
        } else {
            Toast.makeText(getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onCameraShot(cameraFile);
            } else if (cameraFile != null) {
                // No photo was taken: the empty file goes.
                cameraFile.delete();
                // Cleared so the deleted file is not used again.
                cameraFile = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied permission ends the request with a toast, whichever request it was.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), R.string.mis_permission_denied, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Otherwise the request code picks what resumes: the image load or the camera.
        if (requestCode == REQUEST_READ_PERMISSION) {
            loadImages();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            takePhoto();
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera: 12 pictures give 13 cells.
            return imagePaths.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // null marks the camera cell; e.g. with the camera shown, position 5 returns
            // imagePaths.get(4).
            return showCamera ? (position == 0 ? null : imagePaths.get(position - 1)) : imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below set every child's visibility rather than
            // relying on the old state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mis_list_item_image, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.mis_image);
            TextView camera = convertView.findViewById(R.id.mis_camera);
            TextView indicator = convertView.findViewById(R.id.mis_indicator);
            String path = (String) getItem(position);
            if (path == null) {
                camera.setVisibility(View.VISIBLE);
                image.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // Glide.with the fragment ties the load to its lifecycle; the placeholder shows
                // until the centre-cropped picture is ready.
                Glide.with(ImageSelectorFragment.this).load(new File(path))
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.mis_default_image))
                        .into(image);
                // Multiple choice marks the chosen pictures.
                indicator.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
                indicator.setSelected(selectedPaths.contains(path));
            }
            return convertView;
        }
    }
}
