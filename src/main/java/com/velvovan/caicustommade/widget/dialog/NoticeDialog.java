/*
 * Builds an untitled notice dialog whose confirm button closes it, then starts
 * OrderDetailsActivity with the set order if there is one, and finishes the host screen if finish
 * is set. The click handler reads the builder's fields when it fires, so setters called even after
 * create still apply.
 */
package com.velvovan.caicustommade.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.fcuntion.OrderDetailsActivity;
import com.velvovan.caicustommade.model.OrderModel;

/**
 * 描述:须知;确定时打开设置的订单的详情,设置了 finish 时关闭当前界面
 */
public class NoticeDialog {

    /**
     * The setters return void, so calls cannot be chained; call each one separately before create.
     */
    public static class Builder {
        private final Context context;
        private boolean finish;
        private OrderModel orderModel;

        public Builder(Context context) {
            this.context = context;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }

        public void setOrderModel(OrderModel orderModel) {
            this.orderModel = orderModel;
        }

        public Dialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_notice);
            dialog.findViewById(R.id.notice_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first so the dialog's window is gone before the host screen may
                    // finish.
                    dialog.dismiss();
                    // With no order set, the button only closes the dialog, and also the screen
                    // when finish is set.
                    if (orderModel != null) {
                        context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("orderModel", orderModel));
                    }
                    // finish requires the Context to be an Activity, because of the cast below.
                    if (finish) {
                        ((Activity) context).finish();
                    }
                }
            });
            return dialog;
        }
    }
}
