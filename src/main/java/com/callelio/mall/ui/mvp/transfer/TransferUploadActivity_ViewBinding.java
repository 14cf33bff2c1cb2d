/*
 * Connects TransferUploadActivity's bound fields and click handlers to views found under a root
 * view, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup fails, naming the quoted field or method, when the id is missing or the
 * view has the wrong type. The four clickable views are kept so that unbind can detach their
 * listeners.
 */
package com.callelio.mall.ui.mvp.transfer;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableLinearLayout;
import com.callelio.mall.ui.view.CheckableTextView;

public class TransferUploadActivity_ViewBinding implements Unbinder {
  private TransferUploadActivity target;

  private View publicTypeView;

  private View privateTypeView;

  private View submitView;

  private View rechargeTitleView;

  public TransferUploadActivity_ViewBinding(TransferUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferUploadActivity_ViewBinding(final TransferUploadActivity target, View source) {
    this.target = target;

    View view;
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.publicType, "field 'publicType' and method 'typePublic'");
    target.publicType = Utils.castView(view, R.id.publicType, "field 'publicType'", CheckableTextView.class);
    publicTypeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typePublic();
      }
    });
    view = Utils.findRequiredView(source, R.id.privateType, "field 'privateType' and method 'typePrivate'");
    target.privateType = Utils.castView(view, R.id.privateType, "field 'privateType'", CheckableTextView.class);
    privateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typePrivate();
      }
    });
    target.rechargeView = Utils.findRequiredViewAsType(source, R.id.rechargeView, "field 'rechargeView'", CheckableLinearLayout.class);
    target.rechargeNo = Utils.findRequiredViewAsType(source, R.id.rechargeNo, "field 'rechargeNo'", AppCompatEditText.class);
    target.transferView = Utils.findRequiredViewAsType(source, R.id.transferView, "field 'transferView'", RecyclerView.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", RecyclerView.class);
    // Submit has a click handler but no field, so only the view is kept.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The rechargeTitle click goes to the no-argument onClick, not to the onClick(int) overload.
    view = Utils.findRequiredView(source, R.id.rechargeTitle, "method 'onClick'");
    rechargeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TransferUploadActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.publicType = null;
    target.privateType = null;
    target.rechargeView = null;
    target.rechargeNo = null;
    target.transferView = null;
    target.photoView = null;

    // Listeners are removed so the views stop referring to the activity through these handlers.
    publicTypeView.setOnClickListener(null);
    publicTypeView = null;
    privateTypeView.setOnClickListener(null);
    privateTypeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    rechargeTitleView.setOnClickListener(null);
    rechargeTitleView = null;
  }
}
