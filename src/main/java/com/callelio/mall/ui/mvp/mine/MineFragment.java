package com.callelio.mall.ui.mvp.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpFragment;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.entity.EntranceResult;
import com.callelio.mall.http.entity.RechargeDiscount;
import com.callelio.mall.http.entity.User;
import com.callelio.mall.ui.adapter.MineOverviewAdapter;
import com.callelio.mall.ui.adapter.OrderOverviewAdapter;
import com.callelio.mall.ui.adapter.RechargeAdapter;
import com.callelio.mall.ui.callback.OnConsultCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.entity.OverviewEntity;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.SettingActivity;
import com.callelio.mall.ui.mvp.WebViewActivity;
import com.callelio.mall.ui.mvp.auth.RealNameActivity;
import com.callelio.mall.ui.mvp.collection.CollectionActivity;
import com.callelio.mall.ui.mvp.coupon.CouponActivity;
import com.callelio.mall.ui.mvp.invoice.InvoiceActivity;
import com.callelio.mall.ui.mvp.live.AnchorAnytimeActivity;
import com.callelio.mall.ui.mvp.live.AnchorHomeActivity;
import com.callelio.mall.ui.mvp.live.AnchorReserveActivity;
import com.callelio.mall.ui.mvp.live.LiveActivity;
import com.callelio.mall.ui.mvp.order.OrderActivity;
import com.callelio.mall.ui.mvp.profile.ProfileActivity;
import com.callelio.mall.ui.mvp.profile.UserInfoActivity;
import com.callelio.mall.ui.mvp.quarantine.QuarantineActivity;
import com.callelio.mall.ui.mvp.recharge.PayActivity;
import com.callelio.mall.ui.mvp.transfer.TransferActivity;
import com.callelio.mall.ui.mvp.wallet.WalletActivity;
import com.callelio.mall.ui.service.StatusService;
import com.callelio.mall.ui.view.CircleImageView;
import com.callelio.mall.ui.view.DialogConsult;
import com.callelio.mall.ui.view.HintView;
import com.callelio.mall.ui.view.MGridLayoutManager;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.unicorn.UnicornUtil;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;

/**
 * 我的
 */
public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.nick)
    AppCompatTextView nick;
    @BindView(R.id.wallet)
    AppCompatTextView wallet;
    @BindView(R.id.orderView)
    RecyclerView orderView;
    @BindView(R.id.rechargeRv)
    RecyclerView rechargeView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rechargeLayout)
    View rechargeLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.profile)
    View profileView;
    @BindView(R.id.iv)
    AppCompatImageView background;
    @BindView(R.id.service)
    AppCompatImageView service;
    @BindView(R.id.consult)
    AppCompatImageView consult;
    @BindView(R.id.setting)
    AppCompatImageView setting;
    @BindView(R.id.serviceUnReadCount)
    AppCompatTextView unReadCount;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private MineOverviewAdapter adapter;
    private OrderOverviewAdapter orderAdapter;
    private RechargeAdapter rechargeAdapter;
    private ArrayList<RechargeDiscount> data;
    private ArrayList<EntranceResult> entranceResults;
    private HintView hintView;
    /**
     * 用户在开播页面的入口固定在我的功能列表的第11位
     */
    private final int residentEntrance = 10;

    public static Fragment getInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onVisible() {
        StatusBarUtil.immersive(requireActivity());
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if (preferenceUtil.isLogin()) {
            GlideApp
                    .with(this)
                    .load(preferenceUtil.getAvatar())
                    .error(R.mipmap.dong)
                    .into(avatar);
            // Without a nickname the mobile number is masked, so 13812345678 shows as 138****5678.
            // A number not made of 3+4+4 digits is shown unchanged.
            nick.setText(!TextUtils.isEmpty(preferenceUtil.getNickname()) ? preferenceUtil.getNickname() : preferenceUtil.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            wallet.setText(new SpannableBuilder().mineWallet(preferenceUtil.getWalletAmount()));
            Utils.startService(requireActivity(), new Intent(requireActivity(), StatusService.class));
            // The hintView null check keeps a second guide from opening while one is showing. The
            // guide flag is only stored once the user taps the guide.
            if (hintView == null && !preferenceUtil.getUserGuide()) {
                showGuide(preferenceUtil);
            }
        } else {
            avatar.setImageResource(R.mipmap.dong);
            nick.setText(null);
            wallet.setText(null);
        }
        // A null field means the list has not loaded yet, so each list is fetched once.
        // Pull-to-refresh goes through presenter start instead.
        if (data == null) {
            getPresenter().getRechargeDiscount();
        }
        if (entranceResults == null) {
            getPresenter().getOtherEntrance();
        }
    }

    @Override
    protected void onInVisible() {

    }

    @Override
    public void onDestroyView() {
        // Passing false removes the listener added with true in initView. Both calls run only in
        // the main process, so they stay paired.
        if (Utils.inMainProcess()) {
            Unicorn.addUnreadCountChangeListener(listener, false);
        }
        super.onDestroyView();
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    private void showGuide(PreferenceUtil preferenceUtil) {
        // Scrolls to the top so the guide target is on screen.
        scrollView.scrollTo(0, 0);
        // Posting waits for layout, so profileView has a real width for the offset and corner
        // radius.
        profileView.post(() -> {
            hintView = HintView.Builder.newInstance(requireActivity())
                    .setTargetView(profileView)
                    .setCustomGuideView(getLayoutInflater().inflate(R.layout.layout_user_info_guide, null, false))
                    .setOffset(profileView.getWidth() / 2, getResources().getDimensionPixelSize(R.dimen.dp_8))
                    .setDirection(HintView.Direction.BOTTOM)
                    .setShape(HintView.MyShape.RECTANGULAR)
                    .setDotted(true)
                    .setOutsideShape(HintView.MyShape.RECTANGULAR)
                    .setOutsideSpace(getResources().getDimensionPixelSize(R.dimen.dp_8))
                    .setCancelable(true)
                    .setRadius(profileView.getWidth() / 2)
                    .setOnclickListener(() -> {
                        // Marks the guide as seen so it never shows again, and clears hintView so
                        // later visibility checks can rely on it.
                        preferenceUtil.setUserGuide(true);
                        hintView.hide();
                        hintView = null;
                    }).build();
            hintView.show();
        });
    }

    @Override
    protected void initView() {
        initBar();
        if (Utils.inMainProcess()) {
            Unicorn.addUnreadCountChangeListener(listener, true);
        }
        // Listens for login changes, unread message counts and order counts, all handled in
        // mReceiver.
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.user_login_or_quit", "android.intent.action.message_notify", "android.intent.action.order_notify");
        ArrayList<OverviewEntity> entities = new ArrayList<>();
        entities.add(new OverviewEntity(R.mipmap.mine_collection, getString(R.string.mine_collection), 0, CollectionActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_wallet, getString(R.string.wallet), 0, WalletActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_order, getString(R.string.mine_order), 0, OrderActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_profile, getString(R.string.mine_profile), 0, ProfileActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_transfer, getString(R.string.mine_transfer), 0, TransferActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_invoice, getString(R.string.mine_invoice), 0, InvoiceActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_quarantine, getString(R.string.mine_quarantine), 0, QuarantineActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_coupon, getString(R.string.mine_coupon), 0, CouponActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_real_name_auth, getString(R.string.mine_real_name_auth), 0, RealNameActivity.class));
        entities.add(new OverviewEntity(R.mipmap.mine_live, getString(R.string.mine_live), 0, LiveActivity.class));
        adapter = new MineOverviewAdapter(entities);
        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.header_func_hint, (ViewGroup) recyclerView.getParent(), false));
        // The function entries are laid out four per row under a header hint.
        recyclerView.setLayoutManager(new MGridLayoutManager(requireContext(), 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        ArrayList<OverviewEntity> order = new ArrayList<>();
        order.add(new OverviewEntity(R.mipmap.order_wait_pay, getString(R.string.order_wait_pay), 0, OrderActivity.class));
        order.add(new OverviewEntity(R.mipmap.order_wait_send, getString(R.string.order_wait_send), 0, OrderActivity.class));
        order.add(new OverviewEntity(R.mipmap.order_wait_receipt, getString(R.string.order_wait_receipt), 0, OrderActivity.class));
        order.add(new OverviewEntity(R.mipmap.order_after_sale, getString(R.string.order_after_sale), 0, OrderActivity.class));
        orderAdapter = new OrderOverviewAdapter(order);
        orderAdapter.addHeaderView(getOrderHeader());
        orderView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(this);
        rechargeAdapter = new RechargeAdapter(new ArrayList<>());
        rechargeView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private View getOrderHeader() {
        View header = getLayoutInflater().inflate(R.layout.header_order_hint, (ViewGroup) orderView.getParent(), false);
        header.setOnClickListener(v -> Utils.startActivityWithLogin(requireContext(), new Intent(requireActivity(), OrderActivity.class).putExtra("position", 0), "我的-订单分入口-全部"));
        return header;
    }

    private void initBar() {
        StatusBarUtil.darkMode(requireActivity());
        StatusBarUtil.setPaddingSmart(requireActivity(), toolbar);
        int moreWidget = getResources().getDimensionPixelSize(R.dimen.dp_45);
        RelativeLayout.LayoutParams profileLayoutParams = (RelativeLayout.LayoutParams) profileView.getLayoutParams();
        // The profile block sits below the status bar plus a 45dp toolbar. The same margin is the
        // scroll distance over which the toolbar fades in.
        profileLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(requireActivity()) + moreWidget;
        profileView.setLayoutParams(profileLayoutParams);
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        bgLayoutParams.height = StatusBarUtil.getStatusBarHeight(requireActivity()) + getResources().getDimensionPixelSize(R.dimen.dp_173);
        background.setLayoutParams(bgLayoutParams);
        int finalTopMargin = profileLayoutParams.topMargin;
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Worked case: with a margin of 207px, scrollY 103 gives percent 0.497, alpha 126, and
            // an icon filter of grey 129. Icons go from white at the top to black as the toolbar
            // turns opaque.
            float percent = scrollY * 1.0F / finalTopMargin;
            int alpha = (int) (255 * percent);
            // Reaching the bottom also forces a white toolbar, for content too short to scroll the
            // full margin.
            if (percent >= 1 || scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                toolbar.setBackgroundColor(Color.WHITE);
            } else {
                int color = Color.argb(alpha, 255, 255, 255);
                int filterColor = 255 - alpha;
                int filter = Color.argb(255, filterColor, filterColor, filterColor);
                toolbar.setBackgroundColor(color);
                setting.setColorFilter(filter);
                consult.setColorFilter(filter);
                service.setColorFilter(filter);
            }
        });
    }

    @Override
    public void setData(User user) {
        // Every result and error callback stops the refresh spinner, whichever request finishes.
        refreshLayout.setRefreshing(false);
        wallet.setText(
                new SpannableBuilder().mineWallet(String.valueOf(user.getWalletAmount()))
        );
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.setUserInfo(user);
        OverviewEntity entity = new OverviewEntity(R.mipmap.mine_live_anchor, getString(R.string.mine_live_anchor), true, 1);
        // The anchor entry is added only when no equal entry is listed and the user has reserve or
        // anytime live. Because setOtherEntrance clears index 10 onward and then calls
        // getUserData, the anchor entry goes back in at index 10, ahead of the server entrances.
        if (!adapter.getData().contains(entity) && (preferenceUtil.getReserveLive() || preferenceUtil.getAnytimeLive())) {
            adapter.getData().add(residentEntrance, entity);
            adapter.notifyItemInserted(residentEntrance);
            adapter.notifyItemRangeChanged(residentEntrance, adapter.getData().size());
        }
    }

    @Override
    public void setRechargeDiscount(ArrayList<RechargeDiscount> data) {
        refreshLayout.setRefreshing(false);
        this.data = data;
        // An empty list hides the recharge section. The stored list is still non-null, so it is
        // not fetched again on the next visible.
        if (data.isEmpty()) {
            rechargeLayout.setVisibility(View.GONE);
        } else {
            rechargeLayout.setVisibility(View.VISIBLE);
            rechargeAdapter.setNewData(data);
        }
    }

    @Override
    public void setOtherEntrance(ArrayList<EntranceResult> entranceResults) {
        refreshLayout.setRefreshing(false);
        this.entranceResults = entranceResults;
        // Drops every entry from index 10 on, which removes the old server entrances and any
        // anchor entry, and keeps the ten fixed entries from initView. This needs at least ten
        // entries in the list. Clearing first means repeated loads never stack up duplicate
        // entrances.
        adapter.getData().subList(residentEntrance, adapter.getData().size()).clear();
        for (EntranceResult result : entranceResults) {
            adapter.getData().add(new OverviewEntity(result.getIconUrl(), result.getActivityName(), result.getTargetUrl(), result.isNeedLogin()));
        }
        adapter.notifyDataSetChanged();
        // User data is fetched only after entrances are loaded. That keeps the anchor entry
        // inserted after the list has been rebuilt.
        if (PreferenceUtil.getInstance().isLogin()) {
            getPresenter().getUserData();
        }
    }

    @Override
    public void error(String msg) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(msg);
    }

    @OnClick(R.id.profile)
    void info() {
        Utils.startActivityWithLogin(requireContext(), new Intent(requireActivity(), UserInfoActivity.class), "我的-个人信息");
        ZhugeUtil.event("点击个人信息");
    }

    @OnClick(R.id.setting)
    void setting() {
        startActivity(new Intent(requireActivity(), SettingActivity.class));
        ZhugeUtil.event("点击设置");
    }

    @OnClick(R.id.consult)
    void consult() {
        getChildFragmentManager().
                beginTransaction().add(
                new DialogConsult().setOnConsultCallback(new OnConsultCallback() {
                    @Override
                    public void onClose() {
                        ZhugeUtil.event("首页-关闭/取消拨打客服电话");
                    }

                    @Override
                    public void onDial() {
                        ZhugeUtil.event("首页-确认电话咨询");
                    }
                }),
                "dial").
                commitAllowingStateLoss();
    }

    @OnClick(R.id.service)
    void service() {
        Utils.needLogin(requireContext(), "我的-消息", () -> UnicornUtil.getInstance().setUserInfo(() -> {
            // Clears the unread badge before opening customer service.
            unReadCount.setText(null);
            unReadCount.setVisibility(View.GONE);
            startActivity(new Intent(requireActivity(), CustomerServiceActivity.class).putExtra("text", getString(R.string.mine)));
        }));
        ZhugeUtil.event("点击我的消息");
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "android.intent.action.message_notify":
                    int count = intent.getIntExtra("data", 0);
                    // A count of zero or below hides the badge, but the text is still set.
                    unReadCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                    unReadCount.setText(String.valueOf(count));
                    break;
                case "android.intent.action.order_notify":
                    int[] dataSet = intent.getIntArrayExtra("data");
                    // Expects an int array of at least three counts, in the order wait pay, wait
                    // send, wait receipt. The after-sale count at index 3 is never updated here.
                    orderAdapter.getData().get(0).setCount(dataSet[0]);
                    orderAdapter.getData().get(1).setCount(dataSet[1]);
                    orderAdapter.getData().get(2).setCount(dataSet[2]);
                    orderAdapter.notifyDataSetChanged();
                    break;
                case "android.intent.action.user_login_or_quit":
                    // Login or logout reloads the entrances. That in turn refetches user data when
                    // logged in, so the list matches the new login state.
                    getPresenter().getOtherEntrance();
                    break;
            }
        }
    };
    UnreadCountChangeListener listener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            MineFragment.this.unReadCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
            MineFragment.this.unReadCount.setText(String.valueOf(count));
        }
    };
    /**
     * Pull-to-refresh restarts the presenter. Each callback it triggers stops the spinner.
     */
    SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> getPresenter().start();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if (adapter instanceof MineOverviewAdapter) {
            OverviewEntity entity = (OverviewEntity) adapter.getData().get(position);
            // && binds tighter than ||. Fixed entries with a target class always need login.
            // Anchor and server entries need login only when isNeedLogin is true. A logged-out
            // user gets the login prompt and no click event is logged.
            if (entity.getTarget() == null && !preferenceUtil.isLogin() && entity.isNeedLogin() || (entity.getTarget() != null && !preferenceUtil.isLogin())) {
                Utils.needLogin(requireContext(), "我的-" + entity.getTitle(), (OnSimpleCallback) null);
            } else {
                if (entity.getTarget() != null) {
                    startActivity(new Intent(requireActivity(), entity.getTarget()));
                } else {
                    // Type 1 is the anchor entry built in setData. With both live rights it opens
                    // the anchor home, otherwise the page for the single right held. With neither
                    // right no page opens, but the click event below is still logged.
                    if (entity.getType() == 1) {
                        if (preferenceUtil.getReserveLive() && preferenceUtil.getAnytimeLive()) {
                            startActivity(new Intent(requireActivity(), AnchorHomeActivity.class));
                        } else if (preferenceUtil.getReserveLive()) {
                            startActivity(new Intent(requireActivity(), AnchorReserveActivity.class));
                        } else if (preferenceUtil.getAnytimeLive()) {
                            startActivity(new Intent(requireActivity(), AnchorAnytimeActivity.class));
                        }
                    } else {
                        // Server entries open in a web view. The target URL goes through
                        // assemblyOtherParameters, and the entry title is used as the page title.
                        startActivity(new Intent(requireActivity(), WebViewActivity.class).putExtra("text", entity.getTitle()).putExtra("url", Utils.assemblyOtherParameters(entity.getWebUrl())));
                    }
                }
                ZhugeUtil.event("点击我的" + entity.getTitle());
            }
        } else if (adapter instanceof RechargeAdapter) {
            RechargeDiscount discount = (RechargeDiscount) adapter.getData().get(position);
            Utils.startActivityWithLogin(requireContext(), new Intent(requireActivity(), PayActivity.class).putExtra("data", discount), "我的-充值优惠活动");
            ZhugeUtil.event("点击充值选项" + discount.getDescribe());
        } else if (adapter instanceof OrderOverviewAdapter) {
            OverviewEntity entity = (OverviewEntity) adapter.getData().get(position);
            // Order tab 0 means all orders and is used by the header. Items map one on, so
            // wait-pay at index 0 opens tab 1 and after-sale at index 3 opens tab 4.
            Utils.startActivityWithLogin(requireContext(), new Intent(requireActivity(), entity.getTarget()).putExtra("position", position + 1), "我的-订单分入口-" + entity.getTitle());
        }
    }
}
