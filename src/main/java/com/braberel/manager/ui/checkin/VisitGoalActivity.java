/*
 * Lists the visit goals from the goals string-array resource and marks the one at the caller's
 * "position" extra, or the first goal when the extra is absent. Tapping a goal marks it, returns
 * its text as "goal" and its index as "position" with RESULT_OK, and closes the screen.
 */
package com.braberel.manager.ui.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braberel.manager.R;
import com.braberel.manager.adapter.VisitGoalAdapter;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.layout_visit_goal)
public class VisitGoalActivity extends BaseActivity {

    @ViewInject(R.id.visit_list_goal)
    private ListView visit_list_goal;
    private List<String> data;
    private VisitGoalAdapter adapter;
    /**
     * Index of the marked goal; the adapter draws the mark from it.
     */
    private int select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewUtils.inject(this);
        mContext = this;
        setDate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through UIHelper and still passes the key on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.finish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setDate() {
        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        toolbar.isShowLeft(true);
        toolbar.setTitle(R.string.visit_goal);
        Intent intent = getIntent();
        select = intent.getIntExtra("position", 0);
        data = new ArrayList<>();
        String[] goals = getResources().getStringArray(R.array.goals);
        for (int i = 0; i < goals.length; i++) {
            data.add(goals[i]);
        }
        adapter = new VisitGoalAdapter();
        // The mark is set before the data and adapter are attached, so the first draw already
        // shows it.
        adapter.setSelect(select);
        adapter.setContext(mContext).setT(data);
        visit_list_goal.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        visit_list_goal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelect(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("goal", data.get(position));
                // Returning the index lets the caller send it back as "position" next time, so the
                // same goal stays marked.
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                UIHelper.finish(VisitGoalActivity.this);
            }
        });
    }
}
