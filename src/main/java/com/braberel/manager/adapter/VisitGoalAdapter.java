/*
 * Backs a single-choice list of visit purposes. Callers chain setContext and setT before the list
 * draws, then move the check mark with setSelect. getView reuses the room-picker row layout, hides
 * its pin icon and shows the check only on the selected row.
 */
package com.braberel.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.manager.R;

import java.util.ArrayList;
import java.util.List;

/** The visit purposes, one a row; the selected one shows a check mark. */
public class VisitGoalAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list starts empty, so getCount is 0 until setT is called; setT keeps the caller's list
     * itself rather than a copy.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Defaults to 0, so the first row is checked until setSelect runs; an index outside the list
     * leaves every row unchecked.
     */
    private int select;

    public VisitGoalAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public VisitGoalAdapter setT(List<String> list) {
        this.list = list;
        return this;
    }

    /**
     * This does not redraw; the mark moves only when the rows are drawn again, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every visibility is set again on each call instead of
        // relying on the inflated defaults.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.layout_sel_room_item, parent, false);
        view.findViewById(R.id.fist_pin).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.name_comm)).setText(list.get(position));
        ((ImageView) view.findViewById(R.id.ischeck)).setVisibility(position == select ? View.VISIBLE : View.GONE);
        return view;
    }
}
