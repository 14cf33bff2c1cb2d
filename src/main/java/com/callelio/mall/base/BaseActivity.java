/*
 * Abstract base that fixes the setup order for the app's activities. onCreate inflates the
 * subclass layout, binds views, starts analytics and registers a receiver for five app-wide
 * actions. onAttachedToWindow installs an optional custom action bar and then calls initView.
 * onDestroy cancels requests sent through requestApi, unbinds views and flushes analytics.
 * Subclasses supply the layout, the custom bar layout and initView, and override pullToRefresh or
 * loadMore to respond to the refresh and paging helpers.
 */
package com.callelio.mall.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.ApiRequest;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.GuideActivity;
import com.callelio.mall.ui.mvp.MallActivity;
import com.callelio.mall.ui.mvp.UpgradeActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.zhuge.analysis.stat.ZhugeSDK;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * These method references bind to the overridable hooks, so autoRefresh and the load-more
     * wiring always run the subclass's pullToRefresh and loadMore.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = this::pullToRefresh;
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = this::loadMore;
    private Unbinder bind;
    /**
     * Holds the custom action bar view; it stays null when no custom bar is installed, and
     * setBarTitle then does nothing.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to follow setContentView because ButterKnife looks up the inflated views;
        // bind is kept so onDestroy can release them.
        bind = ButterKnife.bind(this);
        ZhugeSDK.getInstance().init(getApplicationContext());
        // Each activity registers its own receiver, so one broadcast of any of these actions
        // reaches every activity that has registered.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.exit_app", "android.intent.action.user_need_login", "android.intent.action.user_need_select_mall", "android.intent.action.app_upgrade", "android.intent.action.font_size");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A custom bar is installed only when the theme provides a support action bar and the
        // subclass returns a nonzero layout id. initView runs afterwards, so it can use
        // getCustomActionBar and setBarTitle.
        if (getSupportActionBar() != null && getCustomActionBarId() != 0) {
            initCustomActionBar(getCustomActionBarId());
        }
        initView();
    }

    private void initCustomActionBar(@LayoutRes int id) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(id);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setElevation(0);
        view = actionBar.getCustomView();
        // The custom view's parent is cast to Toolbar; clearing its padding and content insets
        // lets the custom layout span the full bar width instead of starting after the default
        // inset.
        Toolbar toolbar = (Toolbar) view.getParent();
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        StatusBarUtil.darkMode(this, Color.WHITE, 1);
        try {
            // If the layout has no R.id.back, findViewById returns null and the resulting
            // exception is swallowed, leaving the bar without a back handler.
            view.findViewById(R.id.back).setOnClickListener(v -> finish());
        } catch (Exception ignored) {
        }
    }

    protected void setBarTitle(int stringResId) {
        // If there is no custom bar, or it has no R.id.title view, the exception is swallowed and
        // the title stays unchanged.
        try {
            final AppCompatTextView title = view.findViewById(R.id.title);
            title.setText(getString(stringResId));
        } catch (Exception ignored) {
        }
    }

    protected void setBarTitle(String title) {
        try {
            final AppCompatTextView title2 = view.findViewById(R.id.title);
            title2.setText(title);
        } catch (Exception ignored) {
        }
    }

    protected void autoRefresh(@Nullable SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // setRefreshing(true) is posted so the spinner appears after layout. Setting it from code
        // does not notify the listener, so onRefresh is called directly to start the first load.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        mOnRefreshListener.onRefresh();
    }

    protected void loadMore(@Nullable BaseQuickAdapter baseQuickAdapter, @Nullable RecyclerView recyclerView) {
        if (baseQuickAdapter == null || recyclerView == null) {
            return;
        }
        // The adapter drives paging: when the list in recyclerView reaches its end, the adapter
        // calls mLoadMoreListener, which runs the subclass's loadMore().
        baseQuickAdapter.setOnLoadMoreListener(mLoadMoreListener, recyclerView);
    }

    protected View getCustomActionBar() {
        return view;
    }

    protected void pullToRefresh() {

    }

    protected void loadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests started through requestApi, whose calls pass this same activity to
        // ApiHelper.
        ApiHelper.cancel(this);
        if (bind != null) {
            bind.unbind();
        }
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }

    public <T> void requestApi(@NonNull ApiRequest<T> apiRequest) {
        ApiHelper.request(apiRequest, this);
    }

    public <T> void requestApi(@NonNull ApiRequest<T> apiRequest, @NonNull ApiCallBack<T> apiCallBack) {
        ApiHelper.request(apiRequest, apiCallBack, this);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击空白区域隐藏弹出的键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard closes at the start of a tap outside the
        // focused EditText; the event is still dispatched normally, so the tapped view receives
        // it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (v != null && imm != null) {
                    //获得输入法管理器，隐藏输入法
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    //隐藏后释放焦点，防止再次弹出
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        //一次的完整的触摸事件 DOWN到UP
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断当前点击的坐标是否在这个view上，还要判断内部是否是EditText,有的话，就点击到不隐藏了
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding; a null or any other focused view returns
        // false.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The strict comparisons make the edges count as outside. For example, an EditText at
            // left 100 and top 200 that is 300 wide and 50 high spans x 100–400 and y 200–250; a
            // touch at (150, 220) returns false and keeps the keyboard, while (50, 220) or (150,
            // 250) returns true.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front and
            // finishes the activities above it instead of stacking another copy. This matters
            // because every registered activity receives the same broadcast and calls
            // startActivity.
            int launchFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

            switch (action) {
                case "android.intent.action.exit_app":
                    finish();
                    break;
                case "android.intent.action.user_need_login":
                    // GuideActivity ignores login requests; every other activity calls
                    // Utils.needLogin with no callback.
                    if (BaseActivity.this instanceof GuideActivity) {
                        return;
                    }
                    Utils.needLogin(BaseActivity.this, "接口通知", (OnSimpleCallback) null);
                    break;
                case "android.intent.action.user_need_select_mall":
                    startActivity(new Intent(BaseActivity.this, MallActivity.class).addFlags(launchFlag));
                    break;
                case "android.intent.action.app_upgrade":
                    startActivity(new Intent(BaseActivity.this, UpgradeActivity.class).addFlags(launchFlag));
                    break;
                case "android.intent.action.font_size":
                    // The scale comes from the float extra "data" and defaults to 1; recreate()
                    // rebuilds the activity so its views are inflated again at the new scale.
                    float outValue = intent.getFloatExtra("data", 1);
                    fontSize(outValue);
                    recreate();
                    break;
            }
        }
    };

    /*************************************************************
     *权限回调
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to each top-level fragment that is present and is not being detached
        // or removed; nested child fragments are not reached by this loop.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 强制字体比例为标准比例
        fontSize(1.0f);
    }

    private void fontSize(float size) {
        Resources resources = getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Changes this activity's Resources configuration in place; views that are already
            // inflated keep their text size until the activity is recreated.
            configuration.fontScale = size;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }


    /**
     * Layout that onCreate inflates before view binding.
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    @LayoutRes
    protected abstract int getCustomActionBarId();

}
