/*
 * Connects RealNameActivity to its layout. The constructor looks up each annotated view by id,
 * casts it to the field's type and stores it in the activity. It also attaches click listeners for
 * the four ids that all call submit(). unbind reverses this by clearing the activity's fields and
 * the listeners, and it may run only once per binding.
 */
package com.callelio.mall.ui.mvp.auth;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class RealNameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private RealNameActivity target;

    /**
     * These views are kept only so that unbind can remove their listeners later.
     */
    private View submitView;
    private View businessLicenseView;
    private View idCardView;
    private View supervisorCodeView;

    @UiThread
    public RealNameActivity_ViewBinding(RealNameActivity target) {
        // The window's decor view is used as the search root, so any id in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.licenseTitle = Utils.findRequiredViewAsType(source, R.id.licenseTitle, "field 'licenseTitle'", CheckableTextView.class);
        target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", AppCompatImageView.class);
        target.cardTitle = Utils.findRequiredViewAsType(source, R.id.cardTitle, "field 'cardTitle'", CheckableTextView.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", AppCompatImageView.class);
        target.codeTitle = Utils.findRequiredViewAsType(source, R.id.codeTitle, "field 'codeTitle'", CheckableTextView.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", AppCompatTextView.class);
        // Held as a plain View, so no cast is needed.
        target.authListLayout = Utils.findRequiredView(source, R.id.authListLayout, "field 'authListLayout'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // submit is both a field and a click target, so it is looked up once, cast for the field
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", CheckableTextView.class);
        submitView = view;
        // The debouncing listener drops rapid repeat clicks, so one double tap does not start the
        // upload screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        // These three containers have no field in the activity. They get only a listener that
        // routes to the same submit().
        businessLicenseView = Utils.findRequiredView(source, R.id.businessLicense, "method 'submit'");
        businessLicenseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        idCardView = Utils.findRequiredView(source, R.id.idCard, "method 'submit'");
        idCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        supervisorCodeView = Utils.findRequiredView(source, R.id.supervisorCode, "method 'submit'");
        supervisorCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameActivity target = this.target;
        // A second call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.licenseTitle = null;
        target.license = null;
        target.cardTitle = null;
        target.card = null;
        target.codeTitle = null;
        target.code = null;
        target.authListLayout = null;
        target.recyclerView = null;
        target.submit = null;

        // Each anonymous listener holds the final target, so removing them stops the views from
        // keeping the activity reachable.
        submitView.setOnClickListener(null);
        submitView = null;
        businessLicenseView.setOnClickListener(null);
        businessLicenseView = null;
        idCardView.setOnClickListener(null);
        idCardView = null;
        supervisorCodeView.setOnClickListener(null);
        supervisorCodeView = null;
    }
}
