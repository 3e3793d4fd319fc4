/*
 * Shows camera media items in a grid grouped into date sections, with each cell a square one third
 * of the display width. The constructor supplies the section header layout and uses each item's
 * date string as its title. convert fills one cell per bind: type icon, cached thumbnail,
 * download, video and check markers, size and time. setEditEnable switches the check markers on or
 * off, clears every selection when editing ends, and redraws the list.
 */
package com.lzx.camera.medialib.medialist;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzx.camera.GlideApp;
import com.lzx.camera.R;
import com.lzx.camera.model.MediaModel;
import com.lzx.camera.widget.adapter.SectionAdapter;
import com.lzx.camera.widget.adapter.SectionSupport;
import com.lzx.camera.widget.adapter.ViewHolder;

import java.util.List;

public class MediaAdapter extends SectionAdapter<MediaModel> {

    /**
     * Read by convert on each bind, so a change shows only after a redraw, which setEditEnable
     * requests.
     */
    private boolean editEnable;

    /**
     * One third of the display width in pixels, using integer division (1080 gives 360, 1081 also
     * gives 360); it is set once in the constructor and never updated afterwards.
     */
    private int ITEM_WIDTH;

    public MediaAdapter(Context context, List datas) {
        // Section headers inflate view_item_header and put their title in R.id.header; each item's
        // title is its getDate string.
        super(context, datas, R.layout.view_item_media, new SectionSupport<MediaModel>() {
            @Override
            public String getTitle(MediaModel mediaModel) {
                return mediaModel.getDate();
            }

            @Override
            public int sectionHeaderLayoutId() {
                return R.layout.view_item_header;
            }

            @Override
            public int sectionTitleTextViewId() {
                return R.id.header;
            }
        });


        // The width comes from the default display when the adapter is built.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        ITEM_WIDTH = size.x / 3;
    }

    @Override
    protected int[] getWH() {
        // Width and height are both ITEM_WIDTH, which keeps every cell square.
        int[] wh = new int[2];
        wh[0] = wh[1] = ITEM_WIDTH;
        return wh;
    }

    @Override
    public void convert(ViewHolder holder, MediaModel mediaModel) {
        holder.addListener(R.id.container);

        // The type icon is reset on every bind, so a recycled cell never keeps the previous item's
        // icon.
        holder.setImageResource(R.id.iv_placeholder, (mediaModel.isVideo() ? R.mipmap.media_video : R.mipmap.media_photo));

        //check markTag
        String markTag = (String) holder.getTag(R.id.tv_d_mark);
        // The tag on tv_d_mark holds the thumbnail URL last loaded into this holder, so a recycled
        // cell already showing this URL skips a reload and does not flicker. TextUtils.equals
        // treats two nulls as equal, so a null URL on a fresh holder loads nothing.
        if (!TextUtils.equals(markTag, mediaModel.getThumbUrl())) {
            GlideApp.with(mContext).load(mediaModel.getThumbUrl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //缓存缩略图
                    .dontAnimate()
                    .placeholder(mediaModel.isVideo() ? R.mipmap.media_video : R.mipmap.media_photo)
                    .error(mediaModel.isVideo() ? R.mipmap.media_video : R.mipmap.media_photo)
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.iv_bg));
            // The URL is recorded right after the load starts, so the next bind of the same item
            // takes the skip path.
            holder.setTag(R.id.tv_d_mark, mediaModel.getThumbUrl());
        }

        //markTag
        holder.setVisibility(R.id.tv_d_mark, mediaModel.isDownloaded());

        //videoFlagView
        holder.setVisibility(R.id.iv_video, mediaModel.getType() == MediaModel.TYPE_VIDEO);
        holder.setText(R.id.tv_size, mediaModel.getSize());

        //checkView
        holder.setVisibility(R.id.iv_check, editEnable);
        // The selected state is applied even while the check view is hidden, so it is already
        // correct when edit mode turns on.
        holder.setSelected(R.id.iv_check, mediaModel.isSelected());
        holder.setText(R.id.dateView, mediaModel.getTime());
    }


    public void setEditEnable(boolean enable) {
        this.editEnable = enable;
        // Leaving edit mode clears every item's selected flag, so the next edit session starts
        // with nothing chosen; a null list is skipped.
        if (!editEnable && mDatas != null) {
            for (MediaModel m : mDatas) {
                m.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }


    public boolean isEditEnable() {
        return editEnable;
    }
}
