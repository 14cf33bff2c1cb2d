/*
 * Bottom-anchored message input. The send button trims the typed text and passes it, with the
 * barrage checkbox state, to the listener if one is set. It then clears the field and dismisses
 * the dialog whether or not a listener exists.
 */
package com.tencent.liteav.liveroom.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tencent.liteav.liveroom.R;

/**
 * 底部文字输入框，可选以弹幕发送
 */
public class InputTextMsgDialog extends Dialog {
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    /**
     * Optional; while it is null, sending only clears and closes the dialog.
     */
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.trtcliveroom_dialog_input_text);
        EditText input = findViewById(R.id.et_input_message);
        CheckBox barrage = findViewById(R.id.cb_barrage);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Trimmed text may be empty; it is still passed on, with no check here.
            String msg = input.getText().toString().trim();
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(msg, barrage.isChecked());
            }
            // Cleared before dismiss so the next show starts empty.
            input.setText("");
            dismiss();
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            // Full width, with height following the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the soft keyboard to appear as soon as the dialog shows.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }
}
