/*
 * Tells the buyer an order was oversold, showing the content text and coupons from the
 * serializable "data" extra and keeping the "id" extra. The sure button and the action-bar close
 * icon both run close. It plays a 1.5-second bounce drop of the anim image, whose end picks the
 * next screen. Status 10 opens MainActivity with WalletActivity on top and sends a home_page
 * broadcast; any other status opens BillActivity for the id and finishes. A global layout listener
 * caps the scroll view's height, and onDestroy stops the animation.
 */
package com.callelio.mall.ui.mvp.bill;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.ui.adapter.CouponGetAdapter;
import com.callelio.mall.ui.mvp.MainActivity;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.ZhugeUtil;

public class OverSoldActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.overSold)
    AppCompatTextView overSold;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.animView)
    View animView;
    @BindView(R.id.anim)
    AppCompatImageView anim;
    private OverSoldResult data;
    private String id;
    /**
     * The running drop animation, kept so a repeated close or onDestroy can cancel it and detach
     * its listener.
     */
    private ObjectAnimator translationY;

    @Override
    protected void initView() {
        AppCompatImageView back = getCustomActionBar().findViewById(R.id.back);
        back.setImageResource(R.drawable.vector_close);
        back.setOnClickListener(this);
        Intent extra = getIntent();
        if (extra == null) {
            return;
        }
        // id is read before the data check, so it is kept even when data is missing.
        id = extra.getStringExtra("id");
        data = (OverSoldResult) extra.getSerializableExtra("data");
        if (data == null) {
            return;
        }
        overSold.setText(String.format(getString(R.string.over_sold_hint), data.getContent()));
        // Added only when data exists, and never removed, so the height cap reruns on every layout
        // pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        recyclerView.setAdapter(new CouponGetAdapter(data.getCoupon()));
    }

    @OnClick(R.id.sure)
    protected void close() {
        animView.setVisibility(View.VISIBLE);
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise navigate for the old run.
        if (translationY != null) {
            translationY.removeAllListeners();
            translationY.cancel();
        }
        float height = getResources().getDimension(R.dimen.dp_200);
        // Moves anim from 0 down by the dp_200 dimension in pixels, and BounceInterpolator makes
        // it bounce at the bottom.
        translationY = ObjectAnimator.ofFloat(anim, "translationY", 0, height);
        translationY.setInterpolator(new BounceInterpolator());
        translationY.setDuration(1500);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On the status 10 path MainActivity comes first in the array so WalletActivity
                // shows above it; this branch does not call finish.
                if (data != null && data.getStatus() == 10) {
                    startActivities(new Intent[]{new Intent(OverSoldActivity.this, MainActivity.class), new Intent(OverSoldActivity.this, WalletActivity.class)});
                    LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.home_page").putExtra("data", 4));
                } else {
                    startActivity(new Intent(OverSoldActivity.this, BillActivity.class).putExtra("id", id));
                    finish();
                }
                // Logs an analytics event on both paths once the drop ends.
                ZhugeUtil.event("购买成功-超卖提示-关闭");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Listeners go first so the end callback fired by cancel cannot start another screen
        // during teardown.
        if (translationY != null) {
            translationY.removeAllListeners();
            translationY.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onGlobalLayout() {
        // getDimension gives pixels, truncated here; with dp_250 at 750 px, a 900 px scroll view
        // is set to 750, while a 600 px one is left alone.
        int max = (int) getResources().getDimension(R.dimen.dp_250);
        if (scrollView.getHeight() > max) {
            scrollView.getLayoutParams().height = max;
            scrollView.requestLayout();
        }
    }


    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_over_sold;
    }
}
