// Stand-in for the maker's library com.wi.share ("yi.sheng.huo" apps list): OnAppItemClickListener, a tap on an app of AllAppAdapter.
package com.wi.share.yi.sheng.huo.application.list.adapter;

import android.view.View;

import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

import java.util.Collection;

public interface OnAppItemClickListener {

    /**
     * @param isAdd      true when the tap asks to add the app to the user's own apps (edit mode, not added yet)
     * @param position   the app's position in its group
     * @param additional the apps of the tapped app's group
     */
    void onAllAppItemClick(View view, boolean isAdd, int position, AllApplicationModuleListDto listDto,
                           Collection<AllApplicationModuleListDto> additional);
}
