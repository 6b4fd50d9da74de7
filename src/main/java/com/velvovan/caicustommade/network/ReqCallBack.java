/*
 * Receives one outcome per request: the result on success, or a readable message on failure.
 */
package com.velvovan.caicustommade.network;

/**
 * 描述:请求回调,在主线程调用
 */
public interface ReqCallBack<T> {

    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);
}
