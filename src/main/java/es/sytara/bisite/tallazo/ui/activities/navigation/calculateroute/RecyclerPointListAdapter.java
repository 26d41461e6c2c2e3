/*
 * Backs a reorderable list of route points with swipe-to-delete that can be undone. Each bind
 * labels the first row as origin and the last as destination, and recomputes a point's title,
 * icon, validity and placeholder address from its position and the point before it, so moves and
 * removals rebind the whole list. A swipe goes through pendingRemoval, which marks the point,
 * shows the undo row and posts a delayed removal stored in pendingRunnables under the point's id.
 * The undo row's buttons either cancel that removal or run it at once. Drag and click events go to
 * the listeners given at construction.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecyclerPointListAdapter extends RecyclerView.Adapter<RecyclerPointListAdapter.PointViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * Fewest points the route may keep; a swipe that would leave fewer is refused.
     */
    private static final int MIN_ITEMS = 2;
    /**
     * Held by reference, not copied: moves and removals here change the same list the caller
     * passed in or set through setData.
     */
    private List<ViaPoint> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    private final OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * Delay in milliseconds before a swiped point is actually removed, giving the user time to
     * undo.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 3000; // 3sec
    /**
     * Points swiped but not yet removed; onBindViewHolder shows the undo row for any point in this
     * list.
     */
    private List<ViaPoint> itemsPendingRemoval = new ArrayList<>();
    // helper to remove items: a map of objects to runnables. so if you need to cancel any pending
    // deletion (in case the user swipes a second poi) you can get the runnable from the object
    HashMap<Integer, Runnable> pendingRunnables = new HashMap<>(); // map of items to pending runnables
    /**
     * Created without a looper argument, so it posts to the thread that built the adapter.
     */
    private Handler handler = new Handler(); // handler for running delayed runnables

    public RecyclerPointListAdapter(Context context, List<ViaPoint> items, OnStartDragListener dragStartListener, OnItemClickListener clickListener) {
        this.context = context;
        mDragStartListener = dragStartListener;
        mItemClickListener = clickListener;
        mItems = items;
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.point_item, parent, false);
        PointViewHolder pointViewHolder = new PointViewHolder(itemView);
        return pointViewHolder;
    }

    @Override
    public void onBindViewHolder(PointViewHolder holder, final int position) {
        // Title and icon are written into the model itself, so they follow the point's current
        // position on each rebind. Example with four points: position 0 is origin, 3 is
        // destination, and 1 and 2 get the intermediate title formatted with 1 and 2.
        final ViaPoint viaPoint = mItems.get(position);
        if (position == 0) {
            viaPoint.setTitle(context.getResources().getString(R.string.navigation_origin_title));
            viaPoint.setIcon(R.drawable.origen);
        } else if (position == mItems.size() - 1) {
            viaPoint.setTitle(context.getResources().getString(R.string.navigation_destination_title));
            viaPoint.setIcon(R.drawable.destino);
        } else {
            viaPoint.setTitle(String.format(Locale.getDefault(),
                    context.getResources().getString(R.string.navigation_viapoint_title), position));
            viaPoint.setIcon(R.drawable.punto_intermedio);
        }
        // Set valid or invalid depending on point distances in list
        if (viaPoint.getLocation() != null) {
            if (position - 1 >= 0 && mItems.get(position - 1).getLocation() != null) {
                ViaPoint prevViaPoint = mItems.get(position - 1);
                if (prevViaPoint != null && viaPoint.getLocation().distanceTo(prevViaPoint.getLocation()) <= 10f) {
                    viaPoint.setValid(false);
                }
                else {
                    viaPoint.setValid(true);
                }
            } else {
                viaPoint.setValid(true);
            }
        } else
            viaPoint.setValid(false);

        // Set address
        if (viaPoint.getLocation() != null && viaPoint.getAddress() == null)
            viaPoint.setAddress(context.getResources().getString(R.string.resolving_address));
        else if (viaPoint.getLocation() == null)
            viaPoint.setAddress(context.getResources().getString(R.string.no_location_selected));

        // If is not pending to delete, show default view
        if (!itemsPendingRemoval.contains(viaPoint)) {
            holder.bindToInfoView(viaPoint, mDragStartListener, mItemClickListener);
        } else { // Otherwise, show undo view in case that user wants to undo delete
            holder.bindToUndoView(viaPoint);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // notifyDataSetChanged follows the removal because titles and validity depend on position
        // and on the previous point, so rows other than the removed one change too.
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void onItemFinishMovement(int mFrom, int mTo) {
        // Rebinding everything once a drag ends recomputes the origin, destination and
        // intermediate titles and the validity checks for the new order.
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping the two positions moves the dragged point one row per call; returning true
        // accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void pendingRemoval(int position) {
        // Verify that after remove there is at least two elements
        if(mItems.size() > MIN_ITEMS && mItems.size() - (itemsPendingRemoval.size() + 1) >= MIN_ITEMS) {
            final ViaPoint item = mItems.get(position);
            // A point that is already pending is not scheduled a second time.
            if (!itemsPendingRemoval.contains(item)) {
                itemsPendingRemoval.add(item);
                // this will redraw row in "undo" state
                notifyItemChanged(position);
                // let's create, store and post a runnable to remove the poi
                Runnable pendingRemovalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // When posted runnable is executed, remove item from adapter
                        remove(mItems.indexOf(item));
                    }
                };
                handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
                // Stored by point id so the undo row can find and cancel this runnable.
                pendingRunnables.put(item.getId(), pendingRemovalRunnable);
            }
        }
        else {
            // For a refused swipe, rebinding the row redraws it in its normal state.
            notifyItemChanged(position);
        }
    }

    /**
     * Clears the pending mark first so the point does not stay in itemsPendingRemoval, then
     * removes the row through onItemDismiss.
     */
    public void remove(int position) {
        ViaPoint item = mItems.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (mItems.contains(item)) {
            onItemDismiss(position);
        }
    }

    /**
     * Receives the point whose row was tapped in the normal view.
     */
    public interface OnItemClickListener {
        void onItemClick(ViaPoint viaPoint);
    }

    public class PointViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final View pointInfo;
        public final TextView textView;
        public final TextView addressView;
        public final ImageView iconView;
        public final ImageView handleView;
        public final View undo;
        /**
         * Text colour from the layout, saved so onItemClear can restore it after drag feedback.
         */
        private int currentColor;

        public PointViewHolder (View itemView) {
            super(itemView);
            pointInfo = itemView.findViewById(R.id.point_info);
            textView = (TextView) itemView.findViewById(R.id.point_title);
            addressView = (TextView) itemView.findViewById(R.id.point_address);
            iconView = (ImageView) itemView.findViewById(R.id.ic_point);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            undo = itemView.findViewById(R.id.undo);
            currentColor = textView.getCurrentTextColor();
        }

        /**
         * Shows the normal row. Listeners are set again on every bind because holders are reused
         * for other points.
         */
        public void bindToInfoView(final ViaPoint viaPoint, final OnStartDragListener mDragStartListener, final OnItemClickListener listener){
            pointInfo.setVisibility(View.VISIBLE);
            undo.setVisibility(View.GONE);
            textView.setText(viaPoint.getTitle());
            iconView.setImageResource(viaPoint.getIcon());
            addressView.setText(viaPoint.getAddress());
            handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressing the handle starts a drag at once; returning false leaves the touch
                    // event unconsumed.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(PointViewHolder.this);
                    }
                    return false;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(viaPoint);
                }
            });
        }

        /**
         * Shows the undo row. The removal runnable is read when the row is bound, and both buttons
         * drop its map entry and cancel the timer if one was found.
         */
        public void bindToUndoView(final ViaPoint viaPoint){
            pointInfo.setVisibility(View.GONE);
            undo.setVisibility(View.VISIBLE);
            final Runnable pendingRemovalRunnable = pendingRunnables.get(viaPoint.getId());
            TextView textDelete = (TextView) undo.findViewById(R.id.undo_text);
            textDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingRunnables.remove(viaPoint.getId());
                    if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                    // Delete skips the rest of the wait and removes the point now.
                    RecyclerPointListAdapter.this.remove(mItems.indexOf(viaPoint));
                }
            });
            TextView buttonUndo = (TextView) undo.findViewById(R.id.undo_button);
            buttonUndo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingRunnables.remove(viaPoint.getId());
                    if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                    // Undo clears the pending mark and rebinds the row, which then shows the
                    // normal view again.
                    itemsPendingRemoval.remove(viaPoint);
                    notifyItemChanged(mItems.indexOf(viaPoint));
                }
            });
        }

        /**
         * Visual feedback
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(Color.CYAN);
        }

        @Override
        public void onItemDeselected() {
            textView.setTextColor(Color.GREEN);
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent colour, clearing the grey set in onItemSelected.
            itemView.setBackgroundColor(0);
            textView.setTextColor(currentColor);
        }
    }

    public void setData(List<ViaPoint> viaPoints) {
        // Replaces the list reference without copying and redraws every row.
        this.mItems = viaPoints;
        notifyDataSetChanged();
    }
}
