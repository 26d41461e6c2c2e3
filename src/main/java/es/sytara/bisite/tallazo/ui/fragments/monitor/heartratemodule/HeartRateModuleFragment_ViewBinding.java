/*
 * Looks up four views in HeartRateModuleFragment's layout: the bpm label, the bpm value text, the
 * main linear layout and an image. It assigns each one to the matching field. unbind nulls the
 * same four fields so the fragment holds no view after its layout is gone, and it may run only
 * once.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class HeartRateModuleFragment_ViewBinding implements Unbinder {
  private HeartRateModuleFragment target;

  @UiThread
  public HeartRateModuleFragment_ViewBinding(HeartRateModuleFragment target, View source) {
    this.target = target;

    target.txtBpm = Utils.findRequiredViewAsType(source, R.id.txtBpm, "field 'txtBpm'", TextView.class);
    target.bpmTextValue = Utils.findRequiredViewAsType(source, R.id.bpm_txt_value, "field 'bpmTextValue'", TextView.class);
    // The id main_view_hr differs from the field name. The error message names the field mainView,
    // so a failed lookup points to the field rather than the id.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view_hr, "field 'mainView'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartRateModuleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.txtBpm = null;
    target.bpmTextValue = null;
    target.mainView = null;
    target.imageView = null;
  }
}
