/*
 * Static helpers for the live-room screens: image loading through Glide with a fallback picture,
 * length-limited display strings, and a camera and microphone permission check that starts a
 * request only for what is missing.
 */
package com.tencent.liteav.liveroom.ui.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TCUtils {
    /**
     * 加载图片，地址为空时显示默认图
     */
    public static void showPicWithUrl(Context context, ImageView view, String url, int defResId) {
        // isEmpty covers both null and "", so either shows the default picture without a Glide
        // request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
        } else {
            // The same default image serves as the picture while loading and as the picture on
            // failure.
            Glide.with(context).load(url).placeholder(defResId).error(defResId).into(view);
        }
    }

    /**
     * 超过 maxLength 个字符时截断并加省略号
     */
    public static String getLimitString(String source, int maxLength) {
        if (source == null) {
            return "";
        }
        // Keeps the first maxLength characters and adds three dots, so the result can be maxLength
        // + 3 long; "abcdefghijk" with 10 gives "abcdefghij...".
        return source.length() > maxLength ? source.substring(0, maxLength) + "..." : source;
    }

    /**
     * 检查摄像头和录音权限，缺少时申请（请求码 100）并返回 false
     */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> permissions = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            // Only permissions not yet granted are collected, so the request asks for nothing
            // already held.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(p);
            }
        }
        if (permissions.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult, so a false return
        // means the caller must wait for that call.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
        return false;
    }
}
