/*
 * Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker.ui), which no registry serves:
 * lists the jpg/png files under the device's Pictures and DCIM folders (with their subfolders),
 * each with a thumbnail from ImagePicker's ImageLoader. A tap chooses or unchooses a picture, up
 * to ImagePicker's select limit; pictures passed in the "IMAGES" extra start chosen. "完成" answers
 * ImagePicker.RESULT_CODE_ITEMS with an ArrayList<ImageItem> under EXTRA_RESULT_ITEMS. The camera
 * is a device: started with the "TAKE" extra it answers RESULT_CANCELED at once, with no picture.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageGridActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    private final Set<String> chosen = new LinkedHashSet<>();
    private int limit;
    private int thumbSize;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        limit = ImagePicker.getInstance().getSelectLimit();
        thumbSize = (int) (64 * getResources().getDisplayMetrics().density);
        // Only these two folders are walked on disk here, while the library asks the media store
        // for every picture on the device.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(paths);
        Serializable given = getIntent().getSerializableExtra("IMAGES");
        if (given instanceof List) {
            for (Object o : (List<?>) given) {
                if (o instanceof ImageItem && paths.contains(((ImageItem) o).path) && chosen.size() < limit) {
                    chosen.add(((ImageItem) o).path);
                }
            }
        }
        setContentView(buildView());
        updateTitle();
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isDirectory()) {
                collect(f);
            } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    && !paths.contains(f.getAbsolutePath())) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ImageItem> items = new ArrayList<>();
                for (String path : chosen) {
                    ImageItem item = new ImageItem();
                    item.path = path;
                    items.add(item);
                }
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        list.setEmptyView(empty);
        adapter = new PictureAdapter();
        list.setAdapter(adapter);
        // A tap on a row chooses or unchooses it here, while in the library's grid a tap on the
        // picture opens a preview and the check box chooses.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (chosen.contains(path)) {
                    chosen.remove(path);
                } else if (chosen.size() >= limit) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    chosen.add(path);
                }
                adapter.notifyDataSetChanged();
                updateTitle();
            }
        });
        return root;
    }

    private void updateTitle() {
        title.setText("已选 " + chosen.size() + "/" + limit);
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(ImageGridActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.addView(new ImageView(ImageGridActivity.this), new LinearLayout.LayoutParams(thumbSize, thumbSize));
                CheckBox check = new CheckBox(ImageGridActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
            }
            String path = paths.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null) {
                loader.displayImage(ImageGridActivity.this, path, thumb, thumbSize, thumbSize);
            }
            CheckBox check = (CheckBox) row.getChildAt(1);
            check.setText(new File(path).getName());
            check.setChecked(chosen.contains(path));
            return row;
        }
    }
}
