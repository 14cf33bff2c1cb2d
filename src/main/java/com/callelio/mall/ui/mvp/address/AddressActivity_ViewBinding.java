/*
 * Binds AddressActivity's views and click handlers by resource id under ButterKnife's Unbinder
 * contract. The constructor looks up each required view, assigns it to the matching activity
 * field, and routes clicks on district, districtDetail and save to cityChoose, districtDetail and
 * save. unbind undoes this, clearing the fields and detaching the three listeners kept in the
 * click-view fields.
 */
package com.callelio.mall.ui.mvp.address;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  private View districtClickView;

  private View districtDetailClickView;

  private View saveClickView;

  public AddressActivity_ViewBinding(AddressActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", AppCompatEditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AppCompatEditText.class);
    // findRequiredView throws when the id is absent; the message names both the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.district, "field 'district' and method 'cityChoose'");
    target.district = Utils.castView(view, R.id.district, "field 'district'", AppCompatTextView.class);
    // Kept only so unbind can remove the listener later.
    districtClickView = view;
    // Clicks go through ButterKnife's debouncing listener before reaching the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.districtDetail, "field 'districtDetail' and method 'districtDetail'");
    target.districtDetail = Utils.castView(view, R.id.districtDetail, "field 'districtDetail'", AppCompatTextView.class);
    districtDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.districtDetail();
      }
    });
    target.logistics = Utils.findRequiredViewAsType(source, R.id.logistics, "field 'logistics'", AppCompatEditText.class);
    target.isDefault = Utils.findRequiredViewAsType(source, R.id.setDefault, "field 'isDefault'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", CheckableTextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // Target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiver = null;
    target.mobile = null;
    target.district = null;
    target.districtDetail = null;
    target.logistics = null;
    target.isDefault = null;
    target.save = null;

    districtClickView.setOnClickListener(null);
    districtClickView = null;
    districtDetailClickView.setOnClickListener(null);
    districtDetailClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
