// Stand-in for Matisse (com.zhihu.matisse): the album screen. It lists the device's pictures (MediaStore and this app's Pictures folder), each with its file name, lets the user tick up to maxSelectable of them (numbered when countable; filters may refuse one), can take a photo with the camera app, and returns the paths.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.SelectionSpec;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CAPTURE = 24;

    private final List<String> album = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private SelectionSpec spec;
    private Button apply;
    private BaseAdapter adapter;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.get();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (spec.capture) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture();
                }
            });
            bar.addView(camera);
        }
        apply = new Button(this);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(apply);
        root.addView(bar);

        loadAlbum();
        if (album.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(3);
            adapter = new AlbumAdapter();
            grid.setAdapter(adapter);
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateApply();
    }

    private void loadAlbum() {
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && spec.offers(path)) {
                    album.add(path);
                }
            }
        } catch (RuntimeException ignored) {
            // no media store on this host
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && spec.offers(f.getPath()) && !album.contains(f.getPath())) {
                    album.add(f.getPath());
                }
            }
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            updateApply();
            return;
        }
        for (Filter filter : spec.filters) {
            String cause = filter.filter(this, path);
            if (cause != null) {
                Toast.makeText(this, cause, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (spec.maxSelectable == 1) {
            selected.clear();
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(path);
        updateApply();
    }

    private void updateApply() {
        apply.setText(selected.isEmpty() ? "使用" : "使用(" + selected.size() + ")");
        apply.setEnabled(!selected.isEmpty());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void capture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        captureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        try {
            Uri uri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (IllegalArgumentException | NullPointerException | ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(captureFile.getPath());
            finishWith(taken);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return album.size();
        }

        @Override
        public Object getItem(int position) {
            return album.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String path = album.get(position);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale), image, path);
            TextView caption = new TextView(MatisseActivity.this);
            caption.setText(new File(path).getName());
            caption.setTextColor(Color.WHITE);
            caption.setBackgroundColor(0x99000000);
            cell.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            int index = selected.indexOf(path);
            if (index >= 0) {
                TextView badge = new TextView(MatisseActivity.this);
                badge.setText(spec.countable ? String.valueOf(index + 1) : "✓");
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xCC3F8CFF);
                badge.setPadding(12, 4, 12, 4);
                cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            return cell;
        }
    }
}
