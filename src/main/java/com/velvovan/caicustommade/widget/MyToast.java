/*
 * Shows a short toast through the application Context, so callers need no Context, but
 * BaseApplication.onCreate must already have run.
 */
package com.velvovan.caicustommade.widget;

import android.widget.Toast;

import com.velvovan.caicustommade.base.BaseApplication;

/**
 * 描述:提示
 */
public class MyToast {

    public static void makeText(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
