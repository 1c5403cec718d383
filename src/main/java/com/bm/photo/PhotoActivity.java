/*
 * Shows the chosen image at index ID from Bimp.bmp. The right button removes that index from both
 * lists and closes the screen.
 */
package com.bm.photo;

import android.os.Bundle;
import android.widget.ImageView;

import com.bm.base.BaseActivity;
import com.bm.yuanhuayiliao.R;

/**
 * 查看已选的一张图片（ID 为其下标），可删除
 */
public class PhotoActivity extends BaseActivity {
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.activity_photo);
        setTitleName("图片预览");
        setRightName("删除");
        // The index defaults to 0 when no ID is passed.
        id = getIntent().getIntExtra("ID", 0);
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(Bimp.bmp.get(id));
    }

    @Override
    public void clickRight() {
        // Removing from both lists keeps paths and bitmaps at matching indexes.
        Bimp.drr.remove(id);
        Bimp.bmp.remove(id);
        finish();
    }
}
