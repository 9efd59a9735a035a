/*
 * Fills each row of the paged owner list with name, mobile and house address; paging, empty and
 * error views come from BaseQuickLoadMoreAdapter.
 */
package com.braberel.manager.adapter.recyclerAdapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.braberel.manager.model.bean.BuildChooseBean;
import com.chad.library.adapter.base.BaseViewHolder;

/** Owners of the chosen house (paged): name, phone and house. */
public class BuildChooseAdapter extends BaseQuickLoadMoreAdapter<BuildChooseBean> {

    /**
     * The layout must contain the three text ids that convert sets.
     */
    public BuildChooseAdapter(Context context, RecyclerView recyclerView, int layoutResId) {
        super(context, recyclerView, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuildChooseBean item) {
        helper.setText(R.id.tv_build_user_name, item.getUserName());
        helper.setText(R.id.tv_build_user_mobile, item.getUserMobile());
        helper.setText(R.id.tv_build_address, item.getAddress());
    }
}
