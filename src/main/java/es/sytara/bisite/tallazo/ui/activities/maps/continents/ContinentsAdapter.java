/*
 * Lists continent subscriptions in a RecyclerView. Each row shows the continent name, plus a
 * status line with the map count and expiry date while the subscription is still running. Tapping
 * an active row calls onShowMaps. Tapping an inactive row records it in lastContinentClicked and
 * calls onPurchase, and the action icon always calls onPurchase. Every bind replays an entry
 * animation. setContinents only swaps the list reference, so displayed rows change only after a
 * notify call.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.ebm_maps.models.ContinentSubscription;

import es.sytara.bisite.tallazo.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContinentsAdapter extends RecyclerView.Adapter<ContinentsAdapter.ContinentViewHolder> {

    /**
     * The list is held by reference, and click handlers read from it at click time by layout
     * position.
     */
    private List<ContinentSubscription> continents;
    private Context context;
    private OnContinentClickListener listener;
    /**
     * Set only by tapping an inactive row, not by the action icon. It stays null until such a tap.
     */
    private ContinentSubscription lastContinentClicked;

    public ContinentsAdapter(Context context, List<ContinentSubscription> continents) {
        this.context = context;
        this.continents = continents;
    }

    public void setContinents(List<ContinentSubscription> continents) {
        this.continents = continents;
    }

    public List<ContinentSubscription> getContinents() {
        return this.continents;
    }

    public ContinentSubscription getLastContinentClicked() {
        return lastContinentClicked;
    }

    @Override
    public ContinentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maps_item_layout, parent, false);

        return new ContinentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContinentViewHolder holder, int position) {
        holder.bind(continents.get(position));
        // The animation runs on every bind, including rebinds of recycled holders while scrolling.
        holder.startAnimation();
    }

    @Override
    public int getItemCount() {
        return continents.size();
    }

    public void setOnContinentClickListener(OnContinentClickListener listener) {
        this.listener = listener;
    }

    public class ContinentViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView status;
        public ImageView subscription;

        public ContinentViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.status);
            subscription = (ImageView) itemView.findViewById(R.id.action);
        }

        public void bind(ContinentSubscription continent) {
            name.setText(continent.getName());

            // A subscription counts as active only when dateTo is non-null and strictly after now.
            // A null or past date shows the purchase path.
            if (continent.getDateTo() != null && continent.getDateTo().after(new Date())) {
                // The date is formatted short in the resources' configured locale, while the
                // sentence around it uses Locale.getDefault().
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
                        itemView.getContext().getResources().getConfiguration().locale);

                String formattedDate = df.format(continent.getDateTo());
                // A negative map count is clamped to zero, so maps = -3 displays 0 and maps = 5
                // displays 5.
                String avaliableStatus = String.format(Locale.getDefault(),
                                                       context.getString(R.string.download_maps_subscription_avaliable),
                                                       continent.getMaps().intValue() > 0 ? continent.getMaps().intValue() : 0,
                                                       formattedDate);
                status.setText(avaliableStatus);
                status.setEnabled(true);
                status.setVisibility(View.VISIBLE);
                // Both branches replace itemView's click listener and set the status visibility. A
                // recycled holder therefore never keeps the other branch's handler or visible
                // status.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getLayoutPosition is read at click time rather than captured at bind
                            // time, so the click matches the row currently shown there.
                            listener.onShowMaps(continents.get(getLayoutPosition()));
                        }
                    }
                });
            } else {
                status.setVisibility(View.GONE);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            lastContinentClicked = continents.get(getLayoutPosition());
                            listener.onPurchase(lastContinentClicked);
                        }
                    }
                });
            }

            // The action icon calls onPurchase even for active subscriptions, and it leaves
            // lastContinentClicked unchanged.
            subscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ContinentSubscription continent = continents.get(getLayoutPosition());
                        listener.onPurchase(continent);
                    }
                }
            });
        }

        public void startAnimation() {
            AnimatorSet animatorSet = new AnimatorSet();

            // Over 600 ms the row scales 0.1 → 0.475 → 1 and slides in from width + paddingRight,
            // overshooting to -48 px before settling at 0. It fades in during the first half and
            // then stays opaque. If the view is not laid out yet, getWidth() is 0 and the slide
            // starts only paddingRight pixels off.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 0.1f, 0.475f, 1f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 0.1f, 0.475f, 1f);
            ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(itemView, "translationX",
                                                                       itemView.getWidth() + itemView.getPaddingRight(),
                                                                       -48.0f, 0.0f);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 0.f, 1f, 1f);
            animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorTranslateX, animatorAlpha);
            animatorSet.setDuration(600);
            animatorSet.start();
        }
    }

    /**
     * Both callbacks receive the ContinentSubscription of the row that was tapped.
     */
    public interface OnContinentClickListener {
        void onPurchase(ContinentSubscription continent);

        void onShowMaps(ContinentSubscription continent);
    }
}
