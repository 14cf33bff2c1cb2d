/*
 * Wires TransferInfoActivity's five text views and its two click handlers, copy and upload, to
 * views found under a root view, and undoes all of it in unbind. The account view is looked up
 * twice: once as the account field and once as the copy click target, so the same view both shows
 * and copies the account.
 */
package com.callelio.mall.ui.mvp.transfer;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class TransferInfoActivity_ViewBinding implements Unbinder {
  private TransferInfoActivity target;

  /**
   * Held only so unbind can clear the click listener set on the account view.
   */
  private View view_account;

  private View view_upload;

  public TransferInfoActivity_ViewBinding(TransferInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferInfoActivity_ViewBinding(final TransferInfoActivity target, View source) {
    this.target = target;

    View view;
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", AppCompatTextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", AppCompatTextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", AppCompatTextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.account, "method 'copy'");
    view_account = view;
    // The debouncing listener ignores further taps until the previous one has been passed on, so a
    // quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload, "method 'upload'");
    view_upload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
  }

  @Override
  public void unbind() {
    TransferInfoActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNo = null;
    target.amount = null;
    target.accountName = null;
    target.bankName = null;
    target.account = null;

    view_account.setOnClickListener(null);
    view_account = null;
    view_upload.setOnClickListener(null);
    view_upload = null;
  }
}
