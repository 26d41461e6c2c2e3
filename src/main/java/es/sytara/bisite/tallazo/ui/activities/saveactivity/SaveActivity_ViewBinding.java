package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class SaveActivity_ViewBinding implements Unbinder {
  private SaveActivity target;

  private View view2131624169;

  private View view2131624170;

  @UiThread
  public SaveActivity_ViewBinding(SaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.discard, "method 'discard'");
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discard();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
  }
}
