package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a list row ask the host to begin an ItemTouchHelper drag of that row.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
