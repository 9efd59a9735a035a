package com.braberel.manager.ui.checkin.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter;
import com.braberel.manager.ui.checkin.bean.VisitationBean;
import com.chad.library.adapter.base.BaseViewHolder;

/** Earlier visits of an ID number: visitor, time, room and purpose, the owner with a call button. */
public class VisitationByIdCardAdapter extends BaseQuickLoadMoreAdapter<VisitationBean> {

    public VisitationByIdCardAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_visitation_by_id_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitationBean item) {
        // Two spaces separate the values joined on each line.
        helper.setText(R.id.tv_visitor_name, item.getSurname() + "  " + item.getIdCard())
                .setText(R.id.tv_visit_time, item.getVisitTime())
                .setText(R.id.tv_visit_address, item.getAddress() + "  " + item.getVisitorPurpose())
                .setText(R.id.tv_owner, "业主：" + item.getOwnerName() + "  " + item.getOwnerPhone())
                .addOnClickListener(R.id.iv_call);
    }
}
