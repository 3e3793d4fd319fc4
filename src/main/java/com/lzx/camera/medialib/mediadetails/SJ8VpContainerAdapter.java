/*
 * Serves the SJ8Pro child fragments to a ViewPager straight from a list that the caller owns and
 * keeps changing. Returning POSITION_NONE for every page makes the pager drop and re-request all
 * pages on notifyDataSetChanged, and each page's id is its fragment's hash code.
 */
package com.lzx.camera.medialib.mediadetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SJ8VpContainerAdapter extends FragmentPagerAdapter {

    private List<MediaPreSJ8ProChildFragment> fragments;

    public SJ8VpContainerAdapter(FragmentManager fm, List<MediaPreSJ8ProChildFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names stored fragments by this id, so a fresh child at the same
        // position is not mistaken for the old one.
        return fragments.get(position).hashCode();
    }

    //通知更新，这样就能够立刻刷新界面
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }
}
