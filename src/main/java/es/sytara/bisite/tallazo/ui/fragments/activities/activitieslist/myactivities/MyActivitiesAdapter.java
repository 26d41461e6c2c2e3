/*
 * Binds a list of Route entities into RecyclerView rows showing name, date, elapsed time, distance
 * and a sync-state icon, with placeholder text for missing fields. Each bound row carries its
 * Route as the view tag, and the adapter is itself the row click listener, so onClick reads the
 * tag back and forwards that Route to the listener. The list is held by reference: setRoutes swaps
 * it and getRoutes exposes it, so the owner edits it directly and must call the notify methods
 * itself.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class MyActivitiesAdapter extends RecyclerView.Adapter<MyActivitiesAdapter.MyActivitiesViewHolder> implements View.OnClickListener {

    private List<Route> routes;
    private OnRecyclerViewItemClickListener<Route> itemClickListener;
    private Context context;

    @Inject
    public MyActivitiesAdapter(final List<Route> items,
                               final OnRecyclerViewItemClickListener<Route> itemClickListener,
                               final Context context) {
        this.routes = items;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    @Override
    public MyActivitiesAdapter.MyActivitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_activities, viewGroup, false);
        MyActivitiesViewHolder vh = new MyActivitiesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyActivitiesViewHolder holder, final int position) {
        // Returns without touching the holder, so a recycled row keeps the texts, icon and tag
        // from its previous binding.
        if (routes == null || routes.get(position) == null) {
            return;
        }

        // Get element from your dataset at this position and replace the contents of the view with that element
        Route route = routes.get(position);
        // onClick reads this tag back to learn which Route was tapped.
        holder.itemView.setTag(route);
        // Set text when received from bbdd
        if (route.getRoutesName() != null) {
            holder.txtActivityName.setText(route.getRoutesName());
        } else {
            holder.txtActivityName.setText("-");
        }

        if (route.getDate() != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            holder.txtActivityDate.setText(dateFormat.format(route.getDate()));
        } else {
            holder.txtActivityDate.setText("--/--/--");
        }
        if (route.getTotalTime() != null) {
            try{
            // Total time is taken as whole seconds: 3725 becomes 3,725,000 ms, which the formatter
            // renders as 01:02:05. Durations of a day or more wrap around, because HH shows only
            // the hour of the day.
            int milliSecondsCount = route.getTotalTime().intValue() * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // A zero-offset zone keeps the device's time zone from shifting the epoch-based
            // duration.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

            String strTime = sdf.format(new Date(milliSecondsCount));
            holder.txtActivityTime.setText(strTime);
        } catch (Exception e){
                holder.txtActivityTime.setText("-");
                e.printStackTrace();
            }} else {
            holder.txtActivityTime.setText("-");
        }
        if (route.getDistance() != null) {
            // The distance is treated as metres, and intValue drops the fraction first: 12500.7
            // becomes 12500 / 1000 = 12.5, shown as 12.50 km or converted to miles.
            Float distanceKm = route.getDistance().intValue() / 1000F;
            // The unit system is read from preferences on every bind, so a changed setting shows
            // up as rows are rebound.
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if (currentLocaleUnit == UnitLocale.Imperial) {
                holder.txtActivityDistance.setText(String.format("%.2f", UnitLocale.kmsToMiles(distanceKm)) + " " + context.getResources().getString(R.string.unit_miles));
            } else {
                holder.txtActivityDistance.setText(String.format("%.2f", distanceKm) + " " + context.getResources().getString(R.string.unit_km));
            }
        } else {
            holder.txtActivityDistance.setText("-");
        }

        // A value of -4 or a null value shows the cloud icon, and any value of -2 or above shows
        // the downloaded icon. For -3 and for values below -4 no icon is set, so the recycled
        // holder keeps the icon it already had.
        if (route.getSynchronizedRoute() != null) {
            if (route.getSynchronizedRoute().intValue() == -4){
                holder.imgSaveIcon.setImageResource(R.drawable.activities_list_cloud);
            } else if (route.getSynchronizedRoute().intValue() >= -2) {
                holder.imgSaveIcon.setImageResource(R.drawable.activities_list_downloaded);
            }
        } else {
            holder.imgSaveIcon.setImageResource(R.drawable.activities_list_cloud);
        }

        // Every row routes its clicks to this adapter's onClick.
        holder.itemView.setOnClickListener(this);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return routes == null ? 0 : routes.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing when no listener was supplied.
        if (itemClickListener != null) {
            Route model = (Route) view.getTag();
            itemClickListener.onItemClick(view, model);
        }
    }


    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter, as the fragment's setData
     * does.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    /**
     * Finds the row's views once per inflated layout so that each bind can reuse them.
     */
    public static class MyActivitiesViewHolder extends RecyclerView.ViewHolder {
        public TextView txtActivityName;
        public TextView txtActivityDate;
        public TextView txtActivityTime;
        public TextView txtActivityDistance;
        public ImageView imgSaveIcon;

        public MyActivitiesViewHolder(View v) {
            super(v);
            txtActivityName = (TextView) v.findViewById(R.id.txtActivityName);
            txtActivityDate = (TextView) v.findViewById(R.id.txtActivityDate);
            txtActivityTime = (TextView) v.findViewById(R.id.txtActivityTime);
            txtActivityDistance = (TextView) v.findViewById(R.id.txtActivityDistance);
            imgSaveIcon = (ImageView) v.findViewById(R.id.imgSaveIcon);

        }
    }

}
