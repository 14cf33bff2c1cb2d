/*
 * Listener given a pair of ids: a sku id and a warehouse id.
 */
package com.callelio.mall.ui.callback;

public interface OnStandardChangeCallback {
    void onChange(String skuId, String warehouseId);
}
