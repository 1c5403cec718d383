package com.bm.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 通用 ViewHolder：挂在条目视图的 tag 上，按 id 缓存查找过的子控件
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** convertView 为空时按 layoutId 新建，否则取它已带的 ViewHolder */
    public static ViewHolder get(LayoutInflater inflater, View convertView, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(inflater.inflate(layoutId, null));
        }
        Object tag = convertView.getTag();
        return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(convertView);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
