/*
 * Connects a ProductActivity to its layout with ButterKnife. The constructor looks up every
 * required view by resource id, stores it in the matching activity field, and attaches debouncing
 * click listeners that call activity methods such as back, share, address, addCart and buyNow.
 * Views that carry a listener are also kept in private fields here, so unbind can detach those
 * listeners after clearing every activity field. The activity must call unbind at most once, and
 * only after the constructor has run.
 */
package com.callelio.mall.ui.mvp.product;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;
import com.callelio.mall.ui.view.GroupBuyView;
import com.callelio.mall.ui.view.TagFlowLayout;
import com.tencent.liteav.play.view.TCDanmuView;

public class ProductActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ProductActivity target;

  /**
   * Each of these view fields holds a view that received a click listener, kept only so unbind can
   * remove that listener. receiverArrow, receiverArrow2, consult, batchInfoMore, addCart and
   * buyNow have no activity field, so these fields are their only reference.
   */
  private View view7f0900ad;

  private View view7f0903f7;

  private View view7f0903da;

  private View view7f0902e6;

  private View view7f0902e7;

  private View view7f090376;

  private View view7f090377;

  private View view7f090137;

  private View view7f09010d;

  private View view7f090372;

  private View view7f090373;

  private View view7f09013d;

  private View view7f0900bb;

  private View view7f09005f;

  private View view7f0900fe;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set; if
   * a required id is not found there, the lookups below throw IllegalStateException.
   */
  public ProductActivity_ViewBinding(ProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds using any root view that contains the layout's ids. The final target parameter is
   * captured by every listener created below.
   */
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a listener, with or without a field.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming 'field rootView' if R.id.root is
    // absent or is not a RelativeLayout, so a layout change surfaces at bind time rather than as a
    // later null field.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Views with a click handler are looked up once as a plain View, then cast for the field; the
    // description names both the field and the method, so a lookup failure reports both.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", AppCompatImageView.class);
    // Kept so unbind can clear this listener after the activity field is nulled.
    view7f0900ad = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a fast double tap on back calls target.back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", AppCompatImageView.class);
    view7f0903f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "field 'service' and method 'service'");
    target.service = Utils.castView(view, R.id.service, "field 'service'", AppCompatImageView.class);
    view7f0903da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.service();
      }
    });
    // refreshLayout through groupActiveHint are plain lookups with no listener; each throws at
    // bind time if its id is missing or of the wrong class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager2.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", AppCompatTextView.class);
    target.groupGroup = Utils.findRequiredViewAsType(source, R.id.groupGroup, "field 'groupGroup'", Group.class);
    target.groupNormal = Utils.findRequiredViewAsType(source, R.id.groupNormal, "field 'groupNormal'", Group.class);
    target.barrageView = Utils.findRequiredViewAsType(source, R.id.barrageView, "field 'barrageView'", TCDanmuView.class);
    target.groupBuyHint = Utils.findRequiredViewAsType(source, R.id.groupBuyHint, "field 'groupBuyHint'", GroupBuyView.class);
    target.groupActiveHint = Utils.findRequiredViewAsType(source, R.id.groupActiveHint, "field 'groupActiveHint'", AppCompatTextView.class);
    // favorLayout, group, groupWholeCar and groupLadder are bound as ViewStub, so they must still
    // be un-inflated stubs when binding runs; an inflated stub is removed from the hierarchy, and
    // the lookup or cast would then fail.
    target.favorLayout = Utils.findRequiredViewAsType(source, R.id.favorLayout, "field 'favorLayout'", ViewStub.class);
    // coupon and the other layout fields below use findRequiredView without a type, so they are
    // stored as a plain View and any view class with this id is accepted.
    target.coupon = Utils.findRequiredView(source, R.id.coupon, "field 'coupon'");
    target.moreCoupon = Utils.findRequiredViewAsType(source, R.id.moreCoupon, "field 'moreCoupon'", CheckableTextView.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.couponView, "field 'couponView'", TagFlowLayout.class);
    // The field name and the id differ: name is read from R.id.tv and name2 from R.id.tv2, so
    // renaming one in the layout means changing this id, not the field.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv, "field 'name'", AppCompatTextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'name2'", AppCompatTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", AppCompatTextView.class);
    target.priceTiered = Utils.findRequiredViewAsType(source, R.id.priceTiered, "field 'priceTiered'", RecyclerView.class);
    target.priceHint = Utils.findRequiredViewAsType(source, R.id.priceHint, "field 'priceHint'", AppCompatTextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", AppCompatTextView.class);
    target.remain = Utils.findRequiredViewAsType(source, R.id.remain, "field 'remain'", AppCompatTextView.class);
    target.deliveryPos = Utils.findRequiredViewAsType(source, R.id.deliveryPos, "field 'deliveryPos'", AppCompatTextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", ViewStub.class);
    target.groupWholeCar = Utils.findRequiredViewAsType(source, R.id.groupWholeCar, "field 'groupWholeCar'", ViewStub.class);
    target.groupLadder = Utils.findRequiredViewAsType(source, R.id.groupLadder, "field 'groupLadder'", ViewStub.class);
    // nonLogin and nonLogin2 both route to target.login(), each with its own listener and its own
    // kept view.
    view = Utils.findRequiredView(source, R.id.nonLogin, "field 'nonLogin' and method 'login'");
    target.nonLogin = Utils.castView(view, R.id.nonLogin, "field 'nonLogin'", AppCompatTextView.class);
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.nonLogin2, "field 'nonLogin2' and method 'login'");
    target.nonLogin2 = Utils.castView(view, R.id.nonLogin2, "field 'nonLogin2'", AppCompatTextView.class);
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.deliveryGuess = Utils.findRequiredViewAsType(source, R.id.deliveryGuess, "field 'deliveryGuess'", AppCompatTextView.class);
    // Four views lead to target.address(): receiverPos, receiverPos2, and the two receiver arrows
    // bound further down.
    view = Utils.findRequiredView(source, R.id.receiverPos, "field 'receiverPos' and method 'address'");
    target.receiverPos = Utils.castView(view, R.id.receiverPos, "field 'receiverPos'", AppCompatTextView.class);
    view7f090376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.receiverPos2, "field 'receiverPos2' and method 'address'");
    target.receiverPos2 = Utils.castView(view, R.id.receiverPos2, "field 'receiverPos2'", AppCompatTextView.class);
    view7f090377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    target.deliveryAllocate = Utils.findRequiredViewAsType(source, R.id.deliveryAllocate, "field 'deliveryAllocate'", AppCompatTextView.class);
    target.deliveryFee = Utils.findRequiredViewAsType(source, R.id.deliveryFee, "field 'deliveryFee'", AppCompatTextView.class);
    target.deliveryFee2 = Utils.findRequiredViewAsType(source, R.id.deliveryFee2, "field 'deliveryFee2'", AppCompatTextView.class);
    target.deliveryPlanRv = Utils.findRequiredViewAsType(source, R.id.deliveryPlanRv, "field 'deliveryPlanRv'", RecyclerView.class);
    target.deliveryPlanNormalRv = Utils.findRequiredViewAsType(source, R.id.deliveryPlanNormalRv, "field 'deliveryPlanNormalRv'", RecyclerView.class);
    target.routeLayout = Utils.findRequiredView(source, R.id.routeLayout, "field 'routeLayout'");
    target.batchInfoRv = Utils.findRequiredViewAsType(source, R.id.batchInfoRv, "field 'batchInfoRv'", RecyclerView.class);
    target.batchLayout = Utils.findRequiredView(source, R.id.batchLayout, "field 'batchLayout'");
    // Here too the id differs from the field: batchInfo feeds batchInfoTitle, and further down
    // productInfo feeds productInfoTitle, productAbout feeds propertiesTitle and fragment feeds
    // fragmentLayout.
    target.batchInfoTitle = Utils.findRequiredViewAsType(source, R.id.batchInfo, "field 'batchInfoTitle'", AppCompatTextView.class);
    target.batchInfoExtra = Utils.findRequiredViewAsType(source, R.id.batchInfoExtra, "field 'batchInfoExtra'", AppCompatTextView.class);
    target.batchInfoExpiration = Utils.findRequiredViewAsType(source, R.id.batchInfoExpiration, "field 'batchInfoExpiration'", AppCompatTextView.class);
    target.batchInfoDate = Utils.findRequiredViewAsType(source, R.id.batchInfoDate, "field 'batchInfoDate'", AppCompatTextView.class);
    target.moreProductLayout = Utils.findRequiredView(source, R.id.moreProductLayout, "field 'moreProductLayout'");
    target.productMore = Utils.findRequiredViewAsType(source, R.id.productMore, "field 'productMore'", RecyclerView.class);
    target.productInfoLayout = Utils.findRequiredView(source, R.id.productInfoLayout, "field 'productInfoLayout'");
    target.productInfoTitle = Utils.findRequiredViewAsType(source, R.id.productInfo, "field 'productInfoTitle'", AppCompatTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.propertiesLayout = Utils.findRequiredView(source, R.id.propertiesLayout, "field 'propertiesLayout'");
    target.propertiesTitle = Utils.findRequiredViewAsType(source, R.id.productAbout, "field 'propertiesTitle'", AppCompatTextView.class);
    target.properties = Utils.findRequiredViewAsType(source, R.id.properties, "field 'properties'", RecyclerView.class);
    target.fragmentLayout = Utils.findRequiredView(source, R.id.fragment, "field 'fragmentLayout'");
    target.afterSaleFree = Utils.findRequiredViewAsType(source, R.id.afterSaleFree, "field 'afterSaleFree'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'favorite'");
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", CheckableTextView.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorite();
      }
    });
    target.center = Utils.findRequiredView(source, R.id.center, "field 'center'");
    // cart has no cast because its field is a plain View; the same object is stored both in
    // target.cart and in view7f09010d.
    view = Utils.findRequiredView(source, R.id.cart, "field 'cart' and method 'toCart'");
    target.cart = view;
    view7f09010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCart();
      }
    });
    target.cartBadge = Utils.findRequiredViewAsType(source, R.id.cartBadge, "field 'cartBadge'", AppCompatTextView.class);
    // From here on the views have no activity field, only a listener, so the description names
    // just the method and the kept field is their only reference in this class.
    view = Utils.findRequiredView(source, R.id.receiverArrow, "method 'address'");
    view7f090372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    view = Utils.findRequiredView(source, R.id.receiverArrow2, "method 'address'");
    view7f090373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.address();
      }
    });
    // consult, batchInfoMore, addCart and buyNow follow the same pattern: one required view, one
    // debounced listener, and one kept field for unbind.
    view = Utils.findRequiredView(source, R.id.consult, "method 'consult'");
    view7f09013d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.consult();
      }
    });
    view = Utils.findRequiredView(source, R.id.batchInfoMore, "method 'batchMore'");
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.batchMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.addCart, "method 'addCart'");
    view7f09005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyNow, "method 'buyNow'");
    view7f0900fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyNow();
      }
    });
  }

  /**
   * Clears every binding: it throws if already unbound, then nulls each activity field, then
   * detaches the listeners from the kept views and drops them, so no listener keeps referring to
   * the activity.
   */
  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // A second call finds target null and throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so this binder counts as used even if a later
    // step fails.
    this.target = null;

    // Every field set in the constructor is reset here, including those that also have a kept
    // listener view; the arrow, consult, batchInfoMore, addCart and buyNow views have no activity
    // field to reset.
    target.rootView = null;
    target.toolbar = null;
    target.back = null;
    target.title = null;
    target.share = null;
    target.service = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.banner = null;
    target.indicator = null;
    target.groupGroup = null;
    target.groupNormal = null;
    target.barrageView = null;
    target.groupBuyHint = null;
    target.groupActiveHint = null;
    target.favorLayout = null;
    target.coupon = null;
    target.moreCoupon = null;
    target.couponView = null;
    target.name = null;
    target.name2 = null;
    target.price = null;
    target.priceTiered = null;
    target.priceHint = null;
    target.timestamp = null;
    target.remain = null;
    target.deliveryPos = null;
    target.group = null;
    target.groupWholeCar = null;
    target.groupLadder = null;
    target.nonLogin = null;
    target.nonLogin2 = null;
    target.deliveryGuess = null;
    target.receiverPos = null;
    target.receiverPos2 = null;
    target.deliveryAllocate = null;
    target.deliveryFee = null;
    target.deliveryFee2 = null;
    target.deliveryPlanRv = null;
    target.deliveryPlanNormalRv = null;
    target.routeLayout = null;
    target.batchInfoRv = null;
    target.batchLayout = null;
    target.batchInfoTitle = null;
    target.batchInfoExtra = null;
    target.batchInfoExpiration = null;
    target.batchInfoDate = null;
    target.moreProductLayout = null;
    target.productMore = null;
    target.productInfoLayout = null;
    target.productInfoTitle = null;
    target.content = null;
    target.propertiesLayout = null;
    target.propertiesTitle = null;
    target.properties = null;
    target.fragmentLayout = null;
    target.afterSaleFree = null;
    target.collection = null;
    target.center = null;
    target.cart = null;
    target.cartBadge = null;

    // setOnClickListener(null) removes the debouncing listener, which holds the final target
    // captured by the constructor, so the view no longer references the activity; the kept field
    // is then nulled.
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0903f7.setOnClickListener(null);
    view7f0903f7 = null;
    view7f0903da.setOnClickListener(null);
    view7f0903da = null;
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
    view7f090376.setOnClickListener(null);
    view7f090376 = null;
    view7f090377.setOnClickListener(null);
    view7f090377 = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f09010d.setOnClickListener(null);
    view7f09010d = null;
    view7f090372.setOnClickListener(null);
    view7f090372 = null;
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f09013d.setOnClickListener(null);
    view7f09013d = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
    view7f0900fe.setOnClickListener(null);
    view7f0900fe = null;
  }
}
