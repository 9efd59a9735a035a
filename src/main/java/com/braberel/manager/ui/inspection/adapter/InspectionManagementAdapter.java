/*
 * Binds each inspection device group to a row and inflates one child view per inspection item into
 * that row's container, with one start button per device. What a tap on an item does depends on
 * edit mode. In edit mode, items of status "1" toggle in and out of a shared selection. Outside
 * edit mode, finished items open their detail page and items awaiting upload show a toast.
 * setNewData must run before selection works, because it rebuilds the pool of selectable items
 * that toggleAll copies and that the "all selected" flag is measured against. Binding also
 * rewrites status "1" items found in the upload store to "8", which sets both their label and
 * whether the start button is enabled.
 */
package com.braberel.manager.ui.inspection.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braberel.manager.R;
import com.braberel.manager.ui.inspection.InspectedTaskDetailActivity;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;
import com.braberel.manager.ui.inspection.utils.InspectionHelper;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DateUtils;
import com.braberel.manager.uitls.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InspectionManagementAdapter extends BaseQuickAdapter<InspectionDeviceBean> {

    /**
     * Receives start-button taps; while it is null, every start button is drawn gray and taps on
     * it are dropped.
     */
    private Listener listener;

    /**
     * When true, rows show selection icons, item taps toggle selection, and start buttons turn
     * gray and ignore taps.
     */
    private boolean isInEditMode = false;

    /**
     * Set by toggleAll to the direction it just took and passed to the selection listener; cleared
     * by setNewData and by leaving edit mode.
     */
    private boolean isSelectAll;

    /**
     * Holds item objects shared with mData, so contains/remove depend on InspectionItemBean
     * equality; it is cleared by toggleAll, by leaving edit mode and by setNewData.
     */
    private List<InspectionItemBean> selectedTasks = new ArrayList<>();

    /**
     * Items with status "1" that are not awaiting upload, gathered by setNewData; its size is the
     * count at which the selection is reported as complete.
     */
    private List<InspectionItemBean> allSelectableTasks = new ArrayList<>();

    /**
     * Called after each selection change with selectedTasks itself, the same list object that
     * getSelectedTasks returns.
     */
    private OnSelectedItemsChangeListener selectedItemsChangeListener;


    /**
     * The flag is true when the selection size equals the selectable pool size.
     */
    public interface OnSelectedItemsChangeListener {
        void onChange(List<InspectionItemBean> summaries, boolean toggleAll);

    }


    /**
     * Starts with no data; each row uses the inspection_management_item layout.
     */
    public InspectionManagementAdapter() {
        super(R.layout.inspection_management_item, null);
    }

    /**
     * Receives the adapter position of the device whose start button was tapped.
     */
    public interface Listener {
        void onButtonClick(int position);

    }

    @Override
    public void setNewData(List<InspectionDeviceBean> data) {
        // The base call runs first so that the loop below walks the new mData.
        super.setNewData(data);
        // Old selections point at beans from the replaced data, so both lists are emptied before
        // the pool is rebuilt.
        allSelectableTasks.clear();
        selectedTasks.clear();
        isSelectAll = false;

        // 收集新数据中所有可选的任务
        for(InspectionDeviceBean group : mData) {
            List<InspectionItemBean> inspectList = group.getInspectList();
            if (inspectList == null){
                continue;
            }
            for(InspectionItemBean task : inspectList) {
                String status = StringUtils.newString(task.getInspectStatus());
                // Only status "1" items count as selectable; items that await upload (later shown
                // as "8") are not counted.
                if (status.equalsIgnoreCase("1") && !InspectionHelper.isToUpload(StringUtils.newString(task.getInspectLogId()))) {  // 仅选择待检查的info
                    allSelectableTasks.add(task);
                }
            }
        }

    }

    /**
     * Switches between selecting every selectable item and selecting none, then rebinds all rows
     * and reports the result. Only sizes are compared. With 3 selectable items and 2 selected, the
     * call selects all 3, and a second call finds 3 equals 3 and clears them.
     */
    public void toggleAll() {

        if (allSelectableTasks.size() == 0) {
            //no tasks available to be selected so selectAll does nothing
            return;
        }

        if (selectedTasks.size() == allSelectableTasks.size()) {  // 全选状态
            isSelectAll = false;
            selectedTasks.clear();
        } else {
            isSelectAll = true;
            selectedTasks.clear();
            // Copies the pool's entries into the selection instead of sharing the list, so later
            // single taps leave the pool unchanged.
            selectedTasks.addAll(allSelectableTasks);
        }
        // The full rebind is what redraws every selection icon after the bulk change.
        notifyDataSetChanged();
        if (selectedItemsChangeListener != null) {
            selectedItemsChangeListener.onChange(selectedTasks, isSelectAll);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionDeviceBean item) {
        String inspectMethod = StringUtils.newString(item.getInspectMethod());

        helper
                .setText(R.id.sn_title, InspectionHelper.getSNTitle(inspectMethod))
                .setText(R.id.serial_number, StringUtils.newString(item.getInspectNum()))
                .setText(R.id.installed_location, StringUtils.newString(item.getLocation()))
                .setImageResource(R.id.iv_type, InspectionHelper.getButtonIconRes(inspectMethod))
                .addOnClickListener(R.id.button_start_inspection);

        // Row views are recycled, so the button's colour, click handler and enabled state are set
        // again on every bind.
        View button = helper.getView(R.id.button_start_inspection);

        // 设置开始按钮背景
        if (isInEditMode || listener == null) {
            button.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_gray));
            button.setBackground(ContextCompat.getDrawable(mContext,R.drawable.gray_is_enable));
        } else {
            button.setBackgroundColor(ContextCompat.getColor(mContext,R.color.app_green));
            button.setBackgroundResource(R.drawable.green_selector);
        }
        // Reads the position and the edit mode when the tap happens, since the mode can change
        // after this row was bound.
        button.setOnClickListener(v -> {
            if (listener != null && !isInEditMode) {
                listener.onButtonClick(helper.getAdapterPosition());
            }
        });

        // 设备巡检项item
        List<InspectionItemBean> list = item.getInspectList();
        LinearLayout itemContainer = (LinearLayout) helper.getView(R.id.item_container);

        // 每次绑定数据前，清除之前的所有子视图
        itemContainer.removeAllViews();

        // 控制开始巡检按钮的状态
        boolean hasToInspectStatus = false;

        // A null item list yields no child views and leaves the start button disabled.
        for (int i = 0 ; list != null && i < list.size() ; i++) {

            InspectionItemBean inspectionItem = list.get(i);

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_inspection_item, itemContainer, false);
            ImageView selectView = itemView.findViewById(R.id.tv_select_state);
            itemContainer.addView(itemView);

            // Copy of the loop index for the click lambda, which fetches the list entry only when
            // the item is tapped.
            int index = i;

            itemView.setOnClickListener(v -> {

                InspectionItemBean task = list.get(index);
                if (task == null) return;

                if (isInEditMode) {

                    // 仅待巡检的任务可选
                    if (StringUtils.newString(task.getInspectStatus()).equalsIgnoreCase("1")) {

                        //用户点击已选择或取消选择项目。
                        //判断给定的项目状态选择或取消选择。
                        if (selectedTasks.contains(task)) {  // 取消选择
                            selectedTasks.remove(task);
                            // Only this child's icon is redrawn; no rebind is triggered.
                            setDeviceItemViewBackground(selectView, false);
                        } else {    // 选择
                            selectedTasks.add(task);
                            setDeviceItemViewBackground(selectView, true);
                        }

                        // 通知选中项变化及是否已全选
                        if (selectedItemsChangeListener != null) {
                            // Reports completion when the counts match: 2 of 2 selectable items
                            // gives true, and 1 of 2 gives false.
                            selectedItemsChangeListener.onChange(selectedTasks, selectedTasks.size() == allSelectableTasks.size() ? true : false);
                        }
                    }
                } else {

                    // Outside edit mode, only statuses "2" and "8" react to a tap.
                    String status = StringUtils.newString(task.getInspectStatus());
                    if ("2".equals(status)) {
                        InspectedTaskDetailActivity.start(mContext,task.getInspectSite(),task.getInspectLogId()); // 点击跳转已巡检详情页面
                    } else if ("8".equals(status)) { // 待上传
                        // 点击弹窗提示
                        CustomToast.makeToast(mContext,mContext.getString(R.string.hint_to_upload_inspection_clicked));
                    }

                }
            });

            TextView executorUserName = itemView.findViewById(R.id.tx_executorUserName);
            View linearRight = itemView.findViewById(R.id.linear_right);

            // The executor block is shown only when both the executor id and the executor name are
            // non-empty.
            if (!TextUtils.isEmpty(inspectionItem.getExecutorId()) && !TextUtils.isEmpty(inspectionItem.getExecutorUserName())){
                linearRight.setVisibility(View.VISIBLE);
                executorUserName.setText(StringUtils.newString(inspectionItem.getExecutorUserName()));
            }else{
                linearRight.setVisibility(View.GONE);
            }

            // 巡检点
            TextView location = itemView.findViewById(R.id.inspection_location);
            location.setText(StringUtils.newString(inspectionItem.getInspectSite()));

            String logId  = StringUtils.newString(inspectionItem.getInspectLogId());

            TextView status = itemView.findViewById(R.id.status);
            String statusStr  = StringUtils.newString(inspectionItem.getInspectStatus());

            // 如果生成了巡检任务，状态为待巡检，判断该任务是否存在于待上传的库里，如果存在，则替换该状态
            if(statusStr.equals("1") && InspectionHelper.isToUpload(logId)){
                // The bean itself is changed, so later taps in edit mode see "8" and do not let
                // the item be selected.
                statusStr  = "8";   // 设置为待上传
                inspectionItem.setInspectStatus("8");
            }

            status.setText(InspectionHelper.getStatusText(statusStr));
            status.setTextColor(InspectionHelper.getStatusColor(statusStr));

            // Only items still at "1" after that rewrite enable the start button.
            if (statusStr.equals("1")){
                hasToInspectStatus = true;
            }

            // 巡检类型
            TextView inspection_type = itemView.findViewById(R.id.inspection_type);
            inspection_type.setText(InspectionHelper.getTypeText(StringUtils.newString(inspectionItem.getInspectType())));

            // 计划时间
            TextView plan_time = itemView.findViewById(R.id.plan_time);
            // Reformats the plan end time from a full date-time to month and day.
            plan_time.setText(DateUtils.formatDateTime(StringUtils.newString(inspectionItem.getPlanEndTime()),"yyyy-MM-dd HH:mm:ss","MM-dd"));

            if (isInEditMode) { // 编辑状态

                selectView.setVisibility(View.VISIBLE);

                InspectionItemBean task = list.get(i);

                if (selectedTasks.contains(task)) {
                    selectView.setImageResource(R.drawable.common_icon_multiselect_selected);
                } else {
                    selectView.setImageResource(R.drawable.common_icon_multiselect_unselected);
                }

            } else {    // 普通状态，隐藏选择框
                selectView.setVisibility(View.GONE);
                // Resource 0 clears the image, so no stale selection icon stays on the view.
                selectView.setImageResource(0);   // 清除图标
            }
        }

        // 开始巡检按钮状态的切换
        button.setEnabled(hasToInspectStatus);
    }

    // 切换选中状态图标
    private void setDeviceItemViewBackground(ImageView selectView, boolean loadingActive) {
        // Outside edit mode the icon is left as it is; loadingActive true means the item is now
        // selected.
        if (isInEditMode) {
            if (loadingActive) {
                selectView.setImageResource(R.drawable.common_icon_multiselect_selected);
            } else {
                selectView.setImageResource(R.drawable.common_icon_multiselect_unselected);
            }
        }
    }

    /**
     * Entering edit mode keeps any existing selection. Leaving it clears the selection without
     * calling the selection listener. The full rebind then switches icons and button colours on
     * every row.
     */
    public void setInEditMode(boolean inEditMode) {
        this.isInEditMode = inEditMode;
        if (!inEditMode && selectedTasks.size() > 0) {
            selectedTasks.clear();
            isSelectAll = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list, so callers see later changes, and changes they make alter the
     * adapter's selection.
     */
    public List<InspectionItemBean> getSelectedTasks() {
        return selectedTasks;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public void setOnSelectedItemsChangeListener(OnSelectedItemsChangeListener selectedItemsChangeListener) {
        this.selectedItemsChangeListener = selectedItemsChangeListener;
    }


}
