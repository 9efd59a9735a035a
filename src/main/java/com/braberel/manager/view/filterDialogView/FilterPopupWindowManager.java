/*
 * Keeps one confirmed status choice and one confirmed group choice as indexes into their lists,
 * with -1 meaning none, and hands them to callers as ids. showFilterPop builds a full-screen popup
 * from scratch on each call. Taps change only a working copy of the two indexes. The confirm
 * button copies that copy into the kept indexes, dismisses the popup and calls the listener. Reset
 * clears only the working copy, and closing without confirming discards it. The context must be an
 * Activity, because the popup is anchored to its window.
 */
package com.braberel.manager.view.filterDialogView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.model.bean.MenuTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of a list: one choice of status and one of group (area), each optional.
 * Confirming keeps the choices and tells the listener; reset clears them.
 */
public class FilterPopupWindowManager {
    private static final int COLUMNS = 3;

    private final Context context;
    private final FilterDialogConfirmListener confirmListener;
    private List<MenuTypeBean> statusList = new ArrayList<>();
    private List<MenuTypeBean> groupList = new ArrayList<>();
    /**
     * -1 means nothing is chosen, and the getters then return "".
     */
    private int statusIndex = -1;
    private int groupIndex = -1;
    private PopupWindow popupWindow;

    public FilterPopupWindowManager(Context context, FilterDialogConfirmListener confirmListener) {
        this.context = context;
        this.confirmListener = confirmListener;
    }

    public void setStatusList(List<MenuTypeBean> statusList) {
        this.statusList = statusList == null ? new ArrayList<MenuTypeBean>() : statusList;
        // A kept choice beyond the end of a shorter new list is dropped. A choice still in range
        // is kept by position, even if the entry at that position changed.
        if (statusIndex >= this.statusList.size()) statusIndex = -1;
    }

    /** The groups to choose from; null for none (the group section is then hidden). */
    public void setGroupList(List<MenuTypeBean> groupList) {
        this.groupList = groupList == null ? new ArrayList<MenuTypeBean>() : groupList;
        if (groupIndex >= this.groupList.size()) groupIndex = -1;
    }

    /** The id of the confirmed status, "" for none. */
    public String getStatus() {
        return idAt(statusList, statusIndex);
    }

    /** The id of the confirmed group, "" for none. */
    public String getGroup() {
        return idAt(groupList, groupIndex);
    }

    public void showFilterPop() {
        // A popup still on screen is dismissed before a new one replaces it in the field, so the
        // old window does not stay open without a reference.
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        // The working copy holds status in slot 0 and group in slot 1. It starts from the
        // confirmed choices, so the panel opens with them highlighted.
        final int[] chosen = {statusIndex, groupIndex};
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, 0);

        final List<TextView> statusViews = new ArrayList<>();
        final List<TextView> groupViews = new ArrayList<>();
        addSection(panel, "状态", statusList, statusViews, chosen, 0);
        // An empty group list hides the whole group section. The status section always gets its
        // header, even with no statuses.
        if (!groupList.isEmpty()) {
            addSection(panel, "区域", groupList, groupViews, chosen, 1);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView reset = button("重置", Color.WHITE, context.getResources().getColor(R.color.text_main));
        TextView ok = button("确定", context.getResources().getColor(R.color.colorPrimary), Color.WHITE);
        buttons.addView(reset, new LinearLayout.LayoutParams(0, Math.round(44 * density), 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, Math.round(44 * density), 1));
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = pad;
        // The negative side margins cancel the panel's 16 dp side padding, so the button row spans
        // the full width.
        buttonsParams.leftMargin = -pad;
        buttonsParams.rightMargin = -pad;
        panel.addView(buttons, buttonsParams);

        reset.setOnClickListener(v -> {
            // Reset clears only the working copy and the highlights. getStatus and getGroup still
            // return the old ids until confirm is pressed.
            chosen[0] = -1;
            chosen[1] = -1;
            mark(statusViews, -1);
            mark(groupViews, -1);
        });
        ok.setOnClickListener(v -> {
            // The choices are stored before the listener runs, so getStatus and getGroup called
            // from confirm already return the new ids.
            statusIndex = chosen[0];
            groupIndex = chosen[1];
            popupWindow.dismiss();
            if (confirmListener != null) confirmListener.confirm();
        });

        ScrollView scroll = new ScrollView(context);
        scroll.addView(panel);
        LinearLayout dim = new LinearLayout(context);
        dim.setOrientation(LinearLayout.VERTICAL);
        // A dim backdrop fills the screen below the panel, and tapping it closes the popup without
        // keeping the working choices.
        dim.setBackgroundColor(0x80000000);
        dim.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dim.setOnClickListener(v -> popupWindow.dismiss());

        // The popup is full-screen and focusable (last argument true), so the backdrop covers the
        // whole window.
        popupWindow = new PopupWindow(dim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // A context that is not an Activity fails here with a ClassCastException.
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    private void addSection(LinearLayout panel, String title, final List<MenuTypeBean> items,
                            final List<TextView> views, final int[] chosen, final int slot) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView header = new TextView(context);
        header.setText(title);
        header.setTextSize(15);
        header.setTextColor(context.getResources().getColor(R.color.text_main));
        header.setPadding(0, Math.round(8 * density), 0, Math.round(8 * density));
        panel.addView(header);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Every third option starts a new horizontal row of equally weighted cells, so 7
            // options form rows of 3, 3 and 1.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                panel.addView(row);
            }
            final int index = i;
            TextView option = new TextView(context);
            option.setText(items.get(i).getCaseTypeName());
            option.setGravity(Gravity.CENTER);
            option.setTextSize(13);
            option.setSingleLine(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Math.round(32 * density), 1);
            int margin = Math.round(4 * density);
            params.setMargins(margin, margin, margin, margin);
            row.addView(option, params);
            views.add(option);
            option.setOnClickListener(v -> {
                // Tapping the chosen option again sets the slot back to -1, which makes each
                // section optional.
                chosen[slot] = chosen[slot] == index ? -1 : index;
                mark(views, chosen[slot]);
            });
        }
        if (row != null) {
            // Empty weighted spacers pad a short last row so its options keep the width of those
            // in full rows. 7 options leave remainder 1, so 2 spacers are added; 6 options leave
            // remainder 0, so none are added.
            for (int i = items.size() % COLUMNS; i != 0 && i < COLUMNS; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
        // Highlights the working choice as soon as the section is built.
        mark(views, chosen[slot]);
    }

    private void mark(List<TextView> views, int selected) {
        int primary = context.getResources().getColor(R.color.colorPrimary);
        for (int i = 0; i < views.size(); i++) {
            boolean on = i == selected;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
            // A new background is made for every option on each call. The chosen one gets the
            // fixed tint and a 2-pixel primary-colour stroke, and the rest get the grey
            // background.
            background.setColor(on ? 0x1A2F80ED : context.getResources().getColor(R.color.bg_gray));
            if (on) background.setStroke(2, primary);
            views.get(i).setBackground(background);
            views.get(i).setTextColor(on ? primary : context.getResources().getColor(R.color.text_main));
        }
    }

    private TextView button(String text, int background, int textColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setBackgroundColor(background);
        view.setTextColor(textColor);
        return view;
    }

    private static String idAt(List<MenuTypeBean> list, int index) {
        // An index of -1, an index past the list's end, and a null id all give "".
        if (index < 0 || index >= list.size()) return "";
        String id = list.get(index).getCaseTypeId();
        return id == null ? "" : id;
    }
}
