/*
 * Bottom sheet with three choices: camera, gallery and cancel. Each choice dismisses the sheet and
 * then calls the matching callback method if a callback was set. The sheet takes no arguments, so
 * newInstance only constructs it.
 */
package com.callelio.mall.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callelio.mall.R;
import com.callelio.mall.ui.callback.OnCameraGalleryCallback;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet choosing where a picture comes from: camera, gallery or cancel.
 */
public class DialogCameraGallery extends BottomSheetDialogFragment {
    private OnCameraGalleryCallback callback;

    public static DialogCameraGallery newInstance() {
        return new DialogCameraGallery();
    }

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public DialogCameraGallery setOnCameraGallery(OnCameraGalleryCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the inflater does not apply layout parameters from the XML
        // root.
        View view = View.inflate(getContext(), R.layout.dialog_camera_gallery, null);
        view.findViewById(R.id.camera).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onCamera();
        });
        view.findViewById(R.id.gallery).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onGallery();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) callback.onClose();
        });
        return view;
    }
}
