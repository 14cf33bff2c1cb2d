/*
 * Pairs the address screen's view callbacks with its presenter requests: the presenter saves or
 * deletes an address and fetches an area list, and the view receives the id of the saved or
 * deleted address, the areas, or an error message.
 */
package com.callelio.mall.ui.mvp.address;

import com.callelio.mall.http.entity.AreaResult;

import java.util.ArrayList;

/**
 * Address edit screen: save, delete and the area tree.
 */
public interface AddressContract {

    interface View {
        void delSuccess(String id);

        void editSuccess(String id);

        void areaSuccess(ArrayList<AreaResult> list);

        void error(String error);
    }

    interface Presenter {
        void editAddress(String id, String name, String phone, String pid, String p, String cid, String c, String did, String d, String detail, String logistics, int isDefault, String unloadId, int isUnload);

        void delAddress(String id);

        void areaList(String warehouseIds, String orderId);
    }
}
