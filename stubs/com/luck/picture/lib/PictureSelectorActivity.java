/*
 * Stand-in for PictureSelector's picker screen (com.luck.picture.lib), which no registry serves: it
 * shows the pictures stored on the device (MediaStore), lets the user choose up to the maximum, then
 * crops each chosen one to the asked aspect ratio and compresses it into new files, and hands them
 * back as LocalMedia.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_RESULT = "extra_result_media";
    private static final int MAX_SIDE = 1280;
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> chosen = new ArrayList<>();
    private int max, cell;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        max = in.getBooleanExtra("single", false) ? 1 : in.getIntExtra("max", 9);
        cell = in.getIntExtra("cellWidth", 160);
        loadPictures(in.getBooleanExtra("gif", true));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.rgb(0x39, 0x3a, 0x3e));
        title = text(paths.isEmpty() ? "没有图片" : "已选 0/" + max);
        bar.addView(text("取消"), new LinearLayout.LayoutParams(-2, -2));
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(text("完成"), new LinearLayout.LayoutParams(-2, -2));
        bar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(in.getIntExtra("span", 4));
        adapter = new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(PictureSelectorActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(8, 8, 8, 8);
                image.setBackgroundColor(chosen.contains(position) ? Color.rgb(0x1a, 0x9e, 0x5c) : Color.TRANSPARENT);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(paths.get(position), cell);
                image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setPadding(30, 30, 30, 30);
        return t;
    }

    private void loadPictures(boolean gif) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).isFile() && (gif || !"image/gif".equals(c.getString(1)))) paths.add(path);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void toggle(int position) {
        if (chosen.contains(position)) {
            chosen.remove((Integer) position);
        } else if (chosen.size() >= max) {
            Toast.makeText(this, "你最多可以选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            chosen.add(position);
        }
        title.setText("已选 " + chosen.size() + "/" + max);
        adapter.notifyDataSetChanged();
    }

    private void done() {
        Intent in = getIntent();
        File dir = new File(getCacheDir(), "PictureSelector");
        dir.mkdirs();
        ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            for (int position : chosen) {
                LocalMedia media = new LocalMedia(paths.get(position));
                Bitmap picture = BitmapFactory.decodeFile(media.getPath());
                if (picture == null) continue;
                // The crop keeps the centre of the picture at the asked ratio without showing an
                // editor, where the library opens its crop screen for the user to frame the
                // picture.
                if (in.getBooleanExtra("crop", false)) {
                    picture = crop(picture, in.getIntExtra("ratioX", 0), in.getIntExtra("ratioY", 0));
                    media.setCutPath(save(picture, new File(dir, "cut_" + System.nanoTime() + ".png"), Bitmap.CompressFormat.PNG, 100));
                }
                // Compression here only scales the longer side down to 1280 and writes a JPEG at
                // quality 40 plus 10 per grade (the default grade 3 gives 70), not through the
                // library's own compressor.
                if (in.getBooleanExtra("compress", false)) {
                    int quality = 40 + 10 * Math.max(1, Math.min(4, in.getIntExtra("grade", 3)));
                    media.setCompressPath(save(scaleDown(picture), new File(dir, "compress_" + System.nanoTime() + ".jpg"),
                            Bitmap.CompressFormat.JPEG, quality));
                }
                result.add(media);
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    private static int sampleSize(String path, int side) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= side) sample *= 2;
        return sample;
    }

    /** The middle of the picture with the ratio x:y (all of it without a ratio). */
    private static Bitmap crop(Bitmap picture, int x, int y) {
        if (x <= 0 || y <= 0) return picture;
        int w = picture.getWidth(), h = picture.getHeight();
        int cw = Math.min(w, h * x / y), ch = Math.min(h, w * y / x);
        return Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
    }

    private static Bitmap scaleDown(Bitmap picture) {
        int side = Math.max(picture.getWidth(), picture.getHeight());
        if (side <= MAX_SIDE) return picture;
        return Bitmap.createScaledBitmap(picture, picture.getWidth() * MAX_SIDE / side, picture.getHeight() * MAX_SIDE / side, true);
    }

    private static String save(Bitmap picture, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            picture.compress(format, quality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return file.getAbsolutePath();
    }
}
