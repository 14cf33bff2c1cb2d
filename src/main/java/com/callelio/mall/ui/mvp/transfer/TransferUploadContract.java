/*
 * Declares what the transfer upload presenter can ask of its screen and what the screen can ask of
 * the presenter: fetching an upload token and sending the transfer voucher with its image URLs.
 */
package com.callelio.mall.ui.mvp.transfer;

import com.callelio.mall.base.BaseView;
import com.callelio.mall.http.entity.AvailableTransfer;
import com.callelio.mall.http.entity.UploadImgToken;

import java.util.ArrayList;

public interface TransferUploadContract {

    interface View extends BaseView {

        void error(String message);

        void setToken(UploadImgToken token);

        void getTokenError();

        void availableTransferOrder(ArrayList<AvailableTransfer> list);

        void success();
    }

    interface Presenter {

        void getUploadToken();

        void uploadTransferInfo(String clazzId, int payType, int orderType, ArrayList<String> urls, String amount);
    }
}
