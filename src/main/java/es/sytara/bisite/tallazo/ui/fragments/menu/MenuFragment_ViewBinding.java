/*
 * Connects a MenuFragment to its inflated menu layout. The constructor looks up seven required
 * header and label views and stores them straight into the fragment's fields. It then finds nine
 * clickable rows and attaches a debounced click listener to each, which forwards the click to the
 * matching fragment handler. The row views are kept in this object's own fields only so that
 * unbind can later detach those listeners. The constructor must run on the UI thread once the
 * layout exists, and unbind must be called once afterwards, because a second call throws.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import es.sytara.bisite.tallazo.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and clicks; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private MenuFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners and drop the references; the
   * fragment never receives these.
   */
  private View menuHeaderView;
  private View llMonitorView;
  private View llActivityView;
  private View llNavigationView;
  private View llCommonDestinationsView;
  private View llLastPositionView;
  private View llActivitiesView;
  private View llDownloadMapsView;
  private View llSettingsView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given type, so a layout change that drops or retypes one of these ids
    // fails at bind time instead of leaving a null field.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", CircleImageView.class);
    target.txt_nameUser = Utils.findRequiredViewAsType(source, R.id.txt_nameUser, "field 'txt_nameUser'", TextView.class);
    target.txt_brand = Utils.findRequiredViewAsType(source, R.id.txt_brand, "field 'txt_brand'", TextView.class);
    target.img_activity = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'img_activity'", ImageView.class);
    target.img_navigation = Utils.findRequiredViewAsType(source, R.id.img_navigation, "field 'img_navigation'", ImageView.class);
    target.txt_activity = Utils.findRequiredViewAsType(source, R.id.txt_activity, "field 'txt_activity'", TextView.class);
    target.txt_navigation = Utils.findRequiredViewAsType(source, R.id.txt_navigation, "field 'txt_navigation'", TextView.class);
    // The header handler takes no arguments, so unlike the rows below it needs no cast of the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.menu_header, "method 'onClickHeader'");
    menuHeaderView = view;
    // The debouncing listener drops a rapid repeat tap, so one quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_monitor, "method 'onClickMonitor'");
    llMonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to LinearLayout before being passed on; if the ll_monitor view
        // has another type, the click throws with a message naming onClickMonitor and its
        // parameter instead of a bare cast error.
        target.onClickMonitor(Utils.castParam(p0, "doClick", 0, "onClickMonitor", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activity, "method 'onClickActivity'");
    llActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivity(Utils.castParam(p0, "doClick", 0, "onClickActivity", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_navigation, "method 'onClickNavigation'");
    llNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNavigation(Utils.castParam(p0, "doClick", 0, "onClickNavigation", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_com_destinations, "method 'onClickCommonDestinations'");
    llCommonDestinationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommonDestinations(Utils.castParam(p0, "doClick", 0, "onClickCommonDestinations", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_last_position, "method 'onClickLastPosition'");
    llLastPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLastPosition(Utils.castParam(p0, "doClick", 0, "onClickLastPosition", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_activities, "method 'onClickActivities'");
    llActivitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivities(Utils.castParam(p0, "doClick", 0, "onClickActivities", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download_maps, "method 'onClickDownloadMaps'");
    llDownloadMapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownloadMaps(Utils.castParam(p0, "doClick", 0, "onClickDownloadMaps", 0, LinearLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings, "method 'onClickSettings'");
    llSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings(Utils.castParam(p0, "doClick", 0, "onClickSettings", 0, LinearLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled first, so a second unbind finds null and throws
    // instead of touching the views again.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the layout's views.
    target.imgUser = null;
    target.txt_nameUser = null;
    target.txt_brand = null;
    target.img_activity = null;
    target.img_navigation = null;
    target.txt_activity = null;
    target.txt_navigation = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners
    // capture the fragment, so leaving them set would keep the fragment reachable from the views.
    menuHeaderView.setOnClickListener(null);
    menuHeaderView = null;
    llMonitorView.setOnClickListener(null);
    llMonitorView = null;
    llActivityView.setOnClickListener(null);
    llActivityView = null;
    llNavigationView.setOnClickListener(null);
    llNavigationView = null;
    llCommonDestinationsView.setOnClickListener(null);
    llCommonDestinationsView = null;
    llLastPositionView.setOnClickListener(null);
    llLastPositionView = null;
    llActivitiesView.setOnClickListener(null);
    llActivitiesView = null;
    llDownloadMapsView.setOnClickListener(null);
    llDownloadMapsView = null;
    llSettingsView.setOnClickListener(null);
    llSettingsView = null;
  }
}
