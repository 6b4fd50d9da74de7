/*
 * Reuses the plain text-row adapter for template strings taken from a JSONArray. Tapping a row
 * sets RESULT_OK with that row's text under the extra "text" and finishes the host activity, so
 * the screen that started it gets the text in its activity result.
 */
package com.velvovan.caicustommade.fcuntion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;

/**
 * 描述:文字模板,点击把文字(extra "text")交回调用的界面
 */
public class TextTemplateAdapter extends OrderDetailsAdapter {
    private final Activity activity;

    public TextTemplateAdapter(Activity activity, JSONArray templates) {
        super(activity, texts(templates));
        this.activity = activity;
    }

    /**
     * Static because it must run inside the super() call, before any field is set; optString gives
     * an empty string for an index with no value.
     */
    private static String[] texts(JSONArray templates) {
        String[] texts = new String[templates.length()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = templates.optString(i);
        }
        return texts;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read back from the row's TextView, so the result is exactly what the
                // row shows.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("text", holder.text.getText().toString()));
                activity.finish();
            }
        });
    }
}
