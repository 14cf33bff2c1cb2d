package com.callelio.mall.ui.mvp.register;

/**
 * Registration by phone, password, SMS code and referral code.
 */
public interface RegisterContract {

    interface View {
        void registerSuccess();

        void sendCodeSuccess();

        void error(String msg);
    }

    interface Presenter {
        void getVerifyCode(String phone);

        void register(String phone, String md5Pwd, String code, String recommendCode);
    }
}
