/*
 * Shows one kind of camera media (photo, video or urgent video, chosen by the MEDIA_TYPE argument)
 * as a three-column grid, and lets the user preview, play, select, download and delete items. The
 * presenter handed in through setPresenter does the camera work and calls back into showLoading,
 * showMediaList, showEmpty, showComplete, showMediaDownload and showMediaDelete. Those callbacks
 * update the shared mDatas list, the adapter and the progress dialogs. mSelectedList holds the
 * items picked in edit mode and is the list passed to download and delete. The hosting activity is
 * told about download, preview and selection changes through OnFragmentInteractionListener.
 */
package com.lzx.camera.medialib.medialist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lzx.camera.MediaScanTask;
import com.lzx.camera.R;
import com.lzx.camera.VLCPlayerActivity;
import com.lzx.camera.VideoPlayerActivity;
import com.lzx.camera.amba.AmbaCamera;
import com.lzx.camera.core.SJCamManager;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.gpsparser.GPSParserTools;
import com.lzx.camera.gpsplayer.GpsVideoPlayerActivity;
import com.lzx.camera.medialib.mediadetails.MediaPreActivity;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.Console;
import com.lzx.camera.utils.FileUtils;
import com.lzx.camera.widget.adapter.CommonAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MediaListFragment extends Fragment implements MediaContract.View, CommonAdapter.CommonClickListener {
    private static final String TAG = MediaListFragment.class.getSimpleName();
    public static final int PHOTO_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int VIDEO_URGENT_TYPE = 2;
    /**
     * Bundle key for the media type: newInstance stores it and onCreate reads it, leaving
     * mMediaType at 0 (PHOTO_TYPE) when there are no arguments.
     */
    public static final String MEDIA_TYPE = "MEDIA_TYPE";
    /**
     * ALREADY_GET makes the first list load happen once, when the page is visible and a presenter
     * is set; IS_VISIBLE mirrors the last setUserVisibleHint.
     */
    private boolean ALREADY_GET=false;
    private boolean IS_VISIBLE=false;
    /**
     * True while a download started from the single-video dialog runs; when it finishes,
     * showMediaDownload then leaves edit mode and the selection count alone.
     */
    private boolean IsClickSingleDown;
    private int mMediaType;
    private MediaContract.Presenter mPresenter;
    private List<MediaModel> mDatas = new ArrayList<>();
    private MediaAdapter mMediaAdapter;
    private OnFragmentInteractionListener mListener;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    View mEmptyView;
    View mBottomView;
    private List<MediaModel> mSelectedList = new ArrayList<>();
    MediaPresenter mediaPresenter ;

    private AlertDialog.Builder mBuilder;

    private ProgressDialog mDownloadDialog;
    private ProgressDialog mDeleteDialog;
    /**
     * 2 GiB = 2147483648 bytes; a video reported larger than this (over 2048 MB) opens in
     * VLCPlayerActivity instead of VideoPlayerActivity.
     */
    private long FileMaxSize = 2L*1024*1024*1024;

    public static MediaListFragment newInstance(int mediaType) {
        Bundle bundle = new Bundle();
        bundle.putInt(MEDIA_TYPE, mediaType);
        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MediaListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMediaType = getArguments().getInt(MEDIA_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        ButterKnife.bind(this, view);

        Console.log("##################|onCreateView");
        return view;
    }

    private void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMediaList(mMediaType);
            }
        });
        mMediaAdapter.addCommonClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaPresenter = new MediaPresenter(SJCamManager.getCamera(),this);
        mMediaAdapter = new MediaAdapter(getActivity(), mDatas);
        // Three columns. Change animations are switched off on the next line so notifyItemChanged
        // after toggling a selection redraws the cell without a cross-fade.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mMediaAdapter);
        // One builder is reused for every delete confirmation; onClick sets its positive button
        // again on each tap.
        mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setMessage(R.string.delete_file_tips);
        mBuilder.setNegativeButton(R.string.cancel, null);
        // initData runs here and again from setUserVisibleHint, because the visibility hint can
        // arrive before or after the views and adapter exist; the first call that finds the page
        // visible with a presenter set triggers the load.
        initData();
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        IS_VISIBLE=isVisibleToUser;
        initData();
    }

    public void initData(){
        // Example: a true hint arrives while mPresenter is still null, so nothing loads and
        // ALREADY_GET stays false; a later call with a presenter loads once, and later hints are
        // ignored, leaving reloads to pull-to-refresh.
        if(IS_VISIBLE&&!ALREADY_GET){
            if(mPresenter!=null){
                ALREADY_GET=true;
                mPresenter.getMediaList(mMediaType);
            }
        }
    }

    private void showTypeDialog(final MediaModel model){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        View view = View.inflate(getContext(), R.layout.layout_play_type, null);
        builder.setView(view);
        builder.setCancelable(true);
        builder.create();
        final Dialog dialog=builder.show();
        TextView playvideo=view.findViewById(R.id.play_video);
        TextView downLoad=view.findViewById(R.id.down_load);
        TextView playCancel=view.findViewById(R.id.play_cancel);
        playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.isDownloaded()) {
                    // Size is text like "2100.5MB": stripping MB and multiplying by 1048576 gives
                    // 2202533888 bytes, which is above FileMaxSize, so VLC is chosen; text that is
                    // not a number makes parseDouble throw NumberFormatException.
                    double fileSize = Double.parseDouble(model.getSize().replace("MB", ""));
                    long size = (long) (fileSize * 1024 * 1024);
                    if (size > FileMaxSize) {
                        VLCPlayerActivity.startActivity(getContext(), model.getPath(), true);
                    } else {
                        VideoPlayerActivity.open(getContext(), model.getPath());
                    }
                } else {
                    // A downloaded file that carries GPS data opens in the GPS player from its
                    // local path; otherwise the same size rule as above picks the player for the
                    // camera path.
                    if (!GPSParserTools.hasGps(model.getLocalPath())) {
                        double fileSize = Double.parseDouble(model.getSize().replace("MB", ""));
                        long size = (long) (fileSize * 1024 * 1024);
                        if (size > FileMaxSize) {
                            VLCPlayerActivity.startActivity(getContext(), model.getPath(), true);
                        } else {
                            VideoPlayerActivity.open(getContext(), model.getPath());
                        }
                    } else {
                        GpsVideoPlayerActivity.open(requireContext(), model.getLocalPath());
                    }
                }
                dialog.dismiss();
            }
        });
        downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single download reuses mSelectedList, emptied first so it holds this video alone;
                // IsClickSingleDown makes showMediaDownload keep edit mode untouched when it
                // finishes.
                mSelectedList.clear();
                mSelectedList.add(model);
                IsClickSingleDown=true;
                mPresenter.downloadMedia(mSelectedList);
                dialog.dismiss();
            }
        });
        playCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void playVideoForSys(String localPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File(localPath));
            intent.setDataAndType(uri , "video/*");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Switches edit mode. The selection is emptied either way, the bottom toolbar shows only while
     * editing, and pull-to-refresh is disabled so the list cannot reload under a selection.
     */
    public void canChoose(boolean enable) {
        mSelectedList.clear();
        mBottomView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(!enable);
        }
        mMediaAdapter.setEditEnable(enable);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_download:
                // A multi-select download clears IsClickSingleDown so the finish handler leaves
                // edit mode afterwards.
                if (mSelectedList.size() > 0) {
                    IsClickSingleDown=false;
                    mPresenter.downloadMedia(mSelectedList);
                } else {
                    Toast.makeText(getContext(), R.string.please_select_the_file, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_delete:
                if (mSelectedList.size() > 0) {
                    // The listener passes mSelectedList itself, so the delete acts on whatever is
                    // selected when Confirm is pressed.
                    mBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.deleteMedia(mSelectedList);
                        }
                    });
                    mBuilder.show();
                } else {
                    Toast.makeText(getContext(), R.string.please_select_the_file, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null unless the host implements the interface, and later code calls it
        // directly, so the host must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the bound view fields, so callbacks that run after this see null views; that is
        // why the posted refresh runnables check for null.
        ButterKnife.unbind(this);
        mListener = null;
    }

    @Override
    public void setPresenter(MediaContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Posting defers the spinner change to the view's UI-thread queue, so this works whichever
        // thread the presenter calls from.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void showMediaList(List<MediaModel> list) {
        // Skips the update while the host activity is finishing.
        if(getActivity() != null && getActivity().isFinishing()){
            return;
        }
        Console.log("##################|showMediaList");
        mEmptyView.setVisibility(View.GONE);
        // mDatas is refilled in place, keeping the same list object that was handed to the
        // adapter.
        mDatas.clear();
        mDatas.addAll(list);
        mMediaAdapter.notifyDataSetChanged();
        ambCameraThumbnails();
    }
    private SJCamera mSjCamera;
    private AmbaCamera mAmbaCamera;
    private void ambCameraThumbnails(){

        if(isDetached()){return;}

        SJCamManager.getCamera();
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showComplete() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Refresh is re-enabled here as well, undoing the disable made by
                    // canChoose(true).
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void showErrorTips() {

    }

    @Override
    public void showMediaDownload(String fileName, int process, String path, boolean finish) {
        if(getActivity() != null && getActivity().isFinishing()){
            return;
        }
        // The dialog is created once and reused across downloads; back presses cannot close it,
        // only Cancel or completion.
        if (mDownloadDialog == null) {
            mDownloadDialog = new ProgressDialog(getContext());
            mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownloadDialog.setCancelable(false);
        }
        mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getContext().getString(R.string.cancel),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.cancelDownload();
            }
        });

        // A non-empty path is a file just saved; scanning it adds it to the media store.
        if(!TextUtils.isEmpty(path)){
            MediaScannerConnection.scanFile(getContext(),new String[]{path},null,null);
            MediaScanTask.refresh();
        }
        if (!TextUtils.isEmpty(fileName)) {
            mDownloadDialog.setMessage(getString(R.string.downloading) + fileName);
        }
        mDownloadDialog.setProgress(process);
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }
        // The host hears true on every progress call and false once on finish.
        mListener.onDownloadStatusChange(true);
        if (finish) {
            mListener.onDownloadStatusChange(false);
            mDownloadDialog.dismiss();
            // A multi-select download leaves edit mode and reports the now-empty selection; a
            // single-video download keeps the current mode.
            if(!IsClickSingleDown){
                canChoose(false);
                mListener.onSelectedChange(mSelectedList.size(), true);
            }
            // Downloaded flags are recomputed from the file system for every item, so files from
            // this batch and earlier ones are all marked.
            for (MediaModel media : mDatas) {
                if (FileUtils.isFileExist(media.getLocalPath())) {
                    media.setDownloaded(true);
                }
            }
            mMediaAdapter.notifyDataSetChanged();
            goOnThumb();
        }
    }

    @Override
    public void showMediaDelete(MediaModel model, String name, int process, boolean finish) {
        if(getActivity() != null && getActivity().isFinishing()){
            return;
        }
        // Runs on the UI thread so the adapter and dialog are touched there whichever thread calls
        // this; each call removes one deleted item from mDatas.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (mDeleteDialog == null) {
                    mDeleteDialog = new ProgressDialog(getContext());
                    mDeleteDialog.setCancelable(false);
                }

                mDatas.remove(model);
                mMediaAdapter.notifyDataSetChanged();
                mDeleteDialog.setMessage(getString(R.string.deleting_files) + name);
                mDeleteDialog.setProgress(process);
                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
                if (finish) {
                    mDeleteDialog.dismiss();
                    // On finish the placeholder appears if nothing remains, and edit mode ends;
                    // canChoose clears mSelectedList first, so the size reported is 0.
                    if (mDatas.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    canChoose(false);
                    mListener.onSelectedChange(mSelectedList.size(), true);
                }
            }


        });
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onCommonClick(int position) {
        // The adapter position is mapped to an index in mDatas; notifyItemChanged keeps the
        // adapter position while the data lookup uses the index.
        int index = mMediaAdapter.getIndexForPosition(position);
        MediaModel media = mDatas.get(index);
        if (mMediaAdapter.isEditEnable()) {
            // In edit mode a tap toggles the selection and keeps mSelectedList in step; the host
            // gets the new count with single set to false.
            media.setSelected(!media.isSelected());
            mMediaAdapter.notifyItemChanged(position);
            if (media.isSelected()) {
                mSelectedList.add(media);
            } else {
                mSelectedList.remove(media);
            }
            mListener.onSelectedChange(mSelectedList.size(), false);
        } else {
            // Photos open the preview screen through the presenter; videos show the play, download
            // or cancel dialog.
            if (mMediaType == PHOTO_TYPE) {
                stopThumb();
                mPresenter.gotoPre(getContext(), this, mDatas, index);
            } else {
                showTypeDialog(media);
            }
            mListener.onPreviewChange(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mListener.onPreviewChange(false);
        // Only a result where both the request code and result code are 1, and data is present, is
        // handled. Its extra lists models deleted during preview, which are removed here, and the
        // placeholder is shown if none remain.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            ArrayList<MediaModel> mediaModels = data.getParcelableArrayListExtra(MediaPreActivity.EXTRA_DELETE);
            for (MediaModel media : mediaModels) {
                mDatas.remove(media);
            }
            mMediaAdapter.notifyDataSetChanged();
            if(mDatas.size()==0){
                mEmptyView.setVisibility(View.VISIBLE);
            }
            goOnThumb();
        }
    }

    /**
     * A download or delete whose dialog is showing is cancelled through the presenter.
     */
    public void disconnectFormCamera() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mPresenter.cancelDownload();
        }
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mPresenter.cancelDelete();
        }
    }

    public void goOnThumb() {
        if(isSJ8Pro()){
            stopThumb();
            ambCameraThumbnails();
        }
    }

    private void stopThumb() {
    }

    /**
     * mAmbaCamera is cached from mSjCamera the first time that is an AmbaCamera; the result is
     * false while neither is set.
     */
    private boolean isSJ8Pro() {
        if(null == mAmbaCamera && (mSjCamera instanceof AmbaCamera)){
            mAmbaCamera = (AmbaCamera) mSjCamera;
        }
        return mAmbaCamera!= null && mAmbaCamera.isSJ8Pro();
    }
    /**
     * Callbacks to the host activity. The Chinese docs read: download status changed (status true
     * while downloading); preview (status true on entering preview); selection changed (size is
     * the count, single marks a single report).
     */
    public interface OnFragmentInteractionListener {
        /**
         * 下载状态改变
         *
         * @param status 是否正在下载中
         */
        void onDownloadStatusChange(boolean status);

        /**
         * 预览
         *
         * @param status 是否进入预览
         */
        void onPreviewChange(boolean status);

        /**
         * 选中改变
         *
         * @param size   数量
         * @param single 单个
         */
        void onSelectedChange(int size, boolean single);
    }
}
