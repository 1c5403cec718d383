/*
 * Grid of the bitmaps decoded from Bimp's selected paths, plus one trailing add cell. update
 * brings the decoded list level with the path list before the grid redraws.
 */
package com.bm.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.photo.Bimp;
import com.bm.yuanhuayiliao.R;

/**
 * 预约页的图片网格：每张已选图片一格，最后一格为添加
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Activity activity;

    public PhotoGridAdapter(Activity activity) {
        this.activity = activity;
    }

    /** 读出新加入的路径（Bimp.drr 中还没有 Bimp.bmp 的），读不出的去掉，再刷新 */
    public void update() {
        // Bimp.bmp.get(i) is the bitmap for Bimp.drr.get(i), so bmp's size is the index of the
        // next path to decode. Example: with 3 paths and 1 bitmap, path 1 is decoded; if it yields
        // null it is removed, and the old path 2 moves to index 1 and is tried next. Each pass
        // grows bmp or shrinks drr, so the loop ends.
        while (Bimp.bmp.size() < Bimp.drr.size()) {
            Bitmap bitmap = Bimp.revitionImageSize(Bimp.drr.get(Bimp.bmp.size()));
            if (bitmap == null) {
                Bimp.drr.remove(Bimp.bmp.size());
            } else {
                Bimp.bmp.add(bitmap);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of bitmaps, for the add cell at the end.
        return Bimp.bmp.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ted_post_item_published_grida, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        if (position < Bimp.bmp.size()) {
            image.setImageBitmap(Bimp.bmp.get(position));
        } else {
            image.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return convertView;
    }
}
