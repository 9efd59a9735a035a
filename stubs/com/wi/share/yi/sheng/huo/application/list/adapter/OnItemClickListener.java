// Stand-in for the maker's library com.wi.share ("yi.sheng.huo" apps list): OnItemClickListener, a tap on one of MineAppAdapter's apps.
package com.wi.share.yi.sheng.huo.application.list.adapter;

import android.view.View;

import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;

import java.util.Collection;

public interface OnItemClickListener {

    /**
     * @param isDelete   true when the tap asks to remove the app (edit mode)
     * @param additional all apps of the adapter
     */
    void onItemClick(View view, boolean isDelete, int position, AllApplicationModuleListDto listDto,
                     Collection<AllApplicationModuleListDto> additional);
}
