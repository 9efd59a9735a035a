/*
 * Inflates one layout per row and wraps it in an AdapterViewHolder. convert fills the row from the
 * item at that position. replaceAll swaps the whole list, and a row tap is passed to the listener
 * with its current position.
 */
package com.braberel.manager.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter of one row layout; subclasses fill each row in convert. */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final int layoutId;
    /**
     * The adapter's own list: replaceAll copies into it, so later changes to the caller's list do
     * not show until replaceAll is called again.
     */
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void convert(T itemData, AdapterViewHolder holder, int position);

    /** Shows these items in place of the ones shown. */
    public void replaceAll(List<T> items) {
        data.clear();
        // A null list just clears the rows.
        if (items != null) data.addAll(items);
        // Redraws every row, since no finer change is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final AdapterViewHolder holder = new AdapterViewHolder(view);
        // The listener field and the position are read at tap time, so a listener set after rows
        // exist still works and a reused holder reports its current row.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row was removed or is waiting for layout, so the tap is
            // dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        convert(data.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
