package com.callelio.mall.http;

/**
 * Result of one request. T is the type the Api method declares, and it is what the reply is parsed
 * into. onStart runs when the request is queued, onFinish after onSuccess or onFailure.
 */
public class ApiCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T data) {
    }

    public void onFailure(Throwable t, String msg) {
    }

    public void onFinish() {
    }
}
