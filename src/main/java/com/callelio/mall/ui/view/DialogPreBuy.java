/*
 * Shows a bottom sheet where the user picks one spec (sku) of a product, sets a quantity and then
 * either buys at once or adds the item to the purchase list. newInstance packs the arguments,
 * onCreate unpacks them and registers a broadcast receiver, and onCreateView picks the starting
 * sku and builds the spec tags. Picking a tag changes the shared sku field, which initView,
 * updatePrice, the receiver, onClick, onDismiss and track all read. Specs that lack supplier or
 * route data are filled in by a route request before the sheet is redrawn.
 */
package com.callelio.mall.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.callelio.mall.R;
import com.callelio.mall.glide.GlideApp;
import com.callelio.mall.http.Api;
import com.callelio.mall.http.ApiCallBack;
import com.callelio.mall.http.ApiHelper;
import com.callelio.mall.http.UIApiCallBack;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.DeliveryPlanResult;
import com.callelio.mall.http.entity.HttpResponse;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.TieredResult;
import com.callelio.mall.ui.adapter.TieredPriceAdapter;
import com.callelio.mall.ui.callback.OnLoginCallback;
import com.callelio.mall.ui.callback.OnStandardChangeCallback;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public class DialogPreBuy extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Page name passed in by the caller; it is forwarded to the pre-order screen and sent with
     * every tracking event.
     */
    private String fromClass;
    /**
     * Address id sent with the route request when a spec lacks route data.
     */
    private String addressId;
    /**
     * Unit price shown right now; it is reset to the sku price by initView and replaced by a tier
     * price when the quantity changes.
     */
    private String newestPrice;
    /**
     * All specs of the product, in the same order as the tags, so a tag position is also an index
     * into this list.
     */
    private ArrayList<Sku> entity = null;
    /**
     * The spec currently shown; every redraw, click and dismiss works on this object.
     */
    private Sku sku = null;
    /**
     * True when the sheet was opened for buying at once, false when it adds to the purchase list;
     * it picks the button texts, the click path and the event names.
     */
    private boolean status = false;

    private View divider;
    private RecyclerView priceTiered;
    private TieredPriceAdapter priceAdapter;

    private AppCompatTextView price;
    private AppCompatTextView priceHint;
    private AppCompatTextView buyCount;
    private AppCompatTextView purchase;

    private AppCompatTextView mark;
    private AppCompatTextView title;
    private AppCompatImageView banner;
    private CheckableTextView sure;
    private AddSub addSub;

    /**
     * Id of the spec to select first; if no sku matches it, the first sku is used.
     */
    private String skuId;
    private OnStandardChangeCallback callback;
    private BottomSheetBehavior<View> mBehavior;

    /**
     * Returns this so it can be chained onto newInstance; the listener is called from onDismiss.
     */
    public DialogPreBuy setStandardChangeCallback(OnStandardChangeCallback listener) {
        callback = listener;
        return this;
    }

    /**
     * The "text" key carries the address id and the "boolean" key carries isImmediately; onCreate
     * must read the same keys.
     */
    public static DialogPreBuy newInstance(String fromClass, ArrayList<Sku> skuList, String selectedId, String addressId, boolean isImmediately) {
        DialogPreBuy preBuy = new DialogPreBuy();
        Bundle bundle = new Bundle();
        bundle.putString("pre_class", fromClass);
        bundle.putSerializable("data", skuList);
        bundle.putString("id", selectedId);
        bundle.putString("text", addressId);
        bundle.putBoolean("boolean", isImmediately);
        preBuy.setArguments(bundle);
        return preBuy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromClass = bundle.getString("pre_class");
            // Unchecked cast of what newInstance stored with putSerializable.
            entity = (ArrayList<Sku>) bundle.getSerializable("data");
            skuId = bundle.getString("id");
            addressId = bundle.getString("text");
            status = bundle.getBoolean("boolean");
        }
        // The receiver field is set up when the object is built, so it is ready to register here
        // before any view exists.
        LocalBroadcastUtil.registerReceiver(this, receiver, "android.intent.action.group_buy_remind");
    }

    @Override
    public void onDestroyView() {
        // Runs before super so that requests tied to this fragment are dropped while the views
        // their callbacks update still exist.
        ApiHelper.cancel(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // 根据id去选中相关规格
        View view = View.inflate(getContext(), R.layout.dialog_pre_buy, null);
        // Kept so onStart can expand the sheet and dismissSheet can hide it; it is set before the
        // early return, so it exists even when there is no sku list.
        mBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));

        // With no sku list only the bare layout is returned; onClick returns at once in that case.
        if (entity == null)
            return view;

        mark = view.findViewById(R.id.mark);
        title = view.findViewById(R.id.tv);
        banner = view.findViewById(R.id.iv);
        price = view.findViewById(R.id.price);
        priceHint = view.findViewById(R.id.priceHint);
        priceTiered = view.findViewById(R.id.priceTiered);
        divider = view.findViewById(R.id.aa);
        buyCount = view.findViewById(R.id.buyCount);
        purchase = view.findViewById(R.id.purchase);
        addSub = view.findViewById(R.id.addSub);
        sure = view.findViewById(R.id.sure);
        sure.setOnClickListener(this);

        View standardLayout = view.findViewById(R.id.standardLayout);
        TagFlowLayout tagFlowLayout = view.findViewById(R.id.tags);

        // Collects the tag labels and finds the selected position; if several skus share skuId,
        // the last one wins. The list must not be empty, because entity.get(index) runs even when
        // nothing matched.
        ArrayList<String> standard = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < entity.size(); i++) {
            Sku sku = entity.get(i);
            standard.add(sku.getName());
            if (TextUtils.equals(sku.getId(), skuId))
                index = i;
        }
        sku = entity.get(index);

        // The adapter must exist before initView, which fills it with the tier list.
        priceAdapter = new TieredPriceAdapter(new ArrayList<>());
        priceTiered.setAdapter(priceAdapter);
        initView();

        // A single spec needs no picker, so the tag row is hidden.
        if (standard.size() <= 1) {
            standardLayout.setVisibility(View.GONE);
        } else {
            standardLayout.setVisibility(View.VISIBLE);
            // Only one tag can be selected, so the set passed to the listener holds at most one
            // position.
            tagFlowLayout.setMaxSelectCount(1);
            TagAdapter<String> adapter = new TagAdapter<String>(standard) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    AppCompatTextView textView = (AppCompatTextView) LayoutInflater.from(requireActivity()).inflate(R.layout.item_tag_standard, parent, false);
                    textView.setText(item);
                    return textView;
                }
            };
            tagFlowLayout.setAdapter(adapter);
            // Marks the starting spec as selected; notifyDataChanged then redraws the tags with
            // that selection.
            tagFlowLayout.getPreSelectedList().add(index);
            adapter.notifyDataChanged();
            tagFlowLayout.setOnSelectListener(set -> {
                // If the user clears the selection the set is empty and the first spec is used.
                Integer select = 0;
                Iterator<Integer> iterator = set.iterator();
                if (iterator.hasNext()) {
                    select = iterator.next();
                }
                sku = entity.get(select);
                // Specs missing a supplier id or route city id are fetched first; getRouteInfo
                // redraws when the data arrives.
                if (TextUtils.isEmpty(sku.getSupplierId()) || TextUtils.isEmpty(sku.getRouteCityId())) {
                    getRouteInfo();
                } else {
                    initView();
                }
                // The event name depends on whether the sheet is in buy-at-once or add-to-list
                // mode.
                if (status) {
                    track("商详-立即抢购-切换规格");
                } else {
                    track("商详-加入进货单-切换规格");
                }
            });
        }
        return view;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            switch (action) {
                case "android.intent.action.group_buy_remind":
                    String data = intent.getStringExtra("data");
                    // This only reacts when the broadcast id equals the id of the displayed
                    // spec. Status 2 enables confirming and status 3 disables it.
                    if (sku != null && TextUtils.equals(data, sku.getId())) {
                        // The status is read from the local sku, not from the intent; any other
                        // status leaves the button as it is.
                        if (sku.getGroupBuyStatus() == 2) {
                            sure.setChecked(true);
                            sure.setText(R.string.sure);
                        } else if (sku.getGroupBuyStatus() == 3) {
                            sure.setChecked(false);
                            sure.setText(R.string.group_buy_end);
                        }
                    }
                    break;
            }
        }
    };

    private void getRouteInfo() {
        // On success the route data is written into the sku the request was made for, and the
        // sheet is redrawn if that sku is still current.
        final Sku target = sku;
        ApiHelper.request(Api.productSkuRoute(target.getId(), target.getWarehouseId(), addressId, null, null), new UIApiCallBack<HttpResponse<DeliveryPlanResult>>(requireContext()) {
            @Override
            public void onSuccess(HttpResponse<DeliveryPlanResult> response) {
                super.onSuccess(response);
                DeliveryPlanResult data = response.getData();
                // The reply replaces the price and tier list of the target sku, so later redraws
                // of that spec use the route-specific values.
                target.setAddressId(data.getUserAddrId());
                target.setSupplierId(data.getSupplierId());
                target.setRouteCityId(data.getRouteCityId());
                target.setActualStocks(data.getActualStocks());
                target.setProductTypeView(data.getProductTypeView());
                target.setPrice(data.getPrice());
                target.setTieredList(data.getSkuTieredList());
                if (target == sku)
                    initView();
            }
        }, requireContext());
    }

    private void initView() {
        // A badge value of 1 shows the mark and indents the title by 35dp so the text starts after
        // it.
        if (sku.getBadge() == 1) {
            mark.setVisibility(View.VISIBLE);
            title.setText(Utils.marginSpanString(sku.getTitle(), Utils.dp2px(35)));
        } else {
            mark.setVisibility(View.GONE);
            title.setText(sku.getTitle());
        }
        GlideApp.with(this)
                .load(sku.getImages() + "?x-oss-process=image/resize,m_lfit,h_167,w_165")
                .into(banner);
        buyCount.setText(String.format(getString(R.string.buy_count), sku.getProductUnit()));
        // Starts from the base sku price; a quantity change may then replace it with a tier price.
        newestPrice = sku.getPrice();
        updatePrice();
        ArrayList<TieredResult> priceList = sku.getTieredList();
        // With no tiers the tier list and its divider are hidden, and quantity changes keep the
        // base price.
        if (priceList == null || priceList.isEmpty()) {
            priceTiered.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            priceTiered.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Units are set before the data so each row is built with the right units.
            priceAdapter.setUnit(sku.getPriceUnit(), sku.getProductUnit());
            priceAdapter.setNewData(priceList);
        }
        addSub.setLimit(sku.getPurchase())
                .setRemain(sku.getActualStocks())
                .setOnAmountChangeListener(new AddSub.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int count) {
                        // A minimum purchase above 1 shows the limit; otherwise the text shows the
                        // estimated weight, weight times count, with a different template for
                        // product type 1.
                        if (sku.getPurchase() > 1) {
                            purchase.setText(String.format(getString(R.string.purchase_limit_count), sku.getPurchase(), sku.getProductUnit()));
                        } else {
                            purchase.setText(String.format(getString(sku.getProductType() == 1 ? R.string.purchase_weight_guess_fixed : R.string.purchase_weight_guess), Utils.numberFormatMulti(sku.getWeight(), count), sku.getPriceUnit()));
                        }
                        // The quantity is written into the sku so it travels with it to the
                        // pre-order screen.
                        sku.setQuantity(count);
                        if (priceList == null || priceList.isEmpty())
                            return;

                        TieredResult starter = priceList.get(0);
                        TieredResult ender = priceList.get(priceList.size() - 1);
                        // Tiers must be in ascending order. For tiers 1–9 at 10, 10–49 at 9 and
                        // 50–0 at 8, count 5 gives 10 from the loop and count 60 gives 8, because
                        // an end of 0 means the last tier has no upper bound. If the last end were
                        // 49, count 49 would take the last price at once. A count that falls in a
                        // gap between tiers keeps the previous price.
                        if (count < starter.getStart()) {
                            newestPrice = starter.getPrice();
                        } else if ((ender.getEnd() == 0 && count >= ender.getStart()) ||
                                ender.getEnd() != 0 && count >= ender.getEnd()) {
                            newestPrice = ender.getPrice();
                        } else {
                            for (TieredResult item : priceList) {
                                if (count >= item.getStart() && count <= item.getEnd()) {
                                    newestPrice = item.getPrice();
                                    break;
                                }
                            }
                        }
                        updatePrice();
                    }
                }).setCount(1);

        // In buy-at-once mode the button is enabled only when stock is positive and the group-buy
        // status is not 1, 3 or 4; each blocked case shows its own text. In add-to-list mode it is
        // always enabled.
        if (status) {
            sure.setChecked(false);
            if (sku.getActualStocks() <= 0) {
                sure.setText(R.string.remain_not_enough);
            } else if (sku.getGroupBuyStatus() == 1) {
                sure.setText(R.string.group_buy_wait);
            } else if (sku.getGroupBuyStatus() == 3) {
                sure.setText(R.string.group_buy_end);
            } else if (sku.getGroupBuyStatus() == 4) {
                sure.setText(R.string.group_buy_end_max);
            } else {
                sure.setChecked(true);
                sure.setText(R.string.sure);
            }
        } else {
            sure.setChecked(true);
            sure.setText(R.string.add_cart);
        }
    }

    private void updatePrice() {
        // Shows newestPrice, so it must be set before this is called.
        price.setText(new SpannableBuilder().price(newestPrice, sku.getPriceUnit()));
        // The hint shows the price for one unit, newestPrice times weight; product type 1 uses the
        // fixed-weight template, and the HTML in the string is turned into styled text.
        priceHint.setText(Html.fromHtml(String.format(getString(sku.getProductType() == 1 ? R.string.fixed_hint : R.string.none_fixed_hint),
                sku.getProductTypeView(), sku.getProductUnit(), sku.getWeight(), sku.getPriceUnit(), Utils.numberFormatMulti(newestPrice, sku.getWeight()), sku.getProductUnit())));
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBehavior comes from onCreateView, which runs before onStart.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onClick(View view) {
        // 1、判断有无规格选择
        // 2、判断操作 order提交or加入进货单
        if (entity == null || !sure.isChecked() || Utils.isFastClick())
            return;

        Utils.needLogin(requireContext(), status ? "【购买】确认购买" : "【购买】加入进货单", new OnLoginCallback() {
            @Override
            public void onSuccess() {
                if (status) {
                    // Checks the minimum order: with a minimum of 5 and a count of 3, a toast is
                    // shown and the sheet stays open.
                    if (sku.getPurchase() > addSub.getCount()) {
                        Utils.showToast("此商品最少采购" + sku.getPurchase() + sku.getProductUnit());
                        return;
                    }
                    dismissSheet();
                    ArrayList<Sku> list = new ArrayList<>();
                    list.add(sku);
                    // The pre-order screen gets a one-item list holding the current sku, with the
                    // address id that the route request may have filled in.
                    startActivity(new Intent(getContext(), PreOrderActivity.class).putExtra("boolean", false).putExtra("id", sku.getAddressId()).putExtra("data", list).putExtra("pre_class", fromClass));
                } else {
                    ArrayList<UniversalRequestBody.Sku> cart = new ArrayList<>();
                    // The body carries the supplier and route city ids, which are filled in by
                    // getRouteInfo when they were missing.
                    UniversalRequestBody.Sku cartInfo = new UniversalRequestBody.Sku(sku.getId(), sku.getWarehouseId(), addSub.getCount(), sku.getSupplierId(), sku.getRouteCityId());
                    cart.add(cartInfo);
                    ApiHelper.request(Api.addCart(new Gson().toJson(cart)), new ApiCallBack<HttpResponse<String>>() {
                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            super.onSuccess(response);
                            Utils.showToast(getString(R.string.add_cart_success));
                            // Tells other screens that the purchase list changed.
                            LocalBroadcastUtil.sendBroadcast("android.intent.action.add_cart_success");
                            dismissSheet();
                        }

                        @Override
                        public void onFailure(Throwable e, String error) {
                            super.onFailure(e, error);
                            Utils.showToast(error);
                            // The sheet closes after the error toast as well as after success.
                            dismissSheet();
                        }
                    }, getContext());
                }
                // In the cart path this runs as soon as the request is sent, not when the reply
                // arrives; in the buy path it is skipped when the minimum-order check returns
                // early.
                track(status ? "【购买】确认购买" : "【购买】加入进货单");
            }

            @Override
            public void onError() {
                // A failed or cancelled login closes the sheet.
                dismissSheet();
            }
        });
    }

    private void dismissSheet() {
        // The sheet is hidden before the fragment is dismissed; dismissAllowingStateLoss also
        // works when the host state is already saved.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the spec that is current when the sheet closes, so the caller can show the same
        // spec.
        if (callback != null)
            callback.onChange(sku.getId(), sku.getWarehouseId());
        super.onDismiss(dialog);
    }

    private void track(String event) {
        // Sends the event with the entry page and the current sku's title, category, warehouse and
        // price as key/value pairs.
        ZhugeUtil.event(event, "商详入口", fromClass,
                "商品名称【型/工】", sku.getTitle(),
                "商品分类", sku.getCategory(),
                "商品所在仓", sku.getWarehouseName(),
                "商品金额", sku.getPrice());
    }
}
