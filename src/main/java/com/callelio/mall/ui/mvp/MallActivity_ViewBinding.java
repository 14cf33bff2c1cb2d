/*
 * Assigns MallActivity's views into its fields by id and routes clicks on the submit view to
 * MallActivity.submit() through a debouncing listener. unbind nulls those fields and detaches the
 * listener. ButterKnife's findRequiredView throws if an id is missing from the layout, so the
 * content view must be set before construction.
 */
package com.callelio.mall.ui.mvp;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callelio.mall.R;
import com.callelio.mall.ui.view.CheckableTextView;

public class MallActivity_ViewBinding implements Unbinder
{
  private MallActivity target;

  /**
   * Keeps the submit view so that unbind can remove its click listener.
   */
  private View view7f09042f;

  public MallActivity_ViewBinding(MallActivity target)
  {
    // Uses the window's decor view as the root for all lookups.
    this(target,target.getWindow().getDecorView());
  }

  public MallActivity_ViewBinding(final MallActivity target, View source)
  {
    this.target = target;

    target.cityPartner=Utils.findRequiredView(source,R.id.cityPartner,"field 'cityPartner'");
    target.scrollView= Utils.findRequiredViewAsType(source,R.id.scrollView,"field 'scrollView'",RelativeLayout.class);
    target.recyclerView=Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'",RecyclerView.class);
    target.input=Utils.findRequiredViewAsType(source,R.id.input,"field 'input'",AppCompatEditText.class);
    // A single lookup serves both the field and the click handler; castView checks that the view
    // is a CheckableTextView.
    View view = Utils.findRequiredView(source,R.id.submit,"field 'submit' and method 'submit'");
    target.submit=Utils.castView(view,R.id.submit,"field 'submit'",CheckableTextView.class);
    view7f09042f=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.submit();
      }
    });
  }

  @Override
  public void unbind()
  {
    MallActivity target=this.target;
    // Clearing target before anything else makes a second unbind call throw instead of touching
    // the views again.
    if(target==null) throw new IllegalStateException("Bindings already cleared.");
    this.target=null;

    target.cityPartner=null;
    target.scrollView=null;
    target.recyclerView=null;
    target.input=null;
    target.submit=null;

    view7f09042f.setOnClickListener(null);
    view7f09042f=null;
  }
}
