/*
 * Fills each row of the paged decoration list with the address, the owner's name and mobile, the
 * date range and a completeness badge.
 */
package com.braberel.manager.adapter.recyclerAdapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.braberel.manager.model.bean.DecorationInfoBean;
import com.chad.library.adapter.base.BaseViewHolder;

/** Decorations (paged): house, owner, period and whether the info is complete. */
public class DecorationMainAdapter extends BaseQuickLoadMoreAdapter<DecorationInfoBean> {

    public DecorationMainAdapter(Context context, RecyclerView recyclerView, int layoutResId) {
        super(context, recyclerView, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationInfoBean item) {
        helper.setText(R.id.tv_decoration_address, item.getAddress());
        // Name and mobile are joined by two spaces; a null value appears as the text "null".
        helper.setText(R.id.tv_decoration_owner, item.getUserName() + "  " + item.getUserMobile());
        helper.setText(R.id.tv_decoration_period, item.getBeginDate() + " 至 " + item.getEndDate());
        TextView status = helper.getView(R.id.tv_decoration_status);
        // Only the status "1" counts as complete, shown in green as "已完善". Any other value, null
        // included, shows orange "待完善".
        boolean complete = "1".equals(item.getStatus());
        status.setText(complete ? "已完善" : "待完善");
        status.setTextColor(Color.parseColor(complete ? "#1DBF6E" : "#FF9628"));
    }
}
