/*
 * Pages through SJ8Pro media items, with one MediaPreSJ8ProChildFragment per item, and lets the
 * user delete the item on screen from the camera. newInstance's arguments supply the list and
 * start index, and onAttach supplies the host listener and the external cache directory.
 * onActivityCreated then builds one child per item and hands that list to an
 * SJ8VpContainerAdapter. Confirming the delete dialog cancels the current child's transfer and
 * asks the camera to delete the file. On success the child and its item are removed, and then
 * either the pager is rebuilt through setViewPager or the host is told the list is empty.
 */
package com.lzx.camera.medialib.mediadetails;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.lzx.camera.R;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamResponse;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SJ8胶片
 */
public class MediaPreSJ8ProFragment extends Fragment implements ViewPager.OnPageChangeListener, DialogInterface.OnClickListener {

    /**
     * Host from onAttach, typed by MediaPreFragment's listener interface; null after onDetach.
     */
    private MediaPreFragment.OnFragmentInteractionListener mListener;
    private List<MediaModel> mDatas;
    /**
     * Items the camera confirmed deleted, returned to the caller through checkDelete.
     */
    private List<MediaModel> mDeleteList = new ArrayList<>();

    private static final String ARG_LIST = "ARG_LIST";
    private static final String ARG_INDEX = "ARG_INDEX";
    ViewPager mViewPager;

    private AlertDialog.Builder mDialog;
    private int mCurrentPosition;
    private SJ8VpContainerAdapter mMediaPreAdapter;
    /**
     * Set in onAttach from the external cache directory and passed to every child, which appends
     * its item's name to form its cache file.
     */
    private String cacheDir;
    private Context mContext;
    /**
     * Pages kept in the same order as mDatas, so index i of both lists is the same item. The
     * delete code relies on this when it picks both by the pager's current index.
     */
    private List<MediaPreSJ8ProChildFragment> fragments;

    public MediaPreSJ8ProFragment() {
        // Required empty public constructor
    }

    public static MediaPreSJ8ProFragment newInstance(ArrayList<MediaModel> list, int index) {
        MediaPreSJ8ProFragment fragment = new MediaPreSJ8ProFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, list);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDatas = getArguments().getParcelableArrayList(ARG_LIST);
            mCurrentPosition = getArguments().getInt(ARG_INDEX);
        }

        // One builder is reused for every delete tap. Only the positive button has a handler, this
        // fragment.
        mDialog = new AlertDialog.Builder(getContext());
        mDialog.setMessage(R.string.delete_file_tips);
        mDialog.setPositiveButton(R.string.confirm, this);
        mDialog.setNegativeButton(R.string.cancel, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_pre, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onAttach has already set cacheDir here, so every child gets the directory.
        fragments = new ArrayList<>();
        // The adapter keeps this same list object, so the children added below are the pages it
        // serves.
        mMediaPreAdapter = new SJ8VpContainerAdapter(getChildFragmentManager(), fragments);
        for (int i = 0; i < mDatas.size(); i++) {
            MediaPreSJ8ProChildFragment contentFragment = new MediaPreSJ8ProChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cacheDir", cacheDir);
            bundle.putParcelable("data", mDatas.get(i));
            contentFragment.setArguments(bundle);
            fragments.add(contentFragment);
        }

        mViewPager.setAdapter(mMediaPreAdapter);
        // The listener is added after the jump, so the start page is not reported to the host.
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Called through the view binder when the delete button is tapped; it only opens the
     * confirmation dialog.
     */
    public void onClick() {
        mDialog.show();
    }

    /**
     * 外部获取已成功删除的文件
     */
    public List<MediaModel> checkDelete() {
        return mDeleteList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attach fail at once with a
        // RuntimeException.
        if (context instanceof MediaPreFragment.OnFragmentInteractionListener) {

            mListener = (MediaPreFragment.OnFragmentInteractionListener) context;
            cacheDir = FileUtils.getExternalCacheDirectory(context);
            mContext = context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The view binder's unbind nulls mViewPager; the delete reply checks for that.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onPageChange(position, mDatas.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The page's transfer is stopped before the camera is asked to delete, whatever the reply
        // turns out to be.
        MediaPreSJ8ProChildFragment remove = fragments.get(mViewPager.getCurrentItem());
        remove.cancelTask();

        final MediaModel model = mDatas.get(mViewPager.getCurrentItem());
        SJCamManager.getCamera().deleteMediaFile(model.getPath(), new SJCamResponseListener<SJCamResponse>() {

            @Override
            public void onResponseSuccess(SJCamResponse data) {
                // A reply can report failure; then only a toast is shown and the lists stay as
                // they are.
                if (data.isSuccess()) {
                    mDeleteList.add(model);
                    // The screen has gone (onDetach unbound the pager): nothing left to update.
                    if (mViewPager == null) {
                        return;
                    }
                    // Removes the child at the current page so that fragments stays aligned with
                    // mDatas once the item is removed below.
                    MediaPreSJ8ProChildFragment remove = fragments.get(mViewPager.getCurrentItem());
                    fragments.remove(remove);

                    mDatas.remove(model);
                    // The adapter's getItemPosition returns POSITION_NONE, so the pager drops its
                    // pages and asks again for the shortened list.
                    mMediaPreAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        // When no pages are left the host is told with onDeleteFinish instead of a
                        // page change.
                        if (fragments.size() == 0) {
                            mListener.onDeleteFinish();
                        } else {
                            // The pager is rebuilt first, so the index and count sent to the host
                            // come from the new adapter, e.g. 4 pages after deleting one of 5.
                            setViewPager();
                            mListener.onPageChange(mViewPager.getCurrentItem(), fragments.size());
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.delete_file_failed, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponseError() {
                Toast.makeText(mContext, R.string.delete_file_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the pager from mDatas with fresh children and a new adapter, then moves back to the
     * index the pager showed before.
     */
    private void setViewPager() {
        // A saved index past the end is pulled back to the last page, e.g. 4 with 4 pages left
        // becomes 3.
        if (mCurrentPosition >= fragments.size()) {
            mCurrentPosition = fragments.size() - 1;
        }
        // The index restored after the rebuild is the pager's current item.
        mCurrentPosition = mViewPager.getCurrentItem();
        // The shared list is emptied and the old adapter is notified before the refill, so that
        // adapter reports zero pages.
        fragments.clear();
        mMediaPreAdapter.notifyDataSetChanged();
        for (int i = 0; i < mDatas.size(); i++) {
            MediaPreSJ8ProChildFragment contentFragment = new MediaPreSJ8ProChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cacheDir", cacheDir);
            bundle.putParcelable("data", mDatas.get(i));
            contentFragment.setArguments(bundle);
            fragments.add(contentFragment);
        }
        // A new adapter over the refilled list replaces the old one on the pager.
        mMediaPreAdapter = new SJ8VpContainerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mMediaPreAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);

    }

}
