/*
 * Static helpers used across the app: click throttling, HTML and text rewriting, number and time
 * parsing, login-gated navigation, service start-up, process and package queries, APK installation
 * and an add-to-cart fly animation. Login gating goes through PreferenceUtil.isLogin(): when
 * signed in, the requested activity, service or callback goes ahead; otherwise LoginService is
 * started through startService, which skips a service that is already running and uses a
 * foreground start on Android O and later. loginSuccess and cityChange save the new values first,
 * then call buildLiveModuleConfig to push host, city id and token into a content provider. The
 * mutable static state is lastClickTime for isFastClick, the system display metrics for unit
 * conversion, and startPoint for the cart animation.
 */
package com.callelio.mall.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.callelio.mall.R;
import com.callelio.mall.base.App;
import com.callelio.mall.base.Constant;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.ui.callback.OnLoginCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.callback.OnSuccessCallback;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.SelectCategoryActivity;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.service.LoginService;
import com.callelio.mall.ui.service.SyncService;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.ui.view.SuperToast;
import com.google.gson.Gson;
import com.tencent.liteav.liveroom.ui.FloatingService;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceReplayActivity;
import com.tencent.liteav.liveroom.ui.audience.TCAudienceSwipeActivity;
import com.tencent.liteav.liveroom.user.UserModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {
    /**
     * Matches "yyyy-MM-dd HH:mm:ss" with exactly two digits for each part after the year. It is
     * used with find(), so the timestamp may sit inside a longer string with text before or after
     * it.
     */
    private static final Pattern TIME_PATTERN =
        Pattern.compile("(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d)");

    /**
     * Read once when the class loads, from system resources rather than any Activity's resources.
     * It therefore describes the whole device display, not a particular window.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * The y coordinate of the first frame of the current add-to-cart animation. Zero means "not
     * captured yet", and each startAddCartAnim call resets it to zero.
     */
    private static float startPoint;
    /**
     * Time in milliseconds of the last click that isFastClick let through. Every caller shares it,
     * so an accepted tap in one screen throttles taps elsewhere for one second.
     */
    private static long lastClickTime;

    /**
     * 判断重复点击
     */
    public static boolean isFastClick() {
        // Only accepted clicks move lastClickTime, so a burst of taps is measured from the first
        // accepted one. For example, taps at 0, 400, 900 and 1000 ms give false, true, true,
        // false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero (same millisecond) or a negative one (clock moved back) counts as
        // not fast, and the timestamp is reset.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否是网页链接
     */
    public static boolean isWebUrl(String url) {
        // The "http" prefix check (which also covers "https") is added because Android's WEB_URL
        // pattern alone also accepts host names without a scheme.
        return !TextUtils.isEmpty(url) && url.startsWith("http") && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * video
     */
    public static String parseVideo(String html) {
        // html must not be null. Input without a closing video tag is returned as is, which skips
        // the Jsoup parse and re-serialisation.
        if (!html.contains("</video>")) {
            return html;
        }
        // Each replacement block is sized to 16:9 by combining zero height with padding-bottom
        // 56.25% of the width (9/16 = 0.5625). The poster image and a half-transparent layer sit
        // absolutely on top, and the 40px play icon is centred with -20px margins.
        String style = "<style>" +
            "p{" +
            "display:block;" +
            "}" +
            ".video-main{" +
            "position:relative;" +
            "margin:0;" +
            "padding:0;" +
            "width:100%;" +
            "box-sizing: border-box;" +
            "padding: 0 0;" +
            "height:0;" +
            "overflow: hidden;" +
            "padding-bottom:56.25%" +
            "}" +
            ".video-main .img{" +
            "width:100%;" +
            "max-width:100%;" +
            "height:auto;" +
            "border-radius: 5px;" +
            "height:100%;" +
            "position:absolute;" +
            "}" +
            ".layer{" +
            "width:100%;" +
            "height:100%;" +
            "position:absolute;" +
            "left:0;" +
            "top:0;" +
            "overflow: hidden;" +
            "box-sizing: border-box;" +
            "padding: 0 0;" +
            "}" +
            ".layer-inner{" +
            "width: 100%;" +
            "height: 100%;" +
            "background: rgba(0, 0, 0, .5);" +
            "border-radius: 5px;" +
            "}" +
            ".i-icon.play-icon{" +
            "position:absolute;" +
            "top:50%;" +
            "left:50%;" +
            "z-index:99;" +
            "width:40px;" +
            "height:40px;" +
            "margin-left:-20px;" +
            "margin-top:-20px" +
            "}" +
            ".i-icon.play-icon:before{" +
            "background:url(https://media.example/mall/miniprogram/images/vedioplay.png) no-repeat 0 0;" +
            "background-size:100% auto;" +
            "width:40px;" +
            "height:40px" +
            "}" +
            ".i-icon:before{" +
            "content:\"\";" +
            "position:absolute;" +
            "top:0;" +
            "left:0" +
            "}" +
            "</style>";
        // videoClick forwards poster and source to window.android.clickVideo. The hosting WebView
        // must expose an object named android with that method.
        style += "<script>function videoClick(poster,src){window.android.clickVideo(poster,src)}</script>";
        StringBuilder builder = new StringBuilder(html);
        // Style and script are inserted just after "<head>" when it is present, otherwise at
        // offset 0. indexOf is case-sensitive, so an upper-case head tag also lands at offset 0,
        // and Jsoup then normalises either layout.
        int start = html.indexOf("<head>");
        builder.insert(start < 0 ? 0 : start + "<head>".length(), style);
        String processHtml = builder.toString();
        Document document = Jsoup.parse(processHtml);
        // Each video's poster comes from its poster attribute. Its src comes from the first source
        // child that has a src attribute; Jsoup gives an empty string when there is none.
        Elements elements = document.getElementsByTag("video");
        for (Element element : elements) {
            String poster = element.attr("poster");
            String src = element.getElementsByTag("source").attr("src");

            // Builds div.video-main holding img.img, div.layer > div.layer-inner and
            // div.i-icon.play-icon. These class names must match the selectors in the style block
            // above, or the layout falls apart.
            Element div1 = document.createElement("div");
            div1.addClass("video-main");
            Element img = document.createElement("img");
            img.addClass("img");
            img.attr("src", poster);
            Element div2 = document.createElement("div");
            div2.addClass("layer");
            Element div3 = document.createElement("div");
            div3.addClass("layer-inner");
            Element div4 = document.createElement("div");
            div4.addClass("i-icon play-icon");
            div4.attr("onclick", "videoClick(" + "'" + jsStringContent(poster) + "'" + "," + "'" +
                jsStringContent(src) + "'" + ")");

            div2.appendChild(div3);
            div1.appendChild(img);
            div1.appendChild(div2);
            div1.appendChild(div4);
            // replaceWith swaps the node in place, so the original video element and its source
            // children are not in the output.
            element.replaceWith(div1);
        }
        // Serialises the whole document, including the html, head and body wrappers Jsoup adds
        // even when the input was only a fragment.
        return document.toString();
    }

    private static String jsStringContent(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ||
                "/:.-_?=&%#+,;~@!$*()[] ".indexOf(c) >= 0) {
                builder.append(c);
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    /**
     * Appends token, recommenderCode (the stored mobile) and cityId as query parameters, starting
     * with "&" when the url already has "?" and "?" otherwise. The values are appended exactly as
     * the preference getters return them.
     */
    public static String assemblyOtherParameters(String url) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        PreferenceCityUtil preferenceCityUtil = PreferenceCityUtil.getInstance();
        url += url.contains("?") ? "&token=" : "?token=";
        url += preferenceUtil.getToken();
        url += "&recommenderCode=" + preferenceUtil.getMobile();
        url += "&cityId=" + preferenceCityUtil.getCityId();
        return url;
    }

    /**
     * Keeps the provider's first row in step with the current host, city id and token. A new row
     * is inserted when any of the three differs, when the table is empty, or when the query
     * returns no cursor; otherwise nothing is written.
     */
    public static void buildLiveModuleConfig() {
        ContentResolver resolver = App.getContext().getContentResolver();
        Uri uri = Uri.parse("content://com.callelio.frozen/live_module");
        Cursor cursor = resolver.query(uri, null, null, null, null, null);
        String token = PreferenceUtil.getInstance().getToken();
        String cityId = String.valueOf(PreferenceCityUtil.getInstance().getCityId());
        // A null cursor is handled like an empty table: the current values are inserted.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // TextUtils.equals treats two nulls as equal, so a null token in the preferences
                // matches a null stored token and triggers no write.
                if (!TextUtils.equals(Constant.SERVER_ADDRESS, cursor.getString(cursor.getColumnIndex("host"))) ||
                    !TextUtils.equals(cityId, cursor.getString(cursor.getColumnIndex("city_id"))) ||
                    !TextUtils.equals(token, cursor.getString(cursor.getColumnIndex("token")))) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("host", Constant.SERVER_ADDRESS);
                    contentValues.put("city_id", cityId);
                    contentValues.put("token", token);
                    resolver.insert(uri, contentValues);
                }
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("host", Constant.SERVER_ADDRESS);
                contentValues.put("city_id", cityId);
                contentValues.put("token", token);
                resolver.insert(uri, contentValues);
            }
            // The insert happens before the cursor is closed; a null cursor never reaches this
            // close.
            cursor.close();
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("host", Constant.SERVER_ADDRESS);
            contentValues.put("city_id", cityId);
            contentValues.put("token", token);
            resolver.insert(uri, contentValues);
        }
    }

    public static void logD(String msg) {
    }

    /**
     * 显示错误日志
     */
    public static void logE(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e("DSF", msg);
        }
    }

    /**
     * Compression finishes before recycle, so recycling does not affect the returned bytes. When
     * needRecycle is true, the caller must not use bmp afterwards. The quality argument has no
     * effect for PNG, which is lossless.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins elements with commas and no trailing separator, using each element's string form, so a
     * null element appears as "null". An empty list gives "".
     */
    public static String listToString(ArrayList<?> array) {
        StringBuilder string = new StringBuilder();
        Iterator<?> iterator = array.iterator();
        while (iterator.hasNext()) {
            string.append(iterator.next());
            if (iterator.hasNext()) {
                string.append(",");
            }
        }
        return string.toString();
    }

    /**
     * Passing exactly 1 clears every drawable in the root view's overlay. Any other value adds one
     * more black mask with alpha backgroundAlpha*255, truncated (0.5 gives 127), so masks stack
     * until a call with 1. Mask bounds are fixed to the root size at the time of the call.
     */
    public static void setBackgroundAlpha(Activity activity, float backgroundAlpha) {
        if (backgroundAlpha == 1f) {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            parent.getOverlay().clear();
        } else {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            Drawable mask = new ColorDrawable(0xff000000);
            mask.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            mask.setAlpha((int) (backgroundAlpha * 0xff));
            parent.getOverlay().add(mask);
        }
    }

    /**
     * BigDecimal accepts forms such as "1e3", "-0.5" and "+7" but rejects blank text and
     * surrounding spaces. null throws inside the try, so it yields false.
     */
    public static boolean isNumeric(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * String.valueOf(null) is the text "null", which BigDecimal rejects, so null and any
     * unparseable value give ZERO. A Double 12.5 becomes "12.5" first.
     */
    public static BigDecimal numberFormat(Object value) {
        try {
            return new BigDecimal(String.valueOf(value));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Float.parseFloat trims whitespace and accepts "NaN" and "Infinity"; null or malformed text
     * gives 0.
     */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * If either value's text contains "x" or "?", the placeholder "xxx" is returned. Otherwise the
     * product is rounded half-up to two decimals: "19.99" times 3 gives "59.97", "0.005" times 1
     * gives "0.01", and unparseable input counts as zero, so "abc" times 5 gives "0.00".
     */
    public static String numberFormatMulti(Object value1, Object value2) {
        if (String.valueOf(value1).contains("x") || String.valueOf(value1).contains("?") ||
            String.valueOf(value2).contains("x") || String.valueOf(value2).contains("?")) {
            return "xxx";
        }
        return numberFormat(value1).multiply(numberFormat(value2)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static boolean isContainDigit(String string) {
        if (TextUtils.isEmpty(string)) return false;
        char[] chars = string.toCharArray();
        for (char c : chars) {
            // Character.isDigit also counts non-ASCII digits, such as full-width ones.
            if (Character.isDigit(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnected(Context context) {
        // With no active network, getActiveNetworkInfo gives null and the method returns false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        boolean isRunning = false;
        // Matching is by class name only, within the up to 1000 entries returned. On Android O and
        // later, getRunningServices lists only the calling app's own services.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (TextUtils.equals(services.get(i).service.getClassName(), className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void needLogin(Context context, String title, OnSimpleCallback callback) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // When logged out, LoginService is started with the title in "pre_class", and the callback
        // is not invoked. The caller's action does not run after a later login.
        if (preferenceUtil.isLogin()) {
            if (callback != null) {
                callback.onResult();
            }
        } else {
            Intent intent = new Intent(context, LoginService.class)
                .putExtra("pre_class", title);
            startService(context, intent);
        }
    }

    public static void needLogin(Context context, String title, OnLoginCallback callback) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // When logged out, onError fires right after LoginService is started, before any login has
        // finished.
        if (preferenceUtil.isLogin()) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            Intent intent = new Intent(context, LoginService.class)
                .putExtra("pre_class", title);
            startService(context, intent);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    public static void startActivityWithLogin(Context context, Intent intent, String title) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // When logged out, the given intent is discarded and LoginService is started in its place;
        // the intent is not replayed later.
        if (preferenceUtil.isLogin()) {
            context.startActivity(intent);
        } else {
            Intent intentService = new Intent(context, LoginService.class)
                .putExtra("pre_class", title);
            startService(context, intentService);
        }
    }

    public static void startActivityForResultWithLogin(Activity activity, Intent intent, int requestCode,
                                                       String title) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // When logged out, the activity is not started, so no result arrives for requestCode.
        if (preferenceUtil.isLogin()) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Intent intentService = new Intent(activity, LoginService.class)
                .putExtra("pre_class", title);
            startService(activity, intentService);
        }
    }

    public static void startServiceWithLogin(Context context, Intent intent, String title) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // When logged out, the requested service is not started; only LoginService is.
        if (preferenceUtil.isLogin()) {
            startService(context, intent);
        } else {
            Intent intentService = new Intent(context, LoginService.class)
                .putExtra("pre_class", title);
            startService(context, intentService);
        }
    }

    /**
     * not open repeated service
     */
    public static void startService(Context context, Intent intent) {
        // The intent must name an explicit component, or requireNonNull throws. A service whose
        // class is already running is not started again, so its onStartCommand does not see this
        // intent's extras.
        if (isServiceRunning(context, Objects.requireNonNull(intent.getComponent()).getClassName())) {
            return;
        }
        // On Android O and later, a service started this way must call startForeground within the
        // platform's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void loginSuccess(final Context context, UserInfo userInfo) {
        // getUserInfo() is passed to ZhugeUtil.identify before the null check further down.
        ZhugeUtil.identify(userInfo.getUserInfo());
        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // The rest runs in the setToken callback, after the token is stored. This lets
        // buildLiveModuleConfig read the new token. The order is: user info, then the
        // Gson-serialised city partner list, then the provider sync, then SyncService, then
        // category selection, then navigation.
        preferenceUtil.setToken(userInfo.getToken(), () -> {
            preferenceUtil.setUserInfo(userInfo.getUserInfo());
            preferenceUtil.setCP(new Gson().toJson(userInfo.getCityPartnerList()));
            buildLiveModuleConfig();
            Utils.startService(context, new Intent(context, SyncService.class));
            if (userInfo.getUserInfo() != null) {
                // Any flag value other than 1 opens category selection. FLAG_ACTIVITY_NEW_TASK is
                // needed because context may not be an Activity.
                if (userInfo.getUserInfo().getIsSetAttentionCategory() != 1) {
                    context.startActivity(new Intent(context, SelectCategoryActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            if (isFrozenProgram()) {
                // CLEAR_TOP with SINGLE_TOP brings an existing MallActivity to the front and drops
                // the activities above it, instead of stacking a new instance.
                context.startActivity(new Intent(context, MallActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                LocalBroadcastUtil.sendBroadcast("android.intent.action.user_login_or_quit");
            }
        });
    }

    public static boolean isFrozenProgram() {
        return TextUtils.equals("frozen", "frozen");
    }

    public static void cityChange(PreferenceCityUtil preferenceCityUtil, long cityId, String city,
                                  OnSuccessCallback callback) {
        // This throttle shares lastClickTime with every other caller, so a city change within one
        // second of any accepted tap is dropped without a callback.
        if (Utils.isFastClick()) {
            return;
        }
        // The old id and name are read before setCityId, so the recent-city entry records the
        // previous city as "id,name". For example, id 101 gives "101," followed by the old name.
        long oldId = preferenceCityUtil.getCityId();
        String oldCity = preferenceCityUtil.getCity();
        // The new name is saved only after the id, inside the callback, and the provider sync then
        // picks up the new city id.
        preferenceCityUtil.setCityId(cityId, () -> {
            PreferenceLocationUtil.getInstance().setRecentCity(oldId + "," + oldCity);
            preferenceCityUtil.setCity(city);
            buildLiveModuleConfig();
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static void liveReplay(Context context, LiveInfo info) {
        // The null check comes first, so a null info returns without using up the click throttle.
        if (info == null || Utils.isFastClick()) return;
        // An empty playback URL shows the see_history_hint toast through isEmpty and stops here.
        if (Utils.isEmpty(info.getPlaybackUrl(), context.getString(R.string.see_history_hint))) return;
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        Intent intent = new Intent(context, TCAudienceReplayActivity.class);
        if (preferenceUtil.isLogin()) {
            // With an empty nickname, the display name is "用户" plus the last four characters of
            // the mobile, so a mobile ending in 5678 gives "用户5678". The mobile must have at least
            // four characters here.
            intent.putExtra("data", new UserModel(String.valueOf(preferenceUtil.getUserId()),
                TextUtils.isEmpty(preferenceUtil.getNickname()) ?
                    "用户" + preferenceUtil.getMobile().substring(preferenceUtil.getMobile().length() - 4) :
                    preferenceUtil.getNickname(),
                preferenceUtil.getAvatar()));
        }
        intent.putExtra("id", info.getId());
        intent.putExtra("room_title", info.getTitle());
        intent.putExtra("group_id", info.getRoomId());
        intent.putExtra("pusher_id", info.getAnchorId());
        intent.putExtra("pusher_name", info.getAnchorName());
        intent.putExtra("pusher_avatar", info.getAnchorAvatar());
        intent.putExtra("play_url", info.getPlaybackUrl());
        // play_type carries the follow flag from info.isFollow().
        intent.putExtra("play_type", info.isFollow());
        intent.putExtra("play_audience", info.getAudienceNum());
        // When logged out, no "data" extra was added, and startActivityWithLogin starts
        // LoginService instead of the replay screen.
        startActivityWithLogin(context, intent, "直播回放");
    }

    public static void liveEntry(Activity activity, LiveInfo info) {
        // FloatingService is stopped before the null and throttle checks, so it stops even when
        // the entry below is skipped.
        if (Utils.isServiceRunning(activity, FloatingService.class.getName())) {
            activity.stopService(new Intent(activity, FloatingService.class));
        }
        if (info != null && !Utils.isFastClick()) {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            Intent intent = new Intent(activity, TCAudienceSwipeActivity.class);
            if (preferenceUtil.isLogin()) {
                intent.putExtra("data", new UserModel(String.valueOf(preferenceUtil.getUserId()),
                    TextUtils.isEmpty(preferenceUtil.getNickname()) ?
                        "用户" + preferenceUtil.getMobile().substring(preferenceUtil.getMobile().length() - 4) :
                        preferenceUtil.getNickname(),
                    preferenceUtil.getAvatar()));
            }
            // Only the live id is passed; the swipe screen gets no other LiveInfo fields.
            intent.putExtra("id", info.getId());
            startActivityWithLogin(activity, intent, "直播观看");
        }
    }

    /**
     * 判断是否是手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Exactly eleven ASCII digits starting with 1. The pattern is compiled on every call.
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
            return pattern.matcher(phoneNumber).matches();
        }
        return false;
    }

    public static boolean isVerifyCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            // Exactly six ASCII digits; anything else, including spaces, fails.
            Pattern pattern = Pattern.compile("^[0-9]{6}$");
            return pattern.matcher(code).matches();
        }
        return false;
    }

    public static String colorValue(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            // Accepts #RGB, #RRGGBB or #AARRGGBB in hex. Colour names such as "red", or text
            // without the '#', give defaultValue.
            Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
            return pattern.matcher(value).matches() ? value : defaultValue;
        }
        return defaultValue;
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email, String message) {
        if (!TextUtils.isEmpty(email)) {
            // Both empty and non-matching input show message as a toast, unless message is empty.
            // A match returns true without a toast.
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return true;
            }
        }
        Utils.showToast(message);
        return false;
    }

    /**
     * 处理html中的超链接
     */
    public static CharSequence getClickableHtml(Context context, String html) {
        // Html.fromHtml turns each anchor into a URLSpan. getSpans returns an array copy, so
        // replacing spans while looping is fine.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(context, clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private static void setLinkClickable(Context context, final SpannableStringBuilder clickableHtmlBuilder,
                                         final URLSpan urlSpan) {
        // Range and flags must be read before removeSpan, because getSpanStart and getSpanEnd
        // return -1 for a span that is no longer attached.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The new span covers exactly the original span's range and flags, and is built from the
        // original span, which it replaces.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(new InterceptUrlSpan(context, urlSpan), start, end, flags);
    }

    public static int screenWidth() {
        // Full display width in pixels from the system metrics, not the width of the current
        // window.
        return displayMetrics.widthPixels;
    }

    public static int dp2px(float dp) {
        // The result is truncated toward zero: at density 2.75, 1 dp is 2.75 px and gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static int sp2Px(float sp) {
        // The sp conversion uses scaledDensity, which includes the user's font-size setting as
        // read when the class loaded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    /**
     * MD5，大写十六进制
     */
    public static String MD5(String source) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset (UTF-8 on Android), which fixes the hash
            // for non-ASCII text. A null source throws inside the try, so it yields null.
            messageDigest.update(source.getBytes());
        } catch (Exception e) {
            return null;
        }
        byte[] digest = messageDigest.digest();
        if (digest == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Each byte is masked to 0..255 before splitting into its high and low nibble, so a
            // byte of -1 (0xFF) gives "FF". The result is always 32 characters.
            hex.append("0123456789ABCDEF".charAt((b & 0xf0) >>> 4));
            hex.append("0123456789ABCDEF".charAt(b & 0xf));
        }
        return hex.toString();
    }

    /**
     * 生成指定长度的数字串（每位 0-8）
     */
    public static String getRandomStr(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        // Zero or negative length gives an empty string; each digit is drawn independently.
        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(9));
        }
        return builder.toString();
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间按 pattern 格式化，解析失败时使用当前时间
     */
    public static String formatTime(String time, String pattern) {
        if (!TextUtils.isEmpty(time)) {
            Matcher matcher = TIME_PATTERN.matcher(time);
            if (matcher.find()) {
                Calendar calendar = Calendar.getInstance();
                // The month group is reduced by one because Calendar months start at 0. Calendar
                // is lenient by default, so an out-of-range field such as month 13 rolls into the
                // next year.
                calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                    Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                    Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
                calendar.setTimeInMillis(calendar.getTimeInMillis());
                // Locale.CHINA fixes the language of any month or weekday names in pattern, and an
                // invalid pattern throws IllegalArgumentException.
                return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
            }
        }
        // DateFormat.format accepts a Number as epoch milliseconds, so unparseable input is
        // formatted as the current time.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(System.currentTimeMillis());
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的时间转为毫秒，解析失败时返回当前时间
     */
    public static long normalizeTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            Matcher matcher = TIME_PATTERN.matcher(time);
            if (matcher.find()) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                    Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                    Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
                // The fields are read in the device's default time zone, so the same string gives
                // different milliseconds on devices set to different zones.
                return calendar.getTimeInMillis();
            }
        }
        return System.currentTimeMillis();
    }

    public static String getDisplayTime(String time) {
        // millis and the HH:mm text both come from the same parse, so they fall back to "now"
        // together when the input does not match.
        long millis = normalizeTime(time);
        String hourMinute = formatTime(time, "HH:mm");
        if (DateUtils.isToday(millis)) {
            return "今天" + hourMinute;
        }
        // Adding one day and asking whether that instant is today tests for yesterday: a time from
        // yesterday at 23:00 plus 86,400,000 ms lands today, giving "昨天23:00". Adding two days
        // tests for the day before yesterday. Older and future times fall through to "MM-dd
        // HH:mm".
        if (DateUtils.isToday(millis + 86400000L)) {
            return "昨天" + hourMinute;
        }
        if (DateUtils.isToday(millis + 172800000L)) {
            return "前天" + hourMinute;
        }
        return formatTime(time, "MM-dd HH:mm");
    }

    /**
     * 返回 {时分, 日期描述}
     */
    public static String[] getDisplayPreviewTime(String time) {
        String[] result = {"", ""};
        long millis = normalizeTime(time);
        result[0] = formatTime(time, "HH:mm");
        // Days are subtracted here, so the labels cover today, tomorrow ("明天") and the day after
        // ("后天"). Past days and later days get "MM-dd", and result[0] is always HH:mm.
        if (DateUtils.isToday(millis)) {
            result[1] = "今天";
        } else if (DateUtils.isToday(millis - 86400000L)) {
            result[1] = "明天";
        } else if (DateUtils.isToday(millis - 172800000L)) {
            result[1] = "后天";
        } else {
            result[1] = formatTime(time, "MM-dd");
        }
        return result;
    }

    /**
     * 判断时间是否在区间内（含端点）
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        // Equality with either endpoint in milliseconds counts as inside; otherwise the check is
        // strictly after start and before end. When start is after end, only the endpoints match.
        // A null argument throws.
        if (nowTime.getTime() == startTime.getTime() || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);
        return date.after(begin) && date.before(end);
    }

    public static void showToast(int resourceId) {
        // A resource id of 0 means no message, and no toast is shown.
        if (resourceId == 0) {
            return;
        }
        SuperToast.customCenter(resourceId).show();
    }

    public static void showToast(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SuperToast.customCenter(message).show();
    }

    public static void showLongToast(int resourceId) {
        // Same guard as showToast, using SuperToast's long centred variant.
        if (resourceId == 0) {
            return;
        }
        SuperToast.customCenterLong(resourceId).show();
    }

    public static void showLongToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SuperToast.customCenterLong(message).show();
    }

    public static void showToastNormal(int resourceId) {
        // Same guard, using SuperToast's default position instead of the centre.
        if (resourceId == 0) {
            return;
        }
        SuperToast.custom(resourceId).show();
    }

    public static void showToastNormal(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        SuperToast.custom(message).show();
    }

    public static boolean isEmpty(String value, String message) {
        // Callers use this as a guard that also explains the failure to the user, as liveReplay
        // does for a missing playback URL.
        if (TextUtils.isEmpty(value)) {
            Utils.showToast(message);
            return true;
        }
        return false;
    }

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "Label", and the success toast is shown after every call.
        ClipData myClip = ClipData.newPlainText("Label", content);
        systemService.setPrimaryClip(myClip);
        Utils.showToast(R.string.copy_success);
    }

    public static boolean canChoose(Sku sku) {
        // Selectable only when actual stock is above 0, status is 1, warehouse status is not -1,
        // and group-buy status is 0 or 2. For example, stock 5, status 1, warehouse 0 and
        // group-buy 1 give false.
        return sku.getActualStocks() > 0 && sku.getStatus() == 1 && sku.getWarehouseStatus() != -1 &&
            Arrays.asList(0, 2).contains(sku.getGroupBuyStatus());
    }

    public static boolean isNewInstall() {
        boolean isNew = false;
        try {
            Context context = App.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime changes on first install and on every update, so this is true after
            // either until the stored time catches up. This method does not update the stored
            // value, and any exception gives false.
            if (pi.lastUpdateTime > PreferenceUtil.getInstance().getLastUpdateTime()) {
                isNew = true;
            }
        } catch (Exception ignored) {
        }
        return isNew;
    }

    public static SpannableString marginSpanString(String source, int padding) {
        SpannableString spanString = new SpannableString(source);
        // LeadingMarginSpan.Standard(padding, 0) indents only the first line of each paragraph by
        // padding pixels. INCLUSIVE_INCLUSIVE extends the span over text inserted at either end.
        LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(padding, 0);
        spanString.setSpan(standard, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanString;
    }

    /**
     * 启用静态图标
     */
    public static void dynamicIcon(Context context, boolean is_dynamic) {
        PackageManager packageManager = context.getPackageManager();
        // Exactly one of the two launcher components ends up enabled: true enables WelcomeDefault
        // and disables WelcomeDynamic, false does the reverse. DONT_KILL_APP keeps the current
        // process alive while the change applies.
        packageManager.setComponentEnabledSetting(new ComponentName(context, "com.callelio.mall.WelcomeDefault"),
            is_dynamic ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(context, "com.callelio.mall.WelcomeDynamic"),
            is_dynamic ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED :
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
    }

    /**
     * 获得apk的信息
     */
    public static int apkInfo(String path, Context context) {
        // Reads the version code from the archive at path; an unreadable or non-package file gives
        // 0.
        PackageInfo info = context.getPackageManager()
            .getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        String packageName = null;
        int versionCode = 0;
        if (info != null) {
            packageName = info.applicationInfo.packageName;
            versionCode = info.versionCode;
        }
        return versionCode;
    }

    /**
     * 重启app
     */
    public static void restartApp() {
        Context context = App.getContext();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from the current time cast to int, so each restart gets a
        // distinct PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
            PendingIntent.FLAG_IMMUTABLE);
        // The alarm must be set before killApp, because System.exit ends the process. RTC fires
        // the launch about 500 ms later without waking a sleeping device.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
        Utils.killApp();
    }

    /**
     * 退出app
     */
    public static void killApp() {
        ActivityManager systemService = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
        // Every task of this app is finished and removed from recents before the process exits
        // with status 0.
        for (ActivityManager.AppTask appTask : appTasks) {
            appTask.finishAndRemoveTask();
        }
        System.exit(0);
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean inMainProcess() {
        // The main process runs under the name in applicationInfo.processName, so the method
        // compares that name with the name read from /proc.
        return TextUtils.equals(App.getContext().getApplicationInfo().processName, Utils.getProcessName());
    }

    public static String getProcessName() {
        BufferedReader bufferedReader = null;
        String processName = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            // cmdline is padded with NUL characters. trim removes them because they are below the
            // space character, leaving the bare process name. Any read failure leaves null.
            processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

    public static Boolean isApkFile(Context context, String path) {
        File file = new File(path);
        // A missing path or a directory gives false without touching anything.
        if (file.isFile()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            String packageName = null;
            if (info != null) {
                packageName = info.applicationInfo.packageName;
            } else {
                // A file that cannot be read as a package archive is deleted as a side effect
                // before false is returned.
                file.delete();
            }
            return !TextUtils.isEmpty(packageName);
        }
        return false;
    }

    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri data;
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later, a content Uri is built through the FileProvider; this
            // authority must match the provider declared for the app.
            data = FileProvider.getUriForFile(context, "com.callelio.frozen.fileProvider", file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without permission to install packages, the settings screen for this app is
                // opened, a hint toast is posted on the main thread, and no installer starts. The
                // caller must call again after the user grants permission.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    Intent intent1 =
                        new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                    new Handler(Looper.getMainLooper()).post(() -> Utils.showLongToast(R.string.permission_install_app));
                    return;
                }
            }
        } else {
            data = Uri.fromFile(file);
        }
        // 授予临时权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 设置数据类型
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean areNotificationsEnabled(Context context) {
        boolean areEnabled = true;
        // API 24 and later ask NotificationManagerCompat directly. API 21 to 23 query
        // AppOpsManager through reflection, and anything older keeps the default true.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            areEnabled = notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= 21) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                    String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);

                // Only MODE_ALLOWED counts as enabled. Any reflection failure is swallowed and
                // leaves the default true.
                areEnabled = ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException ignored) {
            }
        }
        return areEnabled;
    }

    /**
     * 加入购物车动画
     */
    public static void startAddCartAnim(final Context context, final ViewGroup parentView, int size, String url,
                                        int[] startLocation, int[] endLocation) {
        if (context == null || parentView == null) {
            return;
        }
        // The icon is added with RelativeLayout params, and its motion is applied as translation
        // from where it is laid out (the parent's top-left by default). The start and end
        // locations should therefore be in that parent's frame.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        final CircleImageView imageView = new CircleImageView(context);
        imageView.setImageResource(R.mipmap.add_cart);
        imageView.setAlpha(0.6f);

        parentView.addView(imageView, layoutParams);
        //设置贝塞尔曲线动画
        //开始坐标
        float startX = startLocation[0];
        float startY = startLocation[1];
        //结束坐标
        float endX = endLocation[0];
        float endY = endLocation[1];
        //设置曲线
        Path path = new Path();
        path.moveTo(startX, startY);
        //control 二阶贝塞尔，开始--》control--end,都是坐标
        path.quadTo(((startX + endX) / 2), startY, endX, endY);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        // The animator runs over distance along the curve, 0 to its length, and getPosTan maps
        // each distance to an x,y point. With AccelerateInterpolator, the icon speeds up toward
        // the end.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(800);
        startPoint = 0;
        final float[] coordinate = new float[2];
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            pathMeasure.getPosTan((float) animation.getAnimatedValue(), coordinate, null);
            // The first frame's y becomes startPoint, and the scale is (endY - y) / (endY -
            // startPoint). This is 1 at the start and 0 at the end: with startPoint 800, endY 100
            // and y 450, it is -350 / -700 = 0.5.
            if (startPoint == 0) {
                startPoint = coordinate[1];
            }
            float alpha = (endY - coordinate[1]) / (endY - startPoint);
            imageView.setScaleX(alpha);
            imageView.setScaleY(alpha);
            imageView.setTranslationX(coordinate[0]);
            imageView.setTranslationY(coordinate[1]);
        });
        animator.start();
        // The listener is added after start(), but onAnimationEnd arrives on a later frame, so it
        // still fires. The start override only calls super.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animator.cancel();
                animator.removeAllUpdateListeners();
                // When the flight ends, the temporary view is removed from the parent and
                // CartService is started, unless it is already running.
                parentView.removeView(imageView);
                Utils.startService(context, new Intent(context, CartService.class));
            }
        });
    }
}
