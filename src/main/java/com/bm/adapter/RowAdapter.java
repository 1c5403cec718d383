/*
 * Base for single-layout list adapters. It inflates a row only when the list offers no view to
 * reuse, then hands the row and its item to the subclass's bind, so bind must set every field it
 * shows.
 */
package com.bm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行同一布局的列表适配器，子类在 bind 中填写一行
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layout;
    protected List<T> list;

    public RowAdapter(Context context, int layout, List<T> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    /** 换成新的数据，由调用者刷新 */
    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so adapters built with null show no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }

    protected abstract void bind(View view, T item);

    /**
     * Returns the TextView so callers can style it further, as DeparmentOneAdapter does with its
     * text color.
     */
    protected static TextView text(View view, int id, CharSequence text) {
        TextView tv = (TextView) view.findViewById(id);
        tv.setText(text);
        return tv;
    }
}
