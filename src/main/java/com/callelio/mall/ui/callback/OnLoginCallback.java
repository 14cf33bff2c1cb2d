package com.callelio.mall.ui.callback;

/**
 * 登录判断回调；抽象类而非接口，免得与 OnSimpleCallback 的 lambda 重载冲突
 */
public abstract class OnLoginCallback {

    public abstract void onSuccess();

    public void onError() {
    }
}
