// Stand-in for the maker's library com.wi.share: empty.EmptyView (the picture and text a list shows when it has no items).
package com.wi.share.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;

public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = getResources().getDimensionPixelSize(R.dimen.maker_empty_image_size);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.maker_empty_image);
        addView(image, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText(R.string.maker_empty_text);
        text.setTextColor(getResources().getColor(R.color.maker_empty_text));
        text.setPadding(0, getResources().getDimensionPixelSize(R.dimen.maker_empty_text_top), 0, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
