package com.braberel.manager.ui.patrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.uitls.Utils;

/** One panel's row on the patrol feedback screen: its name, the reading field and its unit, a line below. */
public class PatrolPanelView extends LinearLayout {
    private final TextView tvPanelName;
    private final TextView tvPanelUnit;
    private final EditText etPatrolPanel;
    private final View line;

    public PatrolPanelView(Context context) {
        super(context);
        // Set before inflating, so the layout's children stack vertically.
        setOrientation(VERTICAL);
        // Inflated into this view, so the lookups below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.patrol_panel_view, this, true);
        tvPanelName = findViewById(R.id.tv_panel_name);
        tvPanelUnit = findViewById(R.id.tv_panel_unit);
        etPatrolPanel = findViewById(R.id.et_patrol_panel);
        line = findViewById(R.id.panel_line);
    }

    public TextView getTvPanelName() {
        return tvPanelName;
    }

    public TextView getTvPanelUnit() {
        return tvPanelUnit;
    }

    public EditText getEtPatrolPanel() {
        return etPatrolPanel;
    }

    /** Insets the line below the row by that many dp on each side. */
    public void setLineMarginLeftAndRight(int dp) {
        // The cast needs the line's parent in the layout to be a LinearLayout, or it throws.
        LayoutParams params = (LayoutParams) line.getLayoutParams();
        // dp becomes pixels at the screen's density; 16dp at density 3 is 48px a side.
        params.leftMargin = Utils.dpToPx(getContext(), dp);
        // Right always equals left, so the line stays centred.
        params.rightMargin = params.leftMargin;
        line.setLayoutParams(params);
    }
}
