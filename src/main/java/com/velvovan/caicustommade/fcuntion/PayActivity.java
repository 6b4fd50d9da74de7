/*
 * Builds and pays for a ring-tone order. initView reads the chosen AnchorModel and the list of
 * phone numbers from the intent, uses a millisecond timestamp as the order number, and shows the
 * count, unit price and total from the cached price. It then calls getPrice to refresh the price
 * from the server. The pay button posts the order form in requestData, and the server's "body"
 * string goes to Alipay's PayTask on a worker thread. The result comes back through mHandler on
 * the main thread, where status "9000" opens a NoticeDialog carrying a new OrderModel built from
 * the anchor and phones. The fields price and phones are shared by all these steps.
 */
package com.velvovan.caicustommade.fcuntion;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.base.BaseActivity;
import com.velvovan.caicustommade.model.AnchorModel;
import com.velvovan.caicustommade.model.OrderModel;
import com.velvovan.caicustommade.model.PayResult;
import com.velvovan.caicustommade.network.OkhttpManager;
import com.velvovan.caicustommade.network.ReqCallBack;
import com.velvovan.caicustommade.util.ConfigurationVariable;
import com.velvovan.caicustommade.util.Utils;
import com.velvovan.caicustommade.widget.MyToast;
import com.velvovan.caicustommade.widget.dialog.NoticeDialog;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:支付
 */
public class PayActivity extends BaseActivity {
    LinearLayout pay_ll;
    RelativeLayout pay_title_layout;
    TextView title_text;
    TextView title_right_text;
    ImageView title_return;
    TextView pay_order;
    TextView pay_count;
    TextView pay_amount;
    TextView pay_amounts;
    TextView pay_button;
    TextView pay_text;
    private String order;
    /**
     * Static handle to the most recently created PayActivity, assigned in initContentView so other
     * code can reach this screen.
     */
    public static PayActivity instance = null;
    private List<String> phones;
    /**
     * The unit price starts from the cached ConfigurationVariable value and is overwritten when
     * getPrice succeeds. The total that requestData sends therefore uses whatever value is current
     * when the button is clicked.
     */
    private double price = 0;
    private AnchorModel anchorModel;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        instance = this;
    }

    @Override
    protected void initView() {
        pay_ll = findViewById(R.id.pay_ll);
        pay_title_layout = findViewById(R.id.pay_title_layout);
        title_text = findViewById(R.id.title_text);
        title_right_text = findViewById(R.id.title_right_text);
        title_return = findViewById(R.id.title_return);
        pay_order = findViewById(R.id.pay_order);
        pay_count = findViewById(R.id.pay_count);
        pay_amount = findViewById(R.id.pay_amount);
        pay_amounts = findViewById(R.id.pay_amounts);
        pay_button = findViewById(R.id.pay_button);
        pay_text = findViewById(R.id.pay_text);
        try {
            int barHeight = Utils.getStatusBarHeight(PayActivity.this);
            int navigationBarHeight = Utils.getNavigationBarHeight(PayActivity.this);
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) pay_ll.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            pay_ll.setLayoutParams(bglp);
            pay_title_layout.setPadding(0, barHeight, 0, 0);
            title_text.setText("支付");
            title_right_text.setText("须知");
            title_right_text.setVisibility(View.VISIBLE);
            anchorModel = (AnchorModel) getIntent().getSerializableExtra("anchorModel");
            // The order number is the current epoch time in milliseconds as a string, made once
            // per screen, so repeated pay clicks on the same screen reuse it.
            order = System.currentTimeMillis() + "";
            phones = getIntent().getStringArrayListExtra("phones");
            price = Double.parseDouble(ConfigurationVariable.getPrice());
            pay_order.setText(order);
            // If the "phones" extra is missing, phones.size() throws here, and the rest of this
            // block, including getPrice, is skipped.
            pay_count.setText(phones.size() + "");
            pay_amount.setText(price + "元");
            pay_amounts.setText((price * phones.size()) + "元");
            // This line uses the cached price string, and getPrice does not update it, unlike the
            // two amount fields.
            pay_text.setText("彩铃制作单价：优惠期" + ConfigurationVariable.getPrice() + "元/个");
            getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayActivity.this.finish();
                }
            });

            pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click for which Utils.backDouble(1000) returns true is dropped before any
                    // request is sent.
                    if (Utils.backDouble(1000)) {
                        return;
                    }
                    requestData(order);
                }
            });

            title_right_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                    noticeDialog.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取价格
     */
    private void getPrice() {
        OkhttpManager.getInstance(PayActivity.this).getHttp("http://203.0.113.1:8055/api/Anchor/getprice?appname=彩铃定制", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("list");
                    // Takes the "price" of the first element of "list" and stores it in
                    // ConfigurationVariable, so later reads of getPrice see the new value. The
                    // total is then recomputed from the phone count: a price of "5" with three
                    // phones shows "15.0元".
                    ConfigurationVariable.setPrice(jsonArray.getJSONObject(0).getString("price"));
                    price = Double.parseDouble(ConfigurationVariable.getPrice());
                    pay_amount.setText(price + "元");
                    pay_amounts.setText((price * phones.size()) + "元");
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText("数据异常！");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.makeText(errorMsg);
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param order_no 订单号
     */
    public void requestData(String order_no) {
        String UserId = ConfigurationVariable.getUser_phone();
        // The device brand and ANDROID_ID are sent with the order as pid and client_id.
        String pid = Build.BRAND;//手机品牌
        @SuppressLint("HardwareIds") String client_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String UserName = "";
        // Joins the phones with commas and then drops the last character, so ["a","b"] becomes
        // "a,b".
        for (int i = 0; i < phones.size(); i++) {
            UserName = UserName + phones.get(i) + ",";
        }
        UserName = UserName.substring(0, UserName.length() - 1);
        RequestBody requestBody = new FormBody.Builder()
                .add("APPName", "彩铃定制")
                .add("Contents", anchorModel.getMessage())
                .add("count", phones.size() + "")//彩铃个数
                .add("UserName", UserName)//电话号码，多个逗号隔开
                .add("price", (price * phones.size()) + "")
                .add("Dubbing_Id", anchorModel.getId() + "")//主播编号
                .add("pid", pid)
                .add("client_id", client_id)
                .add("UserId", UserId)
                .add("TaskName", "彩铃定制")//任务名称
                .add("type", "上传彩铃")
                .add("order_no", order_no)
                .build();

        // The form goes to the order-creation endpoint. Its JSON response must carry a "body"
        // string, which is handed unchanged to PayTask as the order info.
        OkhttpManager.getInstance(PayActivity.this).postHttp("http://203.0.113.1:8045/CustomBellAliPay/CreateOrder", requestBody, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String orderInfo = jsonObject.getString("body");
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayActivity.this);
                            // payV2 returns the payment outcome as a map, which is forwarded in a
                            // Message to mHandler, because this runs off the main thread.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    MyToast.makeText("支付请求出错,请重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                MyToast.makeText("支付请求出错,请重试");
            }
        });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on that thread and can show the toasts and dialog. msg.what is not
     * checked, so any message is read as a pay result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Only status "9000" counts as success; every other status, including a missing one,
            // shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                MyToast.makeText("支付成功！");
                OrderModel orderModel = new OrderModel();
                // The new order starts in the first status that OrderDetailsActivity recognizes,
                // where it shows with no progress steps coloured.
                orderModel.setDubbing_state("已接单");
                orderModel.setName(anchorModel.getName());
                orderModel.setImg_url(anchorModel.getImg_url());
                // Unlike in requestData, the joined string keeps its trailing comma here, for
                // example "a,b,".
                String UserName = "";
                for (int i = 0; i < phones.size(); i++) {
                    UserName = UserName + phones.get(i) + ",";
                }
                orderModel.setUsername(UserName);
                orderModel.setCredatetime(Utils.getDateToString(System.currentTimeMillis()));
                // The new order, stamped with the current time, is passed to the dialog builder
                // together with the finish flag, after the dialog has been shown.
                NoticeDialog.Builder noticeDialog = new NoticeDialog.Builder(PayActivity.this);
                noticeDialog.create().show();
                noticeDialog.setFinish(true);
                noticeDialog.setOrderModel(orderModel);
            } else {
                MyToast.makeText("支付失败！");
            }
        }
    };


    @Override
    public void releaseMemory() {

    }
}
