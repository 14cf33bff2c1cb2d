/*
 * Three no-argument hooks, camera, gallery and close, one per choice.
 */
package com.callelio.mall.ui.callback;

public interface OnCameraGalleryCallback {
    void onCamera();

    void onGallery();

    void onClose();
}
