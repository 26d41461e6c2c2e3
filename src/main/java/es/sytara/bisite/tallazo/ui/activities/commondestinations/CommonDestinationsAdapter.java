/*
 * Binds each common destination to a row showing its address, its coordinates and the value from
 * getTime, and reports taps to an OnItemClickListener. The list it reads can be shared with the
 * caller through setData, so the caller must send the change notifications. Every bind also
 * replays a short scale, slide and fade-in animation on the row.
 */
package es.sytara.bisite.tallazo.ui.activities.commondestinations;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallazo.ebm_persistence.entity.CommonDestination;

import es.sytara.bisite.tallazo.R;

import java.util.List;
import java.util.Locale;

public class CommonDestinationsAdapter extends RecyclerView.Adapter<CommonDestinationsAdapter.DestinationViewHolder > {
    private Context mContext;
    private List<CommonDestination> data;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CommonDestination destination);
    }

    public CommonDestinationsAdapter(Context context, List<CommonDestination> data, OnItemClickListener listener) {
        this.mContext = context;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying observers, so the caller must call a notify
     * method after changing the list.
     */
    public void setData(List<CommonDestination> data) {
        this.data = data;
    }

    @Override public DestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_destination_layout, parent, false);
        return new DestinationViewHolder(view);
    }

    @Override public void onBindViewHolder(DestinationViewHolder holder, int position) {
        CommonDestination destination = data.get(position);
        // Binding also resets the click listener, so a recycled row reports the destination it now
        // shows.
        holder.bind(destination, listener);
        // The entry animation runs on every bind, including when rows are recycled during
        // scrolling.
        holder.startAnimation();
    }

    @Override public int getItemCount() {
        return data.size();
    }

    public class DestinationViewHolder extends RecyclerView.ViewHolder {
        private final TextView address;
        private final TextView location;
        private final TextView numVisited;

        public DestinationViewHolder(View itemView) {
            super(itemView);

            address = (TextView) itemView.findViewById(R.id.destination_address);
            location = (TextView) itemView.findViewById(R.id.destination_coords);
            numVisited = (TextView) itemView.findViewById(R.id.destination_num_selected);
        }


        public void bind(final CommonDestination destination, final OnItemClickListener listener) {
            address.setText(destination.getAddress());
            // The selected state is what lets a marquee-ellipsized TextView scroll, if the layout
            // sets one.
            address.setSelected(true);
            // The resource format string receives latitude then longitude and is formatted with
            // the device's default locale.
            location.setText(String.format(Locale.getDefault(), mContext.getString(R.string.common_destination_lat_lng), destination.getLatitude(), destination.getLongitude()));
            numVisited.setText(String.valueOf(destination.getTime()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(destination);
                }
            });
        }

        public void startAnimation() {
            AnimatorSet as = new AnimatorSet();
            // Each property has three evenly spaced keyframes over 600 ms, so the middle one falls
            // at 300 ms. Scale goes 0.1, then 0.475, then 1. The row slides in from the right,
            // overshoots to -48 px and settles at 0. Alpha is full by the midpoint. The slide
            // starts at the width plus the right padding, which is just the padding for a view not
            // yet laid out (width 0).
            as.playTogether(
                    ObjectAnimator.ofFloat(itemView, "scaleX", 0.1f, 0.475f, 1f),
                    ObjectAnimator.ofFloat(itemView, "scaleY", 0.1f, 0.475f, 1f),
                    ObjectAnimator.ofFloat(itemView, "translationX", itemView.getWidth() + itemView.getPaddingRight(), -48f, 0f),
                    ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f, 1f)
            );
            as.setDuration(600);
            as.start();
        }
    }
}
