/*
 * Supplies one ViewPager page per MediaModel, each an image loaded with Glide that opens
 * PhotoViewActivity when tapped. Downloaded items load from their local path and others from their
 * path field. getItemPosition returns POSITION_NONE, so every page is rebuilt on
 * notifyDataSetChanged.
 */
package com.lzx.camera.medialib.mediadetails;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzx.camera.GlideApp;
import com.lzx.camera.R;
import com.lzx.camera.model.MediaModel;

import java.util.List;

public class MediaPreAdapter extends PagerAdapter {

    private Context mContext;
    private List<MediaModel> mDatas;

    public MediaPreAdapter(Context context, List<MediaModel> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key is the inflated root view itself, which is what instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_media_pre, container, false);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        final MediaModel model = mDatas.get(position);
        final String path;
        // The path is chosen once per page and reused by the click listener, so a tap opens the
        // same file the preview shows.
        if (model.isDownloaded()) {
            path = model.getLocalPath();
        } else {
            path = model.getPath();
        }
        GlideApp.with(mContext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_bg);
        container.addView(view);

        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra(PhotoViewActivity.EXTRA_PATH, path);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page's root view, which is the object instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
