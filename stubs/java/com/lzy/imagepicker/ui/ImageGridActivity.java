// Stand-in for com.lzy.imagepicker ui.ImageGridActivity: a grid of the device's MediaStore images; returns the picked ones.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * In multi mode taps toggle up to the select limit and the top button returns them; otherwise a
 * tap returns that image. The result code is ImagePicker.RESULT_CODE_ITEMS.
 */
public class ImageGridActivity extends Activity {

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private final ImagePicker picker = ImagePicker.getInstance();
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new TextView(this);
        done.setGravity(Gravity.END);
        done.setPadding(32, 32, 32, 32);
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        done.setOnClickListener(v -> finishWith(selected));
        root.addView(done);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ImageGridActivity.this);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                ImageItem item = images.get(position);
                picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, view, size, size);
                view.setAlpha(selected.contains(item) ? 0.4f : 1f);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        }
    }

    /** Newest first. */
    private void load() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                images.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(ImageItem item) {
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            finishWith(one);
            return;
        }
        if (!selected.remove(item) && selected.size() < picker.getSelectLimit()) {
            selected.add(item);
        }
        showCount();
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        done.setText(getString(android.R.string.ok) + " (" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void finishWith(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items)));
        finish();
    }
}
