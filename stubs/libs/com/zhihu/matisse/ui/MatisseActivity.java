// Stand-in for Matisse 0.5.3 (com.zhihu.matisse.ui): the picker screen, a grid of the device's images built in code.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    public static final String EXTRA_MIME_TYPES = "matisse_mime_types";
    public static final String EXTRA_COUNTABLE = "matisse_countable";
    public static final String EXTRA_CAPTURE = "matisse_capture";
    public static final String EXTRA_CAPTURE_PUBLIC = "matisse_capture_public";
    public static final String EXTRA_CAPTURE_AUTHORITY = "matisse_capture_authority";
    public static final String EXTRA_CAPTURE_DIRECTORY = "matisse_capture_directory";
    public static final String EXTRA_MAX_SELECTABLE = "matisse_max_selectable";
    public static final String EXTRA_GRID_SIZE = "matisse_grid_size";
    public static final String EXTRA_ORIENTATION = "matisse_orientation";
    public static final String EXTRA_THUMBNAIL_SCALE = "matisse_thumbnail_scale";
    public static final String EXTRA_THEME = "matisse_theme";
    public static final String EXTRA_ORIGINAL_ENABLE = "matisse_original_enable";
    public static final String EXTRA_MAX_ORIGINAL_SIZE = "matisse_max_original_size";

    private static final int REQUEST_CAPTURE = 24;

    public static ImageEngine imageEngine;
    public static OnSelectedListener onSelectedListener;
    public static OnCheckedListener onCheckedListener;

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<Long> sizes = new ArrayList<>();
    // Indexes into uris, in the order they were ticked.
    private final List<Integer> selected = new ArrayList<>();

    private boolean capture;
    private boolean countable;
    private int maxSelectable;
    private int cellSize;
    private float thumbnailScale;
    private BaseAdapter adapter;
    private Button confirm;
    private CheckBox original;
    private File captureFile;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings arrive here as intent extras, while Matisse's own activity reads them from its
        // SelectionSpec singleton.
        Intent in = getIntent();
        int theme = in.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(in.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        capture = in.getBooleanExtra(EXTRA_CAPTURE, false);
        countable = in.getBooleanExtra(EXTRA_COUNTABLE, false);
        maxSelectable = in.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        thumbnailScale = in.getFloatExtra(EXTRA_THUMBNAIL_SCALE, 0.5f);
        if (imageEngine == null) {
            imageEngine = new GlideEngine();
        }
        loadImages(in.getStringArrayListExtra(EXTRA_MIME_TYPES));

        int width = getResources().getDisplayMetrics().widthPixels;
        int gridSize = in.getIntExtra(EXTRA_GRID_SIZE, 0);
        // Columns come from integer division, while Matisse rounds the quotient: a 1080-pixel-wide
        // screen with a grid size of 400 gives 1080 / 400 = 2 columns here, but 2.7 rounded to 3
        // in Matisse.
        int columns = gridSize > 0 ? Math.max(1, width / gridSize) : 3;
        cellSize = width / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        if (in.getBooleanExtra(EXTRA_ORIGINAL_ENABLE, false)) {
            original = new CheckBox(this);
            original.setText("原图");
            original.setOnCheckedChangeListener((button, isChecked) -> {
                if (onCheckedListener != null) {
                    onCheckedListener.onCheck(isChecked);
                }
            });
            bar.addView(original, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        confirm = new Button(this);
        confirm.setOnClickListener(v -> finishWithSelection());
        bar.addView(confirm);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateConfirm();
    }

    private void loadImages(List<String> mimeTypes) {
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        // The query runs synchronously on the main thread and reads only the external images
        // table, while Matisse loads media through a cursor loader in the background and groups it
        // by album.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                where.toString(), mimeTypes.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                paths.add(cursor.getString(1));
                sizes.add(cursor.getLong(2));
            }
        }
    }

    private void onItemClick(int position) {
        Integer index = capture ? position - 1 : position;
        if (index < 0) {
            startCapture();
            return;
        }
        if (selected.contains(index)) {
            selected.remove(index);
        } else if (selected.size() >= maxSelectable) {
            Toast.makeText(this, "最多只能选择 " + maxSelectable + " 张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(index);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
        if (onSelectedListener != null) {
            List<Uri> selectedUris = new ArrayList<>();
            List<String> selectedPaths = new ArrayList<>();
            for (int i : selected) {
                selectedUris.add(uris.get(i));
                selectedPaths.add(paths.get(i));
            }
            onSelectedListener.onSelected(selectedUris, selectedPaths);
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<Uri> resultUris = new ArrayList<>();
        ArrayList<String> resultPaths = new ArrayList<>();
        long maxBytes = getIntent().getIntExtra(EXTRA_MAX_ORIGINAL_SIZE, Integer.MAX_VALUE) * 1024L * 1024L;
        boolean withinOriginalSize = true;
        for (int i : selected) {
            resultUris.add(uris.get(i));
            resultPaths.add(paths.get(i));
            withinOriginalSize &= sizes.get(i) <= maxBytes;
        }
        finishWith(resultUris, resultPaths, withinOriginalSize);
    }

    private void finishWith(ArrayList<Uri> resultUris, ArrayList<String> resultPaths, boolean withinOriginalSize) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, resultUris);
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, resultPaths);
        data.putExtra(EXTRA_RESULT_ORIGINAL_ENABLE, original != null && original.isChecked() && withinOriginalSize);
        setResult(RESULT_OK, data);
        finish();
    }

    private void startCapture() {
        Intent in = getIntent();
        File dir = in.getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String subDirectory = in.getStringExtra(EXTRA_CAPTURE_DIRECTORY);
        if (subDirectory != null) {
            dir = new File(dir, subDirectory);
        }
        dir.mkdirs();
        captureFile = new File(dir, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        captureUri = FileProvider.getUriForFile(this, in.getStringExtra(EXTRA_CAPTURE_AUTHORITY), captureFile);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(camera, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            ArrayList<Uri> resultUris = new ArrayList<>();
            resultUris.add(captureUri);
            ArrayList<String> resultPaths = new ArrayList<>();
            resultPaths.add(captureFile.getPath());
            finishWith(resultUris, resultPaths, captureFile.length() <= getIntent().getIntExtra(EXTRA_MAX_ORIGINAL_SIZE, Integer.MAX_VALUE) * 1024L * 1024L);
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return uris.size() + (capture ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            int index = capture ? position - 1 : position;
            if (index < 0) {
                TextView camera = new TextView(MatisseActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera);
                return cell;
            }
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * thumbnailScale),
                    new ColorDrawable(Color.LTGRAY), image, uris.get(index));
            int order = selected.indexOf(index);
            if (order >= 0) {
                TextView mark = new TextView(MatisseActivity.this);
                mark.setText(countable ? String.valueOf(order + 1) : "✓");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xCC1E8AE8);
                mark.setPadding(16, 4, 16, 4);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
