/*
 * Declares the real-name authentication contract: the presenter fetches existing auth info and an
 * image upload token and submits an auth step, and the view receives each result, with
 * errorWithType handing back the type the failed submission was made with.
 */
package com.callelio.mall.ui.mvp.auth;

import com.callelio.mall.base.BaseView;
import com.callelio.mall.http.entity.RealNameAuthResult;
import com.callelio.mall.http.entity.UploadImgToken;

public interface RealNameContract {

    interface View extends BaseView {

        void setAuthInfo(RealNameAuthResult data);

        void setUploadToken(UploadImgToken data);

        void success();

        void successWithFinish();

        void error(String message);

        void errorWithType(int type, String message);
    }

    interface Presenter {

        void getAuthInfo();

        void getUploadToken();

        void preAuth(int type, String json);
    }
}
