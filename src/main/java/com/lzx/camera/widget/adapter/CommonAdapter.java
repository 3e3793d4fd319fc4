/*
 * Inflates mLayoutId for each row and passes the row's item to convert, which subclasses supply.
 * Taps that ViewHolder.addListener wires come back through onCommonClick to the single listener.
 */
package com.lzx.camera.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list, each item shown in the same layout and bound by convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface CommonClickListener {
        void onCommonClick(int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    private CommonClickListener mClickListener;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t);

    public void addCommonClickListener(CommonClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Package-private and called by ViewHolder. NO_POSITION, which a row that was removed or not
     * yet laid out reports, is ignored.
     */
    void onCommonClick(int position) {
        if (mClickListener != null && position != RecyclerView.NO_POSITION) {
            mClickListener.onCommonClick(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder keeps this adapter so its tap listeners can report back to it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
