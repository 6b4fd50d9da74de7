/*
 * Shows one order passed in through the intent: its image, name, date and status, a two-column
 * grid of its phone numbers, a total price and a three-step progress strip. initView binds the
 * views, pads the title bar below the status bar, lifts the content above the navigation bar and
 * sets up the grid. initData then reads the serialized OrderModel and fills everything from it.
 * The status text picks both the status icon and how many progress steps are coloured, and the
 * number of phone numbers multiplies the unit price from ConfigurationVariable. An exception in
 * either step is only printed, which leaves the screen partly filled.
 */
package com.velvovan.caicustommade.fcuntion;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.base.BaseActivity;
import com.velvovan.caicustommade.fcuntion.adapter.OrderDetailsAdapter;
import com.velvovan.caicustommade.model.OrderModel;
import com.velvovan.caicustommade.util.ConfigurationVariable;
import com.velvovan.caicustommade.util.Utils;

/**
 * 描述:订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    LinearLayout orderdetails_ll;
    RelativeLayout orderdetails_title_layout;
    TextView title_text;
    ImageView title_return;
    RecyclerView orderdetails_rv;
    ImageView orderdetails_img;
    TextView orderdetails_name;
    TextView orderdetails_date;
    ImageView orderdetails_statusimg;
    TextView orderdetails_status;
    TextView orderdetails_price;

    private OrderDetailsAdapter adapter;
    private OrderModel orderModel;
    /**
     * The three progress arrays are parallel: entry i of views, texts and dians belongs to the
     * same step. initData colours entries 0 to index-1 together, so all three arrays must keep the
     * same length and order.
     */
    View[] views;
    TextView[] texts;
    ImageView[] dians;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderdetails);
    }

    @Override
    protected void initView() {
        orderdetails_ll = findViewById(R.id.orderdetails_ll);
        orderdetails_title_layout = findViewById(R.id.orderdetails_title_layout);
        title_text = findViewById(R.id.title_text);
        title_return = findViewById(R.id.title_return);
        orderdetails_rv = findViewById(R.id.orderdetails_rv);
        orderdetails_img = findViewById(R.id.orderdetails_img);
        orderdetails_name = findViewById(R.id.orderdetails_name);
        orderdetails_date = findViewById(R.id.orderdetails_date);
        orderdetails_statusimg = findViewById(R.id.orderdetails_statusimg);
        orderdetails_status = findViewById(R.id.orderdetails_status);
        orderdetails_price = findViewById(R.id.orderdetails_price);
        // Each array lists steps 02, 03 and 04 in that order, which matches the index values that
        // initData derives from the status.
        views = new View[]{findViewById(R.id.orderdetails_view01), findViewById(R.id.orderdetails_view02), findViewById(R.id.orderdetails_view03)};
        dians = new ImageView[]{findViewById(R.id.orderdetails_dian02), findViewById(R.id.orderdetails_dian03), findViewById(R.id.orderdetails_dian04)};
        texts = new TextView[]{findViewById(R.id.orderdetails_text02), findViewById(R.id.orderdetails_text03), findViewById(R.id.orderdetails_text04)};
        try {
            int barHeight = Utils.getStatusBarHeight(OrderDetailsActivity.this);
            int navigationBarHeight = Utils.getNavigationBarHeight(OrderDetailsActivity.this);
            // The cast requires the parent of orderdetails_ll to be a RelativeLayout; otherwise
            // the catch skips the rest of the setup, including the grid's layout manager.
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) orderdetails_ll.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            orderdetails_ll.setLayoutParams(bglp);
            orderdetails_title_layout.setPadding(0, barHeight, 0, 0);
            title_text.setText("订单详情");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(OrderDetailsActivity.this, 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            orderdetails_rv.setLayoutManager(gridLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // The order arrives as a Serializable extra under "orderModel"; if it is absent, the
            // calls below throw and the catch leaves the fields empty.
            orderModel = (OrderModel) getIntent().getSerializableExtra("orderModel");
            String[] user_phones;
            // Username holds one or more phone numbers joined by commas. split drops trailing
            // empty strings, so "a,b," gives two entries, and the grid gets one cell per number.
            if (orderModel.getUsername().contains(",")) {
                user_phones = orderModel.getUsername().split(",");
            } else {
                user_phones = new String[]{orderModel.getUsername()};
            }
            adapter = new OrderDetailsAdapter(OrderDetailsActivity.this, user_phones);
            orderdetails_rv.setAdapter(adapter);

            Glide.with(OrderDetailsActivity.this).load(orderModel.getImg_url()).placeholder(R.mipmap.icon_order_img).error(R.mipmap.icon_order_img).into(orderdetails_img);
            orderdetails_name.setText(orderModel.getName());
            // Keeps at most the first 11 characters of the creation time, so a 19-character
            // timestamp is cut to 11 while shorter strings are shown unchanged.
            if (orderModel.getCredatetime().length() > 11) {
                orderdetails_date.setText(orderModel.getCredatetime().substring(0, 11));
            } else {
                orderdetails_date.setText(orderModel.getCredatetime());
            }

            orderdetails_status.setText(orderModel.getDubbing_state());
            // index counts the coloured progress steps, 0 to 3, one per known status. Any other
            // status leaves index at 0 and the status icon as the layout set it.
            int index = 0;
            switch (orderModel.getDubbing_state()) {
                case "已接单":
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order01);
                    break;
                case "配音中":
                    index = 1;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order02);
                    break;
                case "上传中":
                    index = 2;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order03);
                    break;
                case "已完成":
                    index = 3;
                    orderdetails_statusimg.setImageResource(R.mipmap.icon_order04);
                    break;
            }
            // The total is the unit price times the number of phones, printed in Double's string
            // form: a price of "5" with two phones shows "¥10.0".
            orderdetails_price.setText("¥" + Double.parseDouble(ConfigurationVariable.getPrice()) * user_phones.length);

            // Colours the first index steps. With "已完成" index is 3, so all three dots, lines and
            // labels turn purple; "已接单" colours none.
            for (int i = 0; i < index; i++) {
                dians[i].setImageResource(R.mipmap.icon_order_shi);
                views[i].setBackgroundResource(R.color.colorpurple);
                texts[i].setTextColor(getResources().getColor(R.color.colorpurple));
            }

            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailsActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseMemory() {

    }

}
