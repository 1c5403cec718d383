/*
 * A FrameLayout that builds a paging carousel with a row of indicator dots laid over it.
 * setAdapter reads the page count and calls onCreate, which creates the pager, handler and dots
 * from the current field values, so the size, margin, gravity and drawable setters must be called
 * before setAdapter, while setStyle, the click listener and auto-play need it to have run. The
 * pager starts in the middle of a near-endless range, and each pager position maps to a dot by
 * taking it modulo the real page count. Auto-play posts a task that advances one page and re-posts
 * itself until stopped.
 */
package com.bm.functionModule.Banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bm.yuanhuayiliao.R;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private JazzyViewPager mJazzy = null;
    private LinearLayout linearLayout;
    private Handler mPagerHandler;
    private CommonPagerAdapter<?> pageViewAdapter = null;
    private int viewCount = 0;
    private boolean mIsAutoPlaying = false;
    /**
     * Delay between automatic page turns in milliseconds; 10000 is ten seconds.
     */
    private long mAutoPlayInterval = 10000;
    private int DOT_WIDTH = 30; //圆点的宽度
    /**
     * Copied from DOT_WIDTH when the object is created, so a later setDotWidth leaves the height
     * unchanged.
     */
    private int DOT_HEIGHT = DOT_WIDTH; //圆点的高度

    /**
     * Stays 0 unless setBannerHeight is called before setAdapter, because onCreate uses it for the
     * pager and banner height.
     */
    private int BANNER_HEIGHT = 0;
    private int BANNER_WIDTH = LayoutParams.MATCH_PARENT;

    private int DotLayoutGravity = Gravity.CENTER;//设置圆点容器的位置
    private int DotLayoutMarginLeft = 20;
    /**
     * Right, top and bottom take the left margin's starting value once; changing the left margin
     * later does not move them.
     */
    private int DotLayoutMarginRight = DotLayoutMarginLeft;
    private int DotLayoutMarginTop = DotLayoutMarginLeft;
    private int DotLayoutMarginBottom = DotLayoutMarginLeft;

    private int DotMargin = 10;
    private int DotLayoutOrientation = LinearLayout.HORIZONTAL;
    private int BannerGravity = Gravity.BOTTOM;

    /**
     * Both dot drawables are loaded when the view is created and can be replaced by the setters
     * below before setAdapter.
     */
    private Drawable DefaultDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_normol);
    private Drawable FocusedDotDrawable = getResources().getDrawable(R.drawable.ted_banner_dot_focused);

    private OnChangeViewPageListener onChangeViewPageListener;

    public void setDotWidth(int width) {
        this.DOT_WIDTH = width;
    }

    public void setDotHeight(int height) {
        this.DOT_HEIGHT = height;
    }

    public void setBannerHeight(int height) {
        this.BANNER_HEIGHT = height;
    }

    public void setBannerWidth(int width) {
        this.BANNER_WIDTH = width;
    }

    public void setDotLayoutGravity(int gravity) {
        this.DotLayoutGravity = gravity;
    }

    public void setDotLayoutMarginLeft(int vaule) {
        this.DotLayoutMarginLeft = vaule;
    }

    public void setDotLayoutMarginRight(int vaule) {
        this.DotLayoutMarginRight = vaule;
    }

    public void setDotLayoutMarginTop(int vaule) {
        this.DotLayoutMarginTop = vaule;
    }

    public void setDotLayoutMarginBottom(int vaule) {
        this.DotLayoutMarginBottom = vaule;
    }

    public void setDotMargin(int vaule) {
        this.DotMargin = vaule;
    }

    public void setDotLayoutOrientation(int dotLayoutOrientation) {
        this.DotLayoutOrientation = dotLayoutOrientation;
    }

    public void setBannerGravity(int gravity) {
        this.BannerGravity = gravity;
    }

    public void setDefaultDotDrawable(Drawable defaultDotDrawable) {
        DefaultDotDrawable = defaultDotDrawable;
    }

    public void setFocusedDotDrawable(Drawable focusedDotDrawable) {
        FocusedDotDrawable = focusedDotDrawable;
    }


    // 自动翻页任务
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Always moves forward one page; the adapter's huge count means no wrap back to zero
            // is needed.
            mJazzy.setCurrentItem(mJazzy.getCurrentItem() + 1);
            // Re-posts itself, so the loop runs until stopAutoPlay removes the pending task.
            mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始自动翻页
     */
    public void startAutoPlay() {
        // The flag stops a second call from posting a second task and doubling the page speed.
        if (!mIsAutoPlaying) {
            mIsAutoPlaying = true;
            mPagerHandler.postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoPlay() {
        if (mIsAutoPlaying) {
            mIsAutoPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
        }
    }

    /**
     * 设置滑动的间隔时间
     *
     * @param time
     */

    public void setRunTime(long time) {
        // Takes effect at the next re-post; a task already waiting keeps the delay it was posted
        // with.
        mAutoPlayInterval = time;
    }

    /**
     * 设置切换动画效果
     *
     * @param effect
     */
    public void setStyle(JazzyViewPager.TransitionEffect effect) {
        // mJazzy only exists after setAdapter, and setupJazziness sets the Tablet effect there, so
        // call this afterwards to change it.
        mJazzy.setTransitionEffect(effect);
    }

    public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener) {
        this.onChangeViewPageListener = onChangeViewPageListener;
    }

    public void setOnClickViewPageListener(OnClickViewPageListener onClickViewPageListener) {
        // The listener is forwarded only if an adapter is already set; set before setAdapter it is
        // dropped.
        if (pageViewAdapter != null) {
            pageViewAdapter.setOnClickViewPageListener(onClickViewPageListener);
        }
    }

    public void setAdapter(CommonPagerAdapter<?> pageViewAdapter) {
        this.pageViewAdapter = pageViewAdapter;
        // The real item count, which sets the number of dots and the modulo used to light one.
        this.viewCount = pageViewAdapter.getNum();
        onCreate(getContext());
    }

    @SuppressLint("NewApi")
    public void onCreate(Context context) {
        mJazzy = new JazzyViewPager(context);
        mJazzy.setLayoutParams(new FrameLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));

        mPagerHandler = new Handler();

        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(DotLayoutGravity);
        linearLayout.setOrientation(DotLayoutOrientation);

        // One dot per real page, all starting with the default drawable.
        for (int i = 0; i < viewCount; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
            lp.setMargins(DotMargin, DotMargin, DotMargin, DotMargin);
            view.setLayoutParams(lp);
            view.setBackground(DefaultDotDrawable);

            linearLayout.addView(view);
        }

        // The pager is added first so the dot row, added next, draws on top of it.
        addView(mJazzy);

        FrameLayout.LayoutParams lpDotLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpDotLayoutParams.setMargins(DotLayoutMarginLeft, DotLayoutMarginTop
                , DotLayoutMarginRight, DotLayoutMarginBottom);
        lpDotLayoutParams.gravity = BannerGravity;

        addView(linearLayout, lpDotLayoutParams);

        // The banner takes the same width and height as its pager.
        setLayoutParams(new LinearLayout.LayoutParams(BANNER_WIDTH, BANNER_HEIGHT));

        setupJazziness(context);
    }

    private void setupJazziness(Context context) {
        mJazzy.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        mJazzy.setAdapter(pageViewAdapter);
        mJazzy.setPageMargin(30);
        // Safe here because onCreate has just created the handler.
        startAutoPlay();
        mJazzy.setOnPageChangeListener(this);
        // Starting in the middle lets the user swipe back as well as forward. With 7 pages,
        // Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 7 = 0, so the first item is shown.
        mJazzy.setCurrentItem(Integer.MAX_VALUE / 2);
        // Runs after the jump, so the dot of the page shown is lit.
        initDotView();
    }

    @SuppressLint("NewApi")
    private void initDotView() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            // Pager position modulo page count gives the dot index; with no pages there are no
            // children, so the modulo is never evaluated.
            if (i == mJazzy.getCurrentItem() % viewCount) {
                view.setBackground(FocusedDotDrawable);
            } else {
                view.setBackground(DefaultDotDrawable);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // Dots are refreshed on scroll-state changes rather than on selection.
        initDotView();
    }

    @Override
    public void onPageSelected(int position) {
        if (onChangeViewPageListener != null) {
            // Passes the raw pager position, which is far larger than the data size; take it
            // modulo the item count to get a data index.
            onChangeViewPageListener.onPageScrollStateChanged(position);
        }
    }

    /**
     * 滚动回调
     */

    public interface OnChangeViewPageListener {
        void onPageScrollStateChanged(int position);

    }

    public interface OnClickViewPageListener {
        void onClick(int position);
    }
}
