/*
 * Pairs a presenter and a view for a media list screen. The presenter loads items by type and
 * downloads, deletes, opens or streams them, and it can cancel a delete or a download. The view
 * reports loading, empty and complete states, shows the list, and receives progress for each
 * download and delete.
 */
package com.lzx.camera.medialib.medialist;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lzx.camera.BasePresenter;
import com.lzx.camera.BaseView;
import com.lzx.camera.model.MediaModel;

import java.util.List;

public interface MediaContract {

    interface Presenter extends BasePresenter {

        void getMediaList(int type);

        void release();

        void gotoPre(Context context, Fragment openContext, List<MediaModel> datas, int pos);

        void downloadMedia(List<MediaModel> datas);

        void deleteMedia(List<MediaModel> datas);

        void openVideo(Context context, String path);

        void playWebVideo(Context context, String url);

        void cancelDelete();

        void cancelDownload();

    }


    interface View extends BaseView<Presenter> {

        void showLoading();

        void showEmpty();

        void showComplete();

        void showMediaList(List<MediaModel> datas);

        /**
         * Gives one download step: the failed path if any, how many items are done, the current
         * path, and whether the batch is complete.
         */
        void showMediaDownload(String failedPath, int downloadedSize, String path, boolean complete);

        void showMediaDelete(MediaModel m, String failedPath, int index, boolean isComplete);

        boolean isActive();

        void showErrorTips();
    }

}
