/*
 * Shows the shopping cart and sends every selection, quantity, delete and favorite change to a
 * CartPresenter, whose callbacks (updateCart, syncCartSuccess, updateCartPrice, settleResult,
 * deleteSuccess) redraw the screen. updateCart either fills a vertical CartAdapter of SkuResult
 * groups, each holding a list of Sku rows, or swaps in an empty-cart header over a two-column grid
 * of recommended products. Selection changes build request lists in the shared checkList and call
 * syncCart with status 1 or 0, and the reply refreshes the totals and the warning banner. The
 * manager toggle switches between a summary bar and an edit bar, and leaving edit mode re-syncs
 * every sku's selection. userAddressId is shared by all requests: it is set from the cart reply or
 * the address picker and cleared by the login and city broadcasts.
 */
package com.callelio.mall.ui.mvp.cart;

import static com.callelio.mall.utils.Utils.canChoose;
import static com.callelio.mall.utils.Utils.isFastClick;
import static com.callelio.mall.utils.Utils.needLogin;
import static com.callelio.mall.utils.Utils.numberFormat;
import static com.callelio.mall.utils.Utils.showToast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callelio.mall.R;
import com.callelio.mall.base.BaseMvpFragment;
import com.callelio.mall.dao.model.AddressItem;
import com.callelio.mall.http.UniversalRequestBody;
import com.callelio.mall.http.entity.CartDetailResult;
import com.callelio.mall.http.entity.CartResult;
import com.callelio.mall.http.entity.Sku;
import com.callelio.mall.http.entity.SkuList;
import com.callelio.mall.http.entity.SkuResult;
import com.callelio.mall.ui.adapter.CartAdapter;
import com.callelio.mall.ui.adapter.CartChildAdapter;
import com.callelio.mall.ui.adapter.ListProductGridAdapter;
import com.callelio.mall.ui.callback.OnBuyCountCallback;
import com.callelio.mall.ui.callback.OnChildCheckedCallback;
import com.callelio.mall.ui.callback.OnItemClickCallback;
import com.callelio.mall.ui.callback.OnItemLongClickCallback;
import com.callelio.mall.ui.callback.OnOperateCallback;
import com.callelio.mall.ui.callback.OnParentCheckedCallback;
import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.ui.mvp.AddressListActivity;
import com.callelio.mall.ui.mvp.preorder.PreOrderActivity;
import com.callelio.mall.ui.mvp.product.ProductActivity;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.DialogNormal;
import com.callelio.mall.ui.view.SettleDetailPopupView;
import com.callelio.mall.utils.LocalBroadcastUtil;
import com.callelio.mall.utils.PreferenceCityUtil;
import com.callelio.mall.utils.PreferenceUtil;
import com.callelio.mall.utils.SpannableBuilder;
import com.callelio.mall.utils.StatusBarUtil;
import com.callelio.mall.utils.ZhugeUtil;
import com.callelio.mall.utils.decoration.ItemDecoration;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapters report clicks, checkbox changes and quantity changes back through the callback
 * interfaces implemented here, passing group and row positions that index into adapter.getData().
 */
public class CartFragment extends BaseMvpFragment<CartPresenter> implements CartContract.View, OnBuyCountCallback, OnItemClickCallback, OnItemLongClickCallback, BaseQuickAdapter.OnItemClickListener, OnParentCheckedCallback, OnChildCheckedCallback, OnOperateCallback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    CheckableTextView title;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.manager)
    CheckableTextView manager;
    @BindView(R.id.skin)
    View skin;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.cart_summary)
    View cartSummary;
    @BindView(R.id.cart_edit)
    View cartEdit;
    @BindView(R.id.checkboxAll)
    CheckableTextView checkBox;
    @BindView(R.id.warning)
    View warningView;
    @BindView(R.id.cartOperate)
    View cartOperate;
    @BindView(R.id.gatherLayout)
    View gatherLayout;
    @BindView(R.id.gather)
    AppCompatTextView gather;
    @BindView(R.id.gatherDiscount)
    CheckableTextView gatherDiscount;

    /**
     * Created once in initView and kept even while the recommendation grid is shown, so updateCart
     * can put it back on the RecyclerView.
     */
    private CartAdapter adapter;
    /**
     * Created lazily in the empty-cart branch of updateCart, right before getRecommend is
     * requested.
     */
    private ListProductGridAdapter recommend;
    /**
     * Null until a cart reply or an address pick sets it, and reset to null by mReceiver; every
     * request body built here carries it.
     */
    private String userAddressId;

    public static Fragment getInstance() {
        Bundle bundle = new Bundle();
        CartFragment cartFragment = new CartFragment();
        cartFragment.setArguments(bundle);
        return cartFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * Sets up the status bar and the scroll-driven toolbar before wiring the cart adapter, so the
     * first scroll event already finds its views.
     */
    @Override
    protected void initView() {
        FragmentActivity activity = requireActivity();
        StatusBarUtil.darkMode(requireActivity());
        StatusBarUtil.setPaddingSmart(requireActivity(), toolbar);
        initBarView();
        // Change animations are turned off because the code refreshes rows with notifyItemChanged
        // payloads, which would otherwise cross-fade on each checkbox or price update.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (null != animator) {
            animator.setSupportsChangeAnimations(false);
            animator.setChangeDuration(0);
        }
        // The invalidate callback arrives at onClick(int), which deletes a whole group.
        adapter = new CartAdapter(new ArrayList<>())
                .setOnItemClickCallback(this)
                .setOnItemLongClickCallback(this)
                .setOnParentCheckCallback(this)
                .setOnChildCheckCallback(this)
                .setOnBuyCountCallback(this).setOnInvalidateCallback(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecoration(activity));

        // Listens for login/logout and city-change broadcasts, which reset the address and the
        // title.
        LocalBroadcastUtil.registerReceiver(this,
                mReceiver,
                "android.intent.action.user_login_or_quit", "android.intent.action.city_change");
    }

    /**
     * The toolbar fades from transparent to white over barHeight pixels of scrolling. For example,
     * with barHeight 400 and y 200, f is 0.5 and alpha is (int) 127.5 = 127, giving a
     * half-transparent white bar with the light title style and white manager text.
     */
    private void initBarView() {
        final int barHeight = StatusBarUtil.getStatusBarHeight(requireActivity()) + getResources().getDimensionPixelSize(R.dimen.dp_132);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            final float f = y * 1f / barHeight;
            final int alpha = (int) (f * 255);
            // Solid white is forced when the header skin is hidden (empty cart), once f reaches 1,
            // or when the view is scrolled to the very bottom (y equals content height minus
            // viewport height).
            if ((null != skin && skin.getVisibility() == View.INVISIBLE) || f >= 1 || y == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                toolbar.setBackgroundColor(Color.WHITE);
                title.setChecked(false);
                manager.setTextColor(getResources().getColor(R.color.orangeDark));
            } else {
                final int argb = Color.argb(alpha, 255, 255, 255);
                toolbar.setBackgroundColor(argb);
                title.setChecked(true);
                manager.setTextColor(Color.WHITE);
            }
        });
    }

    /**
     * userAddressId may still be null here, for example right after a login or city broadcast.
     */
    @Override
    protected void pullToRefresh() {
        getPresenter().getCart(userAddressId);
    }

    @Override
    protected CartPresenter createPresenter() {
        return new CartPresenter();
    }

    /**
     * Reloads the cart each time the fragment becomes visible. The title is filled with the city
     * or the cart label only while it is empty, so an address already shown from updateCart is
     * kept.
     */
    @Override
    protected void onVisible() {
        StatusBarUtil.immersive(requireActivity());
        autoRefresh(refreshLayout);
        if (!TextUtils.isEmpty(title.getText()))
            return;
        final String city = PreferenceCityUtil.getInstance().getCity();
        title.setText(TextUtils.isEmpty(city) ? getString(R.string.cart) : city);
    }

    @Override
    protected void onInVisible() {

    }

    /**
     * Lets the hosting screen show a back arrow; a null callback leaves the click with no effect.
     */
    public void setBackVisibleAndClick(int visibility, OnSimpleCallback callback) {
        back.setVisibility(visibility);
        back.setOnClickListener((v) -> {
            if (null != callback)
                callback.onResult();
        });
    }

    /**
     * Opens the address list with request code 1; the chosen address comes back in
     * onActivityResult.
     */
    @OnClick(R.id.titleLayout)
    void choiceAddress() {
        this.startActivityForResult(new Intent(requireContext(), AddressListActivity.class).putExtra("boolean", true), 1);
    }

    /**
     * On RESULT_OK with an AddressItem extra, stores its id and shows province, city and detail in
     * the title. The cart is not reloaded here; later getCart and sync calls use the new id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            final AddressItem item = (AddressItem) data.getSerializableExtra("data");
            if (null != item) {
                userAddressId = item.getId();
                title.setText(String.format(getString(R.string.province_city_area), item.getProvince(), item.getCity(), item.getDetail()));
            }
        }
    }

    /**
     * Toggles edit mode. Edit mode hides the summary and the warning. Leaving it shows the
     * summary, re-evaluates the warning and re-syncs selections through initCalcChecked.
     * notifyDataSetChanged then redraws every group in the new mode.
     */
    @OnClick(R.id.manager)
    void manager() {
        manager.setChecked(!manager.isChecked());
        if (manager.isChecked()) {
            cartSummary.setVisibility(View.GONE);
            cartEdit.setVisibility(View.VISIBLE);
            adapter.setEditable(true);
            warningView.setVisibility(View.GONE);
            ZhugeUtil.event("进货单-点击管理");
        } else {
            cartSummary.setVisibility(View.VISIBLE);
            cartEdit.setVisibility(View.GONE);
            adapter.setEditable(false);
            showNonFixedHint();
            initCalcChecked();
            ZhugeUtil.event("进货单-点击管理-完成");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This runs on leaving edit mode. It re-sends every choosable sku still marked selected with
     * status 1 and every other sku with status 0, because select-all in edit mode changes local
     * flags only and never syncs them.
     */
    private void initCalcChecked() {
        // checkList is reused here as the selected list, so whatever an earlier select call left
        // in it is discarded first.
        checkList.clear();
        ArrayList<UniversalRequestBody.Sku> uncheckList = new ArrayList<>();
        List<SkuResult> list = adapter.getData();
        for (SkuResult skuResult : list) {
            List<Sku> skus = skuResult.getList();
            for (Sku sku : skus) {
                // Skus that cannot be chosen are forced to 0 locally. This undoes edit-mode
                // select-all, which marks them 1.
                if (!canChoose(sku))
                    sku.setSelectedStatus(0);
                (sku.getSelectedStatus() == 1 ? checkList : uncheckList)
                        .add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), sku.getQuantity()));
            }
        }
        // Each request is sent only when its list is not empty.
        if (!checkList.isEmpty())
            getPresenter().syncCart(1, checkList);
        if (!uncheckList.isEmpty())
            getPresenter().syncCart(0, uncheckList);
    }

    /**
     * Replaces the grid data below the empty-cart header with the returned records.
     */
    @Override
    public void setRecommend(SkuList list) {
        recommend.setNewData(list.getRecords());
    }

    /**
     * The server's address id and address text replace the local ones on every load.
     * syncCartSuccess is reused to refresh the totals and the hint before the list is drawn.
     */
    @Override
    public void updateCart(CartResult result) {
        refreshLayout.setRefreshing(false);
        userAddressId = result.getUserAddrId();
        title.setText(result.getAddress());
        syncCartSuccess(result);
        ArrayList<SkuResult> list = result.getCartList();
        if (null != list && !list.isEmpty()) {
            skin.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            title.setChecked(true);
            manager.setTextColor(Color.WHITE);
            manager.setVisibility(View.VISIBLE);
            cartOperate.setVisibility(View.VISIBLE);
            // Keeps the current edit mode across reloads, for example after a delete made while
            // managing.
            if (manager.isChecked()) {
                cartSummary.setVisibility(View.GONE);
                cartEdit.setVisibility(View.VISIBLE);
                adapter.setEditable(true);
            } else {
                cartSummary.setVisibility(View.VISIBLE);
                cartEdit.setVisibility(View.GONE);
                adapter.setEditable(false);
            }
            // Switches back from the empty-state grid when items reappear, replacing the layout
            // manager and adapter only when they differ.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
                recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            if (!(recyclerView.getAdapter() instanceof CartAdapter))
                recyclerView.setAdapter(adapter);
            adapter.setNewData(list);

            // Also broadcasts the item count; the empty branch below sends 0 itself because it
            // does not reach this call.
            showNonFixedHint();

        } else {
            // Tells other screens the cart holds 0 items.
            LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.add_cart")
                    .putExtra("data", 0));
            skin.setVisibility(View.INVISIBLE);
            toolbar.setBackgroundColor(Color.WHITE);
            title.setChecked(false);
            manager.setTextColor(getResources().getColor(R.color.orangeDark));
            manager.setVisibility(View.GONE);
            // Edit mode is reset so a later non-empty load starts in summary mode.
            manager.setChecked(false);
            cartOperate.setVisibility(View.GONE);
            warningView.setVisibility(View.GONE);
            View view = getLayoutInflater().inflate(R.layout.page_empty_view_cart, (ViewGroup) recyclerView.getParent(), false);
            // The header is added only while the adapter has none, so repeated empty loads do not
            // stack headers; recommendations are then requested as page 1 with 10 items.
            if (null == recommend)
                recommend = new ListProductGridAdapter(new ArrayList<>());
            if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager))
                recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
            if (!(recyclerView.getAdapter() instanceof ListProductGridAdapter))
                recyclerView.setAdapter(recommend);
            recommend.setOnItemClickListener(this);
            if (recommend.getHeaderLayoutCount() == 0)
                recommend.addHeaderView(view);
            getPresenter().getRecommend(1, 10);
        }
    }

    @Override
    public void updateCartPrice(int parentPosition, int childPosition, CartResult result) {
        // 重新计算合计
        updateGather(result);
        // The positions come back from editCart. The list may have been replaced since onChange
        // read from it, so out-of-range ones are ignored.
        List<SkuResult> list = adapter.getData();
        if (parentPosition >= list.size() || childPosition >= list.get(parentPosition).getList().size())
            return;
        // Price, single price and count range are copied only when the returned price string
        // differs from the row's. Payload 0 lets the child adapter rebind that row partially.
        Sku sku = list.get(parentPosition).getList().get(childPosition);
        if (!TextUtils.equals(result.getPrice(), sku.getPrice())) {
            sku.setPrice(result.getPrice());
            sku.setSinglePrice(result.getSinglePrice());
            sku.setCountRange(result.getCountRange());
            CartChildAdapter child = getNestChild(parentPosition);
            if (null != child)
                child.notifyItemChanged(childPosition, 0);
        }
    }

    /**
     * Shows the total amount, and the coupon text only when the coupon amount parses above zero.
     * For example, "0.00" gives the no-discount string, while "5" is formatted into the discount
     * string.
     */
    private void updateGather(CartResult result) {
        gather.setText(new SpannableBuilder().cartAmount(result.getTotalAmount()));
        if (numberFormat(result.getCouponAmount()).compareTo(BigDecimal.ZERO) <= 0)
            gatherDiscount.setText(R.string.cart_gather_total_discount_non);
        else
            gatherDiscount.setText(String.format(getString(R.string.cart_gather_total_discount), result.getCouponAmount()));
    }

    /**
     * Looks up the inner RecyclerView of the group row at position. Only rows currently laid out
     * have a view, so off-screen groups give null and are not notified here.
     */
    private CartChildAdapter getNestChild(int position) {
        if (null == recyclerView || null == recyclerView.getLayoutManager())
            return null;
        final View manager = recyclerView.getLayoutManager().findViewByPosition(position);
        if (null == manager)
            return null;
        final RecyclerView childRecyclerView = manager.findViewById(R.id.recyclerView);
        if (null == childRecyclerView || null == childRecyclerView.getAdapter()
                || !(childRecyclerView.getAdapter() instanceof CartChildAdapter))
            return null;
        return (CartChildAdapter) childRecyclerView.getAdapter();
    }

    /**
     * Stops the refresh spinner so a failed load does not leave it running.
     */
    @Override
    public void error(String msg) {
        refreshLayout.setRefreshing(false);
        showToast(msg);
    }

    @Override
    public void collectSuccess() {
        showToast(getString(R.string.collect_success));
    }

    /**
     * Counts every sku in every group for the cart-count broadcast. For example, groups of 2 and 3
     * rows send 5. The warning shows only if some selected sku has productType 0 and the user has
     * not dismissed it for good.
     */
    private void showNonFixedHint() {
        int sum = 0;
        boolean isHint = false;
        List<SkuResult> list = adapter.getData();
        for (SkuResult skuResult : list) {
            sum += skuResult.getList().size();
            List<Sku> skus = skuResult.getList();
            for (Sku sku : skus) {
                isHint = isHint || (sku.getSelectedStatus() == 1 && sku.getProductType() == 0);
            }
        }
        LocalBroadcastUtil.sendBroadcast(new Intent("android.intent.action.add_cart")
                .putExtra("data", sum));
        warningView.setVisibility(!isHint || PreferenceUtil.getInstance().getCartHint() ? View.GONE : View.VISIBLE);
    }

    /**
     * Confirming the dialog hides the warning and stores the preference that keeps
     * showNonFixedHint from showing it again. commitAllowingStateLoss avoids an exception when
     * state has already been saved.
     */
    @OnClick(R.id.warning)
    void showHint() {
        getChildFragmentManager().beginTransaction()
                .add(DialogNormal.newInstance(getString(R.string.hint), getString(R.string.cart_hint), getString(R.string.cancel_hint), null)
                        .setOnConfirmCallback((v) -> {
                            warningView.setVisibility(View.GONE);
                            PreferenceUtil.getInstance().setCartHint(true);
                        }), "confirm").commitAllowingStateLoss();
    }

    /**
     * Stale positions and unchanged quantities send nothing. The request carries the new number
     * and the positions, which come back in updateCartPrice. The local quantity is updated right
     * away so the next change is compared against it.
     */
    @Override
    public void onChange(int position, int childPosition, int number) {
        List<SkuResult> list = adapter.getData();
        if (position >= list.size() || childPosition >= list.get(position).getList().size())
            return;
        Sku sku = list.get(position).getList().get(childPosition);
        if (sku.getQuantity() == number)
            return;
        getPresenter().editCart(position, childPosition, userAddressId, sku.getId(), number, sku.getWarehouseId());
        sku.setQuantity(number);
        ZhugeUtil.event("进货单-修改商品数量", "商品名称【型/工】", sku.getTitle());
    }

    /**
     * Called with the reply to every syncCart.
     */
    @Override
    public void syncCartSuccess(CartResult result) {
        updateGather(result);
        showNonFixedHint();
    }

    /**
     * Sends only the choosable skus of the group, with status 1 or 0 from isChecked. A group with
     * none sends no request.
     */
    @Override
    public void onParentChecked(boolean isChecked, int position) {
        checkList.clear();
        List<Sku> list = adapter.getData().get(position).getList();
        for (Sku sku : list) {
            if (canChoose(sku)) {
                checkList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), sku.getQuantity()));
            }
        }
        if (!checkList.isEmpty())
            getPresenter().syncCart(isChecked ? 1 : 0, checkList);
    }

    /**
     * Sends the row's current selectedStatus, so the value already on the sku when the callback
     * fires is the one synced.
     */
    @Override
    public void onChildChecked(int parentPosition, int childPosition) {
        checkList.clear();
        Sku sku = adapter.getData().get(parentPosition).getList().get(childPosition);
        checkList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), sku.getQuantity()));
        getPresenter().syncCart(sku.getSelectedStatus(), checkList);
    }

    /**
     * Flips select-all over every group, using payload 1 for both the group rows and the child
     * rows.
     */
    @OnClick(R.id.checkboxAll)
    protected void checked() {
        ZhugeUtil.event("进货单-全选");
        checkBox.setChecked(!checkBox.isChecked());
        List<SkuResult> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            SkuResult parent = list.get(i);
            parent.setChecked(checkBox.isChecked());
            for (int j = 0; j < parent.getList().size(); j++) {
                Sku sku = parent.getList().get(j);
                // In edit mode every sku is marked, including ones that cannot be chosen, so they
                // can be deleted or collected. Otherwise only choosable skus get 1.
                sku.setSelectedStatus(checkBox.isChecked() && (manager.isChecked() || canChoose(sku)) ? 1 : 0);
                CartChildAdapter child = getNestChild(i);
                if (null != child)
                    child.notifyItemChanged(j, 1);
            }
            adapter.notifyItemChanged(i, 1);
        }
        // Only outside edit mode is the change sent. For example, checking with three skus of
        // which one cannot be chosen sends syncCart(1) with the other two.
        if (!manager.isChecked()) {
            checkList.clear();
            List<SkuResult> results = adapter.getData();
            for (SkuResult skuResult : results) {
                List<Sku> skus = skuResult.getList();
                for (Sku sku : skus) {
                    if (canChoose(sku)) {
                        checkList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), sku.getQuantity()));
                    }
                }
            }
            if (!checkList.isEmpty())
                getPresenter().syncCart(checkBox.isChecked() ? 1 : 0, checkList);
        }
    }

    /**
     * Ignores rapid repeat taps and needs at least one selected sku. Inside the needLogin callback
     * it collects the selected skus in group then row order and passes them with the address id to
     * the pre-order screen.
     */
    @OnClick(R.id.summary)
    protected void summary() {
        if (isFastClick()) {
            return;
        }
        if (calcChecked().isEmpty()) {
            showToast(getString(R.string.summary_none_hint));
        } else {
            needLogin(requireContext(), "进货单-结算", () -> {
                ArrayList<Sku> skus = new ArrayList<>();
                for (SkuResult skuResult : adapter.getData()) {
                    List<Sku> list = skuResult.getList();
                    for (Sku sku : list) {
                        if (sku.getSelectedStatus() == 1) {
                            skus.add(sku);
                        }
                    }
                }
                startActivity(new Intent(requireActivity(), PreOrderActivity.class)
                        .putExtra("data", skus).putExtra("id", userAddressId)
                        .putExtra("pre_class", "进货单-结算"));
                ZhugeUtil.event("进货单-点击结算");
            });

        }
    }

    /**
     * Returns the skus whose selectedStatus is 1, in group then row order. In edit mode this
     * includes non-choosable skus marked by select-all.
     */
    private ArrayList<Sku> calcChecked() {
        ArrayList<Sku> list = new ArrayList<>();
        for (SkuResult skuResult : adapter.getData()) {
            List<Sku> skus = skuResult.getList();
            for (Sku sku : skus) {
                if (sku.getSelectedStatus() == 1) {
                    list.add(sku);
                }
            }
        }
        return list;
    }

    /**
     * The request body carries only the address id, so the breakdown is computed from the
     * selection already synced to the server.
     */
    @OnClick(R.id.gatherLayout)
    void settlementDetail() {
        if (isFastClick())
            return;
        if (calcChecked().isEmpty()) {
            showToast(getString(R.string.summary_none_hint));
        } else {
            UniversalRequestBody.CartAmount amount = new UniversalRequestBody.CartAmount(userAddressId);
            getPresenter().settleDetail(new Gson().toJson(amount));
        }
    }

    /**
     * Shows the breakdown anchored to the operate bar at 60 percent of the screen height, for
     * example 1200 px on a 2000 px screen. gatherDiscount is unchecked while the popup is open and
     * checked again on dismiss.
     */
    @Override
    public void settleResult(CartDetailResult result) {
        new XPopup.Builder(requireContext())
                .atView(cartOperate)
                .popupHeight((int) (requireContext().getResources().getDisplayMetrics().heightPixels * 0.6))
                .isRequestFocus(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        gatherDiscount.setChecked(false);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        gatherDiscount.setChecked(true);
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new SettleDetailPopupView(requireContext(), result))
                .show();
    }

    /**
     * The selection is captured before needLogin runs; when it is empty, the toast appears inside
     * the callback. Quantity 0 is sent because only the sku identity matters here.
     */
    @OnClick(R.id.collect)
    protected void collect() {
        ArrayList<Sku> list = calcChecked();
        needLogin(requireContext(), "进货单-点击管理-移入收藏夹", () -> {
            if (list.size() > 0) {
                ArrayList<UniversalRequestBody.Sku> arrayList = new ArrayList<>();
                for (Sku sku : list) {
                    arrayList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), 0));
                }
                getPresenter().addFavorite(new Gson().toJson(arrayList));
                ZhugeUtil.event("进货单-点击管理-移入收藏夹");
            } else
                showToast(getString(R.string.summary_none_hint));
        });
    }

    /**
     * Reloads the whole cart instead of removing rows locally, so totals and counts come from the
     * server.
     */
    @Override
    public void deleteSuccess() {
        pullToRefresh();
    }

    /**
     * Deletes every sku in the group at position; positions beyond the list are ignored.
     */
    @Override
    public void onClick(int position) {
        if (position >= adapter.getData().size())
            return;
        ArrayList<UniversalRequestBody.Sku> list = new ArrayList<>();
        SkuResult result = adapter.getData().get(position);
        List<Sku> skus = result.getList();
        for (Sku sku : skus) {
            list.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), 0));
        }
        getPresenter().delete(new Gson().toJson(list));
        ZhugeUtil.event("进货单-无效商品组-删除");
    }

    /**
     * Deletes the selected skus, or shows the none-selected hint when there are none.
     */
    @OnClick(R.id.delete)
    protected void delete() {
        ArrayList<Sku> list = calcChecked();
        if (list.size() > 0) {
            ArrayList<UniversalRequestBody.Sku> arrayList = new ArrayList<>();
            for (Sku sku : list) {
                arrayList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), 0));
            }
            getPresenter().delete(new Gson().toJson(arrayList));
            ZhugeUtil.event("进货单-点击管理-删除");
        } else {
            showToast(getString(R.string.summary_none_hint));
        }
    }

    /**
     * The adapter parameter here is the recommendation grid's adapter, shadowing the field, so its
     * data items are Sku.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final Sku sku = (Sku) adapter.getData().get(position);
        if (null != sku)
            startActivity(new Intent(requireActivity(), ProductActivity.class).putExtra("data", sku)
                    .putExtra("pre_class", "进货单-推荐"));
    }

    /**
     * Only status 1 opens the product page; -1 and 0 show a toast, and any other status does
     * nothing.
     */
    @Override
    public void onItemClick(int parentPosition, int childPosition) {
        final Sku sku = adapter.getData().get(parentPosition).getList().get(childPosition);
        if (sku.getStatus() == 1) // 上架商品
        {
            startActivity(new Intent(requireActivity(), ProductActivity.class)
                    .putExtra("data", sku)
                    .putExtra("pre_class", "进货单-记录"));

        } else if (sku.getStatus() == -1) { // 售罄商品
            showToast(R.string.sold_out_click_hint);
        } else if (sku.getStatus() == 0) {  // 下架商品
            showToast(R.string.sold_status_click_hint);
        }
    }

    /**
     * Item 0 adds the sku to favorites behind the login check. Item 1 deletes it at once, without
     * that check.
     */
    @Override
    public void onItemLongClick(int parentPosition, int childPosition) {
        ZhugeUtil.event("进货单-长按");
        Sku sku = adapter.getData().get(parentPosition).getList().get(childPosition);
        new AlertDialog.Builder(requireActivity())
                .setItems(new String[]{getString(R.string.collect), getString(R.string.delete)}, (DialogInterface.OnClickListener) (dialog, i) -> {
                    switch (i) {
                        case 0:
                            ZhugeUtil.event("进货单-长按-点击收藏");
                            needLogin(requireContext(), "进货单-长按弹出菜单-移入收藏夹", () -> {
                                ArrayList<UniversalRequestBody.Sku> arrayList = new ArrayList<>();
                                arrayList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), 0));
                                getPresenter().addFavorite(new Gson().toJson(arrayList));
                            });
                            break;
                        case 1:
                            ZhugeUtil.event("进货单-长按-点击删除");
                            ArrayList<UniversalRequestBody.Sku> arrayList = new ArrayList<>();
                            arrayList.add(new UniversalRequestBody.Sku(userAddressId, sku.getId(), sku.getWarehouseId(), 0));
                            getPresenter().delete(new Gson().toJson(arrayList));
                            break;
                    }
                }).show();
    }

    /**
     * Scratch list shared by the select paths; each one clears and refills it before handing it to
     * syncCart.
     */
    ArrayList<UniversalRequestBody.Sku> checkList = new ArrayList<>();
    /**
     * Both actions drop the stored address so the next getCart is sent with a null id, and the
     * title falls back to the city or the cart label.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            switch (action) {
                case "android.intent.action.user_login_or_quit":
                case "android.intent.action.city_change":
                    CartFragment.this.userAddressId = null;
                    final String city = PreferenceCityUtil.getInstance().getCity();
                    title.setText(TextUtils.isEmpty(city) ? getString(R.string.cart) : city);
                    break;
            }
        }
    };
}
