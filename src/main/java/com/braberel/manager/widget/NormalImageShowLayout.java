/*
 * Shows up to four image thumbnails from a list of URLs in a fixed row of slots and can open a
 * full-screen viewer on tap. setImageUrls stores the list, hides the whole layout when the list is
 * empty and fills the slots through imageDisplay. For each of the first four entries, imageDisplay
 * loads the small-size URL with Glide. Slots past the end of the list are made INVISIBLE, so they
 * still take up their space. A tap builds the viewer's list from all the stored URLs, not only
 * from the four on screen.
 */
package com.braberel.manager.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.braberel.manager.R;
import com.braberel.manager.model.bean.ImageBean;
import com.braberel.manager.ui.query.DisplayActivity;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 常规图片展示最多4个
 */
public class NormalImageShowLayout extends LinearLayout {
    private View contentView;
    private List<String> imageUrls = new ArrayList<String>();
    private Context mContext;
    /**
     * Slot ids in display order; slot i shows entry i of imageUrls.
     */
    private List<Integer> imageIds = Arrays.asList(R.id.img1,R.id.img2,R.id.img3,R.id.img4);

    public NormalImageShowLayout(Context context) {
        super(context);

    }

    /**
     * Used when the view is inflated from XML: it keeps the context for Glide and for the viewer
     * intent, then adds the slot layout.
     */
    public NormalImageShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addShowView(context);
    }

    private void addShowView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_normal_image_show, this, false);
        addView(contentView);
    }


    public void setImageUrls(List<String> dataList) {
        setImageUrls(dataList, true);
    }

    /**
     * open only decides whether tap listeners are attached. The list is kept by reference, so
     * changes made to it later show up in the next tap's viewer list.
     */
    public void setImageUrls(List<String> dataList, boolean open) {
        this.imageUrls = dataList;
        setVisibility(ListUtils.isListEmpty(imageUrls) ? GONE : VISIBLE);
        imageDisplay(open);
    }

    private void imageDisplay(boolean open) {
        // Example: with 6 URLs, slots 0 to 3 load URLs 0 to 3, and URLs 4 and 5 are not shown.
        // With 2 URLs, slots 2 and 3 become INVISIBLE. A null list counts as size 0.
        int size = ListUtils.isListEmpty(imageUrls) ? 0 : imageUrls.size();
        for (int i = 0; i < 4; i ++) {
            View view = contentView.findViewById(imageIds.get(i));
            if (i < size) {
                Glide.with(mContext)
                        .load(Utils.getImageSmallUrl(imageUrls.get(i)))
                        .error(R.drawable.img_placeholder)
                        .placeholder(R.drawable.img_placeholder)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .into((ImageView) view);
                view.setVisibility(VISIBLE);
                if (open) {
                    view.setOnClickListener(new NormalImageShowLayout.ClickBigImage(i));
                }
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }


    /**
     * 点击放大图片
     */
    private class ClickBigImage implements OnClickListener {

        private int mIndex;

        /**
         * index is the tapped slot, passed on as the viewer's starting position.
         */
        public ClickBigImage(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Example: tapping slot 2 while 6 URLs are stored sends all six as ImageBean names,
            // with "position" set to 2.
            Intent intent = new Intent(mContext, DisplayActivity.class);
            ArrayList<ImageBean> beanList = new ArrayList<ImageBean>();
            for (String url : imageUrls) {
                ImageBean imageBean = new ImageBean();
                imageBean.setName(url);
                beanList.add(imageBean);
            }
            intent.putExtra("imgs", beanList);
            intent.putExtra("position", mIndex);
            UIHelper.jump(mContext, intent);

        }
    }
}
