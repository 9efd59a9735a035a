/*
 * Shows a list of Photo objects in a RecyclerView grid, capped at maxCount, with an optional add
 * cell at the end. Photos come in through setData, which copies the given list, or through
 * addData, which trims the new batch to the room left. A cell's delete button removes its photo
 * from data directly and then tells the OnDelChangeListener. Clicks on any image, whether a photo
 * or the add cell, go to the OnItemClickListener with the adapter position. Cell size comes from
 * the RecyclerView given to setRecyclerView, so that should be set before cells are created.
 */
package com.braberel.manager.ui.itemout.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** A grid of up to maxCount photos, each with a delete button when allowed, then an add cell while there is room. */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        /** position: a photo's index, or the count of photos for the add cell. */
        void onItemClick(View view, int position);
    }

    public interface OnDelChangeListener {
        void onDelChange();
    }

    private final Context context;
    private final int maxCount;
    private List<Photo> data = new ArrayList<>();
    /**
     * Applied to each photo's delete button when it is bound; setting it does not rebind, so it
     * takes effect from the next bind.
     */
    private int delVisibility = View.VISIBLE;
    /**
     * Like delVisibility, this is read only by getItemCount and on the next notify.
     */
    private boolean addVisible = true;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnDelChangeListener onDelChangeListener;

    public ImageListAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /** The grid the cells fill: each is a square of its width over maxCount. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public List<Photo> getData() {
        // Returns the adapter's own list, so deletions made in the grid show up in it.
        return data;
    }

    public void setData(List<Photo> photos) {
        data = new ArrayList<>(photos);
        notifyDataSetChanged();
    }

    public void addData(List<Photo> photos) {
        // Example: with maxCount 9, 7 photos held and 5 picked, min(5, 2) = 2, so only the first
        // two picked photos are added.
        data.addAll(photos.subList(0, Math.min(photos.size(), maxCount - data.size())));
        notifyDataSetChanged();
    }

    public void setDelVisibility(int visibility) {
        delVisibility = visibility;
    }

    public void setAddVisibility(boolean visible) {
        addVisible = visible;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnDelChangeListener(OnDelChangeListener listener) {
        onDelChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 9, 9 photos give 9 cells; 4 photos with addVisible give 5, the
        // last being the add cell.
        return data.size() + (addVisible && data.size() < maxCount ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_list, parent, false);
        // Until the RecyclerView has been laid out its width is 0, and then the layout's own size
        // is kept.
        int width = recyclerView == null ? 0 : recyclerView.getWidth();
        if (width > 0) {
            // Example: a width of 900 and a maxCount of 3 give 300 by 300 cells.
            view.getLayoutParams().width = width / maxCount;
            view.getLayoutParams().height = width / maxCount;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.ivImage);
        View delete = holder.itemView.findViewById(R.id.ivDelete);
        // Positions below data.size() are photos; the only position past them is the add cell.
        if (position < data.size()) {
            Glide.with(context).load(data.get(position).path).placeholder(R.drawable.item_out_no_pic_placeholder).centerCrop().into(image);
            delete.setVisibility(delVisibility);
            delete.setOnClickListener(v -> {
                // The position is read at click time, because the position captured at bind time
                // is stale after an earlier deletion.
                data.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                if (onDelChangeListener != null) onDelChangeListener.onDelChange();
            });
        } else {
            image.setImageResource(R.drawable.item_out_add_photo);
            delete.setVisibility(View.GONE);
        }
        // Photo cells and the add cell both report clicks here; a listener can tell them apart by
        // comparing the position with the number of photos.
        image.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }
}
