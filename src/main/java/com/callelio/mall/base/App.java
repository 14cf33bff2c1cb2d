/*
 * Application subclass that sets up the app once per process. A static block registers the default
 * pull-to-refresh header and footer. onCreate stores the instance in a static field, loads any
 * available hot patch, starts push and local broadcasts, and initializes Unicorn. In the main
 * process only, it then hands crash reporting, one-key login and the font scale to a background
 * thread. The instance also holds the current category and sub-category ids that screens share.
 */
package com.callelio.mall.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.callelio.mall.BuildConfig;
import com.callelio.mall.push.IPushManager;
import com.callelio.mall.push.UmengPushManager;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.unicorn.UnicornGlideConfig;
import com.callelio.mall.utils.unicorn.UnicornOption;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhuge.analysis.stat.ZhugeSDK;

public class App extends Application {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs once when the class loads, before any layout exists. Each SmartRefreshLayout
            // without its own header gets a MaterialHeader that can be dragged to twice its height
            // and does not bounce on overscroll.
            layout.setHeaderMaxDragRate(2.0f).setEnableOverScrollBounce(false);
            return new MaterialHeader(context);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20f);
        });
    }

    /**
     * Assigned in onCreate, so getContext and getInstance return null if they are called before
     * that point.
     */
    private static App mContext;
    private IPushManager pushManager;
    private String categoryId;//全局
    private String subCategoryId;


    public App() {

    }

    public static Context getContext() {
        return mContext;
    }

    public static App getInstance() {
        return mContext;
    }

    public IPushManager getPushManager() {
        return pushManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the push manager and the background thread run, because both receive
        // mContext.
        mContext = this;
        SophixManager.getInstance().queryAndLoadNewPatch();
        pushManager = new UmengPushManager();
        pushManager.init(mContext);
        LocalBroadcastUtil.init(this);
        initQiYu();
        initThirdService();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /*************************************************
     * 在主进程的后台线程中初始化crash捕获、bugly、闪验和字体
     *
     */
    private void initThirdService() {
        // Every process of the app creates its own App and runs onCreate, but only the main
        // process starts this thread, so crash reporting, login and font setup happen once.
        if (Utils.inMainProcess()) {
            new Thread(() -> {
                // Lowered priority keeps this startup work from competing with the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                //初始化crash捕获
                new CrashHelper().init(mContext);
                //bugly crash
                CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(mContext);
                userStrategy.setUploadProcess(true);
                CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG, userStrategy);

                initShanYan();
                initFont();
            }).start();
        }
    }

    private void initShanYan() {
        OneKeyLoginManager.getInstance().init(getApplicationContext(), BuildConfig.SHANYAN_ID, (code, result) -> {
            // The callback code 1022 is treated as a successful init; any other code is logged
            // together with its result text.
            if (code == 1022) {
                Utils.logE("one key login init success");
            } else {
                Utils.logE("one key login init error: " + result);
            }
        });
    }

    private void initFont() {
        Resources resources = getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Pins the application font scale to 1 so text ignores the system font-size setting;
            // BaseActivity later changes or resets the scale per activity.
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }


    private void initQiYu() {
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", new UnicornOption()
                .addUriListener()
                .addTitleBarConfig()
                .addQuickEntryConfig()
                .addUIConfig()
                .addNoticeConfig()
                .get(), new UnicornGlideConfig(this));
    }

    private void initZhuGeIO() {
        ZhugeSDK.getInstance().openDebug();
        ZhugeSDK.getInstance().setLogLevel(Log.VERBOSE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //回收缓存图片
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Glide.get(this).clearMemory();
        }
    }

    /**
     * These values live only as long as the process and are null until first set.
     */
    public void setGlobalVariable(String categoryId, String subCategoryId) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }
}
