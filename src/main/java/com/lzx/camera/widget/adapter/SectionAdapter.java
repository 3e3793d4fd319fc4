package com.lzx.camera.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A CommonAdapter whose items are grouped under a header row each time their title changes; in a
 * grid the header takes the whole row. Positions count the headers too (getIndexForPosition maps
 * them back to the list).
 */
public abstract class SectionAdapter<T> extends CommonAdapter<T> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ITEM = 1;

    private final SectionSupport<T> mSectionSupport;
    /**
     * The adapter position of each header, in order, with its title.
     */
    private final List<Integer> mSectionPositions = new ArrayList<>();
    private final List<String> mSectionTitles = new ArrayList<>();

    public SectionAdapter(Context context, List<T> datas, int layoutId, SectionSupport<T> sectionSupport) {
        super(context, datas, layoutId);
        mSectionSupport = sectionSupport;
        findSections();
        // Headers are worked out again only on onChanged, so change the list with
        // notifyDataSetChanged.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                findSections();
            }
        });
    }

    /**
     * Width and height of an item's cell, or null to keep its layout's size.
     */
    protected int[] getWH() {
        return null;
    }

    private void findSections() {
        mSectionPositions.clear();
        mSectionTitles.clear();
        if (mDatas == null) return;
        String last = null;
        for (int i = 0; i < mDatas.size(); i++) {
            String title = mSectionSupport.getTitle(mDatas.get(i));
            // Only neighbouring items are compared, so a title that comes back after another one
            // starts a new header. Two null titles count as equal.
            if (i == 0 || !TextUtils.equals(title, last)) {
                // Each earlier header shifts this one by one. Example: titles A, A, B give headers
                // at 0 and 3 and items at 1, 2 and 4.
                mSectionPositions.add(i + mSectionPositions.size());
                mSectionTitles.add(title);
            }
            last = title;
        }
    }

    /**
     * The index in the list of the item at that adapter position (for a header, of the item after it).
     */
    public int getIndexForPosition(int position) {
        int headers = 0;
        for (int sectionPosition : mSectionPositions) {
            // Counts the headers at or before the position. With headers at 0 and 3, position 4
            // maps to index 2.
            if (sectionPosition <= position) headers++;
        }
        return position - headers;
    }

    @Override
    public int getItemViewType(int position) {
        return mSectionPositions.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + mSectionPositions.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(mSectionSupport.sectionHeaderLayoutId(), parent, false), this);
        }
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Set after inflating, so this size replaces the item layout's own size in the cell.
        int[] wh = getWH();
        if (wh != null) {
            holder.itemView.getLayoutParams().width = wh[0];
            holder.itemView.getLayoutParams().height = wh[1];
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int section = mSectionPositions.indexOf(position);
        if (section >= 0) {
            holder.setText(mSectionSupport.sectionTitleTextViewId(), mSectionTitles.get(section));
        } else {
            // convert gets the list item, never a header.
            convert(holder, mDatas.get(getIndexForPosition(position)));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers span the whole row; items take one span each.
                    return getItemViewType(position) == TYPE_SECTION ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
