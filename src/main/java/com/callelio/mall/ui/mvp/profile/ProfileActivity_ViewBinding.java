/*
 * Binds ProfileActivity's nine text views by id. It sends clicks on the updateShop view to shop()
 * and clicks on the moreAddress view to more(). Those two clickable views are kept in fields so
 * that unbind() can detach their listeners. unbind() also nulls every bound field on the activity,
 * and it throws if called a second time.
 */
package com.callelio.mall.ui.mvp.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View updateShopView;

  private View moreAddressView;

  /**
   * Delegates to the two-argument constructor, using the window's decor view as the root for every
   * lookup.
   */
  public ProfileActivity_ViewBinding(ProfileActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing from the layout, so binding fails at once
   * instead of leaving a null field.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", AppCompatTextView.class);
    target.operateType = Utils.findRequiredViewAsType(source, R.id.operateType, "field 'operateType'", AppCompatTextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", AppCompatTextView.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shopAddress, "field 'shopAddress'", AppCompatTextView.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", AppCompatTextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", AppCompatTextView.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", AppCompatTextView.class);
    target.districtDetail = Utils.findRequiredViewAsType(source, R.id.districtDetail, "field 'districtDetail'", AppCompatTextView.class);
    target.logistics = Utils.findRequiredViewAsType(source, R.id.logistics, "field 'logistics'", AppCompatTextView.class);
    // One local is reused for both clickable views; each is also stored in its own field, because
    // the activity keeps no reference to them.
    View view;
    view = Utils.findRequiredView(source, R.id.updateShop, "method 'shop'");
    updateShopView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shop();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreAddress, "method 'more'");
    moreAddressView = view;
    // Same pattern as above, routing clicks on the more-address view to more().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // target is nulled below, so a repeated unbind() call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountName = null;
    target.operateType = null;
    target.shopName = null;
    target.shopAddress = null;
    target.receiver = null;
    target.contact = null;
    target.district = null;
    target.districtDetail = null;
    target.logistics = null;

    // Clearing the listeners drops the anonymous classes' references to the activity before the
    // view fields are released.
    updateShopView.setOnClickListener(null);
    updateShopView = null;
    moreAddressView.setOnClickListener(null);
    moreAddressView = null;
  }
}
