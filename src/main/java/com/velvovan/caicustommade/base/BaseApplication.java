/*
 * Publishes the running Application through a static field set in onCreate, so code without a
 * Context can still reach one; getInstance returns null before that.
 */
package com.velvovan.caicustommade.base;

import android.app.Application;

/**
 * 描述:应用,持有全局上下文
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
