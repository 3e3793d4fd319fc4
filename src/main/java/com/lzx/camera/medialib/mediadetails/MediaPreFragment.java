/*
 * Shows a swipeable pager of media items and lets the user delete the item on screen from the
 * camera. newInstance puts the list and start index into the arguments; onCreate reads them back,
 * and onActivityCreated feeds them to a MediaPreAdapter. The delete button, bound by the view
 * binder, opens a confirmation dialog whose positive button calls back into this fragment. That
 * callback asks the camera manager to delete the current file. On success it removes the item,
 * records it for checkDelete, and reports either the new page and count or completion to the host
 * activity.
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

import java.util.ArrayList;
import java.util.List;

public class MediaPreFragment extends Fragment implements ViewPager.OnPageChangeListener, DialogInterface.OnClickListener {

    /**
     * Host activity set in onAttach, which throws unless the host implements the listener; cleared
     * in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private List<MediaModel> mDatas;
    /**
     * Grows by one item per delete the camera confirms, and is handed out as-is by checkDelete.
     */
    private List<MediaModel> mDeleteList = new ArrayList<>();

    private static final String ARG_LIST = "ARG_LIST";
    private static final String ARG_INDEX = "ARG_INDEX";
    /**
     * Assigned by the view binder in onCreateView and set back to null by its unbind in onDetach.
     */
    ViewPager mViewPager;

    private AlertDialog.Builder mDialog;
    /**
     * Start page taken from the arguments; only used once, to position the pager in
     * onActivityCreated.
     */
    private int mCurrentPosition;
    private MediaPreAdapter mMediaPreAdapter;

    public MediaPreFragment() {
        // Required empty public constructor
    }

    public static MediaPreFragment newInstance(ArrayList<MediaModel> list, int index) {
        MediaPreFragment fragment = new MediaPreFragment();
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

        // One builder serves every delete tap. This fragment handles the positive button, while
        // cancel has no handler and just dismisses the dialog.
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

        // Runs after onCreateView, so mViewPager is already bound when the adapter is attached.
        mMediaPreAdapter = new MediaPreAdapter(getContext(), mDatas);
        mViewPager.setAdapter(mMediaPreAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        // The listener is added after setCurrentItem, so the jump to the start page is not
        // reported to the host.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Called through the view binder when the delete button is tapped; it only asks for
     * confirmation.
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
        // Attaching to any host that does not implement OnFragmentInteractionListener fails at
        // once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {

            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // This runs the view binder's unbind, which nulls mViewPager.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mListener != null) {
            // Stores the selected page in a static field of MediaPreActivity, and only while a
            // host is attached.
            MediaPreActivity.currentIndex = position;
        }
        mListener.onPageChange(position, mDatas.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The button index is not checked because only the positive button uses this listener. The
        // item taken is the page shown when the user confirms.
        final MediaModel model = mDatas.get(mViewPager.getCurrentItem());
        SJCamManager.getCamera().deleteMediaFile(model.getPath(), new SJCamResponseListener<SJCamResponse>() {

            @Override
            public void onResponseSuccess(SJCamResponse data) {

                // A reply can arrive and still report failure. In that case only a toast is shown,
                // and only while the fragment still has a context.
                if (data.isSuccess()) {
                    mDeleteList.add(model);
                    // Removes by object, not by index. The host then gets the pager's current
                    // index and the new size, e.g. deleting one of 5 items reports a total of 4.
                    mDatas.remove(model);
                    mMediaPreAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        // Deleting the last remaining item ends the screen through onDeleteFinish
                        // instead of a page change.
                        if (mDatas.size() == 0) {
                            mListener.onDeleteFinish();
                        } else {
                            mListener.onPageChange(mViewPager.getCurrentItem(), mDatas.size());
                        }
                    }
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.delete_file_failed, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponseError() {
                // No context once the screen has gone.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.delete_file_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Implemented by the host: onPageChange gets the zero-based page index and the item count, and
     * onDeleteFinish signals that no items are left.
     */
    public interface OnFragmentInteractionListener {

        void onPageChange(int currentIndex, int totalSize);

        void onDeleteFinish();
    }
}
