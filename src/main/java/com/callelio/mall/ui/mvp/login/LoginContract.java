/*
 * Declares the login screen's view callbacks and presenter requests: one request sends a code and
 * one logs in, and results come back through the view.
 */
package com.callelio.mall.ui.mvp.login;

import com.callelio.mall.http.entity.UserInfo;

/**
 * Login by SMS code or password.
 */
public interface LoginContract {

    interface View {
        void loginSuccess(UserInfo userInfo);

        void sendCodeSuccess();

        void error(String msg);
    }

    interface Presenter {
        void getVerifyCode(String phone);

        /**
         * All three values go into one login body, so the same call serves both the code and the
         * password route.
         */
        void login(String phone, String md5Pwd, String code);
    }
}
