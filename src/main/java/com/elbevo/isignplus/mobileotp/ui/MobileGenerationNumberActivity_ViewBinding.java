/*
 * Connects a MobileGenerationNumberActivity to its views and releases them again. The one-argument
 * constructor searches the window's decor view, and the two-argument constructor fills
 * generationNumberTv and routes debounced clicks on btn_next to target.btnNextClicked. unbind
 * clears the field, the click listener and both stored references, and can run only once per
 * binding.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevo.isignplus.mobileotp.R;

public class MobileGenerationNumberActivity_ViewBinding implements Unbinder {
  private MobileGenerationNumberActivity target;

  private View view7f08006b;

  public MobileGenerationNumberActivity_ViewBinding(MobileGenerationNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileGenerationNumberActivity_ViewBinding(final MobileGenerationNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.generationNumberTv = Utils.findRequiredViewAsType(source, R.id.generation_number_tv, "field 'generationNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'btnNextClicked'");
    view7f08006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MobileGenerationNumberActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generationNumberTv = null;

    // Removing the listener stops later clicks from reaching an activity that has already been
    // released.
    view7f08006b.setOnClickListener(null);
    view7f08006b = null;
  }
}
