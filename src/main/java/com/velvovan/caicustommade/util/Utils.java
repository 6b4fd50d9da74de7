/*
 * Small static helpers: status and navigation bar heights read from the platform's own dimen
 * resources, a tap throttle whose single timestamp is shared by all callers, and date formatting
 * for display.
 */
package com.velvovan.caicustommade.util;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述:工具
 */
public class Utils {
    private static long lastClickTime;

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when this device defines no such resource, and the height is
        // then reported as 0 pixels.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** 距上次点击不足 time 毫秒时为 true */
    public static boolean backDouble(long time) {
        long now = System.currentTimeMillis();
        // With time 1000 and the last accepted tap at t, a tap at t+400 returns true and keeps t,
        // while one at t+1000 returns false and becomes the new reference; the first call ever
        // always passes, since lastClickTime starts at 0.
        if (now - lastClickTime < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getDateToString(long time) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; the first 11
        // characters are the date part, up to 日, followed by a 24-hour time.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date(time));
    }
}
