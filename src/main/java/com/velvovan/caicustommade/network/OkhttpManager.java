/*
 * Sends HTTP calls on OkHttp's worker threads and delivers every outcome on the main thread, so
 * callbacks may touch views. getHttp and postHttp differ only in the body they hand to request,
 * where null selects GET and anything else POST. Each reply becomes one flag and one text, which
 * answer posts through the shared Handler to the matching callback. One instance serves the whole
 * process.
 */
package com.velvovan.caicustommade.network;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述:网络请求,在主线程回调;系统属性 caicustommade.host 可把服务器地址指向别处
 */
public class OkhttpManager {
    private static final String SERVER_HOST = "203.0.113.1";
    /**
     * Read once when the class loads; with the property unset it equals SERVER_HOST, so the
     * replace in request leaves URLs as they are.
     */
    private static final String HOST = System.getProperty("caicustommade.host", SERVER_HOST);
    private static OkhttpManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler;

    private OkhttpManager(Context context) {
        // Only the main looper is taken from this Context, so Context arguments passed to later
        // getInstance calls have no effect.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * synchronized so two threads calling at the same time cannot build two instances.
     */
    public static synchronized OkhttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpManager(context);
        }
        return instance;
    }

    public void getHttp(String url, ReqCallBack<String> callBack) {
        request(url, null, callBack);
    }

    public void postHttp(String url, RequestBody body, ReqCallBack<String> callBack) {
        request(url, body, callBack);
    }

    private void request(String url, RequestBody body, final ReqCallBack<String> callBack) {
        // Every occurrence of the built-in host text in the URL is swapped for HOST before the
        // request is built.
        Request request = new Request.Builder().url(url.replace(SERVER_HOST, HOST)).method(body == null ? "GET" : "POST", body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callBack, false, "网络请求失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = response.isSuccessful();
                // The body is read in full on the worker thread, before close; a non-2xx status
                // such as 500 sends 服务器错误:500 (server error) to onReqFailed instead.
                answer(callBack, ok, ok ? response.body().string() : "服务器错误:" + response.code());
                response.close();
            }
        });
    }

    private void answer(final ReqCallBack<String> callBack, final boolean ok, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onReqSuccess(text);
                } else {
                    callBack.onReqFailed(text);
                }
            }
        });
    }
}
