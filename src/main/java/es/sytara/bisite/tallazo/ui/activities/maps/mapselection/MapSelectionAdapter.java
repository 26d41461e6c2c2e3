/*
 * Binds downloadable map items to list rows, showing each name with the current search text
 * highlighted and a status line chosen from the item's update flag and download state. The
 * fragment owns the data: it swaps lists in through setmDownloadableItem and calls
 * notifyDataSetChanged itself, while updateItem redraws a single row after a progress event. Row
 * and icon taps become OnCountryClickListener calls, which the fragment uses to open a deeper
 * selection level or the detail screen. Each newly reached position plays a scale, slide and fade
 * entrance.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.ebm_maps.models.DownloadableItem;

import es.sytara.bisite.tallazo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapSelectionAdapter extends RecyclerView.Adapter<MapSelectionAdapter.DownloadableItemViewHolder> {

    /**
     * Held by reference, so updateItem's indexOf and set act directly on the list the fragment
     * passed in, whether full or filtered.
     */
    private List<DownloadableItem> mDownloadableItem = new ArrayList<>();
    private String highlightText;
    private Context context;
    private OnCountryClickListener listener;
    /**
     * Highest position that has played its entrance; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public MapSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setHighlightText(String highlightText) {
        // Stored lowercased because getSpannableString searches a lowercased title; an empty query
        // makes hasHighlightText false, so names are shown unchanged.
        this.highlightText = highlightText.toLowerCase();
    }

    public boolean hasHighlightText() {
        return this.highlightText != null && this.highlightText.length() > 0;
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lowercases the whole title and colours only the first match yellow; e.g. title "Spain" with
     * query "pa" shows "spain" with characters 1 to 3 highlighted.
     */
    private Spannable getSpannableString(String title) {
        title = title.toLowerCase();
        Spannable spannableTitle = new SpannableString(title);

        int idx = title.indexOf(highlightText);
        if (idx >= 0) {
            int end = idx + highlightText.length();
            spannableTitle.setSpan(new ForegroundColorSpan(Color.YELLOW), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableTitle;
    }

    @Override
    public DownloadableItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.maps_item_layout, viewGroup, false);
        return new DownloadableItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DownloadableItemViewHolder downloadableItemViewHolder, int i) {
        downloadableItemViewHolder.bind(mDownloadableItem.get(i));

        // Only positions beyond lastPosition animate, so scrolling back does not replay the
        // entrance; e.g. after rows 0 to 7 animate, binding row 8 animates and sets lastPosition
        // to 8, while rebinding row 3 does not.
        if (i > lastPosition) {
            downloadableItemViewHolder.startAnimation();
            lastPosition = i;
        }
    }

    @Override
    public void onViewDetachedFromWindow(DownloadableItemViewHolder holder) {
        holder.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return mDownloadableItem.size();
    }

    public void setmDownloadableItem(List<DownloadableItem> itemList) {
        this.mDownloadableItem = itemList;
    }

    public void updateItem(DownloadableItem downloadableItem) {
        // Matched with equals; the fragment passes the same instance it changed, so the row is
        // redrawn only when that item is in the adapter's current list.
        int idx = mDownloadableItem.indexOf(downloadableItem);
        if (idx >= 0) {
            mDownloadableItem.set(idx, downloadableItem);
            notifyItemChanged(idx);
        }
    }

    public class DownloadableItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView status;
        public ImageView subscription;
        public ImageView infoMap;

        public DownloadableItemViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            status = (TextView) view.findViewById(R.id.status);
            subscription = (ImageView) view.findViewById(R.id.action);
            infoMap = (ImageView) view.findViewById(R.id.action);

        }


        /**
         * Holders are recycled, so each bind resets the status to hidden and sets it again only
         * when a status text is chosen.
         */
        public void bind(final DownloadableItem downloadableItem) {

            // Default layout
            status.setVisibility(View.GONE);

            // Name
            if (MapSelectionAdapter.this.hasHighlightText()) {
                Spannable spannableTitle = MapSelectionAdapter.this.getSpannableString(downloadableItem.getName());
                name.setText(spannableTitle);
            } else {
                name.setText(downloadableItem.getName());
            }

            // Status map
            String statusString = null;
            // An available update takes priority over the download state; states 1 to 6 select
            // queued, downloading with percentage, paused, downloaded, installing and installed,
            // and any other value leaves the status hidden.
            if (downloadableItem != null
                    && downloadableItem.isUpdatable()) {
                statusString = context.getString(R.string.download_maps_update_map);
            } else if (downloadableItem != null) {
                switch (downloadableItem.getDownloadState()) {
                    case 1:
                        statusString = context.getString(R.string.download_maps_queued_map);
                        break;
                    case 2:
                        statusString = String.format(Locale.getDefault(),
                                context.getString(R.string.download_maps_downloading_map_with_percentage),
                                downloadableItem.getPercentageDownloaded());
                        break;
                    case 3:
                        statusString = context.getString(R.string.download_maps_paused_map);
                        break;
                    case 4:
                        statusString = context.getString(R.string.download_maps_downloaded_map);
                        break;
                    case 5:
                        statusString = context.getString(R.string.download_maps_installing_map);
                        break;
                    case 6:
                        statusString = context.getString(R.string.download_maps_installed_map);
                        break;
                }
            }

            if (statusString != null) {
                status.setVisibility(View.VISIBLE);
                status.setText(statusString);
            } else {
                status.setVisibility(View.GONE);
            }

            // Listeners
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is looked up by the holder's position at tap time rather than
                        // captured at bind time, so it comes from the list the adapter holds when
                        // the tap happens.
                        DownloadableItem downloadableItem = mDownloadableItem.get(getLayoutPosition());
                        // US and CA rows go to onInfoMap, which opens a further selection level
                        // for them, instead of to the detail map.
                        if (downloadableItem.getCode().equals("US") || downloadableItem.getCode().equals("CA")) {
                            listener.onInfoMap(downloadableItem);
                        } else {
                            listener.onGoDetailMap(downloadableItem);
                        }
                    }
                }
            });

            // The action icon routes every item to onInfoMap, whatever its code.
            infoMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        DownloadableItem downloadableItem = mDownloadableItem.get(getLayoutPosition());
                        listener.onInfoMap(downloadableItem);
                    }
                }
            });
        }

        public void startAnimation() {
            // Three keyframes evenly spaced over 600 ms: midway the row is at scale 0.475, 48 px
            // left of its rest position and fully opaque; it starts off to the right by its width
            // plus right padding and ends at full size at x 0.
            float initialScale = 0.1f;
            float scaleEffect = 0.475f;
            float finalScale = 1.0f;

            // Scale, slide in from the right and fade in
            AnimatorSet as = new AnimatorSet();
            as.playTogether(
                    ObjectAnimator.ofFloat(itemView, "scaleX", initialScale, scaleEffect, finalScale),                            // Scale
                    ObjectAnimator.ofFloat(itemView, "scaleY", initialScale, scaleEffect, finalScale),
                    ObjectAnimator.ofFloat(itemView, "translationX", itemView.getWidth() + itemView.getPaddingRight(), -48, 0),   // translateX
                    ObjectAnimator.ofFloat(itemView, "alpha", 0, 1, 1)                                                          // Alpha
            );
            as.setDuration(600);
            as.start();
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Implemented by the fragment; onGoDetailMap receives row taps for codes other than US and CA,
     * and onInfoMap receives the rest plus every action icon tap.
     */
    public interface OnCountryClickListener {
        void onGoDetailMap(DownloadableItem country);

        void onInfoMap(DownloadableItem downloadableItem);
    }
}
