/*
 * Connects a WithdrawActivity to its layout: the constructor looks up each required view, stores
 * it in the activity's fields and attaches click listeners that forward to withdrawHint, withdraw
 * and chooseBank. unbind undoes all of this once. Each listener is a DebouncingOnClickListener,
 * which drops a repeated click that arrives before the previous one has been handled.
 */
package com.callelio.mall.ui.mvp.withdraw;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners; the bank view
   * has no activity field at all.
   */
  private View hintView;

  private View sureView;

  private View bankView;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // With only an activity given, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the source, and castView throws if the
    // view is not of the named class; the quoted text goes into the message.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", AppCompatTextView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", AppCompatTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.hint, "field 'hint' and method 'withdrawHint'");
    target.hint = Utils.castView(view, R.id.hint, "field 'hint'", AppCompatTextView.class);
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdrawHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'withdraw'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", CheckableTextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank, "method 'chooseBank'");
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseBank();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.no = null;
    target.amount = null;
    target.hint = null;
    target.sure = null;

    hintView.setOnClickListener(null);
    hintView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    bankView.setOnClickListener(null);
    bankView = null;
  }
}
