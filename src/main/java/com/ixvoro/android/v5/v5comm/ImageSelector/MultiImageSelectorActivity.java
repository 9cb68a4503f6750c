/*
 * Shows the device's pictures in a three-column grid and returns the chosen file paths to the
 * caller. Pictures are read from MediaStore on a background thread and handed to the adapter on
 * the UI thread. A tap either opens the camera (the first cell, when shown) or goes to
 * selectImage. In single mode selectImage finishes at once; in multi mode it toggles the picture
 * in resultList, up to maxCount. resultList is both the running selection and the result that
 * finishWithResult sends back, after a commit tap, a single pick or a returned camera photo.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvoro.android.appupdate.FileProviderUtil;
import com.ixvoro.android.v5.v5comm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择。Extras: show_camera, max_select_count, select_count_mode (0 single, 1 multi),
 * file_provider_autority, limit_picture_root_seach_scope. The chosen paths come back under
 * "select_result".
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_FILE_PROVIDER_AUTHORITY = "file_provider_autority";
    public static final String EXTRA_LIMIT_ROOT_SCOPE = "limit_picture_root_seach_scope";
    public static final String EXTRA_RESULT = "select_result";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;
    private static final int IMAGES_PER_ROW = 3;

    private int mode;
    private int maxCount;
    private String authority;
    private boolean limitRootScope;
    private final ArrayList<String> resultList = new ArrayList<>();
    private File cameraFile;

    private ImageGridAdapter adapter;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);

        Intent intent = getIntent();
        // Defaults when the caller sets no extra: camera shown, multi mode, at most 9 pictures, no
        // folder limit.
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        authority = intent.getStringExtra(EXTRA_FILE_PROVIDER_AUTHORITY);
        limitRootScope = intent.getBooleanExtra(EXTRA_LIMIT_ROOT_SCOPE, false);

        GridView grid = findViewById(R.id.multi_image_selector_grid);
        commitButton = findViewById(R.id.multi_image_selector_commit);
        grid.setNumColumns(IMAGES_PER_ROW);
        adapter = new ImageGridAdapter(this, showCamera, IMAGES_PER_ROW);
        adapter.setShowSelectIndicator(mode == MODE_MULTI);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only when the adapter shows one; otherwise every
                // position maps to a picture.
                if (adapter.isShowCamera() && position == 0) {
                    openCamera();
                } else {
                    selectImage(adapter.getItem(position));
                }
            }
        });

        // Single mode finishes on the first tap, so it needs no commit button.
        commitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Runs before any picture loads, so the button starts disabled and reads "完成(0/9)" with
        // the defaults.
        updateCommitButton();
        loadImages();
    }

    private void loadImages() {
        // The query and the File.exists check for each row run off the UI thread. The finished
        // list is handed to the adapter only through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageItem> images = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setImages(images);
                    }
                });
            }
        }).start();
    }

    /**
     * Newest first. With the root scope limited, only pictures in the folder of the newest one
     * are listed.
     */
    private List<ImageItem> queryImages() {
        List<ImageItem> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending. The projection order fixes the columns as 0 = DATA
            // path, 1 = DISPLAY_NAME, 2 = DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            String rootDir = null;
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone from storage, are skipped and never
                // reach the grid.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                String dir = new File(path).getParent();
                // rootDir comes from the first kept row, the newest existing picture. For example,
                // if that picture is in DCIM/Camera, a later picture in Download is skipped.
                if (limitRootScope) {
                    if (rootDir == null) {
                        rootDir = dir;
                    } else if (!TextUtils.equals(rootDir, dir)) {
                        continue;
                    }
                }
                images.add(new ImageItem(path, cursor.getString(1), cursor.getLong(2)));
            }
        } catch (SecurityException e) {
            // Without read permission the query throws. A toast is posted to the UI thread and the
            // list built so far, normally empty, is returned.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MultiImageSelectorActivity.this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
                }
            });
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    private void selectImage(ImageItem image) {
        // A null item from the adapter is ignored.
        if (image == null) {
            return;
        }
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        // Tapping a picked picture again unpicks it. An add past maxCount is refused before
        // toggleSelect, so the adapter's marks stay in step with resultList.
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else {
            if (resultList.size() >= maxCount) {
                Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
                return;
            }
            resultList.add(image.path);
        }
        adapter.toggleSelect(image);
        updateCommitButton();
    }

    private void updateCommitButton() {
        // For example, 3 picks with the default max shows "完成(3/9)". The button stays disabled
        // until at least one picture is picked.
        commitButton.setText(String.format("完成(%d/%d)", resultList.size(), maxCount));
        commitButton.setEnabled(!resultList.isEmpty());
    }

    private void openCamera() {
        // In multi mode the new photo will be appended, so the camera is refused when the
        // selection is full. Single mode always allows it, since the photo replaces the pick.
        if (mode == MODE_MULTI && resultList.size() >= maxCount) {
            Toast.makeText(this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead. The timestamp keeps file names distinct.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // With no authority extra, the uri comes from FileProviderUtil.implement; otherwise the
        // caller's FileProvider authority is used.
        Uri uri = TextUtils.isEmpty(authority)
                ? FileProviderUtil.implement(this, cameraFile)
                : FileProvider.getUriForFile(this, authority, cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app, a toast is shown and nothing starts. cameraFile is set, but no file
        // is created.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraFile is null unless this instance started a capture.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == RESULT_OK && cameraFile.exists()) {
            // A new photo is returned at once, together with what was already picked.
            if (mode == MODE_SINGLE) {
                resultList.clear();
            }
            resultList.add(cameraFile.getAbsolutePath());
            finishWithResult();
        } else if (cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The same list, in selection order, is sent under select_result.
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }
}
