package com.lzx.camera.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * 向 activty 中添加 Fragment
     *
     * @param fragmentManager fragment 管理器
     * @param fragment        将要被添加的 fragment
     * @param containerId     将要被添加到的布局 id
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment,
                                             int containerId) {
        // A null manager or fragment makes this a silent no-op, so callers get no signal that
        // nothing was added.
        if (fragmentManager == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, fragment);
        // commit() schedules the add asynchronously; the fragment is not attached when this method
        // returns.
        transaction.commit();
    }

}
