/*
 * Callback for a click on a list item, giving the clicked view and its model.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

import android.view.View;

public interface OnRecyclerViewItemClickListener<Model> {

    void onItemClick(View view, Model item);
}
