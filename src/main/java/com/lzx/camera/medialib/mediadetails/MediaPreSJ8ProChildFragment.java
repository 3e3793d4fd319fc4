/*
 * Shows one SJ8Pro media item as a pager page: its image is fetched from the camera into a local
 * cache file, and tapping it opens a full-screen viewer on that file. The item and a cache
 * directory arrive as arguments, and onCreate joins them into cachePath. onResume and visibility
 * changes from the pager call downBitmap, while losing visibility and onStop cancel any running
 * transfer. The download manager reports back through the OnSDownloadListener callbacks, and a
 * finished transfer is loaded into the image view with Glide.
 */
package com.lzx.camera.medialib.mediadetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzx.camera.GlideApp;
import com.lzx.camera.R;
import com.lzx.camera.medialib.download.SDownloadManager;
import com.lzx.camera.medialib.download.SDownloadManagerSJ8Pro;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.utils.FileUtils;

/**
 * SJ8Pro胶片
 */
public class MediaPreSJ8ProChildFragment extends Fragment implements SDownloadManager.OnSDownloadListener {

    public MediaPreSJ8ProChildFragment() {
        // Required empty public constructor
    }

    /**
     * Item shown by this page, read from the "data" argument.
     */
    private MediaModel mFileBean;
    /**
     * Local target file: the cacheDir argument with the item's name appended and no separator
     * added, e.g. "/cache/" + "a.jpg" gives "/cache/a.jpg".
     */
    private String cachePath;
    private Context mContext;
    /**
     * Last value given to setUserVisibleHint. It starts false, and downBitmap2 returns early while
     * it is false.
     */
    private boolean isVisible;
    /**
     * Created on the first fetch and reused afterwards, with this fragment registered as its
     * listener.
     */
    private SDownloadManagerSJ8Pro mDownloadManagerSJ8Pro;

    ImageView mIvBg;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the viewer intent and for Glide. Cleared in onDetach so that a late download
        // callback skips loading.
        mContext = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFileBean = getArguments().getParcelable("data");
            cachePath = getArguments().getString("cacheDir") + mFileBean.getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_media_pre, container, false);
        mIvBg = (ImageView) view.findViewById(R.id.iv_bg);
        mIvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer only when the cache file passes FileUtils.isFileValid; taps
                // made before that do nothing.
                if (FileUtils.isFileValid(cachePath)) {
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra(PhotoViewActivity.EXTRA_PATH, cachePath);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without arguments there is no cachePath, so there is nothing to fetch.
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        downBitmap(mFileBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A page the pager hides stops its transfer right away.
        if (!isVisible) {
            cancelTask();
        }
        downBitmap(mFileBean);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelTask();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void downBitmap(MediaModel fileBean) {
    }

    private void downBitmap2(final MediaModel fileBean) {
        // Only the page the pager marks visible starts a transfer; off-screen pages return here.
        if (!isVisible) {
            return;
        }

        if (fileBean == null) {
            return;
        }
        // 文件不合法删除
        if (FileUtils.isFileExist(cachePath) && !FileUtils.isFileValid(cachePath)) {
            FileUtils.delete(cachePath);
        }
        // The listener is set only once, when the manager is created.
        if (mDownloadManagerSJ8Pro == null) {
            mDownloadManagerSJ8Pro = new SDownloadManagerSJ8Pro();
            mDownloadManagerSJ8Pro.setDownloadListener(this);
        }
        mDownloadManagerSJ8Pro.reSet();

        String url = fileBean.getPath();
        mDownloadManagerSJ8Pro.addTask(url, cachePath);
        mDownloadManagerSJ8Pro.setDelayTimeFile(200);
        mDownloadManagerSJ8Pro.start();
    }

    /**
     * Public so the parent pager fragment can stop this page's transfer before it deletes the
     * file.
     */
    public void cancelTask() {
        if (mDownloadManagerSJ8Pro != null) {
            mDownloadManagerSJ8Pro.cancelAllTask();
        }
    }

    @Override
    public void onSDownload(int index, int totalSize, int progress) {
    }

    @Override
    public void onSDownloadFinish(String url) {
        // Glide loads whatever string the manager reports as finished. When mContext is null the
        // fragment has detached, so the result is dropped.
        if (!TextUtils.isEmpty(url) && mContext != null) {

            GlideApp.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvBg);
        }
    }

    @Override
    public void onAllDownloadFinish(int successSize, int failSize, int totalSize) {
    }
}
