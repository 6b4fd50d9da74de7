/*
 * Untitled dialog showing the given message; back presses and outside taps cannot dismiss it, so
 * whoever shows it must dismiss it.
 */
package com.velvovan.caicustommade.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velvovan.caicustommade.R;

/**
 * 描述:加载进度弹窗
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        // Has to come before setContentView, because the platform throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        ((TextView) findViewById(R.id.progress_message)).setText(message);
    }
}
