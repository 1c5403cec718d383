/*
 * Store screen with the bottom bar shown; home closes it, news opens health info, and "my" opens
 * login or the personal center depending on whether a token is saved.
 */
package com.bm.activity.home;

import android.os.Bundle;

import com.bm.activity.My.PersonalCenterActivity;
import com.bm.activity.login.LoginActivity;
import com.bm.app.AppManager;
import com.bm.base.BaseActivity;
import com.bm.util.SharePreferenceUtil;
import com.bm.yuanhuayiliao.R;

/**
 * 健康商城（服务准备中）
 */
public class ShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_shop);
        // Registered so that AppManager can finish it by class or together with all other screens.
        AppManager.getInstance().addActivity(this);
        setTitleName("健康商城");
        showButtom();
    }

    @Override
    public void clickHome() {
        super.clickHome();
        finish();
    }

    @Override
    public void clickNews() {
        super.clickNews();
        openActivity(HealthInfoActivity.class);
    }

    @Override
    public void clickMy() {
        super.clickMy();
        // LoginActivity writes the token on success, so an empty value means no one is signed in.
        if ("".equals(SharePreferenceUtil.get(this, "token", ""))) {
            openActivity(LoginActivity.class);
        } else {
            openActivity(PersonalCenterActivity.class);
        }
    }
}
