/*
 * FrameLayout that holds one page and adds no behaviour beyond its constructor.
 */
package com.bm.functionModule.Banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住一页的容器；页本身是它的第一个子视图
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
