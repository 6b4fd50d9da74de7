/*
 * Fixes the lifecycle order for every screen that extends it: onCreate calls initContentView, then
 * initView, then initData, so views exist before data fills them, and onDestroy runs releaseMemory
 * before the platform's own teardown.
 */
package com.velvovan.caicustommade.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 描述:界面基类
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        releaseMemory();
        super.onDestroy();
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public abstract void releaseMemory();
}
