/*
 * Home-screen widget that shows either a login prompt or a summary of the last ride, depending on
 * the data sent with each broadcast. onReceive copies the intent extras into fields before the
 * base class dispatches, so onUpdate renders from them on the same receiver instance. Battery
 * level is drawn by inflating a custom progress view off-screen and capturing it as a bitmap,
 * because RemoteViews support only a limited set of views. Distance is formatted in kilometres or
 * miles, depending on the unit stored in preferences. The same RemoteViews is pushed to every
 * widget id.
 */
package es.sytara.bisite.tallazo.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.activities.SplashScreenActivity;
import es.sytara.bisite.tallazo.ui.activities.lastposition.LastPositionActivity;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;

public final class ActivityWidgetProvider extends AppWidgetProvider {

    public static final String CONNECTION_TIME_ARG = "connection_time";
    public static final String TOTAL_METERS_ARG = "total_meters";
    public static final String MAX_ASSIST_TIME_ARG = "max_assist_time";
    public static final String PERCENTAGE_BATTERY_ON_DISCONNECTION_ARG = "percentage_battery_on_disconnection";
    public static final String ACTIVE_USER_ARG = "active_user_arg";
    public static final String DISTANCE_TRAVELED_ARG = "distance_traveled";

    /**
     * Extra key that the start-route PendingIntent sets to true.
     */
    private static final String START_ROUTE = "start_route";

    /**
     * Filled by onReceive for the current broadcast only. A broadcast that omits an extra gets
     * that extra's default, not the value from an earlier update.
     */
    private Long activeUser;
    private Float percentageBatteryOnDisconnection;
    private Double totalMeters;
    private String maxAssistTime;
    private Integer distanceTraveled;
    private String connectionTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is missing, and onUpdate treats -1 as no user signed in.
        activeUser = intent.getLongExtra(ACTIVE_USER_ARG, -1);
        percentageBatteryOnDisconnection = intent.getFloatExtra(PERCENTAGE_BATTERY_ON_DISCONNECTION_ARG, 0.0f);
        // Kept null when absent so that onUpdate shows the not-available text; a default of 0
        // would show a zero distance instead.
        totalMeters = intent.hasExtra(TOTAL_METERS_ARG) ? intent.getDoubleExtra(TOTAL_METERS_ARG, 0.0) : null;
        maxAssistTime = intent.getStringExtra(MAX_ASSIST_TIME_ARG);
        distanceTraveled = intent.getIntExtra(DISTANCE_TRAVELED_ARG, 0);
        connectionTime = intent.getStringExtra(CONNECTION_TIME_ARG);

        // Must run last: for update broadcasts the base class calls onUpdate, which reads the
        // fields set above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.next_activity_widget);

        // Unboxes the Long set in onReceive. With no user, only the login view shows, and its
        // button opens the splash screen.
        if (activeUser == -1){
            remoteViews.setViewVisibility(R.id.widgetBody, View.GONE);
            remoteViews.setViewVisibility(R.id.loginView, View.VISIBLE);

            Intent intent = new Intent(context, SplashScreenActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.loginButton, pendingIntent);
        } else {
            remoteViews.setViewVisibility(R.id.loginView, View.GONE);
            remoteViews.setViewVisibility(R.id.widgetBody, View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.fragment_battery_module_widget, null);
            CircleProgressBar circleProgressBar = (CircleProgressBar) view.findViewById(R.id.progressBatery);
            // The same float drives both the ring and the label, so 75.0 shows a three-quarter
            // ring and the text 75.0.
            circleProgressBar.setProgress(percentageBatteryOnDisconnection);
            circleProgressBar.setColor(ContextCompat.getColor(context, R.color.green_tallazo));
            TextView txt = (TextView) view.findViewById(R.id.txtBatteryValue);
            txt.setText(percentageBatteryOnDisconnection.toString());

            view.setDrawingCacheEnabled(true);
            // UNSPECIFIED lets the view take its natural size. Because the view is never attached
            // to a window, measure and layout must be done by hand before it can draw.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);
            // If no cache was built, both battery images keep whatever they showed before.
            if (view.getDrawingCache() != null) {
                // Copied because disabling the drawing cache below releases the cached bitmap.
                Bitmap capturedScreen = Bitmap.createBitmap(view.getDrawingCache());
                remoteViews.setImageViewBitmap(R.id.batPercentActivity, capturedScreen);
                remoteViews.setImageViewBitmap(R.id.batPercentPosition, capturedScreen);
            }
            view.setDrawingCacheEnabled(false);

            String maxDistance = context.getString(R.string.max_distance_na);
            if (totalMeters != null) {
                UnitLocale.getCurrentLocale(context);
                UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
                if (!currentLocaleUnit.equals(UnitLocale.Imperial)) {
                    String txtUnit = context.getString(R.string.unit_km);
                    // Converts metres to kilometres; 12500 metres becomes 12.5 with the km unit,
                    // shown at the precision of the format string.
                    maxDistance = String.format(context.getString(R.string.max_distance), (totalMeters / 1000.0), txtUnit);
                } else {
                    String txtUnit = context.getString(R.string.unit_miles);
                    // En caso de ser en millas, pasamos los metros a kms, luego a millas
                    maxDistance = String.format(context.getString(R.string.max_distance), UnitLocale.kmsToMiles((float) (totalMeters / 1000.0)), txtUnit);
                }
            }
            remoteViews.setTextViewText(R.id.max_distance, maxDistance);

            String maxAssist = context.getString(R.string.max_assist_na);
            // A null time, meaning the extra was missing, keeps the not-available text.
            if (maxAssistTime != null) {
                maxAssist = String.format(context.getString(R.string.max_assist), maxAssistTime);

            }
            remoteViews.setTextViewText(R.id.max_assist, maxAssist);
            remoteViews.setTextViewText(R.id.distance_done, distanceTraveled.toString());
            remoteViews.setTextViewText(R.id.connection_time, connectionTime);

            // The extra asks MonitorSpeedActivity to start a route right away. Its own request
            // code keeps it apart from the recording notification's intent, which has no extra.
            Intent i = new Intent(context, MonitorSpeedActivity.class);
            i.putExtra(START_ROUTE,true);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, i, 0);
            remoteViews.setOnClickPendingIntent(R.id.start_activity, pendingIntent);

            i = new Intent(context, LastPositionActivity.class);
            // Request code 0 is also used for the splash intent, but the target activity differs,
            // so the two PendingIntents stay distinct.
            pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
            remoteViews.setOnClickPendingIntent(R.id.last_activity, pendingIntent);
        }

        // Every id passed in gets the same views, so all placed copies of the widget show the same
        // state.
        final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
