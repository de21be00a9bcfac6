/*
 * Binds OTPListActivity's add button, with its click handler, and its list on construction.
 * unbind() undoes both and may run only once.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elbevo.isignplus.mobileotp.R;

/**
 * Binds the activity's add button, with its click handler, and its list; unbind() reverses both and
 * may be called only once.
 */
public class OTPListActivity_ViewBinding implements Unbinder {
  private OTPListActivity target;

  /**
   * view7f0700ca holds the add button so that unbind() can take its listener off after the
   * activity's own field has been cleared.
   */
  private View view7f0700ca;

  public OTPListActivity_ViewBinding(OTPListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OTPListActivity_ViewBinding(final OTPListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the view, so a missing fab or list
    // shows up at once rather than as a later null.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClickFab'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0700ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFab();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OTPListActivity target = this.target;
    // A second unbind() throws because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.recyclerView = null;

    view7f0700ca.setOnClickListener(null);
    view7f0700ca = null;
  }
}
