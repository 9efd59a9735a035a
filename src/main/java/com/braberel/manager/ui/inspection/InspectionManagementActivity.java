/*
 * Runs a two-tab inspection screen, with a pending list at index 0 and an inspected list at index
 * 1, shown in a view pager whose paging can be turned off. The launch extras for status and type
 * only filter the pending tab. Dispatch mode swaps the assign button for the send-all and
 * send-selected controls, locks paging and puts the current tab's fragment into edit mode;
 * cancelling or a successful assignment undoes all of this. The filter, search, refresh and send
 * handlers act on the current tab's fragment, looked up by tab index in the shared fragments list
 * that setContent fills, so they rely on setContent having run.
 */
package com.braberel.manager.ui.inspection;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.androidx.SlidingTabLayout;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.core.util.SpecificPermissionManager;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;
import com.braberel.manager.ui.inspection.inter.AssignTasksListener;
import com.braberel.manager.ui.inspection.utils.PlanFinishTime;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.widget.DisablePagingViewPager;
import com.orhanobut.logger.Logger;
import com.qishizhengtu.qishistaff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查管理
 */
public class InspectionManagementActivity extends BaseTitleLoadViewActivity implements AssignTasksListener {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    DisablePagingViewPager viewPager;

    /**
     * Holds the pending fragment at index 0 and the inspected fragment at index 1, in tab order.
     * Handlers index it by the current tab and cast the entry to InspectionListFragment, so every
     * entry must be of that type or the cast throws ClassCastException.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.send_layout)
    LinearLayout sendLayout;//发送布局

    @BindView(R.id.send_all)
    TextView send_all;//全部发送按钮

    @BindView(R.id.send_choose)
    TextView send_choose;//选择发送按钮

    @BindView(R.id.assignButton)
    TextView assignButton;//派单按钮

    @BindView(R.id.constraint_layout_bottom)
    ConstraintLayout constraint_layout_bottom;//底部布局

    @BindView(R.id.backButton)
    View backButton;
    @BindView(R.id.cancelButton)
    View cancelButton;
    @BindView(R.id.refreshButton)
    View refreshButton;
    @BindView(R.id.searchButton)
    View searchButton;
    @BindView(R.id.filterButton)
    View filterButton;
    @BindView(R.id.titleView)
    TextView titleView;
    /**
     * Kept as typed references so refreshData and goSearch can be called without going through the
     * fragments list or a cast.
     */
    private ToInspectListFragment toInspectFragment;
    private InspectedListFragment inspectedFragment;

    /**
     * Extra keys read back in setContent; a key that was never put yields null there.
     */
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_TYPE = "type";

    /**
     * Sets only the status extra, so the pending tab gets a null type.
     */
    public static void start(Context context, String status) {
        Intent intent = new Intent(context, InspectionManagementActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        UIHelper.jump(context, intent);
    }

    public static void startWithType(Context context, String status, String type) {
        Intent intent = new Intent(context, InspectionManagementActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        intent.putExtra(EXTRA_TYPE, type);
        UIHelper.jump(context, intent);
    }

    /**
     * Sets no status extra, so setContent passes PlanFinishTime.ALL.value as the fallback for
     * status.
     */
    public static void startWithType(Context context, String type) {
        Intent intent = new Intent(context, InspectionManagementActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        UIHelper.jump(context, intent);
    }

    @OnClick({R.id.filterButton})
    public void onFilterClick() {
        // Uses the pager's current item where other handlers use tabLayout.getCurrentTab(); both
        // index the same list because setContent binds the tab layout to this pager. Unlike the
        // other handlers, it does not check whether the fragment is visible.
        final int currentItem = viewPager.getCurrentItem();
        InspectionListFragment fragment = (InspectionListFragment) fragments.get(currentItem);
        fragment.filter();
    }

    @OnClick({R.id.searchButton})
    public void onSearchClick() {
        barRightOnclick();
    }

    @OnClick({R.id.refreshButton})
    public void onRefreshClick() {
        // Refresh acts on the pending tab alone; onPageSelected hides this button whenever another
        // page is selected.
        if (toInspectFragment != null && toInspectFragment.isVisible()) {
            toInspectFragment.refreshData();
        }
    }

    @OnClick({R.id.titleBar})
    public void onTitleBarClick() {
        // Tapping the title bar closes the current tab's filter view.
        dismissFilterView();
    }

    private void dismissFilterView() {
        final InspectionListFragment fragment = (InspectionListFragment) fragments.get(tabLayout.getCurrentTab());
        if (fragment.isVisible()) {
            fragment.dismissFilterView();
        }
    }

    public static void startForResult(Context context, int requestCode) {
        // Builds no status or type extras here, unlike the start methods.
        UIHelper.jumpForResult(context, InspectionManagementActivity.class, requestCode);
    }

    @OnClick(R.id.backButton)
    public void onBackClick() {
        onBackPressed();
    }

    //进入派单编辑模式
    @OnClick(R.id.assignButton)
    public void onAssignButtonClick() {
        assignButton.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
        // Send-selected stays disabled until onSelectedTaskListChange reports at least one
        // selected task.
        send_choose.setEnabled(false);
        setTitleBarEditState();
    }

    private void setTitleBarEditState() {
        backButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.device_patrol_title_in_edit_mode);

        // Locking paging keeps the user on the tab whose fragment is in edit mode;
        // setTitleBarNormalState turns it back on.
        if (viewPager.isPagingEnabled()) {
            viewPager.setPagingEnabled(false);
        }
        final InspectionListFragment fragment = (InspectionListFragment) fragments.get(tabLayout.getCurrentTab());
        // Only a visible fragment is switched into edit mode; the other tab's fragment keeps its
        // state.
        if (fragment.isVisible()) {
            fragment.setInEditMode(true);
        }
    }

    //转派选中任务
    @OnClick({R.id.send_choose})
    public void sendChoose() {
        send(false);
    }

    //转派全部任务
    @OnClick({R.id.send_all})
    public void sendAll() {
        // Puts the fragment into edit mode before checking it for data. If the visible fragment
        // has no tasks, a toast is shown and send is skipped. If the fragment is not visible, send
        // is still called, but it does nothing because send makes the same visibility check.
        InspectionListFragment fragment = (InspectionListFragment) fragments.get(tabLayout.getCurrentTab());
        if (fragment.isVisible()) {
            fragment.setInEditMode(true);
        }

        if (fragment.isVisible() && !fragment.hasData()) {
            CustomToast.makeToast(this, "暂无可转派任务");
            return;
        }
        send(true);
    }

    private void send(boolean chooseAll) {
        // Passes the flag to the current visible fragment (true from send-all, false from
        // send-selected) and then asks it to choose an executor.
        InspectionListFragment fragment = (InspectionListFragment) fragments.get(tabLayout.getCurrentTab());
        if (fragment.isVisible()) {
            fragment.setChooseAll(chooseAll);
            fragment.goChooseExecutor();
        }
    }

    @OnClick({R.id.cancelButton})
    public void onCancelButtonClick() {
        // Leaves send_choose's enabled state as it is; onAssignButtonClick disables it again on
        // the next entry into edit mode.
        assignButton.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);
        setTitleBarNormalState();
    }

    private void setTitleBarNormalState() {
        backButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        titleView.setText(R.string.device_patrol_title);
        // Re-enables paging without checking its state first, unlike setTitleBarEditState.
        viewPager.setPagingEnabled(true);
        final InspectionListFragment fragment = (InspectionListFragment) fragments.get(tabLayout.getCurrentTab());
        if (fragment.isVisible()) {
            fragment.setInEditMode(false);
        }
    }

    @Override//选中的Data改变时的回调
    public void onSelectedTaskListChange(List<InspectionItemBean> selectedInspectionList, boolean chooseAll) {
        // For example, a list of 2 selected tasks enables send-selected and an empty list disables
        // it.
        send_choose.setEnabled(selectedInspectionList.size() > 0);
    }

    @Override
    public void onAssignSuccess() {
        // A successful assignment leaves edit mode the same way the cancel button does.
        onCancelButtonClick();
    }

    @Override
    public boolean isTitleShow() {
        return false;
    }

    @Override
    public int getBarRightResId() {
        return R.mipmap.icon_search_new;
    }

    @Override
    protected void barRightOnclick() {
        // Tab 0 searches the pending list and tab 1 the inspected list; any other index does
        // nothing. onSearchClick also routes here.
        int currentTab = tabLayout.getCurrentTab();
        if (currentTab == 0) {
            if (toInspectFragment != null && toInspectFragment.isVisible()) {
                toInspectFragment.goSearch();
            }
        } else if (currentTab == 1) {
            if (inspectedFragment != null && inspectedFragment.isVisible()) {
                inspectedFragment.goSearch();
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_inspection_management;
    }

    @Override
    protected void setContent() {

        Logger.e("##### 巡查管理");

        // Sets the first visibility of the bottom layout from the assign permission; after that,
        // onPageSelected manages it on each page change.
        if (SpecificPermissionManager.hasInspectionAssignPermission()) {//派单权限，操作布局显示
            constraint_layout_bottom.setVisibility(View.VISIBLE);
        } else {
            constraint_layout_bottom.setVisibility(View.GONE);
        }

        String[] titless = new String[]{"待巡查", "已巡查"};
        // Parses the status extra to an int, passing PlanFinishTime.ALL.value as the fallback,
        // which is used for start(context, "2")-style calls only when a status string is present.
        final int statusParam = StringUtils.toInt(getIntent().getStringExtra(EXTRA_STATUS), PlanFinishTime.ALL.value);
        final String typeParam = getIntent().getStringExtra(EXTRA_TYPE);
        toInspectFragment = ToInspectListFragment.getInstance(false, statusParam, typeParam);
        // The inspected tab gets no status or type filter.
        inspectedFragment = InspectedListFragment.getInstance(false);
        fragments.add(toInspectFragment);
        fragments.add(inspectedFragment);
        // Titles and fragments are matched by position, which gives the tab indexes 0 and 1 used
        // by barRightOnclick.
        tabLayout.setViewPager(viewPager, titless, this, fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Checks the permission again on every page change. Page 0 with the permission
                // shows the refresh button and the bottom layout; any other page, or no
                // permission, hides both.
                if (SpecificPermissionManager.hasInspectionAssignPermission()) {   //派单权限
                    if (position == 0) {  //待巡查
                        refreshButton.setVisibility(View.VISIBLE);
                        constraint_layout_bottom.setVisibility(View.VISIBLE);
                    } else {
                        refreshButton.setVisibility(View.GONE);
                        constraint_layout_bottom.setVisibility(View.GONE);
                    }
                } else {
                    refreshButton.setVisibility(View.GONE);
                    constraint_layout_bottom.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
