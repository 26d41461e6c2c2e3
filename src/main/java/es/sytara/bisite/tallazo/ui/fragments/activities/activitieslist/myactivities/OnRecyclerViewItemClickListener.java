package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.view.View;

/**
 * A Recycler view item click listener interface.
 * Is an interface with single method that needs to be implemented by any clas who wants to listen the
 * click events on a recycler view item.
 */
public interface OnRecyclerViewItemClickListener<Model>
{
    /**
     * Method used to notify a click event over a model inside a recycler view.
     * @param itemView The clicked item view.
     * @param model The model that generates the event.
     */
    void onItemClick(View itemView, Model model);
}
