/*
 * Shows place predictions in a RecyclerView as two-line rows. In each primary line it bolds the
 * first case-insensitive match of the current search text, and it passes the tapped prediction to
 * a listener. The prediction list and the highlight text are only stored by their setters and read
 * again on each bind.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.models.Prediction;

import java.util.List;
import java.util.Locale;

/**
 * Place predictions, two lines each; the searched text is shown in bold inside the first line.
 */
public class SearchPlacesAdapter extends RecyclerView.Adapter<SearchPlacesAdapter.PredictionViewHolder> {

    private final Context context;
    private final OnItemClickListener listener;
    private List<Prediction> predictions;
    /**
     * Empty means no highlight. It must not be null, because highlight() calls isEmpty on it.
     */
    private String highlightText = "";

    public SearchPlacesAdapter(Context context, List<Prediction> predictions, OnItemClickListener listener) {
        this.context = context;
        this.predictions = predictions;
        this.listener = listener;
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the platform two-line list item, whose text1 and text2 views the holder picks up.
        return new PredictionViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(PredictionViewHolder holder, int position) {
        // Captured as final so the listener reports this row's prediction. A rebind sets a fresh
        // listener for the new row.
        final Prediction prediction = predictions.get(position);
        holder.primaryText.setText(highlight(prediction.getPrimaryText()));
        holder.secondaryText.setText(prediction.getSecondaryText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(prediction);
            }
        });
    }

    /**
     * Case-insensitive: "main" in "Main Street" marks "Main".
     */
    private CharSequence highlight(String text) {
        SpannableString spannable = new SpannableString(text);
        // Both strings are lowercased with the default locale before indexOf, so only the first
        // occurrence is marked. Example: highlightText "st" on "Main Street" gives start 5, which
        // bolds "St" from 5 to 7.
        int start = highlightText.isEmpty() ? -1
                : text.toLowerCase(Locale.getDefault()).indexOf(highlightText.toLowerCase(Locale.getDefault()));
        if (start >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either
            // edge.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlightText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    public List<Prediction> getPredictions() {
        // Returns the adapter's own list reference, so changes through it affect what the adapter
        // shows.
        return predictions;
    }

    public void setPredictions(List<Prediction> predictions) {
        // Only replaces the reference. Rows show the new items after the caller notifies the
        // adapter of the change.
        this.predictions = predictions;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public interface OnItemClickListener {
        void onItemClick(Prediction prediction);
    }

    public static class PredictionViewHolder extends RecyclerView.ViewHolder {
        final TextView primaryText;
        final TextView secondaryText;

        PredictionViewHolder(View itemView) {
            super(itemView);
            // The casts rely on text1 and text2 in the platform layout being TextViews.
            primaryText = (TextView) itemView.findViewById(android.R.id.text1);
            secondaryText = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
