/*
 * Shows a popup window that walks the user through several groups of pending items, one group at a
 * time, taken from a PopupResult passed in the "data" intent extra. showPop picks the first
 * non-empty group in a fixed order: transfer vouchers, then make-up or refund orders, then ladder
 * refunds, then general popups, with coupons shown only once the popups are gone. It binds that
 * group to the ViewPager2 banner, or to the RecyclerView for coupons. It then rewires the close or
 * get-now button to clear that group and call showPop again, and the activity fades out once every
 * group is empty. Page callbacks drive the indicator, and the layout listener caps the height of
 * the scroll area.
 */
package com.callelio.mall.ui.mvp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseActivity;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.OrderAgioOrRefund;
import com.callelio.mall.http.entity.OrderLadderRefund;
import com.callelio.mall.http.entity.OverSoldResult;
import com.callelio.mall.http.entity.PopupResult;
import com.callelio.mall.http.entity.RemindResult;
import com.callelio.mall.http.entity.TransferVoucher;
import com.callelio.mall.ui.adapter.AgioOrRefundAdapter;
import com.callelio.mall.ui.adapter.CouponGetAdapter;
import com.callelio.mall.ui.adapter.LadderRefundAdapter;
import com.callelio.mall.ui.adapter.PopupAdapter;
import com.callelio.mall.ui.adapter.TransferNotifyAdapter;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnOrderOperateCallback;
import com.callelio.mall.ui.mvp.bill.BillActivity;
import com.callelio.mall.ui.mvp.bill.LadderRefundActivity;
import com.callelio.mall.ui.mvp.bill.OverSoldActivity;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.mvp.order.OrderDetailActivity;
import com.callelio.mall.ui.mvp.transfer.TransferActivity;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.transforms.Indicator;
import com.callelio.mall.utils.transforms.IndicatorView;

/**
 * Serves as the item-click listener for the general popup banner and as the layout listener for
 * the scroll view; it registers itself for both in initView and showPop.
 */
public class DialogActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.list)
    View list;
    @BindView(R.id.banner)
    ViewPager2 banner;
    @BindView(R.id.indicator)
    RelativeLayout indicatorView;
    @BindView(R.id.coupon)
    View coupon;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.getNow)
    View getNow;
    /**
     * Shared state for all groups: showPop and the click handlers clear its lists in place, so
     * each group is shown once per activity instance.
     */
    private PopupResult data;
    /**
     * Built in initView before showPop runs, so every branch can set its dot count.
     */
    private Indicator indicator;
    /**
     * These three adapters let the operate callbacks look up the tapped entry by position; each
     * stays null until its group has been shown.
     */
    private AgioOrRefundAdapter adapterAgioOrRefund;
    private LadderRefundAdapter adapterLadder;
    private TransferNotifyAdapter adapterTransfer;

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    protected void initView() {
        // May be null; isAllEmpty treats a null result as nothing to show.
        data = (PopupResult) getIntent().getSerializableExtra("data");
        // Registered before any content is bound, so onGlobalLayout clamps the scroll view on
        // every later layout pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Only the indicator's view is added into the container; its dot count is set for each
        // group in showPop.
        indicator = new IndicatorView(this).setIndicatorStyle(2)
                .setIndicatorSelectorColor(getResources().getColor(R.color.primaryBlueDark));
        indicatorView.addView(indicator.getView(), indicator.getParams());

        // Forwards pager movement to the indicator for every group that uses the banner.
        banner.registerOnPageChangeCallback(callback);
        showPop();
    }

    /**
     * True when data is null or all five lists are empty. The null check short-circuits before any
     * list is read, and each getter must return a non-null list because isEmpty is called on it
     * directly.
     */
    private boolean isAllEmpty() {
        return data == null ||
                data.getTransferVouchers().isEmpty() && data.getLadderGroupList().isEmpty() &&
                        data.getWaitPayOrBackMoneyOrderList().isEmpty() && data.getCouponListPopUps().isEmpty() &&
                        data.getPopupsList().isEmpty();
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
        // The fade transition is applied right after finish, so the window fades instead of using
        // the default exit animation.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void showPop() {
        // Entry point for the first display and for every dismissal of a group; once the last list
        // has been cleared, this path ends the activity.
        if (isAllEmpty()) {
            finish();
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            return;
        }
        // When coupons are the only non-empty list, the banner area is hidden and the coupon view
        // is shown; otherwise the banner area is shown. Example: with coupons plus one popup, the
        // list stays visible, and after the popup is closed the next call switches to the coupon
        // view.
        if (data.getTransferVouchers().isEmpty() && data.getLadderGroupList().isEmpty() &&
                data.getWaitPayOrBackMoneyOrderList().isEmpty() && data.getPopupsList().isEmpty()) {
            if (!data.getCouponListPopUps().isEmpty()) {
                list.setVisibility(View.GONE);
                coupon.setVisibility(View.VISIBLE);
            }
        } else {
            list.setVisibility(View.VISIBLE);
            coupon.setVisibility(View.GONE);
        }

        // Branches run in priority order and only the first non-empty group is bound; lower groups
        // wait until the higher ones are cleared.
        if (!data.getTransferVouchers().isEmpty()) {// 转让待办
            if (indicator != null) {
                // The dot count equals the number of pages in the group, so three vouchers give
                // three dots.
                indicator.initIndicatorCount(data.getTransferVouchers().size());
            }
            adapterTransfer = new TransferNotifyAdapter(data.getTransferVouchers()).setOnOperateCallback(mTransferCallback);
            banner.setAdapter(adapterTransfer);
            // Replaces the listener bound to close(), so the close button now dismisses only this
            // group and re-enters showPop for the next one instead of finishing.
            findViewById(R.id.close).setOnClickListener(view -> {
                data.getTransferVouchers().clear();
                showPop();
            });
        } else if (!data.getWaitPayOrBackMoneyOrderList().isEmpty()) {// 待补差价/退款订单
            if (indicator != null) {
                indicator.initIndicatorCount(data.getWaitPayOrBackMoneyOrderList().size());
            }
            adapterAgioOrRefund = new AgioOrRefundAdapter(data.getWaitPayOrBackMoneyOrderList()).
                    setOnOperateCallback(mAgioOrRefundCallback);
            banner.setAdapter(adapterAgioOrRefund);
            findViewById(R.id.close).setOnClickListener(view -> {
                data.getWaitPayOrBackMoneyOrderList().clear();
                showPop();
            });
        } else if (!data.getLadderGroupList().isEmpty()) {// 阶梯退款
            if (indicator != null) {
                indicator.initIndicatorCount(data.getLadderGroupList().size());
            }
            adapterLadder = new LadderRefundAdapter(data.getLadderGroupList()).setOnOperateCallback(mLadderCallback);
            banner.setAdapter(adapterLadder);
            findViewById(R.id.close).setOnClickListener(view -> {
                data.getLadderGroupList().clear();
                showPop();
            });
        } else if (!data.getCouponListPopUps().isEmpty() && data.getPopupsList().isEmpty()) {
            if (indicator != null) {
                // Coupons are listed in the RecyclerView rather than paged, so the indicator is
                // reset to zero dots.
                indicator.initIndicatorCount(0);
            }
            CouponGetAdapter adapter = new CouponGetAdapter(data.getCouponListPopUps());
            recyclerView.setAdapter(adapter);

            // Claiming clears the coupon list; with every other group already empty, the next
            // showPop finishes the activity.
            getNow.setOnClickListener(view -> {
                data.getCouponListPopUps().clear();
                showPop();
            });
        } else if (!data.getPopupsList().isEmpty()) {
            if (indicator != null) {
                indicator.initIndicatorCount(data.getPopupsList().size());
            }
            PopupAdapter adapter = new PopupAdapter(data.getPopupsList());
            // Only popup pages are clickable through onItemClick; the other groups report taps
            // through their operate callbacks.
            adapter.setOnItemClickListener(this);
            banner.setAdapter(adapter);
            findViewById(R.id.close).setOnClickListener(view -> {
                data.getPopupsList().clear();
                showPop();
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores a position that is no longer inside the adapter's list.
        if (position >= adapter.getData().size()) {
            return;
        }
        // Items are cast to RemindResult because this listener is set only on the PopupAdapter.
        RemindResult result = (RemindResult) adapter.getData().get(position);
        String url = result.getDetailUrl();
        if (Utils.isFastClick()) {
            return;
        }
        // Only values that pass Utils.isWebUrl open the in-app web view, with extra parameters
        // added by Utils.assemblyOtherParameters; other values are ignored. A tracking event with
        // the popup title and link is recorded only when a page opens.
        if (Utils.isWebUrl(url)) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", Utils.assemblyOtherParameters(url)));
            ZhugeUtil.event("首页-查看弹窗详情", "名称", result.getTitle(), "链接", url);
        }
    }

    /**
     * 限制滚动区域的最大高度
     */
    @Override
    public void onGlobalLayout() {
        // Caps the scroll view at the dp_250 dimension. The listener stays registered, so this
        // runs after every layout, but once the height equals the cap the check fails and no
        // further layout is requested. Example: a measured 400 px against a 250 px cap is set to
        // 250.
        int maxHeight = (int) getResources().getDimension(R.dimen.dp_250);
        if (scrollView != null) {
            if (scrollView.getHeight() > maxHeight) {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = maxHeight;
                scrollView.requestLayout();
            }
        }
    }

    /**
     * Relays every pager event to the indicator so its dots track the current page.
     */
    ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (indicator != null) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (indicator != null) {
                indicator.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * 转让待办
     */
    OnOperateCallback mTransferCallback = new OnOperateCallback() {
        @Override
        public void onClick(int position) {
            if (adapterTransfer == null) {
                return;
            }
            // The tapped voucher is read from the adapter by the position the adapter reports.
            TransferVoucher entity = adapterTransfer.getData().get(position);
            // Status 1 with category 1 asks the server through Api.overSold for the class id.
            // Status 1 with any other category dismisses the transfer group and moves on to the
            // next group, and any other status opens TransferActivity.
            if (entity.getStatus() == 1) {
                if (entity.getCategory() == 1) {
                    requestApi(Api.overSold(entity.getClazzId()), new ApiCallBack<HttpResponse<OverSoldResult>>() {
                        @Override
                        public void onSuccess(HttpResponse<OverSoldResult> response) {
                            super.onSuccess(response);
                            // Null data, empty content, or a null or empty coupon list all fall
                            // back to the bill screen, which needs only the id; otherwise the
                            // over-sold screen also receives the response data.
                            if (response.getData() == null || TextUtils.isEmpty(response.getData().getContent())
                                    || response.getData().getCoupon() == null || response.getData().getCoupon().isEmpty()) {
                                startActivity(new Intent(DialogActivity.this, BillActivity.class)
                                        .putExtra("id", entity.getClazzId()));
                            } else {
                                startActivity(new Intent(DialogActivity.this, OverSoldActivity.class)
                                        .putExtra("id", entity.getClazzId())
                                        .putExtra("data", response.getData()));
                            }
                        }
                    });
                } else {
                    data.getTransferVouchers().clear();
                    showPop();
                }
            } else {
                startActivity(new Intent(DialogActivity.this, TransferActivity.class));
            }
        }
    };

    /**
     * 阶梯退款
     */
    OnOperateCallback mLadderCallback = new OnOperateCallback() {
        @Override
        public void onClick(int position) {
            // Null until the ladder group has been shown, so a tap before that does nothing.
            if (adapterLadder == null) {
                return;
            }
            OrderLadderRefund entity = adapterLadder.getData().get(position);
            // The whole entry is passed as the "data" extra, so OrderLadderRefund must be
            // Serializable or Parcelable for putExtra to accept it.
            startActivity(new Intent(DialogActivity.this, LadderRefundActivity.class)
                    .putExtra("data", entity));
        }
    };

    /**
     * 补差价/退款，1-订单详情，2-去补差价，3、4、5-钱包
     */
    OnOrderOperateCallback mAgioOrRefundCallback = new OnOrderOperateCallback() {
        @Override
        public void onChange(int position, int type) {
            if (adapterAgioOrRefund == null) {
                return;
            }
            // The order id drives both the detail screen and the make-up screen; the wallet types
            // need no id, and any type outside 1 to 5 is ignored.
            OrderAgioOrRefund entity = adapterAgioOrRefund.getData().get(position);
            if (type == 1) {
                startActivity(new Intent(DialogActivity.this, OrderDetailActivity.class)
                        .putExtra("id", entity.getOrderId()));
            } else if (type == 2) {
                startActivity(new Intent(DialogActivity.this, CheckoutActivity.class)
                        .putExtra("id", entity.getOrderId()));
            } else if (type == 3 || type == 4 || type == 5) {
                startActivity(new Intent(DialogActivity.this, WalletActivity.class));
            }
        }
    };
}
