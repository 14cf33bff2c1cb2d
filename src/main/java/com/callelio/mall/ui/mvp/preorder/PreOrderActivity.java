/*
 * Drives the order confirmation screen for a list of Sku items passed in the launching Intent. It
 * shows the items, resolves a delivery address and asks the presenter for amounts, then checks
 * price and stock before placing the order. Requests go out to PreOrderPresenter as
 * Gson-serialized bodies, and results come back through the PreOrderContract.View callbacks. The
 * skuJson list is shared state: initCalcAmount and onChange rebuild it, while settlementDetail,
 * onClick and updateGather read whatever it last held. Placing an order takes two steps: submit
 * fills skus and asks for a check, then checkResult places the order either at once or after a
 * confirmation dialog.
 */
package com.callelio.mall.ui.mvp.preorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpActivity;
import com.callelio.mall.dao.DaoFactory;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.Address;
import com.callelio.mall.http.entity.CalcAmountResult;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CouponResult;
import com.callelio.mall.http.entity.PreOrderBody;
import com.callelio.mall.http.entity.PreOrderResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuCheck;
import com.callelio.mall.ui.adapter.PreOrderAdapter;
import com.callelio.mall.ui.callback.OnBuyCountCallback;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.checkout.CheckoutActivity;
import com.callelio.mall.ui.service.CartService;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogConfirmRv;
import com.callelio.mall.ui.view.SettleDetailPopupView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.Utils;
import com.callelio.mall.utils.ZhugeUtil;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the view half of the pre-order contract, as the buy-count listener for adapter rows
 * and as the click listener for the address views inflated from the stubs.
 */
public class PreOrderActivity extends BaseMvpActivity<PreOrderPresenter> implements PreOrderContract.View, OnBuyCountCallback, View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addressNone)
    ViewStub addressNone;
    @BindView(R.id.addressExist)
    ViewStub addressExist;
    @BindView(R.id.invoiceView)
    View invoiceView;
    @BindView(R.id.couponName)
    AppCompatTextView couponName;
    @BindView(R.id.leaveMsg)
    AppCompatEditText leaveMsg;
    @BindView(R.id.yes)
    CheckableTextView yes;
    @BindView(R.id.no)
    CheckableTextView no;
    @BindView(R.id.couponLayout)
    View coupon;
    @BindView(R.id.summary)
    AppCompatTextView summary;
    @BindView(R.id.purchaseNotes)
    CheckableTextView purchaseNotes;
    @BindView(R.id.gatherLayout)
    View gatherLayout;
    @BindView(R.id.gather)
    AppCompatTextView gather;
    @BindView(R.id.gatherDiscount)
    CheckableTextView gatherDiscount;
    /**
     * Set to 1 by yes() and to 0 by no(), then sent with preOrder.
     */
    private int invoiceType = 0;
    /**
     * Starts at 1, and notes() flips it between 1 and 0 in step with the checked state of
     * purchaseNotes; it is sent with preOrder.
     */
    private int buckleWallet = 1;
    /**
     * Items from the "data" extra; when null or empty, initView returns early and adapter stays
     * null.
     */
    private List<Sku> entity = null;

    /**
     * When the "id" extra is present, the address is fetched through the presenter instead of read
     * from the local default.
     */
    private String addressId;
    private AddressItem addressItem;
    private String fromClass;
    /**
     * Distinct warehouse ids from initCalcAmount, joined by Utils.listToString and passed to the
     * address list as "wareroom_id".
     */
    private String wareroomIds;

    /**
     * Request items for amount calculation; cleared and rebuilt on every recalculation.
     */
    private ArrayList<UniversalRequestBody.Sku> skuJson = new ArrayList<>();
    /**
     * Order lines built by submit and patched in place by checkResult before preOrder sends them.
     */
    private ArrayList<PreOrderBody> skus = new ArrayList<>();
    private PreOrderAdapter adapter;
    /**
     * A login or logout recalculates amounts with no address id; a pay success closes this screen.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            switch (action) {
                case "android.intent.action.user_login_or_quit":
                    initCalcAmount(null);
                    break;
                case "android.intent.action.pay_success":
                    finish();
                    break;
            }
        }
    };

    @Override
    protected PreOrderPresenter createPresenter() {
        return new PreOrderPresenter();
    }

    @Override
    protected int getCustomActionBarId() {
        return R.layout.action_bar_default;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_order;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        setBarTitle(R.string.pre_order);
        if (getIntent() != null) {
            addressId = getIntent().getStringExtra("id");
            fromClass = getIntent().getStringExtra("pre_class");
            entity = (List<Sku>) getIntent().getSerializableExtra("data");
        }
        // An early return here leaves adapter null, loads no address and registers no receiver.
        if (entity == null || entity.isEmpty())
            return;

        adapter = new PreOrderAdapter(entity);
        recyclerView.setAdapter(adapter);
        // Turning off change animations lets the notifyItemChanged calls in calcResult redraw rows
        // in place without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
            itemAnimator.setChangeDuration(0);
        }
        adapter.setOnBuyCountCallback(this);
        // Loading the address also triggers the first amount calculation, either directly or once
        // setAddress arrives.
        initAddressInfo();
        invoiceView.setVisibility(TextUtils.equals("frozenDummy", "frozenDummy") ? View.GONE : View.VISIBLE);
        LocalBroadcastUtil.registerReceiver(this, mReceiver, "android.intent.action.pay_success",
                "android.intent.action.user_login_or_quit");
    }

    /**
     * With no id, the local default address is used, and a null result leads to the no-address
     * state; with an id, the result arrives later in setAddress.
     */
    private void initAddressInfo() {
        if (TextUtils.isEmpty(addressId)) {
            addressItem = DaoFactory.getAddress(this).findDefault(true);
            initAddress();
        } else {
            getPresenter().getAddress(addressId);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setAddress(Address address) {
        // Converts the network Address into the local AddressItem so that the rest of the screen
        // works with one type.
        addressItem = new AddressItem(address.getId(), address.getAddrName(), address.getMobile(),
                address.getProvinceName(), address.getCityName(), address.getDistrictName(),
                address.getAddress(), address.getLogistics());
        initAddress();
    }

    private void initAddress() {
        if (addressItem == null) {
            initCalcAmount(null);
            // Making a ViewStub visible inflates it the first time, so the findViewById calls
            // below only find addAddress or updateAddress after this call.
            addressNone.setVisibility(View.VISIBLE);
            addressExist.setVisibility(View.GONE);
            findViewById(R.id.addAddress).setOnClickListener(this);
        } else {
            // Recalculates with the chosen address id, so amounts can change whenever the address
            // changes.
            initCalcAmount(addressItem.getId());
            addressExist.setVisibility(View.VISIBLE);
            addressNone.setVisibility(View.GONE);
            findViewById(R.id.updateAddress).setOnClickListener(this);
            ((AppCompatTextView) findViewById(R.id.namePhone)).setText(
                    String.format(getString(R.string.name_phone), addressItem.getName(), addressItem.getPhone()));
            ((AppCompatTextView) findViewById(R.id.detail)).setText(
                    String.format(getString(R.string.province_city_area), addressItem.getProvince(),
                            addressItem.getCity(), addressItem.getDetail()));
        }
    }

    /**
     * Rebuilds skuJson from entity, notes whether any item has productType 0, collects distinct
     * warehouse ids and requests amounts, which arrive in calcResult.
     */
    private void initCalcAmount(String addressId) {
        if (entity == null)
            return;
        skuJson.clear();
        int purchase = 0;
        ArrayList<String> ids = new ArrayList<>();
        for (Sku shoppingCart : entity) {
            // The OR collects across all items; for types [1, 0, 1] purchase becomes 1 and
            // purchaseNotes is shown, while for [1, 1] it stays 0 and is hidden.
            purchase |= shoppingCart.getProductType() == 0 ? 1 : 0;
            skuJson.add(new UniversalRequestBody.Sku(shoppingCart.getId(), shoppingCart.getWarehouseId(), shoppingCart.getQuantity(),
                    shoppingCart.getSupplierId(), shoppingCart.getRouteCityId()));
            // The contains check keeps ids distinct: warehouses A, B, A give [A, B].
            if (!ids.contains(shoppingCart.getWarehouseId()))
                ids.add(shoppingCart.getWarehouseId());
        }
        purchaseNotes.setVisibility(purchase == 0 ? View.GONE : View.VISIBLE);
        wareroomIds = Utils.listToString(ids);
        getPresenter().calcSkuAmount(new Gson().toJson(new UniversalRequestBody.PreOrderAmount(addressId, skuJson)));
    }

    @OnClick(R.id.yes)
    void yes() {
        invoiceType = 1;
        yes.setChecked(true);
        no.setChecked(false);
    }

    @OnClick(R.id.no)
    void no() {
        invoiceType = 0;
        yes.setChecked(false);
        no.setChecked(true);
    }

    @OnClick(R.id.purchaseNotes)
    void notes() {
        // If the view was checked, buckleWallet becomes 0 and the view is unchecked; otherwise it
        // becomes 1 and is checked, so the checked state always equals buckleWallet == 1.
        buckleWallet = purchaseNotes.isChecked() ? 0 : 1;
        purchaseNotes.setChecked(buckleWallet == 1);
    }

    @OnClick(R.id.submit)
    protected void submit() {
        // The fast-click guard keeps a double tap from sending two checks.
        if (Utils.isFastClick())
            return;
        if (addressItem == null) {
            Utils.showToast(getString(R.string.add_address_hint));
            return;
        }
        // Rebuilt from the adapter data, so quantities changed through onChange are included.
        skus.clear();
        for (Sku shoppingCart : adapter.getData()) {
            skus.add(new PreOrderBody(shoppingCart.getId(), shoppingCart.getQuantity(), shoppingCart.getPrice(),
                    shoppingCart.getWarehouseId(), shoppingCart.getSupplierId(), shoppingCart.getRouteCityId()));
        }
        // This only asks for a price and stock check; the order is placed in checkResult.
        getPresenter().checkSkuPriceAndStock(new Gson().toJson(
                new UniversalRequestBody.CheckPriceStock(null, addressItem != null ? addressItem.getId() : null, skus, 0, null, 0)
        ));
    }

    /**
     * skuId is used as an index into the adapter list, and an index at or beyond its size returns
     * with no recalculation.
     */
    @Override
    public void onChange(int position, int skuId, int buyCount) {
        skuJson.clear();
        List<Sku> data = adapter.getData();
        if (skuId >= data.size())
            return;
        Sku sku = data.get(skuId);
        // Every row is re-added with the new count put in place of the matching id; with
        // quantities 2 and 3, changing the first row to 5 gives [5, 3].
        for (Sku pre : data) {
            skuJson.add(new UniversalRequestBody.Sku(pre.getId(), pre.getWarehouseId(),
                    TextUtils.equals(sku.getId(), pre.getId()) ? buyCount : pre.getQuantity(),
                    pre.getSupplierId(), pre.getRouteCityId()));
        }
        // skuJson is already rebuilt by this point, so an unchanged count skips only the server
        // call.
        if (sku.getQuantity() == buyCount)
            return;

        // The Sku is changed in place, so the next submit and success read the new quantity.
        sku.setQuantity(buyCount);
        getPresenter().calcSkuAmount(new Gson().toJson(new UniversalRequestBody.PreOrderAmount(addressItem != null ? addressItem.getId() : null, skuJson)));
    }

    @OnClick(R.id.gatherLayout)
    void settlementDetail() {
        if (Utils.isFastClick())
            return;
        if (addressItem == null) {
            Utils.showToast(getString(R.string.add_address_hint));
            return;
        }
        // Uses the current skuJson, and needs an address, as submit does.
        getPresenter().settleDetail(new Gson().toJson(new UniversalRequestBody.PreOrderAmount(addressItem != null ? addressItem.getId() : null, skuJson)));
    }

    @Override
    public void settleResult(CartDetailResult result) {
        // The popup is anchored at gatherLayout and is 60% of the screen height; a 2000 px tall
        // display gives 1200 px.
        new XPopup.Builder(this)
                .atView(gatherLayout)
                .popupHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.6))
                .isRequestFocus(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        // gatherDiscount's checked state follows the popup: unchecked while it is
                        // shown, checked again when it is dismissed.
                        gatherDiscount.setChecked(false);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        gatherDiscount.setChecked(true);
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }
                })
                .asCustom(new SettleDetailPopupView(this, result))
                .show();
    }

    private void updateGather(CalcAmountResult amountResult) {
        try {
            // Looks up the arrival-date hint inside the address stub layout, and hides it when the
            // result has no date.
            AppCompatTextView view = findViewById(R.id.hint);
            view.setVisibility(TextUtils.isEmpty(amountResult.getArrivalDate()) ? View.GONE : View.VISIBLE);
            view.setText(amountResult.getArrivalDate());
        } catch (Exception e) {
        }

        // The coupon row is shown only when the formatted coupon amount is greater than zero.
        if (Utils.numberFormat(amountResult.getCouponAmount()).compareTo(BigDecimal.ZERO) > 0) {
            coupon.setVisibility(View.VISIBLE);
            couponName.setText(amountResult.getCouponName());
        } else
            coupon.setVisibility(View.GONE);
        // The count is the number of skuJson entries, not the sum of quantities: two lines with
        // quantities 3 and 1 give 2.
        summary.setText(Html.fromHtml(String.format(getString(R.string.gather_summary), skuJson.size(), amountResult.getTotalAmount())));
        gather.setText(new SpannableBuilder().cartAmount(amountResult.getTotalAmount()));
        // Uses the discount text with the coupon amount when that amount is non-empty and
        // positive, and the no-discount string otherwise.
        if (!TextUtils.isEmpty(amountResult.getCouponAmount())
                && Utils.numberFormat(amountResult.getCouponAmount()).compareTo(BigDecimal.ZERO) > 0) {
            gatherDiscount.setText(String.format(getString(R.string.cart_gather_total_discount), amountResult.getCouponAmount()));
        } else {
            gatherDiscount.setText(R.string.cart_gather_total_discount_non);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAddress:
            case R.id.updateAddress:
                // Sends the current sku ids, the warehouse ids and a boolean flag to the address
                // list under request code 1; the chosen address comes back in onActivityResult.
                ArrayList<String> ids = new ArrayList<>();
                for (UniversalRequestBody.Sku skuJson : skuJson) {
                    ids.add(String.valueOf(skuJson.getSkuId()));
                }
                Utils.startActivityForResultWithLogin(this, new Intent(this, AddressListActivity.class)
                        .putExtra("data", ids.toArray(new String[]{}))
                        .putExtra("wareroom_id", wareroomIds)
                        .putExtra("boolean", true), 1, "确认订单-下单地址");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code that returns OK with data replaces the address, and initAddress then
        // redraws it and recalculates amounts.
        if (resultCode == RESULT_OK && data != null) {
            addressItem = (AddressItem) data.getSerializableExtra("data");
            initAddress();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void checkResult(SkuCheck skuCheck) {
        // Collects every item whose type is not 0 for the dialog; type 1 sets the matching line's
        // count to actualStocks, type 2 sets its price, and type 3 marks the order as not buyable.
        ArrayList<Sku> pre = new ArrayList<>();
        boolean cannotBuy = false, autoChange = false;
        for (Sku preOrder : skuCheck.getList()) {
            cannotBuy |= preOrder.getType() == 3;
            autoChange |= preOrder.getType() == 1;
            if (preOrder.getType() != 0) {
                for (PreOrderBody order : skus) {
                    if (TextUtils.equals(order.getSkuId(), preOrder.getId())) {
                        if (preOrder.getType() == 1) {
                            order.setNum(preOrder.getActualStocks());
                        } else if (preOrder.getType() == 2) {
                            order.setPrice(preOrder.getPrice());
                        }
                    }
                }
                pre.add(preOrder);
            }
        }
        // With no flagged items, the order is placed at once with the invoice choice, the
        // buckleWallet flag and the message text.
        if (pre.isEmpty()) {
            getPresenter().preOrder(addressItem != null ? addressItem.getId() : null, invoiceType, buckleWallet, Objects.requireNonNull(leaveMsg.getText()).toString(), skus);
        } else {
            // Copied into a final local so the confirm lambda can read it.
            final boolean soldOut = cannotBuy;
            // cannotBuy takes priority over autoChange for the button label: types [1, 3] give
            // "sure", [1, 2] give the auto-change label and [2] gives the go-on label; committing
            // with state loss allowed avoids an error if state was already saved.
            getSupportFragmentManager().beginTransaction().add(
                    DialogConfirmRv.newInstance(getString(cannotBuy ? R.string.sure : autoChange ? R.string.submit_auto_change : R.string.submit_go_on),
                            null,
                            pre
                    ).setOnConfirmCallback(view -> {
                        // On confirm, the not-buyable case logs an event and closes the screen;
                        // otherwise it logs an event and places the order with the patched skus.
                        if (soldOut) {
                            //提交异常
                            ZhugeUtil.event("【购买】提交订单", "入口", fromClass, "提交异常", "售罄");
                            finish();
                        } else {
                            //提交异常
                            ZhugeUtil.event("【购买】提交订单", "入口", fromClass, "提交异常", "库存不足或价格调整继续提交");
                            getPresenter().preOrder(addressItem != null ? addressItem.getId() : null, invoiceType, buckleWallet, Objects.requireNonNull(leaveMsg.getText()).toString(), skus);
                        }
                    }), "remind").commitAllowingStateLoss();
        }
    }

    @Override
    public void calcResult(CalcAmountResult amountResult) {
        // Matches result items to rows by id, copies the priced fields and notifies only the
        // changed rows with a payload, so they can rebind partly.
        List<Sku> data = adapter.getData();
        for (Sku amount : amountResult.getList()) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(amount.getId(), data.get(i).getId())) {
                    data.get(i).setPrice(amount.getPrice());
                    data.get(i).setSinglePrice(amount.getSinglePrice());
                    data.get(i).setActualStocks(amount.getActualStocks());
                    data.get(i).setPurchase(amount.getPurchase());
                    data.get(i).setFeeView(amount.getFeeView());
                    adapter.notifyItemChanged(i, 0);
                }
            }
        }
        updateGather(amountResult);
    }

    @Override
    public void success(PreOrderResult preOrderResult) {
        // addressItem is non-null here because submit refuses to run without it.
        ZhugeUtil.event("【购买】提交订单", "入口", fromClass, "订单总金额", preOrderResult.getPrice(), "订单编号", preOrderResult.getOrderNo(), "默认地址", addressItem.getDetail());
        // Removes the ordered items from the cart by id, warehouse and quantity, then opens
        // checkout with the new order id.
        ArrayList<UniversalRequestBody.Sku> skus = new ArrayList<>();
        for (Sku shoppingCart : adapter.getData()) {
            skus.add(new UniversalRequestBody.Sku(shoppingCart.getId(), shoppingCart.getWarehouseId(), shoppingCart.getQuantity()));
        }
        getPresenter().delCart(new Gson().toJson(skus));
        startActivity(new Intent(this, CheckoutActivity.class)
                .putExtra("id", preOrderResult.getOrderId())
                .putExtra("pre_class", fromClass));
    }

    @Override
    public void deleteSuccess() {
        // Starts CartService once the cart deletion has succeeded.
        Utils.startService(this, new Intent(this, CartService.class));
    }

    @Override
    public void error(String err) {
        Utils.showToast(err);
    }

    @Override
    public void coupon(ArrayList<CouponResult> result) {

    }
}
