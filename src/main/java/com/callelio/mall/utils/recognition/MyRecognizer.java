/*
 * Wraps the platform SpeechRecognizer for Mandarin speech input and reports to a
 * MessageStatusRecogListener. The constructor sets up the recognizer and its callbacks, start
 * begins a session, and stop ends listening. release frees the recognizer, after which this object
 * must not be used. Volume, final results and errors are forwarded, and all other recognizer
 * events are ignored.
 */
package com.callelio.mall.utils.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

/**
 * Voice input through the platform SpeechRecognizer (Mandarin), reported to a
 * MessageStatusRecogListener. Option "vad.endpoint-timeout" (ms) sets the silence that ends input.
 */
public class MyRecognizer {
    private final SpeechRecognizer recognizer;

    public MyRecognizer(Context context, MessageStatusRecogListener listener) {
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Only volume, final results and errors reach the listener; the other callbacks below do
        // nothing.
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onRmsChanged(float rmsdB) {
                // rmsdB runs about -2..10; scaled to 0..100.
                int percent = (int) Math.max(0, Math.min(100, (rmsdB + 2) * 100 / 12));
                // The same percent fills both arguments. For example, rmsdB 4 gives (4 + 2) × 100
                // / 12 = 50, and anything below −2 clamps to 0.
                listener.onAsrVolume(percent, percent);
            }

            @Override
            public void onResults(Bundle bundle) {
                // The list may be null; RecogResult turns that into an empty array.
                ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // An error code of 0 marks a successful result.
                RecogResult result = new RecogResult(list, 0);
                listener.onAsrFinalResult(result.getResultsRecognition(), result);
            }

            @Override
            public void onError(int error) {
                // Passes the platform's error code with a sub-code of 0 and a result holding no
                // texts.
                listener.onAsrFinishError(error, 0, "speech error " + error, new RecogResult(null, error));
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    public void start(Map<String, Object> params) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // params may be null. Only a numeric value is used, so Integer 800 becomes 800 ms, while
        // the string "800" is ignored.
        Object timeout = params == null ? null : params.get("vad.endpoint-timeout");
        if (timeout instanceof Number) {
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, ((Number) timeout).longValue());
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        // Stops recording and lets the recognizer deliver its results for the speech so far.
        recognizer.stopListening();
    }

    public void release() {
        // cancel comes first to end any session in progress, then destroy frees the recognizer for
        // good.
        recognizer.cancel();
        recognizer.destroy();
    }
}
