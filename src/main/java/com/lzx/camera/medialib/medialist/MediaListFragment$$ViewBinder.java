/*
 * Connects the views of a MediaListFragment's inflated layout to its fields and click handler.
 * bind looks up the swipe-refresh layout, the grid, the empty placeholder and the bottom toolbar
 * by id, and wires the download and delete buttons to the fragment's onClick. unbind clears the
 * four view fields.
 */
package com.lzx.camera.medialib.medialist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lzx.camera.R;

public class MediaListFragment$$ViewBinder<T extends MediaListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is absent from the
        // layout, so a renamed id breaks binding at once rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.fl_toolbar, "field 'mBottomView'");
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.ib_download, "method 'onClick'");
        // Both buttons share the fragment's onClick, which tells them apart by view id; the
        // debouncing wrapper drops a rapid second tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_delete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mBottomView = null;
    }
}
