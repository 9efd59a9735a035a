/*
 * Caches each view by id after the first lookup. setText and setViewVisibility return the holder,
 * so calls can be chained.
 */
package com.braberel.manager.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row's holder that finds its views by id once and sets them. */
public class AdapterViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public AdapterViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // If findViewById returned null, null is stored, and the next call looks the view up
        // again.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked. A wrong T only fails where the caller uses the view.
        return (T) view;
    }

    public AdapterViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public AdapterViewHolder setViewVisibility(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no room in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
