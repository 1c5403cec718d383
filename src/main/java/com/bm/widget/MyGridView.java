/*
 * Subclass of FuGridView that measures to its full height the same way.
 */
package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在滚动布局中的网格，展开显示全部行（同 FuGridView）
 */
public class MyGridView extends FuGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
