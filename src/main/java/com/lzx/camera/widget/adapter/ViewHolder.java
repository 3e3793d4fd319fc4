/*
 * Caches each child view found by id, so repeated binds skip findViewById. Each setter returns the
 * holder so calls can be chained.
 */
package com.lzx.camera.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a CommonAdapter, with its views looked up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final CommonAdapter<?> mAdapter;

    public ViewHolder(@NonNull View itemView, CommonAdapter<?> adapter) {
        super(itemView);
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // On a miss the view is looked up and stored. An id with no view stores null, so it is
        // looked up again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; a view of the wrong type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    /**
     * A tap on that view is reported to the adapter's click listener with this row's position.
     */
    public ViewHolder addListener(int viewId) {
        // The position is read at tap time, not at bind time, so a row that was recycled or moved
        // reports where it is now.
        getView(viewId).setOnClickListener(v -> mAdapter.onCommonClick(getAdapterPosition()));
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public Object getTag(int viewId) {
        return getView(viewId).getTag();
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }
}
