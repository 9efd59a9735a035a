// Stand-in for the maker's library com.uama.library.imageeditor: EditImagePagerActivity (pages through the chosen images, deletes some, hands back the rest).
package com.uama.library.imageeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braberel.manager.R;

import java.util.ArrayList;

/**
 * Extras: "image_path_list" (ArrayList of file paths) and "index" (the page to open). Leaving with back or "done"
 * sets RESULT_OK with "image_path_list" holding the paths that were not deleted, in their order.
 */
public class EditImagePagerActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_PATH_LIST = "image_path_list";
    public static final String EXTRA_INDEX = "index";

    private final ArrayList<String> paths = new ArrayList<>();
    private ViewPager pager;
    private TextView counter;
    private ImagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_activity_edit_image_pager);
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_IMAGE_PATH_LIST);
        if (given != null) {
            paths.addAll(given);
        }
        pager = findViewById(R.id.maker_image_pager);
        counter = findViewById(R.id.maker_image_counter);
        adapter = new ImagesAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCounter();
            }
        });
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (index >= 0 && index < paths.size()) {
            pager.setCurrentItem(index, false);
        }
        findViewById(R.id.maker_image_delete).setOnClickListener(v -> deleteCurrent());
        findViewById(R.id.maker_image_done).setOnClickListener(v -> finishWithResult());
        updateCounter();
    }

    private void deleteCurrent() {
        if (paths.isEmpty()) {
            return;
        }
        int current = pager.getCurrentItem();
        paths.remove(current);
        adapter.notifyDataSetChanged();
        if (paths.isEmpty()) {
            finishWithResult();
            return;
        }
        pager.setCurrentItem(Math.min(current, paths.size() - 1), false);
        updateCounter();
    }

    private void updateCounter() {
        counter.setText(paths.isEmpty() ? "0/0" : (pager.getCurrentItem() + 1) + "/" + paths.size());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_IMAGE_PATH_LIST, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(EditImagePagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageResource(R.drawable.maker_empty_image);
            }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
