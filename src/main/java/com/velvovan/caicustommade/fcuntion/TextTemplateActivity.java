/*
 * Shows a list of text templates loaded from the server. initView binds the views, offsets the
 * title bar and content for the system bars, and sets a vertical linear layout on the
 * RecyclerView. initData shows a progress dialog, fetches the templates, passes the raw "content"
 * JSON array to TextTemplateAdapter and then wires the back button. The dialog is dismissed on
 * both success and failure.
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
import com.velvovan.caicustommade.fcuntion.adapter.TextTemplateAdapter;
import com.velvovan.caicustommade.network.OkhttpManager;
import com.velvovan.caicustommade.network.ReqCallBack;
import com.velvovan.caicustommade.util.Utils;
import com.velvovan.caicustommade.widget.MyToast;
import com.velvovan.caicustommade.widget.dialog.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:文字模板
 */
public class TextTemplateActivity extends BaseActivity {
    LinearLayout texttemplate_ll;
    RelativeLayout texttemplate_title_layout;
    TextView title_text;
    ImageView title_return;
    RecyclerView texttemplate_rv;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_texttemplate);
    }

    @Override
    protected void initView() {
        texttemplate_ll = findViewById(R.id.texttemplate_ll);
        texttemplate_title_layout = findViewById(R.id.texttemplate_title_layout);
        title_text = findViewById(R.id.title_text);
        title_return = findViewById(R.id.title_return);
        texttemplate_rv = findViewById(R.id.texttemplate_rv);
        try {
            int barHeight = Utils.getStatusBarHeight(TextTemplateActivity.this);
            int navigationBarHeight = Utils.getNavigationBarHeight(TextTemplateActivity.this);
            // The bottom margin equal to the navigation-bar height keeps the content above that
            // bar. The cast requires the parent of texttemplate_ll to be a RelativeLayout;
            // otherwise the catch skips the remaining setup, including the layout manager.
            RelativeLayout.LayoutParams bglp = (RelativeLayout.LayoutParams) texttemplate_ll.getLayoutParams();
            bglp.setMargins(0, 0, 0, navigationBarHeight);
            texttemplate_ll.setLayoutParams(bglp);
            texttemplate_title_layout.setPadding(0, barHeight, 0, 0);
            title_text.setText("文字模板");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TextTemplateActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            texttemplate_rv.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        try {
            // Declared final so the anonymous callback can dismiss it. It is shown before the
            // request starts, so it covers the whole wait.
            final CustomProgressDialog cpDialog = new CustomProgressDialog(TextTemplateActivity.this, "");
            cpDialog.show();
            OkhttpManager.getInstance(TextTemplateActivity.this).getHttp("http://203.0.113.1:8055/api/MusicWordsModel/MessageList", new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(String result) {
                    try {
                        // The dialog is dismissed before parsing, so a malformed response still
                        // closes it before the error toast appears.
                        cpDialog.dismiss();
                        JSONObject object = new JSONObject(result);
                        // The adapter receives the JSONArray itself, not a parsed list. A missing
                        // "content" key throws and leads to the data-error toast, with no adapter
                        // set.
                        JSONArray jsonArray = object.getJSONArray("content");
                        TextTemplateAdapter adapter = new TextTemplateAdapter(TextTemplateActivity.this, jsonArray);
                        texttemplate_rv.setAdapter(adapter);
                    } catch (Exception e) {
                        // Unlike the other catches in this class, this one does not print the
                        // exception; it only reports the error with a toast.
                        MyToast.makeText("数据异常！");
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    MyToast.makeText(errorMsg);
                    cpDialog.dismiss();
                }
            });

            // If creating the dialog or starting the request throws, this listener is never set,
            // because the catch below skips it.
            title_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextTemplateActivity.this.finish();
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
