/*
 * Searches apps by name using the list and refresh layout from BaseLoadListActivity. A
 * BaseLoadListHelper does the loading; each load reads the search field's current text and calls
 * AllAppsManager.searchAllAppsList with it. The first load runs during view setup. Pressing send,
 * done or next on the keyboard reloads and hides the keyboard, and the base class's loadData hook
 * also reloads through the helper. Results show in an AllAppAdapter where each tap opens the app's
 * detail, and cancel goes back.
 */
package com.braberel.manager.ui.allapps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qishizhengtu.qishistaff.R;
import com.wi.share.common.ui.activity.BaseLoadListActivity;
import com.wi.share.common.ui.adapter.BaseRecyclerAdapter;
import com.wi.share.common.ui.utils.BaseLoadListHelper;
import com.wi.share.common.util.InputMethodHelper;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;
import com.wi.share.xiang.yuan.manager.AllAppsManager;
import com.wi.share.yi.sheng.huo.application.list.adapter.AllAppAdapter;
import com.wi.share.yi.sheng.huo.application.list.adapter.OnAppItemClickListener;

import io.reactivex.Observable;

import java.util.Collection;

import yutiantian.normal.widget.EditTextWithClear;

public class SearchAppActivity extends BaseLoadListActivity<AllApplicationItemDto> {
    @BindView(R.id.et_search_comm)
    EditTextWithClear etSearchComm;
    @BindView(R.id.ll_search_btn)
    LinearLayout llSearchBtn;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private AllAppsManager appsManager;

    private BaseLoadListHelper<AllApplicationItemDto> loadListHelper;

    @Override
    protected int getContentViewLayoutID() {
        return com.braberel.manager.R.layout.activity_search_app;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        super.initViewsAndEvents(savedInstanceState);
        etSearchComm.setHint("搜索应用名称");
        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same top-of-list check as the fragment: refresh is enabled only when the list is
                // empty or the first child's top is not above the list's top.
                refreshLayout.setEnabled(recyclerView.getChildCount() == 0 ? true : recyclerView.getChildAt(0).getTop() >= 0);
            }
        });
        // The manager is created before the helper, because the helper's first load on the next
        // lines calls it.
        appsManager = new AllAppsManager();
        loadListHelper = new BaseLoadListHelper<AllApplicationItemDto>(this, this) {
            @Override
            protected Observable<? extends Collection<AllApplicationItemDto>> load() {
                // The text is read at each load and trimmed, so "  mail " searches for "mail".
                String searchNameStr = etSearchComm.getText().toString().trim();
                return appsManager.searchAllAppsList(searchNameStr);
            }
        };
        // Runs the first search with the field's current text; only a hint has been set, not text.
        loadListHelper.loadData();

        etSearchComm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    loadListHelper.loadData();
                    InputMethodHelper.hide(mContext, textView);
                }
                // Returns true for every action, so the field consumes even the actions it does
                // not act on.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // loadListHelper stays null until initViewsAndEvents creates it; a call before that does
        // nothing.
        if (loadListHelper != null) {
            loadListHelper.loadData();
        }
    }

    @Override
    protected BaseRecyclerAdapter<AllApplicationItemDto, RecyclerView.ViewHolder> getAdapter() {
        // Besides returning the adapter, this sets up listRV's layout manager, divider and
        // adapter.
        listRV.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecorationVertical = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecorationVertical.setDrawable(getResources().getDrawable(com.braberel.manager.R.drawable.shape_application_divider));
        listRV.addItemDecoration(itemDecorationVertical);
        AllAppAdapter allAppAdapter = new AllAppAdapter(mContext);
        listRV.setAdapter(allAppAdapter);
        allAppAdapter.setOnAppItemClickListener(new OnAppItemClickListener() {
            @Override
            public void onAllAppItemClick(View view, boolean isAdd, int position, AllApplicationModuleListDto listDto, Collection<AllApplicationModuleListDto> additional) {
                // isAdd is ignored here; every item tap opens the detail page.
                ApplicationHelper.goDetail(mContext,listDto);
            }
        });
        return allAppAdapter;
    }

    @OnClick(R.id.tv_cancel)
    public void onTextCancelClick() {
        onBackPressed();
    }
}
