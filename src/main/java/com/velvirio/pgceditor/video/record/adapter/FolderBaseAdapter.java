/*
 * Generic RecyclerView adapter base that holds the backing list and a selection listener for
 * subclasses. Every mutator edits mList in place and then calls notifyDataSetChanged, so the whole
 * list redraws after each change.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.video.record.callback.OnSelectStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick Adapter基类，使用泛型
 */

public abstract class FolderBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The constructor stores the caller's list directly, so the caller's later edits show up here,
     * and getDataSet returns this same live list.
     */
    public ArrayList<T> mList;
    public OnSelectStateListener<T> mListener;

    public FolderBaseAdapter(Context context, ArrayList<T> list) {
        mContext = context;
        mList = list;
    }

    public Context mContext;

    public void add(T t) {
        mList.add(t);
        notifyDataSetChanged();
    }

    public void add(int position, T t) {
        mList.add(position, t);
        notifyDataSetChanged();
    }

    public void add(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all contents with the single item t. The list object stays the same, so callers
     * holding it see the new contents.
     */
    public void refresh(T t) {
        mList.clear();
        mList.add(t);
        notifyDataSetChanged();
    }

    public void refresh(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getDataSet() {
        return mList;
    }

    public void setOnSelectStateListener(OnSelectStateListener<T> listener) {
        mListener = listener;
    }

}
