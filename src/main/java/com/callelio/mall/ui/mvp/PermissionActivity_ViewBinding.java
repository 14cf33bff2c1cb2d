/*
 * Assigns PermissionActivity's list and protocol views into its fields and routes clicks on the
 * protocol and agree views to its protocol() and agree() methods through debouncing listeners.
 * unbind nulls the fields and detaches both listeners. ButterKnife's lookups throw if an id is
 * missing, so the layout must already be set.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;

public class PermissionActivity_ViewBinding implements Unbinder
{
  private PermissionActivity target;

  /**
   * The two clickable views, protocol and agree, are kept only so that unbind can remove their
   * click listeners.
   */
  private View view7f090367;
  private View view7f09006f;

  public PermissionActivity_ViewBinding(PermissionActivity target)
  {
    this(target,target.getWindow().getDecorView());
  }

  public PermissionActivity_ViewBinding(final PermissionActivity target, View source)
  {
    this.target = target;

    target.recyclerView=Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'",RecyclerView.class);
    View view = Utils.findRequiredView(source,R.id.protocol,"field 'protocol' and method 'protocol'");
    target.protocol=Utils.castView(view,R.id.protocol,"field 'protocol'",AppCompatTextView.class);
    view7f090367=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.protocol();
      }
    });
    // The local variable is reused; the agree view has no field and only gets a click handler.
    view = Utils.findRequiredView(source,R.id.agree,"method 'agree'");
    view7f09006f=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.agree();
      }
    });
  }

  @Override
  public void unbind()
  {
    PermissionActivity target=this.target;
    // Clearing target before anything else makes a second unbind call throw instead of detaching
    // again.
    if(target==null) throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.recyclerView=null;
    target.protocol=null;

    view7f090367.setOnClickListener(null);
    view7f090367=null;
    view7f09006f.setOnClickListener(null);
    view7f09006f=null;
  }
}
