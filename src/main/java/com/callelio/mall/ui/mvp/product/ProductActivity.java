/*
 * Shows one product's detail screen. It takes a Sku from the launching intent, or only its ids
 * from a deep-link URI, asks ProductPresenter for product data, and renders either a group-buy
 * layout or a normal layout depending on the variant's group type. After setData picks the current
 * variant from the product's variant list, follow-up requests fill in the detail HTML, the
 * delivery route and price, and recommendations. Group buys also get a barrage ranking that
 * MHandler polls every minute. The fields data, sku, skuId, warehouseId and mCurrentAddressId
 * carry state between these callbacks, the address picker, the pre-buy dialog's variant switch and
 * local broadcasts about login, cart and group-buy timing.
 */
package com.callelio.mall.ui.mvp.product;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Barrage;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.GroupBuyBarrage;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.KeyValue;
import com.callelio.mall.http.entity.LiveInfo;
import com.callelio.mall.http.entity.ProductInfo;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuImg;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.http.entity.TieredResult;
import com.callelio.mall.ui.adapter.BannerAdapter;
import com.callelio.mall.ui.adapter.BatchMediaSimpleAdapter;
import com.callelio.mall.ui.adapter.DeliveryPlanAdapter;
import com.callelio.mall.ui.adapter.DeliverySwitchAdapter;
import com.callelio.mall.ui.adapter.ListProductEasyAdapter;
import com.callelio.mall.ui.adapter.ListProductSimpleAdapter;
import com.callelio.mall.ui.adapter.PropertiesAdapter;
import com.callelio.mall.ui.adapter.TieredPriceAdapter;
import com.callelio.mall.ui.callback.OnClickCallback;
import com.callelio.mall.ui.callback.OnConsultCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.callback.OnStandardChangeCallback;
import com.callelio.mall.ui.entity.BannerMultipleEntity;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.CustomerServiceActivity;
import com.callelio.mall.ui.mvp.PreviewActivity;
import com.callelio.mall.ui.mvp.WebViewFragment;
import com.callelio.mall.ui.mvp.cart.CartActivity;
import com.callelio.mall.ui.mvp.pcategory.PCategoryActivity;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.CountDownView;
import com.callelio.mall.ui.view.DialogConfirmOnly;
import com.callelio.mall.ui.view.DialogConsult;
import com.callelio.mall.ui.view.DialogDelivery;
import com.callelio.mall.ui.view.DialogPerfectAfter;
import com.callelio.mall.ui.view.DialogPreBuy;
import com.callelio.mall.ui.view.DialogPreShare;
import com.callelio.mall.ui.view.FlowLayout;
import com.callelio.mall.ui.view.GroupBuyView;
import com.callelio.mall.ui.view.LadderStepView;
import com.callelio.mall.ui.view.TagAdapter;
import com.callelio.mall.ui.view.TagFlowLayout;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.unicorn.UnicornUtil;
import com.google.gson.Gson;
import com.tencent.liteav.liveroom.ui.FloatingService;
import com.tencent.liteav.play.SimplePlayerView;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.view.TCDanmuView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the presenter's view. It also receives variant switches from the pre-buy dialog
 * through onChange, item clicks from the banner and product-list adapters through onItemClick, and
 * delivery-plan choices from the plan adapters through onClick.
 */
public class ProductActivity extends BaseMvpActivity<ProductPresenter> implements ProductContract.View, OnStandardChangeCallback, BaseQuickAdapter.OnItemClickListener, OnClickCallback {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.share)
    AppCompatImageView share;
    @BindView(R.id.service)
    AppCompatImageView service;
    @BindView(R.id.cart)
    View cart;
    @BindView(R.id.center)
    View center;
    @BindView(R.id.cartBadge)
    AppCompatTextView cartBadge;
    @BindView(R.id.groupGroup)
    Group groupGroup;
    @BindView(R.id.tv)
    AppCompatTextView name;
    @BindView(R.id.nonLogin)
    AppCompatTextView nonLogin;
    /**
     * These ViewStubs inflate their layouts the first time they are made visible. Only after that
     * do the findViewById lookups in changeView and setDeliveryRoute find the views inside them.
     */
    @BindView(R.id.group)
    ViewStub group;
    @BindView(R.id.groupWholeCar)
    ViewStub groupWholeCar;
    @BindView(R.id.groupLadder)
    ViewStub groupLadder;
    @BindView(R.id.groupNormal)
    Group groupNormal;
    @BindView(R.id.tv2)
    AppCompatTextView name2;
    @BindView(R.id.nonLogin2)
    AppCompatTextView nonLogin2;
    @BindView(R.id.price)
    AppCompatTextView price;
    @BindView(R.id.priceTiered)
    RecyclerView priceTiered;
    @BindView(R.id.priceHint)
    AppCompatTextView priceHint;
    @BindView(R.id.deliveryAllocate)
    AppCompatTextView deliveryAllocate;
    @BindView(R.id.deliveryFee)
    AppCompatTextView deliveryFee;
    @BindView(R.id.deliveryFee2)
    AppCompatTextView deliveryFee2;
    @BindView(R.id.receiverPos)
    AppCompatTextView receiverPos;
    @BindView(R.id.receiverPos2)
    AppCompatTextView receiverPos2;
    @BindView(R.id.deliveryPos)
    AppCompatTextView deliveryPos;
    @BindView(R.id.deliveryGuess)
    AppCompatTextView deliveryGuess;
    @BindView(R.id.remain)
    AppCompatTextView remain;
    @BindView(R.id.routeLayout)
    View routeLayout;
    @BindView(R.id.coupon)
    View coupon;
    @BindView(R.id.couponView)
    TagFlowLayout couponView;
    @BindView(R.id.moreCoupon)
    CheckableTextView moreCoupon;
    @BindView(R.id.groupActiveHint)
    AppCompatTextView groupActiveHint;
    @BindView(R.id.groupBuyHint)
    GroupBuyView groupBuyHint;
    @BindView(R.id.collection)
    CheckableTextView collection;
    @BindView(R.id.barrageView)
    TCDanmuView barrageView;
    @BindView(R.id.indicator)
    AppCompatTextView indicator;
    @BindView(R.id.batchLayout)
    View batchLayout;
    @BindView(R.id.batchInfo)
    AppCompatTextView batchInfoTitle;
    @BindView(R.id.batchInfoExpiration)
    AppCompatTextView batchInfoExpiration;
    @BindView(R.id.batchInfoDate)
    AppCompatTextView batchInfoDate;
    @BindView(R.id.batchInfoExtra)
    AppCompatTextView batchInfoExtra;
    @BindView(R.id.deliveryPlanRv)
    RecyclerView deliveryPlanRv;
    @BindView(R.id.deliveryPlanNormalRv)
    RecyclerView deliveryPlanNormalRv;
    @BindView(R.id.properties)
    RecyclerView properties;
    @BindView(R.id.productMore)
    RecyclerView productMore;
    @BindView(R.id.batchInfoRv)
    RecyclerView batchInfoRv;
    @BindView(R.id.banner)
    ViewPager2 banner;
    @BindView(R.id.content)
    AppCompatTextView content;
    @BindView(R.id.timestamp)
    AppCompatTextView timestamp;
    @BindView(R.id.afterSaleFree)
    AppCompatImageView afterSaleFree;
    @BindView(R.id.fragment)
    View fragmentLayout;
    @BindView(R.id.propertiesLayout)
    View propertiesLayout;
    @BindView(R.id.productInfoLayout)
    View productInfoLayout;
    @BindView(R.id.moreProductLayout)
    View moreProductLayout;
    @BindView(R.id.productAbout)
    AppCompatTextView propertiesTitle;
    @BindView(R.id.productInfo)
    AppCompatTextView productInfoTitle;
    @BindView(R.id.favorLayout)
    ViewStub favorLayout;

    /**
     * Created once in initLayout and handed to BannerAdapter. The banner's video page, the scroll
     * listener, onPause and onDestroy all act on this one player.
     */
    private SimplePlayerView playerView;
    /**
     * These group-buy views live inside the inflated stubs and stay null until changeView inflates
     * the matching stub and looks them up. That is why uses outside changeView check them for null
     * first.
     */
    View groupBuyRecommend;
    RecyclerView groupBuyRecommendRv;
    AppCompatTextView groupBuyTitle;
    CountDownView groupBuyTime;
    CheckableTextView groupBuyTimeTitle;
    AppCompatTextView groupBuyViewTitle;
    AppCompatTextView groupBuyViewContent;
    AppCompatTextView groupBuyRecommendTitle;
    /**
     * Web fragment that renders the HTML document assembled by setRichText. It is looked up from
     * the layout in initLayout.
     */
    private WebViewFragment fragment;
    private ListProductSimpleAdapter recommendAdapter;
    private ListProductEasyAdapter moreProductAdapter;
    private PropertiesAdapter adapter;
    private DeliveryPlanAdapter planAdapter;
    private DeliverySwitchAdapter switchAdapter;
    private BatchMediaSimpleAdapter mediaAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * Last product payload from setData. It stays null until the first successful load, so
     * changeView, setRichText and setDeliveryRoute check it before every read.
     */
    private ProductInfo data;
    /**
     * Variant currently shown. It starts as the intent's Sku and is replaced in changeView by the
     * matching entry of data's variant list. setDeliveryRoute then overwrites its price, stock,
     * supplier, route city and address, so cart, buy and batch actions use route-specific values.
     */
    private Sku sku;
    /**
     * Identifies the variant in every presenter call. It is set from the intent or URI, then from
     * setData and onChange.
     */
    private String skuId;
    private String warehouseId;
    /**
     * All purchasable variants of the product. With more than one entry, adding to the cart goes
     * through the pre-buy dialog instead of a direct request.
     */
    private ArrayList<Sku> skuAttList;
    /**
     * Created on the first group-buy render and reused afterwards, so only one barrage polling
     * chain runs at a time.
     */
    private MHandler handler;
    /**
     * Delivery address id. It is null until the user picks an address or setDeliveryRoute stores
     * the address id the server resolved, and it is passed to route requests and the buy dialog.
     */
    private String mCurrentAddressId;
    /**
     * Entry-source label from the intent's pre_class extra. It is sent with tracking events and to
     * the pre-buy dialog.
     */
    private String fromClass;
    /**
     * When the intent's boolean extra is set, the first setData opens the buy dialog. isShow keeps
     * later refreshes from opening it again.
     */
    private boolean autoBottomSheet;
    private boolean isShow = false;
    /**
     * Read from the deep link's live_close parameter. When true, onDestroy stops the floating
     * live-window service if it is still running.
     */
    private boolean liveMiniWindowClose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    public void setDic() {
    }

    @Override
    protected int getCustomActionBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        // Without an intent nothing is registered, started or loaded, so the screen stays empty.
        if (intent == null) return;
        // Listens for login changes, group-buy timing reminders, cart count updates and
        // add-to-cart success. The receiver field handles each of these actions.
        LocalBroadcastUtil.registerReceiver(this, receiver, "android.intent.action.user_login_or_quit", "android.intent.action.group_buy_remind", "android.intent.action.add_cart", "android.intent.action.add_cart_success");
        Utils.startService(this, new Intent(this, CartService.class));
        // Must run before the adapters below are installed. It sizes the banner, creates the
        // player and attaches the banner adapter and the scroll listener.
        initLayout();
        fromClass = intent.getStringExtra("pre_class");
        autoBottomSheet = intent.getBooleanExtra("boolean", false);
        // A Serializable Sku extra wins. A deep link supplies only ids, so sku stays null until
        // setData selects it. For example, a URI with id=12&wareroom_id=3 gives skuId 12 and
        // warehouseId 3.
        sku = (Sku) intent.getSerializableExtra("data");
        if (sku == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                skuId = uri.getQueryParameter("id");
                warehouseId = uri.getQueryParameter("wareroom_id");
                liveMiniWindowClose = Boolean.parseBoolean(uri.getQueryParameter("live_close"));
            }
        } else {
            skuId = sku.getId();
            warehouseId = sku.getWarehouseId();
        }
        // One empty list seeds all of these adapters. Each adapter later receives its own records
        // through setNewData.
        ArrayList list = new ArrayList<>();
        recommendAdapter = new ListProductSimpleAdapter(list);
        recommendAdapter.setOnItemClickListener(this);
        planAdapter = new DeliveryPlanAdapter(list).setOnSwitchCallback(this);
        deliveryPlanRv.setAdapter(planAdapter);
        switchAdapter = new DeliverySwitchAdapter(list).setOnSwitchCallback(this);
        deliveryPlanNormalRv.setAdapter(switchAdapter);
        mediaAdapter = new BatchMediaSimpleAdapter(list);
        batchInfoRv.setAdapter(mediaAdapter);
        adapter = new PropertiesAdapter(list);
        properties.setAdapter(adapter);
        moreProductAdapter = new ListProductEasyAdapter(list);
        moreProductAdapter.setOnItemClickListener(this);
        productMore.setAdapter(moreProductAdapter);
        // track sends nothing while sku is null, so this entry event is recorded only for intent
        // launches that carry a Sku.
        track("【购买】进入商品详情页");
        autoRefresh(refreshLayout);
    }

    private void initLayout() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        // The fragment starts with empty content until setRichText supplies HTML.
        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            fragment.loadEmptyData();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Banner height is three quarters of the screen width; a 1080 px wide screen gives 810 px.
        // The scroll listener reuses this height as the distance over which the toolbar fades in.
        int height = metrics.widthPixels * 3 / 4;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        lp.height = height;
        banner.setLayoutParams(lp);
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) groupBuyHint.getLayoutParams();
        // Places the group-buy hint just below the status bar plus a 50dp toolbar area, so the
        // toolbar does not cover it.
        lp2.topMargin = StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_50);
        groupBuyHint.setLayoutParams(lp2);
        playerView = new SimplePlayerView(this);
        bannerAdapter = new BannerAdapter(new ArrayList<>(), playerView);
        bannerAdapter.setOnItemClickListener(this);
        banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is 1-based: position 2 of 5 entries shows 3/5.
                List<BannerMultipleEntity> list = bannerAdapter.getData();
                indicator.setText((position + 1) + "/" + list.size());
                // Type 0 entries are images, so moving onto an image page pauses any video that
                // was playing.
                if (null != playerView && list.get(position).getItemType() == 0) {
                    playerView.onPause();
                }
                // Preloads the next image into the disk cache with the same resize query the
                // banner uses, so swiping to it shows a cached copy.
                if (position + 1 < list.size() && list.get(position + 1).getItemType() == 0) {
                    GlideApp.with(ProductActivity.this).load(list.get(position + 1).getImg().getUrl() + "?x-oss-process=image/resize,m_lfit,h_420,w_560").diskCacheStrategy(DiskCacheStrategy.RESOURCE).preload();
                }
            }
        });
        banner.setAdapter(bannerAdapter);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Pull-to-refresh works only with the scroll view at the top, so a downward swipe
            // mid-page scrolls instead of reloading.
            refreshLayout.setEnabled(scrollY == 0);
            // Fade progress is scroll distance over banner height. With an 810 px banner, scrollY
            // 405 gives 0.5, alpha 127, a half-white toolbar and icons of gray 128.
            float layoutHeight = scrollY * 1.0f / height;
            int alpha = (int) (255 * layoutHeight);
            // Once the banner is fully scrolled away, or the page has reached its scroll end even
            // when it is shorter than the banner, the toolbar turns opaque with a title and black
            // icons. A playing video, now off screen, is paused.
            if (layoutHeight >= 1 || scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setAlpha(1);
                title.setText(getString(R.string.detail));
                back.getBackground().setAlpha(0);
                back.setColorFilter(Color.BLACK);
                share.getBackground().setAlpha(0);
                share.setColorFilter(Color.BLACK);
                service.getBackground().setAlpha(0);
                service.setColorFilter(Color.BLACK);
                if (playerView != null && playerView.getPlayState() == 1) {
                    playerView.onPause();
                }
            } else {
                // The toolbar background gains opacity while the icon backgrounds fade out and the
                // icon tint goes from white to black. Alpha 64 gives icons of gray 191; at the
                // top, alpha 0 leaves white icons on full backgrounds.
                int toolbarColor = Color.argb(alpha, 255, 255, 255);
                alpha = 255 - alpha;
                int iconColor = Color.argb(255, alpha, alpha, alpha);
                toolbar.setBackgroundColor(toolbarColor);
                title.setText(null);
                back.getBackground().setAlpha(alpha);
                back.setColorFilter(iconColor);
                share.getBackground().setAlpha(alpha);
                share.setColorFilter(iconColor);
                service.getBackground().setAlpha(alpha);
                service.setColorFilter(iconColor);
            }
        });
    }

    @Override
    protected void pullToRefresh() {
        // Reloads product data for the current variant and warehouse. setData, setDefault,
        // setBarrage and error each clear the refresh indicator.
        refreshLayout.setRefreshing(true);
        getPresenter().getData(skuId, warehouseId);
    }

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @OnClick(R.id.service)
    protected void service() {
        // Opens the phone-consult dialog and tracks the open, close and dial events separately.
        // The dialog is added with state loss allowed, so a commit after onSaveInstanceState does
        // not throw.
        getSupportFragmentManager().beginTransaction().add(new DialogConsult().setOnConsultCallback(new OnConsultCallback() {
            @Override
            public void onClose() {
                track("商详-关闭/取消拨打客服电话");
            }

            @Override
            public void onDial() {
                track("商详-确认电话咨询");
            }
        }), "dial").commitAllowingStateLoss();
        track("商详-点击电话咨询");
    }

    @OnClick({R.id.receiverPos, R.id.receiverPos2, R.id.receiverArrow, R.id.receiverArrow2})
    protected void address() {
        // Requires login before opening the address list with request code 1. The sku id goes in a
        // one-element array, and the chosen address returns in onActivityResult.
        Utils.startActivityForResultWithLogin(this, new Intent(this, AddressListActivity.class).putExtra("data", new String[]{skuId}).putExtra("wareroom_id", warehouseId).putExtra("boolean", true), 1, "商详-选择收货地址");
    }

    @OnClick(R.id.collection)
    protected void favorite() {
        // The checkbox is toggled before the request so the icon reacts at once. The request body
        // is a JSON array holding one Sku entry with quantity 0.
        Utils.needLogin(this, "商详-收藏", () -> {
            ArrayList<UniversalRequestBody.Sku> list = new ArrayList<>();
            list.add(new UniversalRequestBody.Sku(skuId, warehouseId, 0));
            String json = new Gson().toJson(list);
            if (collection.isChecked()) {
                collection.setChecked(false);
                getPresenter().delFavorite(json);
                track("商详-取消收藏");
            } else {
                collection.setChecked(true);
                getPresenter().addFavorite(json);
                track("商详-点击收藏");
            }
        });
    }

    @OnClick(R.id.consult)
    protected void consult() {
        // After login, the customer-service user info is set up first, and its callback opens the
        // chat screen with the current sku attached.
        Utils.needLogin(this, "商详-点击客服", () -> UnicornUtil.getInstance().setUserInfo(() -> startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("text", getString(R.string.product_detail)).putExtra("data", sku))));
        ZhugeUtil.event("商详-点击咨询");
    }

    @OnClick(R.id.cart)
    protected void toCart() {
        Utils.startActivityWithLogin(this, new Intent(this, CartActivity.class), "商详-点击进货单");
        ZhugeUtil.event("商详-点击进货单");
    }

    @OnClick(R.id.batchInfoMore)
    protected void batchMore() {
        // Passes the supplier id that setDeliveryRoute wrote onto sku.
        startActivity(new Intent(this, BatchMediaActivity.class).putExtra("id", skuId).putExtra("data",sku.getSupplierId()));
        ZhugeUtil.event("商详-点击查看全部批次照片");
    }

    @Deprecated
    protected void deliveryHint() {
        getSupportFragmentManager().beginTransaction().add(new DialogDelivery(), "delivery").commitAllowingStateLoss();
        ZhugeUtil.event("商详-物流说明");
    }

    protected void recommendMore() {
        // Opens the category listing for this group buy. It passes the group-buy title and id,
        // pre_class 2 and the current skuId.
        startActivity(new Intent(this, PCategoryActivity.class).putExtra("text", sku.getGroupBuyTitle()).putExtra("pre_class", 2).putExtra("id", sku.getGroupBuyId()).putExtra("data", skuId));
    }

    @OnClick(R.id.share)
    protected void share() {
        // The share dialog is built from the current sku, including any route fields
        // setDeliveryRoute has written.
        getSupportFragmentManager().beginTransaction().add(DialogPreShare.newInstance(sku), "share").commitAllowingStateLoss();
        ZhugeUtil.event("商详-分享");
    }

    @OnClick({R.id.nonLogin, R.id.nonLogin2})
    protected void login() {
        // Login with no follow-up action. Any later user_login_or_quit broadcast reaches the
        // receiver, which reloads the page with prices.
        Utils.needLogin(this, "登录可见价格", (OnSimpleCallback) null);
    }

    @Deprecated
    protected void protect() {
        getSupportFragmentManager().beginTransaction().add(DialogPerfectAfter.newInstance(), "remind").commitAllowingStateLoss();
        track("商详-点击售后无忧");
    }

    /**
     * Returns the variants offered in the pre-buy dialog: all of skuAttList when it has entries,
     * otherwise a one-item list with the current sku, or null when no sku is known yet.
     */
    private ArrayList<Sku> buildEntity() {
        ArrayList<Sku> list;
        if (skuAttList != null && !skuAttList.isEmpty()) {
            list = skuAttList;
        } else if (sku != null) {
            list = new ArrayList<>();
            list.add(sku);
        } else {
            return null;
        }
        return list;
    }

    @OnClick(R.id.addCart)
    protected void addCart() {
        // Nothing is added until setData has filled the variant list.
        if (skuAttList == null || skuAttList.isEmpty()) return;
        // A single-variant product is added directly with quantity 1, using the supplier and route
        // city last stored by setDeliveryRoute. Products with several variants open the pre-buy
        // dialog so a variant can be chosen.
        if (skuAttList.size() == 1) {
            ArrayList<UniversalRequestBody.Sku> list = new ArrayList<>();
            list.add(new UniversalRequestBody.Sku(sku.getId(), sku.getWarehouseId(), 1, sku.getSupplierId(), sku.getRouteCityId()));
            requestApi(Api.addCart(new Gson().toJson(list)),
                    new ApiCallBack<HttpResponse<String>>() {
                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            super.onSuccess(response);
                            Utils.showToast(getString(R.string.add_cart_success));
                            // This screen's own receiver handles this broadcast by playing the
                            // fly-to-cart animation.
                            LocalBroadcastUtil.sendBroadcast("android.intent.action.add_cart_success");
                        }
                    });
        } else buy(false);
    }

    @OnClick(R.id.buyNow)
    protected void buyNow() {
        buy(true);
    }

    /**
     * Opens the pre-buy dialog with the variants, the current sku id and the address. isNow
     * chooses buy-now or add-to-cart mode, and variant switches made in the dialog return through
     * onChange.
     */
    private void buy(boolean isNow) {
        ArrayList<Sku> list = buildEntity();
        if (null == list || list.isEmpty()) return;
        getSupportFragmentManager().beginTransaction().add(DialogPreBuy.newInstance(fromClass, list, skuId, mCurrentAddressId, isNow).setStandardChangeCallback(this), "pre_buy").commitAllowingStateLoss();
        track(isNow ? "【购买】立即抢购" : "商详-点击加入进货单");
    }

    protected void groupBuyDescribe() {
        // Line breaks are removed from the title string before it is shown above the group-buy
        // description.
        getSupportFragmentManager().beginTransaction().add(DialogConfirmOnly.newInstance(getString(R.string.group_buy_describe).replaceAll("\n", ""), sku.getGroupBuyDescribe()), "confirm").commitAllowingStateLoss();
    }

    @Override
    public void setData(ProductInfo data) {
        // Order matters here. skuId must be updated before changeView picks the matching variant,
        // and changeView must run before initBanner and the follow-up requests that read sku.
        refreshLayout.setRefreshing(false);
        this.data = data;
        skuId = data.getSkuId();
        changeView();

        initBanner();

        // Opens the buy dialog once per activity when it was launched with the boolean extra.
        if (!isShow && autoBottomSheet) {
            isShow = true;
            buyNow();
        }
        // Rendering with no HTML shows the category and brand images immediately. The detail HTML
        // is requested on the next line.
        setRichText(null);
        getPresenter().getRichText(skuId, warehouseId);
        // Passing null supplier and route city lets the server choose the delivery plan for the
        // current address.
        getPresenter().getDeliveryRoute(skuId, warehouseId, mCurrentAddressId, null, null);
        getPresenter().getRecommend(skuId, 1, 10);
    }

    @Override
    public void setRecommend(SkuList list) {
        // A missing or empty record list hides the whole more-products section.
        if (null == list.getRecords() || list.getRecords().isEmpty()) {
            moreProductLayout.setVisibility(View.GONE);
        } else {
            moreProductLayout.setVisibility(View.VISIBLE);
            moreProductAdapter.setNewData(list.getRecords());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data is handled. Its data extra is taken as the
        // chosen AddressItem, and its id becomes the current address.
        if (resultCode != RESULT_OK || data == null) return;
        boolean refresh = data.getBooleanExtra("boolean", false);
        AddressItem addressItem = (AddressItem) data.getSerializableExtra("data");
        mCurrentAddressId = addressItem.getId();

        // The boolean extra asks for a full reload. Otherwise only the delivery route and price
        // for the new address are fetched.
        if (refresh) {
            getPresenter().getData(skuId, warehouseId);
        } else {
            getPresenter().getDeliveryRoute2(skuId, warehouseId, mCurrentAddressId, null, null);
        }
        // The base class is called last, after the address state has been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(String supplierId, int warehouseRoom, int supplierType, int routeId, String routeCityId) {
        getPresenter().getDeliveryRoute2(skuId, warehouseId, mCurrentAddressId, supplierId, routeCityId);
    }

    private void initBanner() {
        // Rebuilds the adapter's own list in place from data's images. The indicator is shown only
        // when the image list has entries.
        List<BannerMultipleEntity> list = bannerAdapter.getData();
        list.clear();
        indicator.setVisibility(View.GONE);
        if (null != data.getImgList() && !data.getImgList().isEmpty()) {
            indicator.setVisibility(View.VISIBLE);
            for (SkuImg img : data.getImgList()) {
                switch (img.getCategory()) {
                    // Category 0 becomes an image page. Category 1 becomes a video page showing
                    // its cover, and its URL is loaded into the shared player, so with several
                    // videos the player keeps the last URL. Any other category is skipped.
                    case 0:
                        list.add(new BannerMultipleEntity(0, img));
                        break;
                    case 1:
                        if (null != playerView) {
                            list.add(new BannerMultipleEntity(1, img.getVideoCover()));
                            SuperPlayerModel model = new SuperPlayerModel();
                            model.url = img.getUrl();
                            playerView.playWithModel(model, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // One full refresh after the rebuild, because the list was changed in place.
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDefault() {
        refreshLayout.setRefreshing(false);
        // Renders from sku alone, without product data. A deep-link launch has no sku here, so
        // nothing is redrawn.
        if (sku == null) return;
        changeView();
    }

    @Override
    public void setRichText(String html) {
        // Builds one HTML document in this order: category images, detail HTML, brand images. Each
        // image is centered and scaled to the view width.
        boolean isEmpty = false;
        StringBuilder sb = new StringBuilder();
        // 优先展示图片
        if (data != null && data.getCategoryImgList() != null) {
            // Null URLs are removed from data's own list in place, so no img tag gets a null src.
            data.getCategoryImgList().removeAll(Collections.singleton(null));
            // isEmpty becomes true once any section adds content, and then the fragment is shown.
            // For example, two category images with null html give two img tags and a visible
            // fragment.
            isEmpty |= !data.getCategoryImgList().isEmpty();
            for (String s : data.getCategoryImgList()) {
                sb.append("<img style=\"max-width: 100%; height: auto; display: block; margin-left: auto; margin-right: auto;\" src=\"" + s + "\"/>\n");
            }
        }
        // 接下来展示详情富文本
        if (!TextUtils.isEmpty(html)) {
            isEmpty |= !TextUtils.isEmpty(html);
            sb.append(html);
        }
        // 最后展示品牌信息
        if (data != null && data.getBrandUrlList() != null) {
            // Brand images get the same null removal and centered style and go after the detail
            // HTML.
            data.getBrandUrlList().removeAll(Collections.singleton(null));
            isEmpty |= !data.getBrandUrlList().isEmpty();
            for (String s : data.getBrandUrlList()) {
                sb.append("<img style=\"max-width: 100%; height: auto; display: block; margin-left: auto; margin-right: auto;\" src=\"" + s + "\"/>\n");
            }
        }
        // With no images and no HTML, the whole detail area is hidden.
        if (isEmpty) {
            fragmentLayout.setVisibility(View.VISIBLE);
            fragment.loadData(sb.toString());
        } else fragmentLayout.setVisibility(View.GONE);
    }

    @Override
    public void setGroupRecommend(SkuList list) {
        // The recommendation views exist only after changeView has inflated the whole-car stub, so
        // each one is checked for null.
        if (groupBuyRecommend != null) {
            groupBuyRecommend.setVisibility(list.getRecords() != null && !list.getRecords().isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (groupBuyRecommendTitle != null) {
            // The title uses the server's sku count, not the size of the returned page.
            groupBuyRecommendTitle.setText(String.format(getString(R.string.group_buy_recommend), list.getSkuCount()));
        }
        if (groupBuyRecommendRv != null) {
            // The adapter is attached on first use only. Later calls just swap its data.
            if (groupBuyRecommendRv.getAdapter() == null) {
                groupBuyRecommendRv.setAdapter(recommendAdapter);
            }
            recommendAdapter.setNewData(list.getRecords());
        }
    }

    @Override
    public void setBarrage(GroupBuyBarrage result) {
        // Polled result for group buys. The hint is shown only when its middle count is positive,
        // and ladder group type 3 gets a gold background with dark orange text.
        refreshLayout.setRefreshing(false);
        groupBuyHint.setVisibility(result.getGroupMid() > 0 ? View.VISIBLE : View.GONE);
        groupBuyHint.setText(result.getGroupPrefix(), result.getGroupMid(), result.getGroupSuffix(), sku.getGroupType() == 3 ? R.drawable.shape_gradient_gold_corner_5 : R.drawable.shape_solid_orange_dark_corner_3, sku.getGroupType() == 3 ? getResources().getColor(R.color.orangeDark) : Color.WHITE);
        // Each barrage entry becomes one scrolling line built from province, city, count and the
        // product unit. An empty list leaves the previous lines in place.
        if (result.getList() != null && !result.getList().isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            for (Barrage barrage : result.getList()) {
                list.add(barrage.getProvince() + barrage.getCity() + "客户抢购" + barrage.getCount() + sku.getProductUnit() + "!");
            }
            barrageView.setDanmakuData(list);
        }
    }

    @Override
    public void collectOperateSuccess(boolean operate) {
        // operate true means the item was added to favorites. The collect_notify broadcast is then
        // sent to any listeners.
        Utils.showToast(getString(operate ? R.string.collect_success : R.string.collect_cancel));
        LocalBroadcastUtil.sendBroadcast("android.intent.action.collect_notify");
    }

    @Override
    public void error(String msg) {
        refreshLayout.setRefreshing(false);
        Utils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, barrage and hint animations, and clears queued handler messages so
        // no barrage poll runs for a finished activity. The player is reset before the base class
        // tears down.
        if (groupBuyTime != null) groupBuyTime.cancel();
        barrageView.release();
        groupBuyHint.destroy();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (playerView != null) {
            playerView.resetPlayer();
        }
        // A deep link with live_close true also stops the floating live window when the service is
        // running.
        if (liveMiniWindowClose && Utils.isServiceRunning(this, FloatingService.class.getName())) {
            stopService(new Intent(this, FloatingService.class));
        }
        super.onDestroy();
    }

    @Override
    protected ProductPresenter createPresenter() {
        return new ProductPresenter();
    }

    @Override
    public void onChange(String id, String warehouseId) {
        // Called by the pre-buy dialog when a variant is switched. The same id is ignored;
        // otherwise the page is re-rendered for the new variant and its delivery route is fetched
        // again.
        if (!TextUtils.equals(skuId, id)) {
            skuId = id;
            this.warehouseId = warehouseId;
            changeView();
            getPresenter().getDeliveryRoute(id, warehouseId, mCurrentAddressId, null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Play state 1 is the same check the scroll listener uses before pausing.
        if (playerView != null && playerView.getPlayState() == 1) {
            playerView.onPause();
        }
        super.onPause();
    }

    @Override
    public void setDeliveryRoute(DeliveryPlanResult result) {
        // Applies the server's delivery plan to the current variant. sku is updated first because
        // cart, buy and batch actions read these fields later. mCurrentAddressId takes the address
        // the server resolved.
        if (sku == null) return;
        sku.setSupplierId(result.getSupplierId());
        sku.setRouteCityId(result.getRouteCityId());
        sku.setAddressId(mCurrentAddressId = result.getUserAddrId());
        sku.setActualStocks(result.getActualStocks());
        sku.setProductTypeView(result.getProductTypeView());
        sku.setPrice(result.getPrice());
        sku.setSingleStartPrice(result.getSingleStartPrice());
        sku.setSingleEndPrice(result.getSingleEndPrice());
        sku.setTieredList(result.getSkuTieredList());

        // With no resolved address, both address rows show a prompt in orange asking the user to
        // pick one.
        if (!TextUtils.isEmpty(result.getAddress())) {
            receiverPos.setText(result.getAddress());
            receiverPos.setTextColor(getResources().getColor(R.color.grayDark));
            receiverPos2.setText(result.getAddress());
            receiverPos2.setTextColor(getResources().getColor(R.color.grayDark));
        } else {
            receiverPos.setText(R.string.receiver_address_hint);
            receiverPos.setTextColor(getResources().getColor(R.color.orangeDeep));
            receiverPos2.setText(R.string.receiver_address_hint);
            receiverPos2.setTextColor(getResources().getColor(R.color.orangeDeep));
        }

        // Group-buy variants fill price, hints, stock, coupons and route fees in the group layout.
        // Normal variants get only their fee and a plan switch list.
        if (sku.getGroupType() != 0) {
            // Ladder group type 3 shows the old and new price together and draws the tier steps in
            // the ladder view. That view exists only after the ladder stub was inflated, hence the
            // null check.
            if (sku.getGroupType() == 3) {
                price.setVisibility(View.VISIBLE);
                priceTiered.setVisibility(View.GONE);
                price.setText(new SpannableBuilder().priceGroupLadder(result.getOldPrice(), result.getPrice(), sku.getPriceUnit()));
                LadderStepView view = findViewById(R.id.ladderStep);
                if (view != null)
                    view.setLadder(result.getSkuTieredList(), sku.getBuyAndOpt(), sku.getPriceUnit(), sku.getProductUnit());
            } else {
                // Other group types show a tiered price table when tiers exist, otherwise a single
                // price. The tier adapter is created once and then refreshed with the new tiers.
                ArrayList<TieredResult> giftList = result.getSkuTieredList();
                if (giftList == null || giftList.isEmpty()) {
                    priceTiered.setVisibility(View.GONE);
                    price.setVisibility(View.VISIBLE);
                    price.setText(new SpannableBuilder().price(result.getPrice(), sku.getPriceUnit()));
                } else {
                    price.setVisibility(View.GONE);
                    priceTiered.setVisibility(View.VISIBLE);
                    if (priceTiered.getAdapter() == null) {
                        priceTiered.setAdapter(new TieredPriceAdapter(giftList).setUnit(sku.getPriceUnit(), sku.getProductUnit()));
                    } else {
                        ((TieredPriceAdapter) priceTiered.getAdapter()).setNewData(giftList);
                    }
                }
            }
            if (Utils.numberFormat(result.getSingleStartPrice()).compareTo(Utils.numberFormat(result.getSingleEndPrice())) == 0) {
                // Equal start and end single prices pick the single-price template; different ones
                // pick the range template. Product type 1 selects the fixed templates. The strings
                // are parsed as HTML.
                priceHint.setText(
                        Html.fromHtml(
                                String.format(getString(sku.getProductType() == 1 ? R.string.fixed_hint : R.string.none_fixed_hint), result.getProductTypeView(), sku.getProductUnit(), String.valueOf(result.getWeight()), sku.getPriceUnit(), result.getSingleStartPrice(), sku.getProductUnit())
                        )
                );
            } else {
                priceHint.setText(
                        Html.fromHtml(
                                String.format(getString(sku.getProductType() == 1 ? R.string.fixed_hint2 : R.string.none_fixed_hint2), result.getProductTypeView(), sku.getProductUnit(), String.valueOf(result.getWeight()), sku.getPriceUnit(), result.getSingleStartPrice(), result.getSingleEndPrice(), sku.getProductUnit())
                        )
                );
            }

            // The delivery city row hides when the server sends no city.
            deliveryPos.setVisibility(TextUtils.isEmpty(result.getDeliveryCity()) ? View.GONE : View.VISIBLE);
            deliveryPos.setText(result.getDeliveryCity());
            // Stock above 100 uses the plain gray hint, and 100 or fewer uses the orange warning;
            // 80 in stock shows in dark orange.
            remain.setText(
                    String.format(getString(result.getActualStocks() > 100 ? R.string.remain_hint2 : R.string.remain_hint3), result.getActualStocks(), sku.getProductUnit())
            );
            remain.setTextColor(getResources().getColor(result.getActualStocks() > 100 ? R.color.gray : R.color.orangeDark));
            // Sold out comes first: zero stock shows the sold-out text even while the group buy is
            // waiting. Otherwise status 1 shows the start time and status 3 the finished text.
            groupActiveHint.setVisibility(result.getActualStocks() <= 0 || sku.getGroupBuyStatus() == 1 || sku.getGroupBuyStatus() == 3 ? View.VISIBLE : View.GONE);
            groupActiveHint.setText(
                    result.getActualStocks() <= 0
                            ? getString(R.string.group_active_hint_sold_out)
                            : sku.getGroupBuyStatus() == 1
                            ? String.format(getString(R.string.group_active_hint_wait), Utils.getDisplayTime(sku.getPriceUpdatedAt()))
                            : getString(R.string.group_active_hint_finish)
            );

            ArrayList<CouponResult> giftList2 = result.getCouponsList();
            if (null != giftList2 && !giftList2.isEmpty()) {
                // Each coupon name is inflated as one tag in the flow layout.
                couponView.setAdapter(new TagAdapter<CouponResult>(giftList2) {
                    @Override
                    public View getView(FlowLayout parent, int position, CouponResult s) {
                        AppCompatTextView tv = (AppCompatTextView) LayoutInflater.from(ProductActivity.this).inflate(R.layout.item_tag_coupon, parent, false);
                        tv.setText(s.getName());
                        return tv;
                    }
                });
                // Line count is known only after layout, so the check runs posted. With more than
                // one line, the tags are clipped to one line height and the toggle expands them to
                // lineCount times that height; 3 lines of 40 px open to 120 px.
                couponView.post(() -> {
                    int lineCount = couponView.getLineCount();
                    int defaultLineHeight = couponView.getLineHeight();
                    if (lineCount > 1) {
                        moreCoupon.setVisibility(View.VISIBLE);
                        moreCoupon.setChecked(false);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) couponView.getLayoutParams();
                        lp.height = defaultLineHeight;
                        couponView.setLayoutParams(lp);
                        moreCoupon.setOnClickListener(v -> {
                            moreCoupon.setChecked(!moreCoupon.isChecked());
                            lp.height = moreCoupon.isChecked() ? defaultLineHeight * lineCount : defaultLineHeight;
                            couponView.setLayoutParams(lp);
                        });
                    } else {
                        moreCoupon.setVisibility(View.INVISIBLE);
                    }
                });
                couponView.setMaxSelectCount(0);
                coupon.setVisibility(View.VISIBLE);
            } else coupon.setVisibility(View.GONE);

            // The route section appears only when there are alternative route charges to choose
            // from.
            if (null != result.getRouteChargeList() && !result.getRouteChargeList().isEmpty()) {
                routeLayout.setVisibility(View.VISIBLE);
                planAdapter.setNewData(result.getRouteChargeList());
            } else routeLayout.setVisibility(View.GONE);

            // The arrival estimate is cleared when no date comes back. The transfer and freight
            // fee rows each hide when empty.
            deliveryGuess.setText(TextUtils.isEmpty(result.getArrivalDate()) ? null : String.format(getString(R.string.delivery_about_hint), result.getArrivalDate()));
            deliveryAllocate.setVisibility(TextUtils.isEmpty(result.getTransferFee()) ? View.GONE : View.VISIBLE);
            deliveryAllocate.setText(result.getTransferFee());
            deliveryFee.setVisibility(TextUtils.isEmpty(result.getFreightFee()) ? View.GONE : View.VISIBLE);
            deliveryFee.setText(result.getFreightFee());
        } else {
            // The current plan is flagged and listed first, followed by the alternative route
            // charges, so the switch list shows the active choice at the top.
            routeLayout.setVisibility(View.GONE);
            deliveryFee2.setVisibility(TextUtils.isEmpty(result.getFreightFee()) ? View.GONE : View.VISIBLE);
            deliveryFee2.setText(result.getFreightFee());
            ArrayList<DeliveryPlanResult> planList = new ArrayList<>();
            result.setCurrent(true);
            planList.add(result);
            if (result.getRouteChargeList() != null) {
                planList.addAll(result.getRouteChargeList());
            }
            switchAdapter.setUnit(sku.getPriceUnit(), sku.getProductUnit(), sku.getProductType()).setNewData(planList);
        }
        // The batch section is hidden only when shelf life, production date and batch images are
        // all missing. Each text row then hides on its own when its value is empty.
        if (TextUtils.isEmpty(result.getShelfLife()) && TextUtils.isEmpty(result.getProductionDate()) && (result.getBatchImageList() == null || result.getBatchImageList().isEmpty())) {
            batchLayout.setVisibility(View.GONE);
        } else {
            batchLayout.setVisibility(View.VISIBLE);
            // Server-supplied section titles replace the layout's defaults only when present.
            if (data != null && !TextUtils.isEmpty(data.getProductBusinessView())) {
                batchInfoTitle.setText(data.getProductBusinessView());
            }
            if (data != null && !TextUtils.isEmpty(data.getProductBusinessExplainView())) {
                batchInfoExtra.setText(data.getProductBusinessExplainView());
            }
            batchInfoExpiration.setVisibility(TextUtils.isEmpty(result.getShelfLife()) ? View.GONE : View.VISIBLE);
            batchInfoExpiration.setText(String.format(getString(R.string.batch_info_expiration), result.getShelfLife()));
            batchInfoDate.setVisibility(TextUtils.isEmpty(result.getProductionDate()) ? View.GONE : View.VISIBLE);
            batchInfoDate.setText(String.format(getString(R.string.batch_info_date), result.getProductionDate()));
            mediaAdapter.setNewData(result.getBatchImageList());
        }
    }

    private void changeView() {
        // Selects the current variant and switches the layout between group-buy and normal. When
        // data is loaded, sku becomes the skuAttList entry whose id equals skuId; with no match,
        // the previous sku stays. The method returns early while sku is null.
        if (data != null) {
            skuAttList = data.getSkuAttList();
            for (Sku s : skuAttList) {
                if (TextUtils.equals(skuId, s.getId())) {
                    sku = s;
                    break;
                }
            }
        }
        if (sku == null) return;
        // Pending barrage polls are cancelled first, so a re-render never leaves two polling
        // chains.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // Group types 1, 2 and 3 share the group layout. A new handler polls at once from its
        // constructor, and an existing one is restarted with an immediate message after the
        // removal above.
        if (sku.getGroupType() != 0) {
            //拼团定时获取拼团排行
            if (handler == null) handler = new MHandler(this);
            else handler.sendEmptyMessage(1);

            groupNormal.setVisibility(View.GONE);
            groupGroup.setVisibility(View.VISIBLE);
            batchLayout.setVisibility(View.GONE);
            name.setText(sku.getTitle());
            // Without login, the group stubs, hints and prices stay hidden behind the login
            // prompt.
            if (PreferenceUtil.getInstance().isLogin()) {
                nonLogin.setVisibility(View.GONE);
                // Making the stub for the current group type visible inflates it. That is what
                // lets the findViewById lookups below return its inner views.
                group.setVisibility(sku.getGroupType() == 1 ? View.VISIBLE : View.GONE);
                groupWholeCar.setVisibility(sku.getGroupType() == 2 ? View.VISIBLE : View.GONE);
                groupLadder.setVisibility(sku.getGroupType() == 3 ? View.VISIBLE : View.GONE);
                groupActiveHint.setVisibility(View.GONE);
                groupBuyHint.setVisibility(View.GONE);

                if (sku.getGroupType() != 0) {
                    groupBuyTitle = findViewById(R.id.groupBuyTitle);
                    groupBuyTimeTitle = findViewById(R.id.groupBuyTimeTitle);
                    groupBuyTime = findViewById(R.id.groupBuyTime);
                    findViewById(R.id.groupBuyViewDescribe).setOnClickListener(v -> groupBuyDescribe());
                    groupBuyViewTitle = findViewById(R.id.groupBuyViewTitle);
                    groupBuyViewContent = findViewById(R.id.groupBuyViewContent);

                    groupBuyTitle.setText(sku.getGroupBuyTitle());
                    groupBuyTimeTitle.setText(sku.getGroupBuyStatus() == 1 ? R.string.time_start : R.string.time_remain);
                    // Status 1 counts down to the start time. Otherwise the end time is reduced by
                    // the milliseconds elapsed on the device since the server's system time: an
                    // end value of 3,600,000 and 60,000 ms elapsed gives 3,540,000.
                    groupBuyTime.start(skuId, sku.getGroupBuyStatus() == 1 ? sku.getGroupBuyStartTime() : sku.getGroupBuyEndTime() - (System.currentTimeMillis() - sku.getSystemTime()));

                    groupBuyViewTitle.setText(sku.getGroupBuyProcessTitle());
                    groupBuyViewContent.setText(sku.getGroupBuyProcessDescribe());

                    // Types 1 and 2 show progress. Type 2 also wires the recommendation block and
                    // requests it, which setGroupRecommend fills. Type 3 shows the ladder hint.
                    switch (sku.getGroupType()) {
                        case 1:
                            ProgressBar progressBar = findViewById(R.id.groupBuyViewProgress);
                            progressBar.setProgress(sku.getGroupProgress());
                            break;
                        case 2:
                            ProgressBar progressBar2 = findViewById(R.id.groupBuyViewProgress);
                            progressBar2.setProgress(sku.getGroupProgress());
                            groupBuyRecommend = findViewById(R.id.groupBuyRecommend);
                            groupBuyRecommendTitle = findViewById(R.id.recommendTitle);
                            groupBuyRecommendRv = findViewById(R.id.recommendList);
                            findViewById(R.id.recommendMore).setOnClickListener(v -> recommendMore());
                            getPresenter().getGroupRecommend(sku.getGroupBuyId(), skuId);
                            break;
                        case 3:
                            AppCompatTextView ladderHint = findViewById(R.id.ladderHint);
                            ladderHint.setText(new SpannableBuilder().groupLadderHint(sku.getSkuPrefix(), sku.getSkuMid(), sku.getSkuSuffix()));
                            ladderHint.setSelected(true);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                nonLogin.setVisibility(View.VISIBLE);
                group.setVisibility(View.GONE);
                groupWholeCar.setVisibility(View.GONE);
                groupLadder.setVisibility(View.GONE);
                groupActiveHint.setVisibility(View.GONE);
                groupBuyHint.setVisibility(View.GONE);
            }
        } else {
            groupGroup.setVisibility(View.GONE);
            // The normal layout hides the plan switch list when logged out, because the plans
            // carry prices.
            groupNormal.setVisibility(View.VISIBLE);
            groupActiveHint.setVisibility(View.GONE);
            batchLayout.setVisibility(View.GONE);
            name2.setText(sku.getTitle());
            if (PreferenceUtil.getInstance().isLogin()) {
                nonLogin2.setVisibility(View.GONE);
                deliveryPlanNormalRv.setVisibility(View.VISIBLE);
            } else {
                nonLogin2.setVisibility(View.VISIBLE);
                deliveryPlanNormalRv.setVisibility(View.GONE);
            }
        }
        // 直播
        favorLayout.setVisibility(sku.getLiveStatus() == 2 ? View.VISIBLE : View.GONE);
        // Live status 2 shows the live entry. Tapping it opens the live room for the sku's live,
        // room and anchor ids.
        findViewById(R.id.favorLayout).setOnClickListener(v -> Utils.liveEntry(this, new LiveInfo(sku.getLiveId(), sku.getRoomId(), sku.getAnchorId())));
        // 是否收藏该商品
        collection.setChecked(sku.getFavoritesStatus() == 0);
        // 渲染属性
        if (data != null && !TextUtils.isEmpty(data.getProductAttributeView())) {
            // A server-supplied attributes title replaces the default when present.
            propertiesTitle.setText(data.getProductAttributeView());
        }
        // The server's attribute list wins. Otherwise the sku's free-text property string is
        // parsed into key/value pairs.
        if (data != null && data.getAttrValueList() != null && !data.getAttrValueList().isEmpty()) {
            propertiesLayout.setVisibility(View.VISIBLE);
            adapter.setNewData(data.getAttrValueList());
        } else if (!TextUtils.isEmpty(sku.getProperties())) {
            propertiesLayout.setVisibility(View.VISIBLE);
            // Whitespace is stripped and full-width commas are normalized. With no comma, the
            // adapter keeps its previous data while the section is shown.
            String source = sku.getProperties().trim().replaceAll("[\\s\\n]", "").replace("，", ",");
            if (source.contains(",")) {
                String[] s = source.split(",");
                ArrayList<KeyValue> list = new ArrayList<>();
                for (String s1 : s) {
                    // Numbering prefixes are removed, and full-width or semicolon separators
                    // become colons. For example, 1.Color:Red,2.Size:L yields Color/Red and
                    // Size/L. Segments that do not split into exactly two parts are dropped.
                    s1 = s1.replaceAll("\\d*\\.", "").replace("；", ":").replace(";", ":").replace("：", ":");
                    String[] s2 = s1.split(":");
                    if (s2.length == 2) {
                        list.add(new KeyValue(s2[0], s2[1]));
                    }
                }
                adapter.setNewData(list);
            }
        } else {
            propertiesLayout.setVisibility(View.GONE);
        }
        // 渲染商品介绍
        if (!TextUtils.isEmpty(sku.getDescription())) {
            // The description is parsed as HTML, under an optional server-supplied section title.
            productInfoLayout.setVisibility(View.VISIBLE);
            if (data != null && !TextUtils.isEmpty(data.getProductIntroductionView())) {
                productInfoTitle.setText(data.getProductIntroductionView());
            }
            content.setText(Html.fromHtml(sku.getDescription()));
        } else {
            productInfoLayout.setVisibility(View.GONE);
        }
        // 渲染售后服务无忧
        if (data != null && Utils.isWebUrl(data.getAfterSaleFree())) {
            // The after-sale banner is shown only when data carries a web URL for it.
            afterSaleFree.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(data.getAfterSaleFree()).into(afterSaleFree);
        } else {
            afterSaleFree.setVisibility(View.GONE);
        }
    }

    private void track(String s) {
        // Events are sent only once sku is known. Each event carries the entry source and the
        // sku's title, category, warehouse and price.
        if (sku != null)
            ZhugeUtil.event(s,
                    "商详入口", fromClass,
                    "商品名称【型/工】", sku.getTitle(),
                    "商品分类", sku.getCategory(),
                    "商品所在仓", sku.getWarehouseName(),
                    "商品金额", sku.getPrice());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof BannerAdapter) {
            // Tapping a video page at position 0 does not open the preview.
            if (position == 0 && !bannerAdapter.getData().isEmpty() && bannerAdapter.getData().get(position).getItemType() == 1)
                return;
            // The preview gets images only. When a video entry is present, the position is shifted
            // by one, so tapping position 2 in video, image, image opens preview index 1.
            ArrayList<SkuImg> list = new ArrayList<>();
            boolean hasVideo = false;
            for (BannerMultipleEntity entity : bannerAdapter.getData()) {
                switch (entity.getItemType()) {
                    case 0:
                        list.add(entity.getImg());
                        break;
                    case 1:
                        hasVideo = true;
                        break;
                }
            }
            startActivity(new Intent(this, PreviewActivity.class).putExtra("position", hasVideo ? position - 1 : position).putExtra("data", list));
            ZhugeUtil.event("商详-点击查看大图", "所在图片", position);
        } else if (adapter instanceof ListProductSimpleAdapter) {
            // Recommendation taps open a new detail screen with the tapped Sku and their own entry
            // label.
            Sku item = recommendAdapter.getData().get(position);
            startActivity(new Intent(this, ProductActivity.class).putExtra("data", item).putExtra("pre_class", "商详-本团其他可团商品"));
            ZhugeUtil.event("商详-点击本团其他可团商品",
                    "商品名称【型/工】", item.getTitle(),
                    "商品分类", item.getCategory(),
                    "商品所在仓", item.getWarehouseName(),
                    "商品金额", item.getPrice());
        } else if (adapter instanceof ListProductEasyAdapter) {
            Sku item = moreProductAdapter.getData().get(position);
            // More-product taps open a new detail screen the same way, labelled as a
            // recommendation.
            startActivity(new Intent(this, ProductActivity.class).putExtra("data", item).putExtra("pre_class", "商详-推荐商品"));
            ZhugeUtil.event("商详-推荐商品",
                    "商品名称【型/工】", item.getTitle(),
                    "商品分类", item.getCategory(),
                    "商品所在仓", item.getWarehouseName(),
                    "商品金额", item.getPrice());
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) return;
            switch (action) {
                case "android.intent.action.user_login_or_quit":
                    // A login or logout reloads the page, because price and group views depend on
                    // login state.
                    autoRefresh(refreshLayout);
                    break;
                case "android.intent.action.group_buy_remind":
                    // Reacts only to reminders for the variant on screen. Status 1 (waiting) moves
                    // to 2: the page reloads and the countdown restarts toward the end time.
                    // Status 2 moves to 3 and shows the finished hint.
                    if (TextUtils.equals(intent.getStringExtra("data"), skuId)) {
                        if (sku != null) {
                            if (sku.getGroupBuyStatus() == 1) {
                                groupActiveHint.setVisibility(View.GONE);
                                getPresenter().getData(skuId, warehouseId);
                                sku.setGroupBuyStatus(2);
                                if (groupBuyTimeTitle != null) groupBuyTimeTitle.setText(R.string.time_remain);
                                if (groupBuyTime != null) groupBuyTime.start(skuId, sku.getGroupBuyEndTime() - (System.currentTimeMillis() - sku.getSystemTime()));
                            } else if (sku.getGroupBuyStatus() == 2) {
                                groupActiveHint.setVisibility(View.VISIBLE);
                                groupActiveHint.setText(R.string.group_active_hint_finish);
                                sku.setGroupBuyStatus(3);
                            }
                        }
                    }
                    break;
                case "android.intent.action.add_cart_success":
                    // The add-to-cart animation flies from the center view's window position to
                    // the cart icon's position.
                    int[] location = new int[2];
                    center.getLocationInWindow(location);
                    int[] end = new int[2];
                    cart.getLocationInWindow(end);
                    Utils.startAddCartAnim(ProductActivity.this, rootView, getResources().getDimensionPixelSize(R.dimen.dp_48), null, location, end);
                    break;
                case "android.intent.action.add_cart":
                    // The cart count drives the badge, and zero hides it.
                    int i = intent.getIntExtra("data", 0);
                    if (i == 0) cartBadge.setVisibility(View.GONE);
                    else {
                        cartBadge.setVisibility(View.VISIBLE);
                        cartBadge.setText(String.valueOf(i));
                    }
                    break;
            }
        }
    };

    /**
     * Polls the group-buy barrage. The constructor sends message 1 straight away, and each handled
     * message requests the barrage and schedules the next one 60000 ms later. The activity is held
     * weakly so a pending message does not keep a destroyed screen alive.
     */
    private static class MHandler extends Handler {
        WeakReference<ProductActivity> mActivity;

        private MHandler(ProductActivity activity) {
            mActivity = new WeakReference<>(activity);
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductActivity activity = mActivity.get();
            // Once the activity has been collected, messages are dropped and the chain stops
            // rescheduling.
            if (activity != null) {
                if (msg.what == 1) {
                    // 一定间隔获取拼团进行中排行
                    activity.getPresenter().getBarrage(activity.sku.getGroupBuyId(), activity.skuId);
                    // Rescheduling happens after each request, so exactly one message of type 1
                    // stays queued until removeCallbacksAndMessages clears it.
                    sendEmptyMessageDelayed(1, 60000);
                }
            }
        }
    }
}
