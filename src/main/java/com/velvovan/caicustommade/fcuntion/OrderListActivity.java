/*
 * Lists the current user's orders. initView binds the views, adjusts the title bar and bottom
 * margin for the system bars, and gives the RecyclerView a vertical linear layout. initData wires
 * the back button and starts getAlldubbing, which fetches the user's orders and hands them to
 * OrderListAdapter. The list and the empty-state image swap visibility only when a non-empty
 * result arrives.
 */
package com.velvovan.caicustommade.fcuntion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.base.BaseActivity;
import com.velvovan.caicustommade.fcuntion.adapter.OrderListAdapter;
import com.velvovan.caicustommade.model.OrderModel;
import com.velvovan.caicustommade.network.OkhttpManager;
import com.velvovan.caicustommade.network.ReqCallBack;
import com.velvovan.caicustommade.util.ConfigurationVariable;
import com.velvovan.caicustommade.util.JsonUtil;
import com.velvovan.caicustommade.util.Utils;
import com.velvovan.caicustommade.widget.MyToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:订单列表
 */
public class OrderListActivity extends BaseActivity {
    LinearLayout orderlist_ll;
    RelativeLayout orderlist_title_layout;
    TextView title_text;
    ImageView title_return;
    RecyclerView orderlist_rv;

    private OrderListAdapter adapter;
    /**
     * Image shown in place of the list; it is hidden only when the fetch returns at least one
     * order.
     */
    ImageView orderlist_iv;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderlist);
    }

    @Override
    protected void initView() {
        orderlist_ll = findViewById(R.id.orderlist_ll);
        orderlist_title_layout = findViewById(R.id.orderlist_title_layout);
        title_text = findViewById(R.id.title_text);
        title_return = findViewById(R.id.title_return);
        orderlist_iv = findViewById(R.id.orderlist_iv);
        orderlist_rv = findViewById(R.id.orderlist_rv);
        try {
            int barHeight = Utils.getStatusBarHeight(OrderListActivity.this);
            int navigationBarHeight = Utils.getNavigationBarHeight(OrderListActivity.this);
            // The cast requires the parent of orderlist_ll to be a RelativeLayout; otherwise the
            // catch skips the title text and the layout manager as well.
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) orderlist_ll.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            orderlist_ll.setLayoutParams(bglp);
            orderlist_title_layout.setPadding(0, barHeight, 0, 0);
            title_text.setText("订单");

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderListActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            orderlist_rv.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The listener is set before the request starts, so the back button still works if
            // starting the request throws into the catch below.
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListActivity.this.finish();
                }
            });
            getAlldubbing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部订单
     */
    private void getAlldubbing() {
        // The user's phone from ConfigurationVariable is sent as the user_Id query parameter. The
        // orders arrive later through ReqCallBack, not as a return value.
        OkhttpManager.getInstance(OrderListActivity.this).getHttp("http://203.0.113.1:8055//api/Anchor/GetAllDubbing?user_Id=" + ConfigurationVariable.getUser_phone(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // Expects a JSON object whose "list" array is re-serialized and mapped to
                    // OrderModel by JsonUtil. A missing key or bad JSON ends in the catch with a
                    // data-error toast, and no adapter is set.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("list");
                    List<OrderModel> list = JsonUtil.jsonArrayStringToList(jsonArray.toString(), OrderModel.class);
                    // For an empty list the visibility is left as the layout set it, but the
                    // adapter is still attached below with no items.
                    if (list.size() > 0) {
                        orderlist_rv.setVisibility(View.VISIBLE);
                        orderlist_iv.setVisibility(View.GONE);
                    }
                    adapter = new OrderListAdapter(OrderListActivity.this, list);
                    orderlist_rv.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.makeText("数据异常！");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Server or network failures show the callback's message unchanged.
                MyToast.makeText(errorMsg);
            }
        });
    }

    @Override
    public void releaseMemory() {

    }
}
