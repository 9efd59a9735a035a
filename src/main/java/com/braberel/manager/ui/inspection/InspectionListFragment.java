/*
 * Shared base of the inspection lists: it sets up the list, filter panel, search entry and
 * assignment flow, and leaves loading to subclasses through onRefresh. The fields filterType,
 * filterGroupId, keyword and doPerson hold the current conditions; filter confirm and search write
 * them and then call onRefresh, which reads them. setContent has to run before most other methods,
 * since it creates the adapter they use. In edit mode selection changes go to a host implementing
 * AssignTasksListener, and goChooseExecutor fetches executors, asks for one, sends the assignment
 * and reloads the list.
 */
package com.braberel.manager.ui.inspection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.model.bean.MenuTypeBean;
import com.braberel.manager.ui.inspection.adapter.InspectionManagementAdapter;
import com.braberel.manager.ui.inspection.api.InspectionService;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.ui.inspection.bean.InspectionExecutorBean;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;
import com.braberel.manager.ui.inspection.inter.AssignTasksListener;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.JSONHelper;
import com.braberel.manager.view.filterDialogView.GeneralFilterDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 巡查列表（待巡查 / 已巡查）共用部分：列表、筛选（组团、类型及子类的条件）、搜索、派单编辑模式。
 */
public abstract class InspectionListFragment extends BaseFragment {

    /**
     * The section titles double as keys: onFilterConfirm reads each chosen value back with the
     * same string, so renaming one here changes both.
     */
    protected static final String FILTER_OPTION_TITLE_GROUP = "组团";
    protected static final String FILTER_OPTION_TITLE_TYPE = "巡查类型";
    /**
     * Request code of the search screen; an OK result from it reloads this list.
     */
    private static final int REQUEST_SEARCH = 100;

    /** The host of a search screen learns how many rows the list shows. */
    public interface DataListener {
        /**
         * Called only after a first page loads, with that page's row count.
         */
        void onRefreshDataGet(int dataSize);
    }

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected InspectionManagementAdapter adapter;
    protected GeneralFilterDialog filterDialog;
    private View emptyView;

    protected boolean isSearch;
    /**
     * An empty string means no condition for that field; filter confirm and search turn null into
     * empty.
     */
    protected String filterType = "";
    protected String filterGroupId = "";
    protected String keyword = "";
    /** "0" all tasks, "1" my tasks */
    protected String doPerson = "0";
    /**
     * When true, assignment takes every waiting task in the loaded rows instead of the selection;
     * leaving edit mode resets it.
     */
    private boolean chooseAll;

    @Override
    protected int getLayoutResId() {
        return R.layout.inspection_fragment_list;
    }

    @Override
    protected void setContent() {
        // Without arguments, as when the fragment is built without getInstance, isSearch stays
        // false.
        if (getArguments() != null) {
            isSearch = getArguments().getBoolean("isSearch", false);
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InspectionManagementAdapter();
        // Selection changes reach the host only when the activity implements AssignTasksListener;
        // otherwise they are dropped.
        adapter.setOnSelectedItemsChangeListener(new InspectionManagementAdapter.OnSelectedItemsChangeListener() {
            @Override
            public void onChange(List<InspectionItemBean> summaries, boolean toggleAll) {
                if (getActivity() instanceof AssignTasksListener) {
                    ((AssignTasksListener) getActivity()).onSelectedTaskListChange(summaries, toggleAll);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** Called after each load: shows or hides the empty view and tells a search host the row count. */
    protected void onDataGet(int page, int size) {
        // Only the first page (0) sets the empty view and notifies the host, so a later empty page
        // leaves both as they were.
        if (page == 0) {
            emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
            if (getActivity() instanceof DataListener) {
                ((DataListener) getActivity()).onRefreshDataGet(size);
            }
        }
    }

    protected void showEmptyView() {
        // emptyView is only assigned in setContent, so a call before it does nothing.
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasData() {
        // False until setContent has created the adapter.
        return adapter != null && adapter.getData().size() > 0;
    }

    /** Opens the filter panel (built on first use). */
    public void filter() {
        // Built once and reused, so its options and preselection reflect the state at the first
        // open.
        if (filterDialog == null) {
            filterDialog = new GeneralFilterDialog(mContext, this::onFilterConfirm);
            String menuGroup = LMManagerSharePref.getMenuGroup(mContext);
            // The group section appears only when a group list is stored in the preferences; 全部
            // with an empty id means no group condition.
            if (!TextUtils.isEmpty(menuGroup)) {
                List<MenuTypeBean> groups = new ArrayList<>();
                groups.add(new MenuTypeBean("全部", ""));
                groups.addAll(JSONHelper.fromJsonList(menuGroup, MenuTypeBean.class));
                filterDialog.addSection(FILTER_OPTION_TITLE_GROUP, groups);
            }
            List<MenuTypeBean> types = new ArrayList<>();
            types.add(new MenuTypeBean("全部", ""));
            types.add(new MenuTypeBean("日常巡查", "1"));
            types.add(new MenuTypeBean("安全巡查", "2"));
            types.add(new MenuTypeBean("品质巡查", "3"));
            // Preselects the option whose id equals filterType; with no match the index stays 0,
            // which is 全部. Example: filterType "3" gives index 3.
            int typeIndex = 0;
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getCaseTypeId().equals(filterType)) {
                    typeIndex = i;
                }
            }
            filterDialog.addSection(FILTER_OPTION_TITLE_TYPE, types, typeIndex);
            // Subclass sections are added after group and type.
            addExtraFilterSection();
        }
        filterDialog.show();
    }

    public void dismissFilterView() {
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    private void onFilterConfirm() {
        boolean changed = false;
        // A null choice, as when no group section exists, becomes "" and so clears the group
        // filter.
        String group = nonNull(filterDialog.getOptionFor(FILTER_OPTION_TITLE_GROUP));
        if (!group.equals(filterGroupId)) {
            filterGroupId = group;
            changed = true;
        }
        String type = nonNull(filterDialog.getOptionFor(FILTER_OPTION_TITLE_TYPE));
        if (!type.equals(filterType)) {
            filterType = type;
            changed = true;
        }
        // No section titled 执行人 is added here, so this is null unless a subclass adds one, and
        // doPerson then keeps its value.
        String person = filterDialog.getOptionFor("执行人");
        if (person != null && !person.equals(doPerson)) {
            doPerson = person;
            changed = true;
        }
        // Called on every confirm, even after another change, so a subclass that reads its
        // sections here is never skipped.
        if (isExtraFilterParamChanged()) {
            changed = true;
        }
        // One reload for any number of changes, and none when the same options are confirmed
        // again.
        if (changed) {
            onRefresh();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Search mode: the list of places whose address contains the text. */
    public void search(String text) {
        // Example: "  A栋 " becomes "A栋"; a blank text empties the list and shows the empty view
        // without any request.
        keyword = nonNull(text).trim();
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewData(new ArrayList<InspectionDeviceBean>());
            showEmptyView();
            return;
        }
        onRefresh();
    }

    public void goSearch() {
        // The flag tells the search screen which of the two lists it searches.
        SearchInspectionActivity.Companion.startForResult(this, this instanceof InspectedListFragment, REQUEST_SEARCH);
    }

    public void setInEditMode(boolean inEditMode) {
        adapter.setInEditMode(inEditMode);
        // chooseAll is cleared on leaving edit mode so the next assignment starts from the
        // selection again.
        if (!inEditMode) {
            chooseAll = false;
        }
    }

    public void toggleAll() {
        // Only the adapter's selection changes here; chooseAll is set separately through
        // setChooseAll.
        adapter.toggleAll();
    }

    public void setChooseAll(boolean chooseAll) {
        this.chooseAll = chooseAll;
    }

    /** The tasks to assign: every task waiting in the list, or the selected ones. */
    private List<InspectionItemBean> tasksToAssign() {
        List<InspectionItemBean> tasks = new ArrayList<>();
        if (chooseAll) {
            // Walks all loaded devices and skips those without an inspect list. Example: lists
            // with statuses ["1", "2"] and ["1"] give two tasks.
            for (InspectionDeviceBean device : adapter.getData()) {
                if (device.getInspectList() == null) continue;
                for (InspectionItemBean item : device.getInspectList()) {
                    if ("1".equals(item.getInspectStatus())) {
                        tasks.add(item);
                    }
                }
            }
        } else {
            tasks.addAll(adapter.getSelectedTasks());
        }
        return tasks;
    }

    /** Picks an executor from the server's list and assigns the tasks to that person. */
    public void goChooseExecutor() {
        // The task list is fixed here and reused once an executor is picked, so later selection
        // changes do not alter this assignment.
        final List<InspectionItemBean> tasks = tasksToAssign();
        if (tasks.isEmpty()) {
            CustomToast.makeToast(mContext, "请选择要转派的任务");
            return;
        }
        final InspectionService service = RetrofitManager.createService(InspectionService.class);
        AdvancedRetrofitHelper.enqueue(this, service.getExecutors(), new SimpleRetrofitCallback<SimpleListResp<InspectionExecutorBean>>() {
            @Override
            public void onSuccess(Call<SimpleListResp<InspectionExecutorBean>> call, SimpleListResp<InspectionExecutorBean> resp) {
                // A null list counts as empty, which ends with a toast and no dialog.
                final List<InspectionExecutorBean> executors = resp.getData() == null
                        ? new ArrayList<InspectionExecutorBean>() : resp.getData();
                if (executors.isEmpty()) {
                    CustomToast.makeToast(mContext, "暂无可选择的执行人");
                    return;
                }
                // names keeps the executors' order, so the dialog's clicked index picks the
                // matching executor.
                String[] names = new String[executors.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = executors.get(i).getUserName();
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("选择执行人")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                assign(service, tasks, executors.get(which));
                            }
                        })
                        .show();
            }

            @Override
            public void onError(Call<SimpleListResp<InspectionExecutorBean>> call, String errorCode, String msg) {
                CustomToast.makeToast(mContext, msg);
            }
        });
    }

    private void assign(InspectionService service, List<InspectionItemBean> tasks, InspectionExecutorBean executor) {
        // Log ids are sent comma-joined, e.g. ids 11, 12 and 13 become "11,12,13".
        StringBuilder ids = new StringBuilder();
        for (InspectionItemBean task : tasks) {
            if (ids.length() > 0) ids.append(',');
            ids.append(task.getInspectLogId());
        }
        // The progress dialog is closed in onEnd rather than in each outcome.
        final android.app.Dialog dialog = DialogManager.showProgressDialog(mContext, null);
        AdvancedRetrofitHelper.enqueue(this, service.assignTasks(ids.toString(), executor.getUserId()), new SimpleRetrofitCallback<BaseResp>() {
            @Override
            public void onSuccess(Call<BaseResp> call, BaseResp resp) {
                CustomToast.makeToast(mContext, "转派成功");
                // The host is told first, then the list reloads through onAssigned.
                if (getActivity() instanceof AssignTasksListener) {
                    ((AssignTasksListener) getActivity()).onAssignSuccess();
                }
                onAssigned();
            }

            @Override
            public void onError(Call<BaseResp> call, String errorCode, String msg) {
                CustomToast.makeToast(mContext, msg);
            }

            @Override
            public void onEnd(Call<BaseResp> call) {
                DialogManager.dismiss(dialog);
            }
        });
    }

    /** After an assignment the list is loaded again. */
    protected void onAssigned() {
        // Subclasses can override this to react differently after an assignment.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent is not read; an OK result only reloads with this list's own
        // conditions.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /** Sections a list adds to the filter panel beyond group and type. */
    protected void addExtraFilterSection() {
    }

    /** Reads the extra sections; true when one changed. */
    protected boolean isExtraFilterParamChanged() {
        // Default: no extra section exists, so nothing can change.
        return false;
    }

    /**
     * Implementations load the first page from the current filter fields; filter confirm, search,
     * assignment and an OK search result all call it.
     */
    protected abstract void onRefresh();
}
