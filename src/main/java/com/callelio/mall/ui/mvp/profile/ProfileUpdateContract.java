/*
 * Pairs a profile edit screen's View, which is told of success or an error message, with an update
 * request.
 */
package com.callelio.mall.ui.mvp.profile;

import com.callelio.mall.base.BaseView;

public interface ProfileUpdateContract {

    interface View extends BaseView {

        void success();

        void error(String message);
    }

    interface Presenter {

        void update(int type, String name, String address);
    }
}
