/*
 * Shows the selected bitmaps without an add cell. The adapter holds Bimp.bmp itself, so it
 * reflects that shared list after notifyDataSetChanged.
 */
package com.bm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bm.photo.Bimp;
import com.bm.yuanhuayiliao.R;

/**
 * 确认页的图片网格：只显示已选的图片
 */
public class ImageGridAdapter extends RowAdapter<Bitmap> {

    public ImageGridAdapter(Context context) {
        super(context, R.layout.item_photo, Bimp.bmp);
    }

    @Override
    protected void bind(View view, Bitmap item) {
        ((ImageView) view.findViewById(R.id.iv_img)).setImageBitmap(item);
    }
}
