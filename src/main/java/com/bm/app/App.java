/*
 * Application subclass that keeps a static instance and static settings: the request config shared
 * by requests, the appointment date window and the level list. It also sets up the image loader
 * with BitmapUtil.option as the default display options.
 */
package com.bm.app;

import com.bm.picker.LevelType;
import com.bm.util.BitmapUtil;
import com.garteno.exception.applicationHandler;
import com.loonandroid.pc.internet.InternetConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：请求配置、预约日期范围、医生级别与图片加载
 */
public class App extends applicationHandler {

    public static final String GetCardServiceUnit = "http://crm.example:8070/appsvc/appandroid/v1.0/getCardServiceUnit";
    public static final String CheckApply = "http://crm.example:8070/appsvc/appandroid/v1.0/checkapply";

    private static App instance;
    public static InternetConfig config = new InternetConfig();
    /** 可预约的起始天数（距今天） */
    public static String validDate = "0";
    /** 可预约的天数 */
    public static String maxDate = "366";
    public static List<LevelType> levelList = new ArrayList<LevelType>();

    public static App getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Image loading is initialized here, before any screen calls displayImage.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(BitmapUtil.option).build());
    }
}
