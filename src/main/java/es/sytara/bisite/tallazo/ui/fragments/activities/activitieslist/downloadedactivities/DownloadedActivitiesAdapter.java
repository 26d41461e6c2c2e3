/*
 * Shows a list of Route entities as rows with name, date, total time and distance, each marked
 * with the downloaded icon. Each bound row carries its Route as the view tag. The adapter itself
 * is the single click listener for all rows: it reads that tag back and hands the route to the
 * supplied item listener. Distance is shown in miles or kilometres according to the unit saved in
 * preferences.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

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

public class DownloadedActivitiesAdapter extends RecyclerView.Adapter<DownloadedActivitiesAdapter.MyActivitiesViewHolder> implements View.OnClickListener{
    private List<Route> routes;
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnRecyclerViewItemClickListener<Route> itemClickListener;
    /**
     * Used only to look up the unit strings for the distance text.
     */
    private Context context;

    @Inject
    public DownloadedActivitiesAdapter(List<Route> items, OnRecyclerViewItemClickListener<Route> routeListener, Context context) {
        this.routes = items;
        itemClickListener = routeListener;
        this.context = context;
    }

    public static class MyActivitiesViewHolder extends RecyclerView.ViewHolder {

        public TextView txtActivityName, txtActivityDate, txtActivityTime, txtActivityDistance;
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

    @Override
    public DownloadedActivitiesAdapter.MyActivitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the parent's
        // layout params still apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_activities, viewGroup, false);

        MyActivitiesViewHolder vh = new MyActivitiesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyActivitiesViewHolder holder, int position) {
        // A null list or a null entry leaves the holder's views as they are.
        if ((routes != null) && (routes.get(position) != null)) {
            Route route = routes.get(position);
            // onClick reads this tag back to find the row's route.
            holder.itemView.setTag(route);

            // Set Activity name
            if(route.getRoutesName() != null){
                holder.txtActivityName.setText(route.getRoutesName());
            } else {
                holder.txtActivityName.setText("-");
            }

            // Set Activity date
            if(route.getDate() != null) {
                // Formats as day/month/four-digit year in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                holder.txtActivityDate.setText(dateFormat.format(route.getDate()));
            } else {
                holder.txtActivityDate.setText("--/--/--");
            }

            // Set Activity Time
            if(route.getTotalTime() != null){
                try{
                    // Total time is treated as seconds: 3725 becomes 3,725,000 ms, which formats
                    // as 01:02:05.
                    int milliSecondsCount = route.getTotalTime().intValue() * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    // GMT+0 stops the device's zone offset from shifting a duration that is
                    // measured from the epoch.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    String strTime = sdf.format(new Date(milliSecondsCount));
                    holder.txtActivityTime.setText(strTime);
                } catch (Exception e){
                    holder.txtActivityTime.setText("-");
                    e.printStackTrace();
                }
            } else {
                holder.txtActivityTime.setText("-");
            }

            // Set Activity distance
            if(route.getDistance() != null){
                // Divided by 1000 for kilometres: 12345 gives 12.345, shown as 12.35. intValue
                // drops any fraction of the stored value first.
                Float distanceKm = route.getDistance().intValue() / 1000F;
                // Read on every bind, so a unit change shows on rows bound afterwards.
                UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
                if (currentLocaleUnit == UnitLocale.Imperial){
                    // %.2f follows the default locale, so the decimal separator may be a comma.
                    holder.txtActivityDistance.setText(String.format("%.2f", UnitLocale.kmsToMiles(distanceKm)) + " " + context.getResources().getString(R.string.unit_miles));
                } else {
                    holder.txtActivityDistance.setText(String.format("%.2f", distanceKm) + " " + context.getResources().getString(R.string.unit_km));
                }
            } else {
                holder.txtActivityDistance.setText("-");
            }

            holder.imgSaveIcon.setImageResource(R.drawable.activities_list_downloaded);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (routes == null) ? 0 : routes.size();
    }

    @Override
    public void onClick(View view) {
        if(itemClickListener != null){
            Route model = (Route) view.getTag();
            itemClickListener.onItemClick(view, model);
        }
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Only swaps the reference; RecyclerView redraws only after one of the adapter's notify
     * methods is called.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }
}
