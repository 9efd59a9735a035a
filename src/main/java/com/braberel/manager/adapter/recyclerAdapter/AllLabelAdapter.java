/*
 * Binds LabelBean rows to tag views, and what a tap does depends on the listener the constructor
 * got. With a delete listener, a tap drops the label from the adapter's data, redraws, and then
 * reports the label. Without one, the change listener is told which label was tapped. The "×"
 * suffix and the selected look come from the bean.
 */
package com.braberel.manager.adapter.recyclerAdapter;

import android.view.View;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.model.bean.LabelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Owner labels as tags. Given a delete listener it is the chosen list: a tap removes the label
 * (marked "×"); given a change listener it offers labels: a tap on one not chosen chooses it.
 */
public class AllLabelAdapter extends BaseQuickAdapter<LabelBean> {
    private final InDeleteChooseLabel deleteListener;
    private final InChangeLabelChoose changeListener;

    public interface InDeleteChooseLabel {
        void onRemoveLabel(LabelBean deletedLabel);
    }

    public interface InChangeLabelChoose {
        void onChangeChooseLabel(LabelBean labelBean);
    }

    public AllLabelAdapter(InDeleteChooseLabel deleteListener, InChangeLabelChoose changeListener) {
        // No initial list is given; rows arrive later through the base adapter's data methods.
        super(R.layout.item_owner_label, null);
        this.deleteListener = deleteListener;
        this.changeListener = changeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LabelBean item) {
        TextView label = helper.getView(R.id.tx_label_name);
        // A label that can be deleted gets a trailing " ×"; for example, "Pets" shows as "Pets ×".
        label.setText(item.isCanDelete() ? item.getLabelName() + " ×" : item.getLabelName());
        label.setSelected(item.isChoose());
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both listeners are set, the delete path wins. The removal and redraw happen
                // before the callback, so the listener already sees data without the label.
                if (deleteListener != null) {
                    getData().remove(item);
                    notifyDataSetChanged();
                    deleteListener.onRemoveLabel(item);
                } else if (changeListener != null) {
                    changeListener.onChangeChooseLabel(item);
                }
            }
        });
    }
}
