// Stand-in for the maker's library com.wi.share ("yi.sheng.huo" apps list): MineAppAdapter, the user's own apps in a grid, removable in edit mode.
package com.wi.share.yi.sheng.huo.application.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.wi.share.common.ui.adapter.BaseRecyclerAdapter;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

public class MineAppAdapter extends BaseRecyclerAdapter<AllApplicationModuleListDto, RecyclerView.ViewHolder> {

    private boolean edit;
    private OnItemClickListener onItemClickListener;

    public MineAppAdapter(Context context) {
        super(context);
    }

    /** In edit mode each app shows a remove badge and a tap asks to remove it. */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.maker_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AllApplicationModuleListDto app = getItem(position);
        final AppViewHolder appHolder = (AppViewHolder) holder;
        appHolder.bind(app, edit ? AppViewHolder.BADGE_DELETE : AppViewHolder.BADGE_NONE);
        appHolder.itemView.setOnClickListener(v -> {
            int pos = appHolder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, edit, pos, getItem(pos), getData());
            }
        });
    }
}
