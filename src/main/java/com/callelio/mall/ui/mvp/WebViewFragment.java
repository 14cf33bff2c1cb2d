package com.callelio.mall.ui.mvp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseFragment;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.web.JavascriptInterfaceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Objects;

public class WebViewFragment extends BaseFragment {
    @BindView(R.id.webViewContent)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;
    /**
     * Created in initView. It must exist before any load, because the load callbacks and
     * loadUrl/loadData post messages to it.
     */
    private CancelHandler cancelHandler;
    /**
     * The last URL given to loadUrl. Link clicks to this same URL are left to the WebView, and
     * calling loadUrl again with it reloads the page instead of loading it anew.
     */
    private String initUrl;
    /**
     * True from initView until onDestroyView; loadUrl and loadData refuse to load while it is
     * false.
     */
    private boolean mIsWebViewAvailable;
    /**
     * Cleared at each page start and set by a load error; CancelHandler reads it to decide whether
     * the empty view shows.
     */
    private boolean hasError;
    /**
     * The page's pending file-chooser callback. It is kept across the permission request and the
     * picker, and cleared once an answer is delivered.
     */
    private ValueCallback<Uri[]> callback;

    /**
     * Whatever broadcast arrives, it pauses the WebView through a reflective call to onPause and
     * swallows any failure.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 通过反射暂停 WebView
            try {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView, (Object[]) null);
            } catch (Exception ignored) {

            }

        }
    };

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowContentAccess(true);//是否可访问Content Provider的资源
        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频、多媒体不需要用户手动触发
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setBlockNetworkImage(false);
        // 默认支持 Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 开启 App Cache(缓存)功能
        webSettings.setAppCacheEnabled(true);
        // 开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);
        // 设置地理位置
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不开启Web缓存
        // Returning true consumes every long click, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> true);
        // Page scripts can reach JavascriptInterfaceUtil under the global name android.
        webView.addJavascriptInterface(
                new JavascriptInterfaceUtil(webView, requireContext()), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // While loading, any pending hide message is dropped so that a delayed check from
                // an earlier load cannot hide the bar mid-load.
                if (newProgress >= 0 && newProgress < 100) {
                    cancelHandler.removeMessages(0);
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The bar is hidden at once, so the delayed message that follows finds it already
                // gone and leaves the empty view as it is.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    cancelHandler.sendEmptyMessageDelayed(0, 100L);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                    fileChooserParams) {
                // Stored so that onActivityResult or a permission denial can answer it; returning
                // true tells the WebView the app will call it.
                callback = filePathCallback;
                openAlbum();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Only links other than initUrl are intercepted. An empty URL or initUrl
                    // itself falls through to false and loads in the WebView.
                    if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, initUrl)) {
                        // URLs that Utils.isWebUrl accepts stay inside the WebView.
                        if (Utils.isWebUrl(url)) {
                            return false;
                        } else if (url.startsWith("frozen://dsf/skuMessage?id=")) {
                            Uri uri = Uri.parse(url);
                            String id = uri.getQueryParameter("id");
                            String warerommId = uri.getQueryParameter("wareroom_id");
                            boolean preBuy = Boolean.parseBoolean(uri.getQueryParameter("pre_buy_sheet"));
                            startActivity(new Intent(requireActivity(), ProductActivity.class)
                                    .putExtra("data", new Sku(id, warerommId))
                                    .putExtra("boolean", preBuy));
                            return true;
                        } else {
                            // Any other scheme goes to the system. If no app can take it, the
                            // exception is caught and the method returns true, so the WebView does
                            // not try to load it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        }
                    }
                    return false;
                } catch (Exception ignored) {

                }
                // Reached only after an exception, which keeps the failing URL out of the WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Posts the same delayed check as progress 100; the handler acts only if the bar
                // is still visible by then.
                cancelHandler.sendEmptyMessageDelayed(0, 100L);
                // The page title replaces the toolbar title only when the host is WebViewActivity
                // and no custom title was set.
                if (requireActivity() instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) requireActivity();
                    if (TextUtils.isEmpty(webViewActivity.getCustomTitle())) {
                        // 未指定自定义标题栏，显示网页标题
                        webViewActivity.updateTitle(webView.getTitle());
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Marks the current page as failed so that the next handler check shows the empty
                // view.
                hasError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }
        });
    }

    // 打开相册选择
    private void openAlbum() {
        // Uses request code 1. The answer arrives in onRequestPermissionsResult, which opens the
        // picker once access is granted.
        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array returns without answering callback, so the page's chooser stays
        // pending.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, since the request asks for a single permission.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Answering null tells the page nothing was chosen. Clearing the field lets the next
            // chooser start fresh.
            callback.onReceiveValue(null);
            callback = null;
            // Picks between the two hint messages depending on whether the system would still show
            // a rationale for this permission.
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            new AlertDialog.Builder(requireActivity())
                    .setMessage(rationale ? R.string.permission_storage_use_hint : R.string.permission_storage_hint)
                    .setNegativeButton(R.string.ignore, null)
                    .setPositiveButton(R.string.permission_setting, (dialog, which) -> {
                        // Opens this app's system details page so the user can grant storage
                        // access by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + Objects.requireNonNull(requireActivity()).getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .setCancelable(false)
                    .show();
        } else {
            openFile();
        }
    }

    private void openFile() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Any result, whatever its request code, answers callback: a picked Uri as a one-element
        // array, or null on cancel or when no data is returned.
        if (data != null && (uri = data.getData()) != null) {
            callback.onReceiveValue(new Uri[]{uri});
        } else {
            callback.onReceiveValue(null);
        }
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment's own onResume.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Later loadUrl and loadData calls skip loading once this is false. Pending handler
        // messages are dropped so none of them touch the destroyed views.
        mIsWebViewAvailable = false;
        if (cancelHandler != null) {
            cancelHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent, stopped, stripped of JavaScript and history,
        // then destroyed. Nulling the field makes goBack and the other helpers see no WebView.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // The handler must exist before initWebView installs clients that post to it, and initUrl
        // loads only after configuration.
        mIsWebViewAvailable = true;
        cancelHandler = new CancelHandler(this);
        initWebView(mWebView);
        // Tapping the empty view reloads the current page.
        mEmptyView.setOnClickListener(v -> reload());
        if (!TextUtils.isEmpty(initUrl)) {
            mWebView.loadUrl(initUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url) && mIsWebViewAvailable) {
            // Asking again for the same URL makes the page reload itself from script rather than
            // calling loadUrl again.
            if (url.equals(initUrl)) {
                reloadInternal();
            } else {
                initUrl = url;
                mWebView.loadUrl(initUrl);
            }
        } else {
            // An empty URL, or a view that is no longer available, sends message -1, which hides
            // both the bar and the empty view.
            cancelHandler.sendEmptyMessage(-1);
        }
    }

    public void loadData(String content) {
        if (!TextUtils.isEmpty(content) && mIsWebViewAvailable) {
            // The content first passes through Utils.parseVideo and loads with no base URL and no
            // history URL.
            mWebView.loadDataWithBaseURL(null, Utils.parseVideo(content), "text/html", "UTF-8", null);
        } else {
            cancelHandler.sendEmptyMessage(-1);
        }
    }

    public void loadEmptyData() {
        mWebView.loadData(null, "text/html", "UTF-8");
    }

    public void goBack() {
        // Steps back through the WebView's history; with no history left, or no WebView, it
        // finishes the host activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            Objects.requireNonNull(requireActivity()).finish();
        }
    }

    public void copyToClipboard() {
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            Utils.copyToClipboard(requireActivity(), mWebView.getUrl());
        }
    }

    public void openSystemWeb() {
        // Any failure to start the view intent is ignored.
        if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
                startActivity(intent);
            } catch (Exception ignored) {

            }
        }
    }

    private void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    private void reloadInternal() {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:window.location.reload(true)");
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInVisible() {

    }

    /**
     * Receives the posts from the WebView callbacks. It holds the fragment weakly, so pending
     * messages do not keep it alive.
     */
    private static class CancelHandler extends Handler {
        private WeakReference<WebViewFragment> outsideHolder;

        private CancelHandler(WebViewFragment outside) {
            outsideHolder = new WeakReference<>(outside);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewFragment outside = outsideHolder.get();
            if (outside == null) {
                return;
            }
            // Message -1 comes from loadUrl or loadData. It hides both views and drops every
            // pending message.
            if (msg.what == -1) {
                outside.progressBar.setVisibility(View.GONE);
                outside.mEmptyView.setVisibility(View.GONE);
                removeCallbacksAndMessages(null);
                return;
            }
            // Other messages act only while the bar is still visible: they hide it and show the
            // empty view only when hasError is set.
            if (outside.progressBar.getVisibility() == View.VISIBLE) {
                outside.progressBar.setVisibility(View.GONE);
                if (outside.hasError) {
                    outside.mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    outside.mEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
