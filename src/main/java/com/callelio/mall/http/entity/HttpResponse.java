/*
 * Generic response wrapper, where T is the type carried in data, such as AddressResult.
 */
package com.callelio.mall.http.entity;

/**
 * 接口返回的统一外壳：code、msg 与数据 data
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public HttpResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
