/*
 * Binds ExperimentalActivity's two text views by id and routes clicks on them, and on the font
 * view, to the activity's handlers through ButterKnife's debouncing listener. unbind clears the
 * fields, removes all three listeners and may run only once.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class ExperimentalActivity_ViewBinding implements Unbinder {
    private ExperimentalActivity target;

    /**
     * These three fields keep the clicked views so unbind can remove their listeners; the font
     * view has no field in the activity, so this is its only stored reference.
     */
    private View view7f0903d9;
    private View view7f09053b;
    private View view7f0901cb;

    public ExperimentalActivity_ViewBinding(ExperimentalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExperimentalActivity_ViewBinding(final ExperimentalActivity target, View source) {
        this.target = target;

        View view;
        // serverAddress and wxEnv are each both an injected field and a click target, so one
        // lookup serves both purposes; castView checks that the found view is an
        // AppCompatTextView.
        view = Utils.findRequiredView(source, R.id.serverAddress, "field 'serverAddress' and method 'changeServerAddress'");
        target.serverAddress = Utils.castView(view, R.id.serverAddress, "field 'serverAddress'", AppCompatTextView.class);
        view7f0903d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeServerAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.wxEnv, "field 'wxEnv' and method 'changeWxEnv'");
        target.wxEnv = Utils.castView(view, R.id.wxEnv, "field 'wxEnv'", AppCompatTextView.class);
        view7f09053b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeWxEnv();
            }
        });
        view = Utils.findRequiredView(source, R.id.font, "method 'fontSize'");
        view7f0901cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fontSize();
            }
        });
    }

    @Override
    public void unbind() {
        ExperimentalActivity target = this.target;
        // Throws on a second call because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serverAddress = null;
        target.wxEnv = null;

        // Listeners are detached so the views no longer call into the released activity.
        view7f0903d9.setOnClickListener(null);
        view7f0903d9 = null;
        view7f09053b.setOnClickListener(null);
        view7f09053b = null;
        view7f0901cb.setOnClickListener(null);
        view7f0901cb = null;
    }
}
