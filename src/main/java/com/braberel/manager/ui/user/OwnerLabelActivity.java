/*
 * Lets the user pick up to MAX_LABEL labels from a full label list, search that list, create new
 * labels and hand the chosen set back to the caller. Three AllLabelAdapter instances hold
 * LabelBean items: the chosen strip, the full list and the search results. Choosing in the full or
 * search list adds an entry to the chosen strip, and removing from the strip clears the choose
 * flag in the other two by matching label name. Initial choices arrive in the "labelBeanList"
 * extra, LabelPresenter answers through the LabelView callbacks, and leaving by the left bar or
 * back returns the chosen list under the same key.
 */
package com.braberel.manager.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.braberel.manager.R;
import com.braberel.manager.adapter.recyclerAdapter.AllLabelAdapter;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.model.bean.LabelBean;
import com.braberel.manager.ui.user.presenter.LabelPresenter;
import com.braberel.manager.ui.user.view.LabelView;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OwnerLabelActivity extends BaseTitleLoadViewActivity implements LabelView, AllLabelAdapter.InDeleteChooseLabel, AllLabelAdapter.InChangeLabelChoose {
    /**
     * Upper bound on chosen labels: onChangeChooseLabel refuses once the chosen adapter holds this
     * many, addLabelView only auto-selects a new label below it, and the counter text shows it as
     * the denominator.
     */
    private static final int MAX_LABEL = 5;
    @BindView(R.id.tx_label_choose)
    TextView txLabelChoose;
    @BindView(R.id.recycler_view_label_choose)
    RecyclerView recyclerViewLabelChoose;
    @BindView(R.id.tx_please_choose_label)
    TextView txPleaseChooseLabel;
    @BindView(R.id.recycler_view_all_label)
    RecyclerView recyclerViewAllLabel;
    @BindView(R.id.edit_label)
    EditText edit_label;
    @BindView(R.id.linear_choose_label)
    LinearLayout linear_choose_label;
    @BindView(R.id.tx_search)
    TextView txSearch;
    @BindView(R.id.recycler_view_search_label)
    RecyclerView recycler_view_search_label;
    private LabelPresenter labelPresenter;
    /**
     * Built on the first right-bar tap and reused afterwards, so the same dialog and its EditText
     * serve every later show.
     */
    private AlertDialog createLabelDialog;
    /**
     * Holds the chosen labels; its size drives the limit checks and the counter, and its data is
     * what barLeftOnClick returns.
     */
    private AllLabelAdapter chooseLabelAdapter;
    /**
     * Replaced by a new instance in addLabelView, so code must read this field each time rather
     * than keep an older reference.
     */
    private AllLabelAdapter allLabelAdapter;
    /**
     * Its data is set to null when a search is cancelled; onChangeChooseLabel and onRemoveLabel
     * treat empty data as no active search.
     */
    private AllLabelAdapter searchLabelAdapter;
    @BindView(R.id.owner_label_layout)
    LinearLayout ownerLabelLayout;

    @Override
    protected void setContent() {
        // The keyboard's search action runs the same search as the button, and returning true
        // consumes the action.
        edit_label.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        recyclerViewAllLabel.setLayoutManager(createFlexboxLayoutManager());
        allLabelAdapter = new AllLabelAdapter(null, OwnerLabelActivity.this);
        recyclerViewAllLabel.setAdapter(allLabelAdapter);
        recycler_view_search_label.setLayoutManager(createFlexboxLayoutManager());
        searchLabelAdapter = new AllLabelAdapter(null, OwnerLabelActivity.this);
        recycler_view_search_label.setAdapter(searchLabelAdapter);
        recyclerViewLabelChoose.setLayoutManager(createFlexboxLayoutManager());
        chooseLabelAdapter = new AllLabelAdapter(OwnerLabelActivity.this, null);
        recyclerViewLabelChoose.setAdapter(chooseLabelAdapter);
        // The extra may be absent; setChooseLabelDeleteEnable turns null or empty into a new list
        // and marks each passed label chosen and deletable before the same list goes to
        // getAllLabel.
        List<LabelBean> labelBeanList = (List<LabelBean>) getIntent().getSerializableExtra("labelBeanList");
        chooseLabelAdapter.setNewData(setChooseLabelDeleteEnable(labelBeanList));
        updateChooseLabelLayout();
        // The loading indicator stays until the presenter calls cancelProgress.
        showLoading();
        labelPresenter = new LabelPresenter(OwnerLabelActivity.this);
        labelPresenter.getAllLabel(labelBeanList);
        // Drag reordering is attached only to the full list.
        setDargThing();
        showSnackBar(ownerLabelLayout, "本功能仅限内部使用，以便更好地为业主提供服务，不得向任何人提供标签内容。同时，请注意使用中性或褒义的词语。", 0);
    }

    //拖拽
    private void setDargThing() {

        // Drag is allowed in all four directions because the flex layout wraps, so an item can
        // move sideways within a row or across rows; the swipe flags are 0.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                allLabelAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Keeps the default long-press start for drags.
                return super.isLongPressDragEnabled();
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerViewAllLabel);


    }

    /**
     * Moves the item by swapping adjacent neighbours across the range between the two positions.
     * Moving from 1 to 3 swaps (1,2) then (2,3). Moving from 3 to 1 swaps (3,2) then (2,1),
     * walking downward from the larger index.
     */
    private void onItemMoved(int fromPosition, int toPosition) {

        // start ends up as the smaller and end as the larger position; moving from 4 to 2 gives
        // start 2 and end 4.
        int start, end;
        if (fromPosition < toPosition) {
            start = fromPosition;
        } else {
            start = toPosition;
        }

        if (fromPosition < toPosition) {
            end = toPosition;
        } else {
            end = fromPosition;
        }
        if (fromPosition < toPosition) {
            while (start < end) {
                Collections.swap(allLabelAdapter.getData(), start, start + 1);
                start++;
            }
        } else {
            while (end > start) {
                Collections.swap(allLabelAdapter.getData(), end, end - 1);
                end--;
            }
        }
        // One move notification after all swaps lets the RecyclerView animate the item from
        // fromPosition to toPosition.
        allLabelAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    protected void barRightOnclick() {
        if (createLabelDialog == null) {
            createLabelDialog();
        }
        createLabelDialog.show();
        // Window size is applied after show(): a 44dp tall bar as wide as
        // LMmanagerApplicaotion.displayWidth, placed at the bottom by the gravity set in
        // createLabelDialog.
        Window window = createLabelDialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams =
                    window.getAttributes();
            layoutParams.height = Utils.dpToPx(this, 44);
            layoutParams.width = LMmanagerApplicaotion.displayWidth;
            window.setAttributes(layoutParams);
        }
    }

    private void createLabelDialog() {
        // The AlertDialog supplies the parent later, so the layout is inflated with a null root.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(OwnerLabelActivity.this).inflate(R.layout.owner_label_dialog, null);
        EditText editText = contentView.findViewById(R.id.edit_label_name);
        contentView.findViewById(R.id.tx_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text of only spaces counts as empty and the dialog stays
                // open after the toast.
                String labelStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(labelStr)) {
                    CustomToast.makeToast(mContext, "请填写标签");
                    return;
                }
                // The field is cleared before dismissing so the next show starts blank; the
                // presenter's reply arrives through addLabelView, showAddExitDialog or
                // showErrorMsg.
                editText.setText("");
                createLabelDialog.dismiss();
                showLoading();
                labelPresenter.onCreateLabel(labelStr);
            }
        });
        createLabelDialog = new AlertDialog.Builder(OwnerLabelActivity.this, R.style.DialogOwnLabelStyle).setView(contentView).create();
        Window window = createLabelDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The keyboard opens with the dialog and the window pans instead of resizing.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Every way of closing the dialog also hides the keyboard.
        createLabelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeKeyboard();
            }
        });
    }

    @OnClick(R.id.tx_search)
    public void onSearchClick() {
        // The button's text doubles as the mode flag: onSearch replaces it with a second caption,
        // so a click while results are shown takes the else branch, which restores the caption,
        // clears the query and results and shows the full list again.
        if ("搜索".equalsIgnoreCase(txSearch.getText().toString())) {
            onSearch();
        } else {
            txSearch.setText("搜索");
            edit_label.setText("");
            closeKeyboard();
            searchLabelAdapter.setNewData(null);
            recycler_view_search_label.setVisibility(View.GONE);
            recyclerViewAllLabel.setVisibility(View.VISIBLE);
        }
    }

    private void onSearch() {
        txSearch.setText("取消");
        closeKeyboard();
        recycler_view_search_label.setVisibility(View.VISIBLE);
        recyclerViewAllLabel.setVisibility(View.GONE);
        // The query is not trimmed, and getSearchLabel matches it as a case-sensitive substring.
        String searchStr = edit_label.getText().toString();
        searchLabelAdapter.setNewData(getSearchLabel(searchStr));
        searchLabelAdapter.notifyDataSetChanged();
    }

    private List<LabelBean> getSearchLabel(String searchStr) {
        if (ListUtils.isListEmpty(allLabelAdapter.getData())) {
            return allLabelAdapter.getData();
        } else {
            // An empty query yields no results rather than every label.
            if (TextUtils.isEmpty(searchStr)) {
                return new ArrayList<>();
            } else {
                List<LabelBean> arrSearch = new ArrayList<>();
                for (LabelBean labelBean : allLabelAdapter.getData()) {
                    // The search list holds the same LabelBean objects as the full list, not
                    // copies; query "ab" matches "cab" and "abc" but not "AB".
                    if (StringUtils.newString(labelBean.getLabelName()).contains(searchStr)) {
                        arrSearch.add(labelBean);
                    }
                }
                return arrSearch;
            }
        }
    }

    //取消全部标签和搜索结果中对应标签的选中状态
    @Override
    public void onRemoveLabel(LabelBean deletedLabel) {
        // Runs before the early returns below, so the counter and section visibility refresh even
        // when the label is not in the full list.
        updateChooseLabelLayout();
        // Lookup is by name, not by object, because chosen entries come from copyDeleteLabel or
        // from the intent extra.
        int position = getLabelPosition(deletedLabel, allLabelAdapter.getData());
        if (position == -1) {
            return;
        }
        allLabelAdapter.getData().get(position).setChoose(false);
        allLabelAdapter.notifyDataSetChanged();
        // With no active search only the full list needs updating.
        if (ListUtils.isListEmpty(searchLabelAdapter.getData())) {
            return;
        }
        int searchPosition = getLabelPosition(deletedLabel, searchLabelAdapter.getData());
        if (searchPosition == -1) {
            return;
        }
        searchLabelAdapter.getData().get(searchPosition).setChoose(false);
        searchLabelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeChooseLabel(LabelBean labelBean) {
        // Already-chosen labels are ignored, so tapping one twice never adds a second entry to the
        // chosen strip.
        if (labelBean.isChoose()) {
            return;
        }
        // With 5 labels already chosen, a sixth tap only shows the toast and changes no flags.
        if (chooseLabelAdapter.getData().size() >= MAX_LABEL) {
            CustomToast.makeToast(OwnerLabelActivity.this, "您已超过选择上限");
            return;
        }
        // When results are showing, the tapped bean is shared with the full list, and the name
        // lookup below also marks the first full-list item with that name, ignoring case.
        labelBean.setChoose(true);
        if (ListUtils.isListEmpty(searchLabelAdapter.getData())) {
            allLabelAdapter.notifyDataSetChanged();
        } else {
            searchLabelAdapter.notifyDataSetChanged();
            int position = getLabelPosition(labelBean, allLabelAdapter.getData());
            if (position != -1) {
                allLabelAdapter.getData().get(position).setChoose(true);
                allLabelAdapter.notifyDataSetChanged();
            }
        }
        List<LabelBean> arrAdd = new ArrayList<>();
        // The strip receives what copyDeleteLabel returns, not the tapped bean itself.
        arrAdd.add(labelBean.copyDeleteLabel());
        chooseLabelAdapter.addData(arrAdd);
        chooseLabelAdapter.notifyDataSetChanged();
        updateChooseLabelLayout();
    }

    /**
     * Returns the index of the first item whose name equals the label's name ignoring case, or -1
     * for a null label or an empty list; "Vip" matches "VIP" at index 2.
     */
    private int getLabelPosition(LabelBean deletedLabel, List<LabelBean> arr) {
        if (deletedLabel == null || ListUtils.isListEmpty(arr)) {
            return -1;
        }
        for (LabelBean labelBean : arr) {
            if (deletedLabel.getLabelName().equalsIgnoreCase(labelBean.getLabelName())) {
                return arr.indexOf(labelBean);
            }
        }
        return -1;
    }

    /**
     * Sets the flags on the caller's own list and returns that same list, except when it is empty
     * or null.
     */
    private List<LabelBean> setChooseLabelDeleteEnable(List<LabelBean> chooseLabelArr) {
        if (ListUtils.isListEmpty(chooseLabelArr)) {
            return new ArrayList<>();
        }
        for (LabelBean labelBean : chooseLabelArr) {
            labelBean.setChoose(true);
            labelBean.setCanDelete(true);
        }
        return chooseLabelArr;
    }

    /**
     * Rows wrap and fill from the start, so labels flow left to right like tags and continue on
     * the next line.
     */
    private FlexboxLayoutManager createFlexboxLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        return flexboxLayoutManager;
    }

    private void updateChooseLabelLayout() {
        // With 3 chosen the header shows 3 of 5 and the section is visible; with 0 the whole
        // section is hidden.
        int sizeChoose = chooseLabelAdapter.getData().size();
        linear_choose_label.setVisibility(sizeChoose == 0 ? View.GONE : View.VISIBLE);
        txLabelChoose.setText(String.format("已选标签（%s/%s）", String.valueOf(sizeChoose), String.valueOf(MAX_LABEL)));
    }

    @Override
    public void setAllLabel(List<LabelBean> allLabelArr) {
        // An empty or null result leaves the current full list unchanged.
        if (!ListUtils.isListEmpty(allLabelArr)) {
            allLabelAdapter.setNewData(allLabelArr);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        CustomToast.makeToast(OwnerLabelActivity.this, msg);
    }

    @Override
    public void addLabelView(LabelBean labelBean) {
        LabelBean allLabel = new LabelBean(labelBean.getLabelName(), labelBean.getLabelId(), false);
        // The new label is auto-selected only while there is room; otherwise it appears unselected
        // at the top of the full list.
        if (chooseLabelAdapter.getData().size() < MAX_LABEL) {
            chooseLabelAdapter.add(0, labelBean.copyDeleteLabel());
            labelBean.setChoose(true);
            allLabel.setChoose(true);
        }
        List<LabelBean> arrAll = new ArrayList<>();
        // The current data is copied into a new list and the new label is put first.
        arrAll.addAll(allLabelAdapter.getData());
        arrAll.add(0, labelBean);
        // onItemMoved reads this field each time and the drag helper is attached to the
        // RecyclerView, so dragging keeps working with the new adapter.
        allLabelAdapter = new AllLabelAdapter(null, OwnerLabelActivity.this);
        recyclerViewAllLabel.setAdapter(allLabelAdapter);
        allLabelAdapter.setNewData(arrAll);
        // If results are showing, the current query is run again against the new list, so the new
        // label appears when it matches.
        if (recycler_view_search_label.getVisibility() == View.VISIBLE) {
            String searchStr = edit_label.getText().toString();
            searchLabelAdapter.setNewData(getSearchLabel(searchStr));
        }
        updateChooseLabelLayout();
    }

    @Override
    public void showAddExitDialog(List<String> labelNameArr, String labelStr) {
        // The message lists the similar names joined by StringUtils.getSubStrByList; the positive
        // button sends the same text again through addLabel, and the negative button only closes.
        new AlertDialog.Builder(this).setMessage(String.format("已存在相似标签 %s,是否继续新增？", StringUtils.getSubStrByList(labelNameArr, null, -1)))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                        showLoading();
                        labelPresenter.addLabel(labelStr);
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        }).show();
    }

    @Override
    public void cancelProgress() {
        // Hides the loading indicator shown before each presenter request.
        misLoading();
    }

    @Override
    protected void barLeftOnClick() {
        // The chosen list goes back under the same "labelBeanList" key it was read from in
        // setContent.
        Intent intent = new Intent();
        intent.putExtra("labelBeanList", (Serializable) chooseLabelAdapter.getData());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        barLeftOnClick();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.owner_label_activity;
    }

    @Override
    protected boolean barLeftBack() {
        return false;
    }

    @Override
    protected String getTitleString() {
        return "标签选择";
    }

    @Override
    public String getBarRightText() {
        return "新增标签";
    }
}
