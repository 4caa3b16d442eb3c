/*
 * Generic base adapter that keeps a backing list, answers count, item and id from it, and
 * refreshes attached views after data is replaced, appended or removed.
 */
package com.company.breeze.adapter;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> list;

    public BaseAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * 替换数据
     */
    public void setNewData(List<T> data) {
        // Keeps the given list by reference, so later addData and remove calls change that same
        // list, and getList returns it.
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<T> data) {
        // Appends into the current list, which must therefore be mutable.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
