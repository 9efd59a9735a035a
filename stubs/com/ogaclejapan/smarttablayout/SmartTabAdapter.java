// Stand-in for the SmartTabLayout fork (com.ogaclejapan.smarttablayout): a fragment pager adapter over a list of fragments whose tab titles come from getTitle (a String or an OrderTitle).
package com.ogaclejapan.smarttablayout;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartTabAdapter extends FragmentPagerAdapter {

    protected Context mContext;
    private List<? extends Fragment> fragments = new ArrayList<>();

    public SmartTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public SmartTabAdapter setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public SmartTabAdapter setT(List<? extends Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The title of a tab: a String, or an OrderTitle whose name is shown. */
    public abstract Object getTitle(int position);

    @Override
    public CharSequence getPageTitle(int position) {
        Object title = getTitle(position);
        if (title instanceof OrderTitle) {
            return ((OrderTitle) title).getOrderStatusName();
        }
        return title == null ? "" : String.valueOf(title);
    }
}
