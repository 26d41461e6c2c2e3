/*
 * Connects DetailFragment's view fields to the views in a source hierarchy and wires the delete
 * button. The constructor resolves each id with ButterKnife's required lookups, which throw when a
 * view is missing or has the wrong type, and routes deleteMap clicks to the fragment's
 * confirmDelete. unbind reverses this by clearing the target, nulling every bound field and
 * removing the click listener, so the fragment's fields are usable only between construction and
 * unbind.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skobbler.ngx.map.SKMapViewHolder;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;
    /**
     * The delete button is kept here so that unbind can remove its click listener after the
     * target's fields are cleared.
     */
    private View deleteMapView;

    @UiThread
    public DetailFragment_ViewBinding(final DetailFragment target, View source) {
        this.target = target;
        target.actions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actions'", FrameLayout.class);
        target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", ImageView.class);
        target.actionProgress = Utils.findRequiredViewAsType(source, R.id.actionProgress, "field 'actionProgress'", RelativeLayout.class);
        target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadMapProgress, "field 'circleProgressBar'", CircleProgressBar.class);
        target.downloadMapProgressText = Utils.findRequiredViewAsType(source, R.id.downloadMapProgressText, "field 'downloadMapProgressText'", TextView.class);
        target.actionDetail = Utils.findRequiredViewAsType(source, R.id.actionDetail, "field 'actionDetail'", TextView.class);
        target.mapName = Utils.findRequiredViewAsType(source, R.id.mapName, "field 'mapName'", TextView.class);
        target.mapInfo = Utils.findRequiredViewAsType(source, R.id.mapInfo, "field 'mapInfo'", TextView.class);
        target.mapViewGroup = Utils.findRequiredViewAsType(source, R.id.map_surface_holder, "field 'mapViewGroup'", SKMapViewHolder.class);
        // One lookup serves both the deleteMap field and the click listener; the field is then
        // cast to LinearLayout.
        View view = Utils.findRequiredView(source, R.id.deleteMap, "field 'deleteMap' and method 'confirmDelete'");
        target.deleteMap = Utils.castView(view, R.id.deleteMap, "field 'deleteMap'", LinearLayout.class);
        this.deleteMapView = view;
        // The debouncing listener from ButterKnife filters rapid repeated clicks, so confirmDelete
        // is not triggered several times by one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmDelete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.actions = null;
        target.action = null;
        target.actionProgress = null;
        target.circleProgressBar = null;
        target.downloadMapProgressText = null;
        target.actionDetail = null;
        target.mapName = null;
        target.mapInfo = null;
        target.mapViewGroup = null;
        target.deleteMap = null;
        // Removing the listener stops the button view from keeping a reference to the fragment
        // through the anonymous click handler.
        this.deleteMapView.setOnClickListener(null);
        this.deleteMapView = null;
    }
}
