// Stand-in for the maker's library com.wi.share ("yi.sheng.huo" apps list): AllAppAdapter, each group of apps with its apps in a grid.
package com.wi.share.yi.sheng.huo.application.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.wi.share.common.ui.adapter.BaseRecyclerAdapter;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * In edit mode an app not yet added shows an add badge and a tap on it asks to add it (isAdd true); an added app
 * shows a check and a tap does nothing. Outside edit mode a tap asks to open the app (isAdd false).
 */
public class AllAppAdapter extends BaseRecyclerAdapter<AllApplicationItemDto, RecyclerView.ViewHolder> {

    private static final int COLUMNS = 4;

    private boolean edit;
    private OnAppItemClickListener onAppItemClickListener;

    public AllAppAdapter(Context context) {
        super(context);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void setOnAppItemClickListener(OnAppItemClickListener onAppItemClickListener) {
        this.onAppItemClickListener = onAppItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.maker_item_app_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllApplicationItemDto group = getItem(position);
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.name.setText(group.getModuleName());
        groupHolder.apps.setApps(group.getModuleList());
    }

    private class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final GroupAppsAdapter apps = new GroupAppsAdapter();

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.maker_group_name);
            RecyclerView grid = itemView.findViewById(R.id.maker_group_apps);
            grid.setLayoutManager(new GridLayoutManager(mContext, COLUMNS));
            grid.setNestedScrollingEnabled(false);
            grid.setAdapter(apps);
        }
    }

    private class GroupAppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
        private final List<AllApplicationModuleListDto> apps = new ArrayList<>();

        void setApps(List<AllApplicationModuleListDto> list) {
            apps.clear();
            if (list != null) {
                apps.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.maker_item_app, parent, false));
        }

        @Override
        public void onBindViewHolder(final AppViewHolder holder, int position) {
            AllApplicationModuleListDto app = apps.get(position);
            int badge = !edit ? AppViewHolder.BADGE_NONE
                    : app.isAdded() ? AppViewHolder.BADGE_ADDED : AppViewHolder.BADGE_ADD;
            holder.bind(app, badge);
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (onAppItemClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                AllApplicationModuleListDto tapped = apps.get(pos);
                if (edit && tapped.isAdded()) {
                    return;
                }
                onAppItemClickListener.onAllAppItemClick(v, edit, pos, tapped, new ArrayList<>(apps));
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
