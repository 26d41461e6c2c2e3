/*
 * Binds the fragment's imgRecordingState field to the ImageView with that id in the inflated
 * layout, and clears it on unbind; findRequiredViewAsType throws if the view is absent or of
 * another type.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.recordingmodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.sytara.bisite.tallazo.R;

public class RecordingModuleFragment_ViewBinding implements Unbinder {
  private RecordingModuleFragment target;

  @UiThread
  public RecordingModuleFragment_ViewBinding(RecordingModuleFragment target, View source) {
    this.target = target;

    target.imgRecordingState = Utils.findRequiredViewAsType(source, R.id.imgRecordingState, "field 'imgRecordingState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordingModuleFragment target = this.target;
    // Target is nulled after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRecordingState = null;
  }
}
