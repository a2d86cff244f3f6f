/*
 * Base list adapter: getCount, getItem and getItemId come from the held list and the positions,
 * and subclasses build the rows with inflater.
 */
package com.norrilia.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list it keeps and changes in place, so its callers may read the same list.
 */
public abstract class BaseAdapterHelper<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseAdapterHelper(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs both datas and list to be non-null. With datas [a,b] and list [c], clear=false gives
     * [a,b,c] and clear=true gives [c]; the view is then redrawn.
     */
    public void reloadData(List<T> list, boolean clear) {
        if (clear) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }
}
