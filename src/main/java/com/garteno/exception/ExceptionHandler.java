/*
 * Turns an uncaught throwable into a crash report. The stack trace is written to a private file
 * named with the current millisecond time. ExceptionActivity is then started with the trace, file
 * name, app label, version and device line as extras, and the process is killed. getInstance must
 * run with a Context before any crash, because uncaughtException reads the context stored on the
 * one shared instance.
 */
package com.garteno.exception;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把日志写入应用文件目录，打开错误报告界面，然后结束进程
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final ExceptionHandler instance = new ExceptionHandler();
    private Context context;

    /** 单例；每次取用都换成当前应用的 Context */
    public static synchronized ExceptionHandler getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String log = writer.toString();
        String fileName = "crash-" + System.currentTimeMillis() + ".log";
        try {
            // If the write fails, the error is only printed and the report screen still opens
            // without a file.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(log.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ExceptionActivity.class);
        // NEW_TASK lets a non-activity Context start an activity; CLEAR_TASK clears that task
        // first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("projectName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        intent.putExtra("exceptionMsg", log);
        intent.putExtra("name", fileName);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            intent.putExtra("versionName", info.versionName);
            intent.putExtra("versionCode", String.valueOf(info.versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("devInfo", Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        context.startActivity(intent);
        // Nothing is passed on to another handler; the process ends right after the start request.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
