/*
 * Connects the joystick layout's five buttons to the fragment's handlers and later disconnects
 * them. The constructor finds each button in the source view, stores it in its own field and sets
 * a debounced click listener on it. A, B, plus and minus also get a long-click listener. unbind
 * may be called only once per binding: it drops the fragment reference and clears every listener
 * it set, so the views no longer hold the fragment.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.joystickmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class JoystickModuleFragment_ViewBinding implements Unbinder {
  private JoystickModuleFragment target;

  private View view2131296262;

  private View view2131296324;

  private View view2131296865;

  private View view2131296893;

  private View view2131296786;

  @UiThread
  public JoystickModuleFragment_ViewBinding(final JoystickModuleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text names the handlers that need this
    // view, for the error message.
    view = Utils.findRequiredView(source, R.id.a, "method 'onlickA' and method 'onlickALong'");
    view2131296262 = view;
    // The debouncing listener drops clicks that arrive while a previous click is still being
    // handled, so one tap gives one onlickA call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlickA();
      }
    });
    // The long-click result is passed back unchanged, so the fragment's true consumes the event.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onlickALong();
      }
    });
    view = Utils.findRequiredView(source, R.id.b, "method 'onlickB' and method 'onlickBLong'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlickB();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onlickBLong();
      }
    });
    // O gets only a click listener, so unbind later clears only that one for it.
    view = Utils.findRequiredView(source, R.id.o, "method 'onlickO'");
    view2131296865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlickO();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "method 'onlickPlus' and method 'onlickPlusLong'");
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlickPlus();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onlickPlusLong();
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "method 'onlickMinus' and method 'onlickMinusLong'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onlickMinus();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onlickMinusLong();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are anonymous classes that hold the fragment, so they are cleared on the views
    // first. Nulling the fields afterwards lets the views go as well.
    view2131296262.setOnClickListener(null);
    view2131296262.setOnLongClickListener(null);
    view2131296262 = null;
    view2131296324.setOnClickListener(null);
    view2131296324.setOnLongClickListener(null);
    view2131296324 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
    view2131296893.setOnClickListener(null);
    view2131296893.setOnLongClickListener(null);
    view2131296893 = null;
    view2131296786.setOnClickListener(null);
    view2131296786.setOnLongClickListener(null);
    view2131296786 = null;
  }
}
