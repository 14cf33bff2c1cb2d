// Stand-in for TCPointSeekBar of Tencent's SuperPlayer demo module: a plain SeekBar (no key-frame
// points) whose listener gets this class.
package com.tencent.liteav.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TCPointSeekBar extends SeekBar {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                listener.onProgressChanged(TCPointSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                listener.onStartTrackingTouch(TCPointSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                listener.onStopTrackingTouch(TCPointSeekBar.this);
            }
        });
    }
}
