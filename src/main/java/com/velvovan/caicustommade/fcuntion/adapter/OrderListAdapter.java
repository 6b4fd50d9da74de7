/*
 * Binds each OrderModel in the given list to an item_orderlist row: the picture is loaded with
 * Glide, and the name, creation time and dubbing state are shown as text. Tapping a row starts
 * OrderDetailsActivity with the whole model in the "orderModel" extra, which works because
 * OrderModel is Serializable. The list is kept by reference, so later changes to it show only
 * after the adapter is notified.
 */
package com.velvovan.caicustommade.fcuntion.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvovan.caicustommade.R;
import com.velvovan.caicustommade.fcuntion.OrderDetailsActivity;
import com.velvovan.caicustommade.model.OrderModel;

import java.util.List;

/**
 * 描述:订单列表,点击打开订单详情
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OrderModel> list;

    public OrderListAdapter(Context context, List<OrderModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; child views are
        // looked up by id on every bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_orderlist, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderModel orderModel = list.get(position);
        View item = holder.itemView;
        // The same bundled icon is shown while loading and when the load fails, so a row never
        // shows a stale picture from a recycled position.
        Glide.with(context).load(orderModel.getImg_url()).placeholder(R.mipmap.icon_order_img).error(R.mipmap.icon_order_img).into((ImageView) item.findViewById(R.id.item_orderlist_img));
        ((TextView) item.findViewById(R.id.item_orderlist_name)).setText(orderModel.getName());
        ((TextView) item.findViewById(R.id.item_orderlist_date)).setText(orderModel.getCredatetime());
        ((TextView) item.findViewById(R.id.item_orderlist_status)).setText(orderModel.getDubbing_state());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row always opens its current order.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderModel is final so this listener captures the order of this bind, not
                // whatever the row shows later.
                context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("orderModel", orderModel));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
