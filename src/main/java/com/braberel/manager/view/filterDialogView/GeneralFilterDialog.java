/*
 * Builds a dialog anchored to the bottom of the screen, whose scrolling body collects sections
 * added by addSection. Each section is a label above a RadioGroup. The groups and their item lists
 * are kept in two maps keyed by section title. The confirm button dismisses the dialog and then
 * calls the listener, which reads each choice with getOptionFor. Choices survive dismissing and
 * reshowing, because the same views are reused.
 */
package com.braberel.manager.view.filterDialogView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.model.bean.MenuTypeBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A filter panel of titled single-choice sections; "确定" tells the listener, which then reads each
 * section's choice with {@link #getOptionFor(String)}.
 */
public class GeneralFilterDialog {
    private final Dialog dialog;
    private final LinearLayout sections;
    /**
     * Both maps use the section title as key. Adding a second section with the same title replaces
     * both entries, while the first section's views stay in the dialog.
     */
    private final Map<String, RadioGroup> groups = new LinkedHashMap<>();
    private final Map<String, List<MenuTypeBean>> options = new LinkedHashMap<>();

    public GeneralFilterDialog(Context context, FilterDialogConfirmListener listener) {
        dialog = new Dialog(context, R.style.DialogStyle);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(sections);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and the choices remain readable
            // after dismissal.
            dialog.dismiss();
            listener.confirm();
        });
        root.addView(confirm);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void addSection(String title, List<MenuTypeBean> items) {
        // Both shorter forms preselect the first item and make the section required. With an empty
        // list, nothing is chosen.
        addSection(title, items, 0, true);
    }

    public void addSection(String title, List<MenuTypeBean> items, int selected) {
        addSection(title, items, selected, true);
    }

    /** A section of single choices, [selected] chosen; with [required] false, tapping the chosen one clears it. */
    public void addSection(String title, List<MenuTypeBean> items, int selected, boolean required) {
        Context context = dialog.getContext();
        TextView label = new TextView(context);
        label.setText(title);
        label.setTextColor(context.getResources().getColor(R.color.text_main));
        sections.addView(label);
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < items.size(); i++) {
            RadioButton button = new RadioButton(context);
            // Button i gets id i+1, so ids start at 1. getOptionFor can then treat any
            // non-positive id as "nothing chosen". Each section restarts at 1, which works because
            // each group is looked up on its own.
            button.setId(i + 1);
            button.setText(items.get(i).getCaseTypeName());
            button.setTextColor(label.getTextColors());
            // In an optional section, a Boolean tag marks the button that was checked before the
            // current tap.
            if (!required) {
                button.setOnClickListener(v -> {
                    // The tapped button is already checked by the time this runs. If it carried
                    // the tag, it was chosen before, so the tap clears the section. Example: A
                    // chosen, tap B: B is untagged, so it stays checked. Tap B again: B is tagged,
                    // so nothing remains checked.
                    if (v.getTag() != null) {
                        group.clearCheck();
                    }
                    // Every tag is rewritten, so only the tapped button carries the mark, and only
                    // if it is still checked.
                    for (int j = 0; j < group.getChildCount(); j++) {
                        group.getChildAt(j).setTag(group.getChildAt(j) == v && group.getCheckedRadioButtonId() == v.getId() ? Boolean.TRUE : null);
                    }
                });
            }
            group.addView(button);
        }
        // A negative or out-of-range selected index leaves the section with nothing chosen, even
        // in a required section, until the user taps an option.
        if (selected >= 0 && selected < items.size()) {
            group.check(selected + 1);
            // Tagging the preselected button lets a first tap on it clear the choice in an
            // optional section.
            group.getChildAt(selected).setTag(Boolean.TRUE);
        }
        sections.addView(group);
        groups.put(title, group);
        options.put(title, items);
    }

    /** The id of the choice in the section [title]; null when there is no such section or nothing is chosen. */
    public String getOptionFor(String title) {
        RadioGroup group = groups.get(title);
        // A RadioGroup reports -1 when nothing is checked. Since ids start at 1, any value that is
        // not positive means there is no choice.
        if (group == null || group.getCheckedRadioButtonId() <= 0) {
            return null;
        }
        // Turns the 1-based id back into a list index, so id 3 reads the third item. The item's
        // own id can itself be null.
        return options.get(title).get(group.getCheckedRadioButtonId() - 1).getCaseTypeId();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
