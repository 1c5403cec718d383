/*
 * Wraps one row view and looks up its children by id, reusing a recycled row when one is passed in
 * and inflating a new one otherwise.
 */
package com.bm.base;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 通用 ViewHolder：包住一个条目视图，按 id 取其中的子控件
 */
public class ViewHolder {
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /** convertView 为空时按 layoutId 新建 */
    public static ViewHolder get(LayoutInflater inflater, View convertView, int layoutId, int position) {
        // The new row is inflated with no parent, so it is not attached anywhere. A new holder is
        // built on every call and nothing is stored on the view.
        return new ViewHolder(convertView != null ? convertView : inflater.inflate(layoutId, null));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The caller's target type decides the cast, so a mismatched type fails with
        // ClassCastException where the result is assigned.
        return (T) convertView.findViewById(viewId);
    }
}
