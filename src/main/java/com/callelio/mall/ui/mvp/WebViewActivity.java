/*
 * Hosts a WebViewFragment declared in the layout and routes the activity's title, menu and back
 * button to it. initView sets the bar title from extra "text" before it loads extra "url" in the
 * fragment. getCustomTitle and updateTitle let other code read that fixed title and replace the
 * bar title. The copy and browser menu items and the back key go to the fragment whenever it was
 * found, and fall back to the base class when it was not.
 */
package com.callelio.mall.ui.mvp;

import android.view.Menu;
import android.view.MenuItem;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;

/**
 * Shows the page given as extra "url" in a WebViewFragment. Extra "text" is a fixed title;
 * without it the page's own title is shown.
 */
public class WebViewActivity extends BaseActivity {
    private WebViewFragment fragment;
    private String customTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the extra is absent, and that null goes to setBarTitle as
        // is.
        customTitle = getIntent().getStringExtra("text");
        setBarTitle(customTitle);
        // The fragment is looked up in the inflated layout rather than created; if the lookup
        // fails, fragment stays null and every later delegation in this class is skipped.
        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            fragment.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void updateTitle(String title) {
        setBarTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; any other item, or any item while fragment is
        // null, goes to the base class.
        if (fragment != null && item.getItemId() == R.id.copy) {
            fragment.copyToClipboard();
            return true;
        } else if (fragment != null && item.getItemId() == R.id.browser) {
            fragment.openSystemWeb();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the fragment exists, back is always handed to its goBack and the base back
        // handling is never called from here.
        if (fragment != null) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
