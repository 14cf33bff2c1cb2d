/*
 * Connects an InvoicingActivity to the views in its layout. The constructor finds each required
 * view by id, assigns it to the activity's fields, and wires the two type views and the submit
 * button to typeNormal, typeSpecial and submit. The clickable views are also kept here, so
 * unbind() can detach their listeners after clearing the activity's fields. unbind() may run only
 * once.
 */
package com.callelio.mall.ui.mvp.invoice;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class InvoicingActivity_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and unbind(). A null target is how a repeated unbind() is
     * detected.
     */
    private InvoicingActivity target;
    /**
     * These three fields hold the views that got click listeners, named by the method each calls.
     * They are the only handles unbind() has for removing those listeners.
     */
    private View normalType;
    private View specialType;
    private View submit;

    /**
     * The search starts from the window's decor view, so the activity's content view must already
     * be set; otherwise the required lookups throw.
     */
    public InvoicingActivity_ViewBinding(InvoicingActivity source) {
        this(source, source.getWindow().getDecorView());
    }

    public InvoicingActivity_ViewBinding(final InvoicingActivity target, View source) {
        this.target = target;

        View view;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AppCompatTextView.class);
        // The view is found once and cast to CheckableTextView for the field. The same object gets
        // the listener, so the field and the listener share one view.
        view = Utils.findRequiredView(source, R.id.normalType, "field 'normalType' and method 'typeNormal'");
        target.normalType = Utils.castView(view, R.id.normalType, "field 'normalType'", CheckableTextView.class);
        normalType = view;
        // DebouncingOnClickListener filters taps that arrive before the previous one has been
        // handled, so a quick double tap does not run typeNormal twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.typeNormal();
            }
        });
        view = Utils.findRequiredView(source, R.id.specialType, "field 'specialType' and method 'typeSpecial'");
        target.specialType = Utils.castView(view, R.id.specialType, "field 'specialType'", CheckableTextView.class);
        specialType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.typeSpecial();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatEditText.class);
        target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", AppCompatEditText.class);
        target.addressTitle = Utils.findRequiredViewAsType(source, R.id.addressTitle, "field 'addressTitle'", AppCompatTextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", AppCompatEditText.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatEditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", AppCompatEditText.class);
        // specialTypeNeed is kept as a plain View, because the activity only toggles its
        // visibility.
        target.specialTypeNeed = Utils.findRequiredView(source, R.id.specialTypeNeed, "field 'specialTypeNeed'");
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AppCompatEditText.class);
        target.registerAddress = Utils.findRequiredViewAsType(source, R.id.registerAddress, "field 'registerAddress'", AppCompatEditText.class);
        target.registerAddressPhone = Utils.findRequiredViewAsType(source, R.id.registerAddressPhone, "field 'registerAddressPhone'", AppCompatEditText.class);
        target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", AppCompatEditText.class);
        target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", AppCompatEditText.class);
        // The submit button has no field in the activity, only a listener that calls submit().
        view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        submit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        InvoicingActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.amount = null;
        target.normalType = null;
        target.specialType = null;
        target.title = null;
        target.tax = null;
        target.addressTitle = null;
        target.address = null;
        target.name = null;
        target.phone = null;
        target.specialTypeNeed = null;
        target.email = null;
        target.registerAddress = null;
        target.registerAddressPhone = null;
        target.bank = null;
        target.bankAccount = null;

        // These local view references were not nulled above, so they are still valid for detaching
        // the listeners before being cleared.
        normalType.setOnClickListener(null);
        normalType = null;
        specialType.setOnClickListener(null);
        specialType = null;
        submit.setOnClickListener(null);
        submit = null;
    }
}
