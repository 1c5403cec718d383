/*
 * At process start, installs the ExceptionHandler singleton as the default uncaught-exception
 * handler for threads that have no handler of their own.
 */
package com.garteno.exception;

import android.app.Application;

/**
 * 启动时注册全局未捕获异常处理器
 */
public class applicationHandler extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ExceptionHandler handler = ExceptionHandler.getInstance(this);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
