/*
 * Binds a list of routes to RecyclerView rows, each showing the route's name, date, duration and
 * distance in the user's unit system. Each row also has an icon telling whether this user already
 * has the route downloaded locally. A bound row carries its Route as the view tag, and a click on
 * the row passes that Route to the listener given at construction. The list can be swapped with
 * setRoutes, and callers must then notify the adapter themselves.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.Route_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyActivitiesViewHolder>
        implements View.OnClickListener {

    /**
     * May be null, in which case getItemCount reports 0. The list is held as given, so changes the
     * owner makes to it show up after a notify call.
     */
    private List<Route> routes;
    private OnRecyclerViewItemClickListener<Route> itemClickListener;
    private Context context;
    /**
     * Limits the download check to routes that belong to this user.
     */
    private long idUser;

    @Inject
    public SearchResultAdapter(List<Route> items, OnRecyclerViewItemClickListener<Route> itemClickListener, Context context, long idUser) {
        routes = items;
        this.itemClickListener = itemClickListener;
        this.context = context;
        this.idUser = idUser;
    }

    @Override
    public SearchResultAdapter.MyActivitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_activities, viewGroup, false);
        SearchResultAdapter.MyActivitiesViewHolder vh = new SearchResultAdapter.MyActivitiesViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.MyActivitiesViewHolder holder, int position) {
        if (routes != null && routes.get(position) != null) {
            Route route = routes.get(position);
            // onClick reads this tag back to find which route was tapped.
            holder.itemView.setTag(route);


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
                try {

                    // Total time is in seconds. It is turned into milliseconds and formatted as a
                    // time of day in GMT so that no time zone offset is added. Example: 3725
                    // becomes 3725000 ms, shown as 01:01:05.
                    int milliSecondsCount = route.getTotalTime().intValue() * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                    String strTime = sdf.format(new Date(milliSecondsCount));

                    holder.txtActivityTime.setText(strTime);
                } catch (Exception e) {
                    holder.txtActivityTime.setText("-");

                    e.printStackTrace();
                }
            } else {
                holder.txtActivityTime.setText("-");
            }

            if (route.getDistance() != null) {

                // Distance is in metres, cut to a whole number and divided by 1000. Example: 12345
                // gives 12.345 km, shown with two decimals as 12.35 in the default locale's number
                // format, or converted to miles first when the setting is imperial.
                Float distanceKm = route.getDistance().intValue() / 1000f;
                UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
                if (currentLocaleUnit == UnitLocale.Imperial) {
                    holder.txtActivityDistance.setText(String.format("%.2f", UnitLocale.kmsToMiles(distanceKm)) + " " + context.getResources().getString(R.string.unit_miles));
                } else {
                    holder.txtActivityDistance.setText(String.format("%.2f", distanceKm) + " " + context.getResources().getString(R.string.unit_km));
                }

            } else {
                holder.txtActivityDistance.setText("-");
            }

            // One database query runs for each bound row. A local route with the same server id,
            // owned by this user, not deleted and downloaded selects the downloaded icon;
            // otherwise the cloud icon is shown.
            List<Route> selectResult = SQLite.select()
                    .from(Route.class)
                    .where(Route_Table.idRoutesServer.eq(route.getIdRoutesServer()))
                    .and(Route_Table.userForeignKeyContainer_id.eq(idUser)) //solo las rutas que tenga el usuario
                    .and(Route_Table.deleted.eq(false))
                    .and(Route_Table.downloaded.eq(true))
                    .queryList();


            if(selectResult!=null && selectResult.size()>0){
                holder.imgSaveIcon.setImageResource(R.drawable.activities_list_downloaded);
            }else{
                holder.imgSaveIcon.setImageResource(R.drawable.activities_list_cloud);
            }

            // The adapter itself handles clicks for every bound row, and onClick forwards them to
            // the listener.
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return routes == null? 0 : routes.size();
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored.
        if (itemClickListener != null) {
            Route model = (Route) view.getTag();
            itemClickListener.onItemClick(view, model);
        }
    }

    /* Getters & Setters*/
    public List<Route> getRoutes() {
        return routes;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    /* Nested Class-ViewHolder */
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
