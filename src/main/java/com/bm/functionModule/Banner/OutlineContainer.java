package com.bm.functionModule.Banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * 包住一页的容器，页边画一圈描边；页本身是它的第一个子视图
 */
public class OutlineContainer extends FrameLayout {
	private final Paint mPaint = new Paint();

	public OutlineContainer(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
	}
}
