/*
 * Runs the media-list screen's work against a camera: it loads the media list, downloads and
 * deletes files, and opens previews or the system video player, reporting each step to a view.
 * Listing goes through the camera's getMediaList with a callback, and deletion runs on a thread of
 * its own. Downloads go through one of two managers, and both report back to this object as their
 * listener. The SJ8 Pro path is taken only when the camera is an AmbaCamera that reports SJ8 Pro.
 * After release the view reference is dropped and isRelease makes later callbacks return early,
 * while the cancel flags silence one run until the next download or delete resets them.
 */
package com.lzx.camera.medialib.medialist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lzx.camera.amba.AmbaCamera;
import com.lzx.camera.core.SJCamera;
import com.lzx.camera.core.callback.SJCamResponseListener;
import com.lzx.camera.medialib.download.SDownloadManager;
import com.lzx.camera.medialib.download.SDownloadManagerSJ8Pro;
import com.lzx.camera.medialib.mediadetails.MediaPreActivity;
import com.lzx.camera.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPresenter implements MediaContract.Presenter, SDownloadManager.OnSDownloadListener {

    /**
     * Set to null by release; callbacks check isRelease before they use it.
     */
    private MediaContract.View mMediaView;
    private SJCamera mCamera;

    public MediaPresenter(SJCamera mCamera, MediaContract.View view) {
        this.mMediaView = view;
        this.mCamera = mCamera;

        // Hands the view its presenter at construction, so view must not be null here.
        mMediaView.setPresenter(this);
    }

    //是否释放了
    private boolean isRelease;
    //是否取消删除
    private boolean isCancelDelete = false;
    //是否取消下载
    private boolean isCancelDownload = false;
    //已遍历的个数
    private int count = 0;

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void release() {
        // Callbacks that arrive after this, from the camera, a download manager or the delete
        // thread, see the flag and return before touching the now-null view.
        isRelease = true;
        mMediaView = null;
    }

    @Override
    public void getMediaList(int type) {
        // Both guards return quietly, so no loading state is shown without a view and a camera.
        if (mMediaView == null) {
            return;
        }
        if(mCamera == null){
            return;
        }
        mMediaView.showLoading();
        SJCamera.MediaType mediaType;
        // Any type other than the three pages requests every media type.
        if (type == MediaListFragment.PHOTO_TYPE) {
            mediaType = SJCamera.MediaType.PHOTO;
        } else if (type == MediaListFragment.VIDEO_TYPE) {
            mediaType = SJCamera.MediaType.VIDEO;
        } else if (type == MediaListFragment.VIDEO_URGENT_TYPE) {
            mediaType = SJCamera.MediaType.Emergency_Video;
        } else {
            mediaType = SJCamera.MediaType.ALL;
        }
        // The result comes back through the listener, and showComplete follows both success and
        // error so the loading state ends, unless the presenter was released meanwhile.
        mCamera.getMediaList(mediaType, new SJCamResponseListener<List<MediaModel>>() {
            @Override
            public void onResponseSuccess(List<MediaModel> dataList) {
                if (isRelease) {
                    return;
                }
                // A null list and an empty one both show the empty state.
                if (dataList != null && dataList.size() > 0) {
                    mMediaView.showMediaList(dataList);
                } else {
                    mMediaView.showEmpty();
                }
                mMediaView.showComplete();
            }

            @Override
            public void onResponseError() {
                if (isRelease) {
                    return;
                }
                mMediaView.showErrorTips();
                mMediaView.showComplete();
            }
        });

    }

    /**
     * Created on the first non-SJ8 Pro download and reused, with this presenter as its listener;
     * reSet clears it before each batch.
     */
    private SDownloadManager mDownloadManager;

    /**
     * Created on the first SJ8 Pro download and reused in the same way.
     */
    private SDownloadManagerSJ8Pro mDownloadManagerSJ8Pro;

    /**
     * 下载文件
     */
    @Override
    public void downloadMedia(List<MediaModel> list) {
        // Cleared at the start of each batch so progress is shown again after an earlier cancel.
        isCancelDownload = false;
        if (!isSJ8Pro()) {
            if (mDownloadManager == null) {
                mDownloadManager = new SDownloadManager();
                mDownloadManager.setDownloadListener(this);
            }
            mDownloadManager.reSet();
            for (MediaModel media : list) {
                // Files whose local copy already existed when setName ran on the model are
                // skipped.
                if (!media.isDownloaded()) {
                    String url = media.getPath();
                    String localPath = media.getLocalPath();
                    mDownloadManager.addTask(url, localPath);
                }
            }
        } else {
            sJ8proDownFile(list);
        }
    }

    @Override
    public void cancelDownload() {
        if (mDownloadManager != null) {
            mDownloadManager.cancelAllTask();
        }
        if (mDownloadManagerSJ8Pro != null) {
            mDownloadManagerSJ8Pro.cancelAllTask();
        }
        // Tells the view the run is over, with progress 100 and the finished flag true, then sets
        // the flag so later manager callbacks are dropped.
        mMediaView.showMediaDownload("", 100, "", true);
        isCancelDownload = true;
    }

    @Override
    public void deleteMedia(List<MediaModel> list) {
        // Reset so an earlier cancel does not stop this run.
        isCancelDelete = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taken before any item is removed, so the text keeps the first total, e.g.
                // deleting 3 items reports "1/3", "2/3", "3/3".
                int size = list.size();
                // count is a field, restarted at zero for each run and read again when a cancel is
                // reported.
                count = 0;
                Iterator<MediaModel> it = list.iterator();
                while (it.hasNext()) {
                    // Checked before each item, so a cancel takes effect after the delete in
                    // progress and reports how many were done with the finished flag true.
                    if (isCancelDelete) {
                        if (!isRelease) {
                            mMediaView.showMediaDelete(null, count + "/" + size, count,true);
                        }
                        break;
                    }
                    MediaModel model = it.next();
                    mCamera.deleteMediaFile(model.getPath());
                    // Every deleted item is removed from the caller's list, so the list must be
                    // modifiable, and after a cancel it holds only the items not yet deleted.
                    it.remove();
                    count++;
                    // The last argument becomes true on the final item, e.g. "3/3" with count 3
                    // and size 3. Once released (screen closed) the deletion goes on untold.
                    if (!isRelease) {
                        mMediaView.showMediaDelete(model, count + "/" + size, count, count == size);
                    }
                    // Adds 50 ms per item, so 20 items take at least one second beyond the delete
                    // calls.
                    SystemClock.sleep(50);
                }
            }
        }).start();
    }

    @Override
    public void cancelDelete() {
        isCancelDelete = true;
    }

    @Override
    public void openVideo(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (context == null) {
                return;
            }
        }
    }

    //调用系统播放器播放视频
    public void playVideoForSys(String path, Context context) {
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri videoURI = FileProvider.getUriForFile(context, "com.lzx.camera.fileProvider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                intent.setDataAndType(videoURI, "video/*");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "video/*");
            }
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    @Override
    public void playWebVideo(Context context, String path){

    }


    @Override
    public void gotoPre(Context context, Fragment fragment, List<MediaModel> data, int position) {
        Intent intent = new Intent(context, MediaPreActivity.class);
        // The cast requires the caller to pass an ArrayList, and any other List type throws
        // ClassCastException.
        intent.putParcelableArrayListExtra(MediaPreActivity.EXTRA_LIST, (ArrayList<MediaModel>) data);
        intent.putExtra(MediaPreActivity.EXTRA_INDEX, position);
        // Tells the preview screen which download path this camera uses.
        intent.putExtra(MediaPreActivity.EXTRA_SJ8PRO, isSJ8Pro());
        // Started through the fragment with request code 1, so the result goes to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onSDownload(int index, int totalSize, int progress) {
        if (isCancelDownload || isRelease) {
            return;
        }
        // e.g. index 2 of 5 at 40 shows "2/5" with progress 40 and the finished flag false.
        mMediaView.showMediaDownload(index + "/" + totalSize, progress, "", false);
    }

    @Override
    public void onSDownloadFinish(String filePath) {
        if (isCancelDownload || isRelease) {
            return;
        }
        // Each finished file is reported with progress 100 and its path, with the finished flag
        // false; only the all-finished callback and cancelDownload set it true.
        mMediaView.showMediaDownload("", 100, filePath, false);
    }

    @Override
    public void onAllDownloadFinish(int successSize, int failSize, int totalSize) {
        if (isCancelDownload || isRelease) {
            return;
        }
        // The success and failure counts are not passed on; the view only learns that the batch
        // ended.
        mMediaView.showMediaDownload("", 100, "", true);
    }

    /**
     * Cached cast of mCamera, set on the first isSJ8Pro call when the camera is an AmbaCamera.
     */
    private AmbaCamera mAmbaCamera;

    /**
     * True only for an AmbaCamera whose own isSJ8Pro says so; any other camera type, or a null
     * camera, gives false.
     */
    private boolean isSJ8Pro() {
        if (mAmbaCamera == null) {
            if (mCamera instanceof AmbaCamera) {
                mAmbaCamera = (AmbaCamera) mCamera;
            }
        }

        if (mAmbaCamera != null) {
            return mAmbaCamera.isSJ8Pro();
        }
        return false;
    }

    /**
     * sj8pro下载文件的方式
     */

    private void sJ8proDownFile(List<MediaModel> list) {
        if (mDownloadManagerSJ8Pro == null) {
            mDownloadManagerSJ8Pro = new SDownloadManagerSJ8Pro();
            mDownloadManagerSJ8Pro.setDownloadListener(this);
        }
        mDownloadManagerSJ8Pro.reSet();
        boolean hasDown = false;
        for (MediaModel media : list) {
            if (!media.isDownloaded()) {
                String url = media.getPath();
                String localPath = media.getLocalPath();
                mDownloadManagerSJ8Pro.addTask(url, localPath);
                hasDown = true;
            }
        }

        // start is called only when at least one file still needs downloading, so a batch of files
        // that were all downloaded already starts nothing.
        if (hasDown) {
            mDownloadManagerSJ8Pro.start();
        }

    }

}
