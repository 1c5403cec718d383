/*
 * Menu container that places one icon-and-label item per entry, evenly spaced around a circle.
 * setMenuItemIconsAndTexts rebuilds the children and their click handlers. onMeasure makes each
 * child a quarter of the width. onLayout places the children on a circle, starting at the top and
 * running clockwise. Clicks report the item's index to the listener.
 */
package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yuanhuayiliao.R;

/**
 * 圆形菜单：条目均匀排在圆周上，点击回调条目序号
 */
public class CircleMenuLayout extends ViewGroup {

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    private OnMenuItemClickListener listener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // texts must hold at least as many entries as resIds, or the loop throws.
        for (int i = 0; i < resIds.length; i++) {
            // A final copy of the index, so each click handler reports its own position.
            final int pos = i;
            View item = inflater.inflate(R.layout.circle_menu_item, this, false);
            ((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(resIds[i]);
            ((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is forced to a square a quarter of the available width.
        int item = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(item, item);
        }
        // The view is square, sized from the width alone; the height spec is ignored.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The radius leaves room for half an item at each side, so items touch the edge. For width
        // 400: item 100, radius 150.
        int size = r - l, item = size / 4, radius = (size - item) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            // Starts at -90 degrees, the top, and steps clockwise because y grows downward. With 4
            // children, child 0 is placed at (150, 0) and child 1 at (300, 150) for width 400.
            double angle = Math.toRadians(-90 + 360.0 * i / getChildCount());
            int x = size / 2 + (int) (radius * Math.cos(angle)) - item / 2;
            int y = size / 2 + (int) (radius * Math.sin(angle)) - item / 2;
            getChildAt(i).layout(x, y, x + item, y + item);
        }
    }
}
