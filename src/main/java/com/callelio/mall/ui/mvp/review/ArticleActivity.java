/*
 * Shows one review article: a cover image, the title, and body text that is fetched from the API
 * and rendered in an embedded WebViewFragment. initView reads the ReviewInfo passed in the intent,
 * sizes and loads the cover, and clears the fragment before getData requests the full detail. The
 * success callback fills the fragment and the timestamp and sends a local refresh broadcast.
 * initBar fades the toolbar from transparent to white, and the back icon from white to black, as
 * the app bar collapses.
 */
package com.callelio.mall.ui.mvp.review;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.ReviewInfo;
import com.callelio.mall.ui.mvp.WebViewFragment;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

public class ArticleActivity extends BaseActivity {
    @BindView(R.id.iv)
    AppCompatImageView iv;
    @BindView(R.id.appBar)
    AppBarLayout bar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.tv)
    AppCompatTextView articleTitle;
    @BindView(R.id.timestamp)
    AppCompatTextView timestamp;
    private WebViewFragment fragment;
    /**
     * Comes from the "data" intent extra; initView dereferences it at once, so the activity must
     * be started with it.
     */
    private ReviewInfo data;
    /**
     * Starts at -1 so the first offset the listener receives is always handled.
     */
    private int lastOffset = -1;

    @Override
    protected void initView() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        data = (ReviewInfo) getIntent().getSerializableExtra("data");
        articleTitle.setText(data.getTitle());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        // Gives the cover a 4:3 box, so a 1080-pixel-wide screen yields an image height of 810
        // pixels.
        lp.height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        iv.setLayoutParams(lp);
        Glide.with(this).load(data.getCoverImage()).centerCrop().into(iv);
        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            // Loads empty content first so the fragment shows nothing until the detail response
            // arrives.
            fragment.loadEmptyData();
        }
        initBar();
        getData();
    }

    private void getData() {
        // The request uses the id and category of the ReviewInfo taken from the intent.
        requestApi(Api.reviewDetail(data.getId(), data.getCategory()),
                new ApiCallBack<HttpResponse<ReviewInfo>>() {
                    @Override
                    public void onSuccess(HttpResponse<ReviewInfo> response) {
                        super.onSuccess(response);
                        // Notifies local receivers of the refresh action after each successful
                        // load.
                        LocalBroadcastUtil.sendBroadcast("android.intent.action.refresh_review_count");
                        fragment.loadData(response.getData().getDetails());
                        timestamp.setText(response.getData().getCreatedAt());
                    }

                    @Override
                    public void onFailure(Throwable e, String message) {
                        super.onFailure(e, message);
                        Utils.showToast(message);
                    }
                });
    }

    private void initBar() {
        int dp = Utils.dp2px(60.0F);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // The fade is complete once the bar has collapsed by 60 dp plus the status bar height.
        int scroll = dp + statusBarHeight;
        bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            // The listener can be called repeatedly with an unchanged offset; skipping those calls
            // avoids resetting the colors and the title.
            if (lastOffset == offset) {
                return;
            }
            lastOffset = offset;
            // Toolbar alpha grows with the collapsed distance
            int i = Math.abs(offset) * 255 / scroll;
            // Once the bar has collapsed by the full distance, the toolbar is opaque white with a
            // black back icon, and the article title moves into the toolbar.
            if (i >= 255) {
                toolbar.setBackgroundColor(Color.WHITE);
                back.setColorFilter(Color.BLACK);
                title.setText(data.getTitle());
            } else {
                // Alpha and icon grey move in step: with scroll at 250 pixels and offset -125, i
                // is 127, giving white at alpha 127 and an icon of rgb(128, 128, 128).
                int col = Color.argb(i, 255, 255, 255);
                int col2 = Color.argb(255, 255 - i, 255 - i, 255 - i);
                toolbar.setBackgroundColor(col);
                back.setColorFilter(col2);
                title.setText(null);
            }
        });
    }

    @OnClick(R.id.back)
    void close() {
        finish();
    }

    @Override
    protected int getCustomActionBarId() {
        // Returns 0 instead of a layout id; the toolbar and back button come from the activity's
        // own layout.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article;
    }
}
