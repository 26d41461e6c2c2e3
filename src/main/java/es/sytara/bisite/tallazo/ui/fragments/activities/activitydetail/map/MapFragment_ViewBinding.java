/*
 * Binds MapFragment's layout views into its fields by resource id and routes taps on the video
 * button to onClickVideoButton through a debouncing listener. unbind undoes this by clearing the
 * four view fields and detaching the click listener, and it can run only once for each binding.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableWeightLayout;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.utils.video.CustomVideoPlayer;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Holds the video button view so that unbind can remove its click listener after the fragment's
   * field has been cleared.
   */
  private View view2131297173;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail straight away if the view is missing from the layout or has another
    // type.
    target.map_layout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'map_layout'", RelativeLayout.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.expandableLayout, "field 'weightLayout'", ExpandableWeightLayout.class);
    target.videoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.custom_videoplayer_standard, "field 'videoPlayerStandard'", CustomVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.videoButton, "field 'videoButton' and method 'onClickVideoButton'");
    target.videoButton = Utils.castView(view, R.id.videoButton, "field 'videoButton'", Button.class);
    view2131297173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // A second call to unbind arrives after target has been nulled, so it throws instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map_layout = null;
    target.weightLayout = null;
    target.videoPlayerStandard = null;
    target.videoButton = null;

    // Removing the listener stops a late click from calling back into a fragment whose views are
    // gone.
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
  }
}
