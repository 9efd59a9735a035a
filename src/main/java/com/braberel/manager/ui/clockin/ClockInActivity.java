/*
 * Hosts a two-tab attendance screen, with one tab for punching in and one for statistics. On
 * creation it wires up the toolbar and the tab views, then asks the server for the user's punch-in
 * type. That answer decides which punch-in fragment fills the first tab and is passed to the
 * statistics fragment; when the request fails or returns nothing, "1" is used instead. Once the
 * fragments exist, setFragment clicks the punch-in tab in code, and from then on tab clicks go
 * through onClick to switchFragment. A separate entry point opens a web page for adjusting an
 * abnormal attendance date.
 */
package com.braberel.manager.ui.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.blueberry.SSWebView;
import com.braberel.manager.ui.clockin.api.ClockInService;
import com.braberel.manager.ui.clockin.fragment.ClockInFragment;
import com.braberel.manager.ui.clockin.fragment.CustomClockInFragment;
import com.braberel.manager.ui.clockin.fragment.StatisticsFragment;
import com.braberel.manager.widget.Toolbar;

import retrofit2.Call;

public class ClockInActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Assigned in setFragment, so it stays null until the punch-in type request finishes;
     * switchFragment depends on it already being set.
     */
    private FragmentManager fragmentManager;
    /**
     * Empty until the punch-in type request returns; a tab click before then is ignored.
     */
    private Fragment[] mFragments;
    /**
     * Fragment that is actually attached and visible. When a fragment with the same tag already
     * exists, this points at that one rather than the new instance in mFragments.
     */
    private Fragment showFragment;

    private LinearLayout layout_clock;
    private LinearLayout layout_statistics;
    private ImageView iv_clock;
    private ImageView iv_statistics;
    private TextView tv_clock;
    private TextView tv_statistics;
    private ClockInService clockInService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clockin);
        initView();
    }

    private void initView() {
        clockInService = RetrofitManager.createService(ClockInService.class);
        toolbar = Toolbar.create(mContext);
        toolbar.setTitle(R.string.txt_clock_title);
        toolbar.tool_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout_clock = (LinearLayout) findViewById(R.id.layout_clock);
        layout_statistics = (LinearLayout) findViewById(R.id.layout_statistics);

        iv_clock = (ImageView) findViewById(R.id.iv_clock);
        iv_statistics = (ImageView) findViewById(R.id.iv_statistics);
        tv_clock = (TextView) findViewById(R.id.tv_clock);
        tv_statistics = (TextView) findViewById(R.id.tv_statistics);

        // The punch-in tab is drawn as selected before any fragment exists, which matches the tab
        // that setFragment later clicks.
        iv_clock.setImageResource(R.mipmap.icon_clock_select);
        tv_clock.setTextColor(getResources().getColor(R.color.txt_select));
        iv_statistics.setImageResource(R.mipmap.icon_statistics);
        tv_statistics.setTextColor(getResources().getColor(R.color.txt_unselect));

        // Both tabs send their clicks to this activity's onClick. They must be registered before
        // loadData, because setFragment triggers the punch-in tab through performClick.
        layout_clock.setOnClickListener(this);
        layout_statistics.setOnClickListener(this);

        loadData();

    }

    private void loadData() {
        // Both the success path and the error path end in setFragment, so the screen gets its
        // fragments even when the request fails.
        AdvancedRetrofitHelper.enqueue(mContext, clockInService.viewPunchinType(LMManagerSharePref.getUserId()), new SimpleRetrofitCallback<SimpleResp<String>>() {
            @Override
            public void onSuccess(Call<SimpleResp<String>> call, SimpleResp<String> response) {
                // A null response and an error both fall back to type "1". A non-null response
                // passes its data through unchanged, even when that data is null.
                if (null != response) {
                    String punchinType = response.getData();
                    setFragment(punchinType);
                } else {
                    setFragment("1");
                }
            }

            @Override
            public void onError(Call<SimpleResp<String>> call, String errCode, String errMsg) {
                setFragment("1");
            }
        });
    }

    /**
     * Types "2", "3" and "4" pick CustomClockInFragment; any other value, such as the fallback
     * "1", picks ClockInFragment. The statistics fragment receives the same type string either
     * way.
     */
    private void setFragment(String punchinType) {
        fragmentManager = getSupportFragmentManager();
        mFragments = new Fragment[2];
        if (CommonUtils.equals(punchinType, "2") || CommonUtils.equals(punchinType, "3") || CommonUtils.equals(punchinType, "4")) {
            mFragments[0] = new CustomClockInFragment();
        } else {
            mFragments[0] = new ClockInFragment();
        }
        mFragments[1] = StatisticsFragment.getInstance(punchinType);
        // Goes through onClick as a real tap would, so the title, the tab icons and the shown
        // fragment are all set in one place.
        layout_clock.performClick();
    }

    @Override
    public void onClick(View v) {
        // This local shadows the field of the same name; only switchFragment updates the field.
        Fragment showFragment = null;
        // Taps that arrive before setFragment has run are dropped.
        if (mFragments == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_clock:
                showFragment = mFragments[0];
                toolbar.setTitle(R.string.txt_clock_title);
                iv_clock.setImageResource(R.mipmap.icon_clock_select);
                tv_clock.setTextColor(getResources().getColor(R.color.txt_select));
                iv_statistics.setImageResource(R.mipmap.icon_statistics);
                tv_statistics.setTextColor(getResources().getColor(R.color.txt_unselect));
                break;
            case R.id.layout_statistics:
                showFragment = mFragments[1];
                toolbar.setTitle(R.string.txt_statistics_title);
                iv_clock.setImageResource(R.mipmap.icon_clock);
                tv_clock.setTextColor(getResources().getColor(R.color.txt_unselect));
                iv_statistics.setImageResource(R.mipmap.icon_statistics_select);
                tv_statistics.setTextColor(getResources().getColor(R.color.txt_select));
                break;
        }
        if (showFragment != null) {
            switchFragment(R.id.fragment_container, showFragment);
        }
    }

    /**
     * Fragments are tagged with their class name, so each one is added once and after that only
     * hidden and shown. Example: the first clock tap adds ClockInFragment. A statistics tap then
     * hides it and adds StatisticsFragment. Tapping clock again hides the statistics fragment and
     * shows the ClockInFragment found by its tag.
     */
    private void switchFragment(int contentId, Fragment showFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.showFragment != null) {
            transaction.hide(this.showFragment);
        } else {
            // Nothing has been recorded as shown yet, so any fragment already in the manager under
            // either tag is hidden, and one left there does not stay visible under the new one.
            for (Fragment f : mFragments) {
                Fragment added = fragmentManager.findFragmentByTag(f.getClass().getName());
                if (added != null) {
                    transaction.hide(added);
                }
            }
        }

        // A fragment already attached under this tag takes priority over the passed instance, so
        // the attached one keeps its state.
        Fragment fragment = fragmentManager.findFragmentByTag(showFragment.getClass().getName());
        if (fragment != null) {
            transaction.show(fragment);
            this.showFragment = fragment;
        } else {
            transaction.add(contentId, showFragment, showFragment.getClass().getName());
            this.showFragment = showFragment;
        }
        // commit only schedules the transaction; the hide, show and add take effect when the
        // FragmentManager runs it.
        transaction.commit();
    }

    /**
     * Opens SSWebView on the abnormal-attendance adjustment page. The date is appended as-is as
     * the abnormalDate query value, and the address is passed in the "h5Url" extra.
     */
    public void jumpToWebView(String abnormalDate) {

        String url = "https://h5.portal.example/h5new/newManagement/index.html#/abnormalManage/abnormalAdjust?abnormalDate=" + abnormalDate;
        Intent intent = new Intent(mContext, SSWebView.class);
        intent.putExtra("h5Url", url);
        Log.d("print-->", "jumpToWebView: " + url);
        startActivity(intent);

    }
}
