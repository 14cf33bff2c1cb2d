package com.callelio.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.UserInfo;
import com.callelio.mall.utils.PreferenceConfigUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.Utils;
import com.google.gson.Gson;
import com.callelio.stub.server.MallServer;
import com.callelio.stub.server.OssServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android does it, for the tests and the start command: the server stand-in,
 * the app's setting that points at it, the install, launching activities and the main looper.
 */
public final class Host {
    private static int port;
    private static MallServer server;

    private Host() {
    }

    /** A fresh server store and a freshly installed app, with singletons of an earlier test dropped. */
    public static MallServer install() {
        if (server != null) server.stop();
        server = MallServer.start(port);
        port = server.port();
        for (String name : new String[]{"dao.SQLiteManager", "dao.AppDatabaseConfig", "http.ApiHelper",
                "utils.LocalBroadcastUtil", "utils.PreferenceIconUtil", "utils.PreferenceUtil", "utils.PreferencePushUtil",
                "utils.PreferenceSearchUtil", "utils.PreferenceUpgradeUtil", "utils.PreferenceLocationUtil",
                "utils.PreferenceCityUtil", "utils.PreferenceConfigUtil", "utils.unicorn.UnicornUtil"}) {
            dropStatics("com.callelio.mall." + name);
        }
        // Receivers that activities of an earlier test registered stay in the library's singleton otherwise.
        dropStatics("androidx.localbroadcastmanager.content.LocalBroadcastManager");
        // ButterKnife's click debounce is re-enabled by a main-looper post that the looper reset of an earlier test may have dropped.
        try {
            Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A new process: no tap happened yet (Utils.isFastClick), no DAO is open.
        setStatic("com.callelio.mall.utils.Utils", "lastClickTime", 0L);
        setStatic("com.callelio.mall.dao.DaoFactory", "mAddressDAO", null);
        setStatic("com.callelio.mall.dao.DaoFactory", "mLiveDAO", null);
        // Nor is the live room SDK of the new process logged in.
        com.tencent.liteav.liveroom.model.impl.room.impl.TXRoomService.getInstance().setLoginUser(null);
        // FileProvider caches the roots of the files dirs it first saw; each test's app has its own.
        setStatic("androidx.core.content.FileProvider", "sCache", new java.util.HashMap<>());
        // Retrofit hands replies to the main thread on Android; it tells Android by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Android sets the install time when the package is installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime =
                System.currentTimeMillis();
        PreferenceConfigUtil.getInstance().setServerAddress("http://127.0.0.1:" + port + "/mallApp/");
        OssServer oss = OssServer.startOnce();
        if (oss != null) {
            oss.objects.clear();
            oss.failWith = 0;
        }
        return server;
    }

    private static void setStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs a seeded user in as the password login sends it (password 123456), runs the app's
     * Utils.loginSuccess, then picks city partner 21 as MallActivity does; what that started is cleared.
     */
    public static void login(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<UserInfo> got = new AtomicReference<>();
        String body = new Gson().toJson(new UniversalRequestBody.Login(phone, Utils.MD5("123456" + phone.substring(7)), null));
        ApiHelper.request(Api.login(body), new ApiCallBack<HttpResponse<UserInfo>>() {
            @Override
            public void onSuccess(HttpResponse<UserInfo> r) {
                got.set(r.getData());
            }
        }, app);
        await(() -> got.get() != null);
        Utils.loginSuccess(app, got.get());
        await(() -> PreferenceUtil.getInstance().isLogin());
        PreferenceUtil.getInstance().setCPid("21");
        PreferenceUtil.getInstance().setCpPhone("02150001000");
        shadowOf(app).clearNextStartedActivities();
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    /** The OSS upload stand-in (one per JVM, emptied by install()); null when it could not start. */
    public static OssServer oss() {
        return OssServer.startOnce();
    }

    public static MallServer server() {
        return server;
    }

    private static void dropStatics(String className) {
        try {
            for (Field f : Class.forName(className).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    Object old = f.get(null);
                    if (old instanceof com.android.volley.RequestQueue) ((com.android.volley.RequestQueue) old).stop();
                    f.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the app's icon: the launcher entry of the manifest, launched as a new task. */
    public static Activity tapIcon() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        String target = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
        return launch(main.setComponent(new ComponentName(app, target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts the activity an intent names and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity that from (or the application) started last, launched; null when none. */
    public static Activity next(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /** A while passes after the last tap (Utils.isFastClick drops a tap within a second of the one before). */
    public static void later() {
        idle();
        setStatic("com.callelio.mall.utils.Utils", "lastClickTime", 0L);
    }

    /** Text of the latest toast (the app's toasts carry their own view, with the text in R.id.text). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : v.findViewById(R.id.text);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A user's tap on the view of id. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from the server's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts a user sees on the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Writes what the activity's window shows to a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
