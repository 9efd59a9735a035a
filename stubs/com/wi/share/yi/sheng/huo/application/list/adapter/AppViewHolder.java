// Stand-in for the maker's library com.wi.share ("yi.sheng.huo" apps list): the view holder of one app (icon, badge, name).
package com.wi.share.yi.sheng.huo.application.list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

class AppViewHolder extends RecyclerView.ViewHolder {

    static final int BADGE_NONE = 0;
    static final int BADGE_ADD = 1;
    static final int BADGE_ADDED = 2;
    static final int BADGE_DELETE = 3;

    final TextView icon;
    final TextView badge;
    final TextView name;

    AppViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.maker_app_icon);
        badge = itemView.findViewById(R.id.maker_app_badge);
        name = itemView.findViewById(R.id.maker_app_name);
    }

    /** The icon shows the app name's first character (the icons are not loaded from imgUrl). */
    void bind(AllApplicationModuleListDto app, int badgeKind) {
        String title = app.getTitle() == null ? "" : app.getTitle();
        name.setText(title);
        icon.setText(title.isEmpty() ? "?" : title.substring(0, 1));
        switch (badgeKind) {
            case BADGE_ADD:
                badge.setVisibility(View.VISIBLE);
                badge.setText("+");
                badge.setBackgroundResource(R.drawable.maker_badge_add);
                break;
            case BADGE_ADDED:
                badge.setVisibility(View.VISIBLE);
                badge.setText("✓");
                badge.setBackgroundResource(R.drawable.maker_badge_added);
                break;
            case BADGE_DELETE:
                badge.setVisibility(View.VISIBLE);
                badge.setText("−");
                badge.setBackgroundResource(R.drawable.maker_badge_delete);
                break;
            default:
                badge.setVisibility(View.GONE);
        }
    }
}
