/*
 * Feeds a ViewPager one full-page ImageView per local file path. Each page is built when the pager
 * asks for it, filled by Glide from the file, and removed again when the pager drops it.
 */
package com.braberel.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/** Pages through the images of an item waiting for upload (local file paths), one full image a page. */
public class UploadImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageUrls;

    public UploadImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager shows nothing rather than failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's ImageView is its own key object, so a view matches only the key it was
        // returned as.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        // The adapter, not the pager, adds the page to the container; destroyItem removes this
        // same view.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The path is wrapped in a File so Glide reads it from local storage.
        Glide.with(context).load(new File(imageUrls.get(position))).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
