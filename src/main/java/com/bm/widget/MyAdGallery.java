/*
 * Image banner built on Gallery. It loads each page from a URL and advances to the next page on a
 * repeating timer, wrapping back to the first. It keeps one indicator dot per page, highlighting
 * the dot for the selected page. It reports taps by position. start() sets up the dots, adapter
 * and timer, and detaching from the window stops the timer.
 */
package com.bm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.util.BitmapUtil;
import com.bm.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告轮播：定时切换，下方圆点指示当前页，点击回调当前序号
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    /**
     * Bound to the main looper, so the timer changes the selection on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MyOnItemClickListener listener;
    private LinearLayout ovalLayout;
    /**
     * count is the number of pages; the adapter and the timer both read it.
     */
    private int focusedId, normalId, switchTime, count;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With a single page, or none, nothing moves, but the timer keeps rescheduling itself.
            if (count > 1) {
                // The modulo wraps from the last page back to page 0; with 3 pages, 2 goes to 0.
                setSelection((getSelectedItemPosition() + 1) % count);
            }
            // Reposts itself, so the timer runs until its callbacks are removed.
            handler.postDelayed(this, switchTime);
        }
    };

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setOnItemSelectedListener(this);
    }

    /**
     * @param urls        网络图片地址
     * @param localIds    本地图片（不使用：调用处只给网络图片）
     * @param switchTime  切换间隔（毫秒）
     * @param ovalLayout  圆点所在的布局
     */
    public void start(Context context, final String[] urls, int[] localIds, int switchTime, LinearLayout ovalLayout,
                      int focusedId, int normalId, final Gallery.LayoutParams params) {
        this.switchTime = switchTime;
        this.ovalLayout = ovalLayout;
        this.focusedId = focusedId;
        this.normalId = normalId;
        count = urls.length;
        ovalLayout.removeAllViews();
        // One 8 dp dot is added per URL, with 4 dp margins on each side.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(8), DensityUtils.dp2px(8));
            lp.setMargins(DensityUtils.dp2px(4), 0, DensityUtils.dp2px(4), 0);
            ovalLayout.addView(dot, lp);
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled ImageView when there is one; each view reloads its URL
                // through the shared cache options.
                ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(urls[position], iv, BitmapUtil.option);
                return iv;
            }
        });
        // The first dot is highlighted before any selection event arrives.
        showDot(0);
        // Any earlier timer is removed first, so calling start again does not run two timers.
        handler.removeCallbacks(next);
        handler.postDelayed(next, switchTime);
    }

    private void showDot(int index) {
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == index ? focusedId : normalId);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both timer steps and swipes select a page, so the dots follow either one.
        showDot(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it no longer posts to a view that has left the window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
