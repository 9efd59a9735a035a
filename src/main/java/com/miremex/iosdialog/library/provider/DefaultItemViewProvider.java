/*
 * Supplies string rows for a scroll picker: each row's text and tag are set when it is bound, and
 * its colours and tv_hour view are restyled whenever its current-selection state changes.
 */
package com.miremex.iosdialog.library.provider;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.miremex.iosdialog.R;
import com.miremex.iosdialog.library.IViewProvider;

public class DefaultItemViewProvider implements IViewProvider<String> {
    @Override
    public int resLayout() {
        return R.layout.scroll_picker_default_item_layout;
    }

    @Override
    public void onBindView(View view, String s) {
        ((TextView) view.findViewById(R.id.tv_content)).setText(s);
        // Stores the bound string as the view's tag, so code holding only the view can read its
        // item back.
        view.setTag(s);
    }

    @Override
    public void updateView(View view, boolean isCurrent) {
        view.setBackgroundColor(Color.parseColor(isCurrent ? "#fff6f7f8" : "#ffffff"));
        ((TextView) view.findViewById(R.id.tv_content)).setTextColor(Color.parseColor(isCurrent ? "#253044" : "#8D939D"));
        // Shows tv_hour only on the current row; GONE takes it out of the layout on the other
        // rows.
        view.findViewById(R.id.tv_hour).setVisibility(isCurrent ? View.VISIBLE : View.GONE);
    }
}
