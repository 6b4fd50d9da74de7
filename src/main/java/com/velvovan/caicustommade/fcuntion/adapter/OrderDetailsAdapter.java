/*
 * Shows each string of a fixed array as one row, inflating item_text, whose root must itself be a
 * TextView because the holder casts the whole item view.
 */
package com.velvovan.caicustommade.fcuntion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovan.caicustommade.R;

/**
 * 描述:一行一段文字,订单详情中为电话号码
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ViewHolder> {
    private final Context context;
    private final String[] texts;

    public OrderDetailsAdapter(Context context, String[] texts) {
        this.context = context;
        this.texts = texts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params fit the RecyclerView, but it
        // is not attached, because RecyclerView adds rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position always lies in 0 to length minus 1, because getItemCount reports the array
        // length.
        holder.text.setText(texts[position]);
    }

    @Override
    public int getItemCount() {
        return texts.length;
    }

    /**
     * Static, so a holder keeps no reference to the adapter, and package-visible, so
     * TextTemplateAdapter can read text back in its click handler.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
