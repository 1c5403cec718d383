/*
 * Base screen that inflates a shared frame with a title bar, a content area and a hidden bottom
 * bar, then routes taps on the bar views to overridable click hooks. Subclasses call
 * super.onCreate first and then contentView, because the frame's views are looked up there; the
 * title, bottom-bar and helper methods work only after that. It also keeps one lazily created
 * progress dialog that is closed on destroy.
 */
package com.bm.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.widget.ProDialoging;
import com.bm.yuanhuayiliao.R;

/**
 * 界面基类：标题栏（返回、标题、右侧文字或图片）、内容区、底部导航（首页、商城、资讯、我的）
 */
public class BaseActivity extends Activity {

    private LinearLayout ll_content;
    private TextView tv_title, tv_right;
    private ImageButton ib_right;
    private ProDialoging proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_ac_base);
        ll_content = findLinearLayoutById(R.id.ll_content);
        tv_title = findTextViewById(R.id.tv_title);
        tv_right = findTextViewById(R.id.tv_right);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        // Every id here must exist in simple_ac_base; otherwise findViewById returns null and
        // setting the listener throws.
        int[] clickable = {R.id.ll_back, R.id.tv_right, R.id.ib_right, R.id.ll_home, R.id.ll_store, R.id.ll_news, R.id.ll_my};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(barListener);
        }
    }

    /** 把界面布局放入内容区 */
    public void contentView(int layoutResID) {
        // Attaching to ll_content lets the inflated root's layout params apply inside the content
        // area.
        LayoutInflater.from(this).inflate(layoutResID, ll_content, true);
    }

    public void setTitleName(String title) {
        tv_title.setText(title);
    }

    public void setRightName(String name) {
        tv_right.setText(name);
        tv_right.setVisibility(View.VISIBLE);
    }

    public void setRightImg(int resId) {
        ib_right.setImageResource(resId);
        ib_right.setVisibility(View.VISIBLE);
    }

    /** 显示底部导航 */
    public void showButtom() {
        findViewById(R.id.bottom).setVisibility(View.VISIBLE);
    }

    /** 标题栏与底部导航的点击（子类自己的 onClick 不会替换它） */
    private final View.OnClickListener barListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBarClick(v.getId());
        }
    };

    private void onBarClick(int id) {
        switch (id) {
            case R.id.ll_back:
                clickLeft();
                break;
            case R.id.tv_right:
            case R.id.ib_right:
                // The right text and the right image both lead to clickRight; ibClickRight is not
                // called from here.
                clickRight();
                break;
            case R.id.ll_home:
                clickHome();
                break;
            case R.id.ll_store:
                clickStore();
                break;
            case R.id.ll_news:
                clickNews();
                break;
            case R.id.ll_my:
                clickMy();
                break;
            default:
                break;
        }
    }

    public void clickLeft() {
        // Default back action; subclasses can override it to add steps before closing.
        finish();
    }

    /**
     * This hook and the ones below do nothing unless overridden, so a bar item that a screen
     * ignores does nothing.
     */
    public void clickRight() {
    }

    public void ibClickRight() {
    }

    public void clickHome() {
    }

    public void clickStore() {
    }

    public void clickNews() {
    }

    public void clickMy() {
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // Created once and reused for later calls.
        if (proDialog == null) {
            proDialog = new ProDialoging(this);
        }
        // Skips a second show, and any show while the activity is closing and its window may be
        // gone.
        if (!proDialog.isShowing() && !isFinishing()) {
            proDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is not showing, so it can be called more
        // than once.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public Button findButtonById(int id) {
        // These casts throw ClassCastException if the id belongs to a different view type.
        return (Button) findViewById(id);
    }

    public TextView findTextViewById(int id) {
        return (TextView) findViewById(id);
    }

    public LinearLayout findLinearLayoutById(int id) {
        return (LinearLayout) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so that it does not outlive the
        // activity's window.
        hideProgressDialog();
        super.onDestroy();
    }
}
