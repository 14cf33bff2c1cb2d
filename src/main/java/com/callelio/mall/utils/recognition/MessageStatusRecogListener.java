/*
 * Receives speech recognition events with empty default bodies. Callers subclass it and override
 * only what they need.
 */
package com.callelio.mall.utils.recognition;

/**
 * Recognition events; override the ones needed.
 */
public class MessageStatusRecogListener {

    /**
     * MyRecognizer passes the same 0..100 value for both arguments.
     */
    public void onAsrVolume(int volumePercent, int volume) {
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
    }
}
