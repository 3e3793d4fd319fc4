/*
 * Supplies a ViewPager with a fixed list of fragments and their titles. Titles are string resource
 * ids resolved through the stored context, and the titles array is indexed by the same position as
 * the fragments.
 */
package com.lzx.camera.medialib.medialist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MediaFragmentAdapter extends FragmentPagerAdapter {

    private Context mContext;

    private int[] mTitles;

    private List<Fragment> mFragments;

    public MediaFragmentAdapter(Context context, FragmentManager fm, int[] titles, List<Fragment> fragments) {
        super(fm);
        this.mContext = context;
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // With an empty or null list this returns null, while getCount returns 0, so the pager
        // never asks for a page in that case.
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && mTitles.length > 0) {
            // This needs a title for every position, so the array must be at least as long as the
            // fragment list.
            return mContext.getString(mTitles[position]);
        }

        return "";
    }
}
