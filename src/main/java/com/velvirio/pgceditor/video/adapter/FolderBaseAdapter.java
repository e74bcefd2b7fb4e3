/*
 * Base for list adapters that keep their items in one ArrayList and redraw the whole list after
 * every add or refresh; subclasses supply the view holders and binding and can reach the selection
 * listener.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.video.record.callback.OnSelectStateListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FolderBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context mContext;
    public OnSelectStateListener<T> mListener;
    public ArrayList<T> mList;

    public FolderBaseAdapter(Context context, ArrayList<T> list) {
        mContext = context;
        // The caller's list is stored, not copied, so add and refresh change that same list
        // object.
        mList = list;
    }

    public void add(List<T> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void add(T data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    /**
     * An index outside 0 to size throws IndexOutOfBoundsException from ArrayList.add.
     */
    public void add(int position, T data) {
        mList.add(position, data);
        notifyDataSetChanged();
    }

    public List<T> getDataSet() {
        return mList;
    }

    public void refresh(T data) {
        mList.clear();
        mList.add(data);
        notifyDataSetChanged();
    }

    public void refresh(List<T> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnSelectStateListener(OnSelectStateListener<T> listener) {
        mListener = listener;
    }
}
