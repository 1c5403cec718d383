/*
 * The shared instance formats the current time; a new SimpleDateFormat is made per call, so no
 * formatter object is shared between threads.
 */
package com.garteno.exception;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误报告里的时间
 */
public class TimeHandler {

    private static final TimeHandler instance = new TimeHandler();

    public static TimeHandler getInstance() {
        return instance;
    }

    /** 当前时间，如 2016-05-01 12:00:00 */
    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
