/*
 * Builds the Android notifications for an ongoing location-tracking session and for an active bike
 * connection, using the Context given at construction for intents, strings and icons.
 * createLocationServiceNotification produces an ongoing high-priority notification with a custom
 * chronometer layout, a tap target that opens the speed monitor and a stop action that opens the
 * save screen. updateLocationServiceNotification takes that notification back, edits its custom
 * view in place and rebuilds it with the same targets. createBikeServiceNotification builds a
 * separate low-priority ongoing notification that opens settings.
 */
package es.sytara.bisite.tallazo.systemnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;

public class SystemNotificationHelperImp
        implements ISystemNotificationHelper {

    /**
     * Used by every builder method for intents, resources, the package name and the notification
     * builders.
     */
    private final Context context;

    public SystemNotificationHelperImp(Context context) {
        this.context = context;
    }

    @Override public Notification createErrorSystemNotification(TallazoProtocol.EBMStatus ebmStatus) {
        return null;
    }

    @Override public Notification createMapInstallingNotification(String continentCode, String code) {
        return null;
    }

    @Override public Notification createMapInstalledNotification(String continentCode, String code) {
        return null;
    }

    @Override
    public Notification createLocationServiceNotification() {
        //El Intent del stop
        Intent stopPendingIntent = new Intent(context, SaveActivity.class);
        stopPendingIntent.putExtra("from_notification", true);
        stopPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both PendingIntents use request code 0 but stay distinct because their target activities
        // differ. With flags 0, an existing matching PendingIntent is returned unchanged, so a
        // later change to its extras would not take effect.
        PendingIntent pendingIntentStop = PendingIntent.getActivity(context, 0, stopPendingIntent, 0); //Stop Action
        Intent showMonitorSpeedIntent = new Intent(context, MonitorSpeedActivity.class);
        showMonitorSpeedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingMonitorSpeedIntent = PendingIntent.getActivity(context, 0, showMonitorSpeedIntent, 0); //Redirigir a la actividad de grabación

        // updateLocationServiceNotification later reads this layout back from
        // Notification.contentView, so the setContent call below must stay.
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_activity);

        // The base is the current elapsed-realtime clock and started is true, so the chronometer
        // shows 00:00 and counts up from the moment the notification is built.
        mRemoteViews.setChronometer(R.id.ride_time, SystemClock.elapsedRealtime(), null, true);
        //play
        mRemoteViews.setTextViewText(R.id.notif_content, context.getResources().getString(R.string.notification_activity_playing));

        //creating the notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "HIGH_IMPORTANCE_CHANNEL")
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(context.getString(R.string.location_service_notification_title))
                        .setContentText(context.getString(R.string.location_service_notification_content))
                        .setContent(mRemoteViews)
                        .setContentIntent(pendingMonitorSpeedIntent)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setPriority(Notification.PRIORITY_HIGH)

                        .addAction(R.drawable.activity_stop_icon_menu, context.getString(R.string.stop), pendingIntentStop);

        // The notification is ongoing, so the user cannot dismiss it, and it alerts only once when
        // reposted. On API 26 and later it posts only if a channel with id HIGH_IMPORTANCE_CHANNEL
        // exists.
        return mBuilder.build();
    }

    /**
     * Update the location service notification
     */
    @Override
    public Notification updateLocationServiceNotification(Notification notification, long baseTime, boolean isPause) {
        //El Intent del stop
        Intent stopPendingIntent = new Intent(context, SaveActivity.class);
        stopPendingIntent.putExtra("from_notification", true);
        stopPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intents are rebuilt exactly as in createLocationServiceNotification, so the rebuilt
        // notification keeps the same tap and stop targets.
        PendingIntent pendingIntentStop = PendingIntent.getActivity(context, 0, stopPendingIntent, 0); //Stop Action
        Intent showMonitorSpeedIntent = new Intent(context, MonitorSpeedActivity.class);
        showMonitorSpeedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingMonitorSpeedIntent = PendingIntent.getActivity(context, 0, showMonitorSpeedIntent, 0); //Redirigir a la actividad de grabación


        // Edits the passed notification's own RemoteViews in place, so the notification must have
        // been built with setContent, or contentView is null and the next call throws. The
        // chronometer base subtracts baseTime from now, so baseTime counts as time already
        // elapsed: with baseTime 90000 ms the display reads 01:30 when the notification is built.
        RemoteViews mRemoteViews = notification.contentView;
        // The chronometer runs while isPause is true; the text follows the same state
        mRemoteViews.setChronometer(R.id.ride_time, SystemClock.elapsedRealtime()- baseTime, null, isPause );
        // isPause false picks the paused string and true picks the playing string. The builder's
        // content text below repeats the same choice, so the custom text and the fallback text
        // agree.
        mRemoteViews.setTextViewText(R.id.notif_content, !isPause ? context.getResources().getString(R.string.notification_activity_paused) : context.getResources().getString(R.string.notification_activity_playing));
        //creating the notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "HIGH_IMPORTANCE_CHANNEL")
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(context.getString(R.string.location_service_notification_title))
                        .setContentText(!isPause ? context.getResources().getString(R.string.notification_activity_paused) : context.getResources().getString(R.string.notification_activity_playing) )
                        .setContent(mRemoteViews)
                        .setContentIntent(pendingMonitorSpeedIntent)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setPriority(Notification.PRIORITY_HIGH)

                        .addAction(R.drawable.activity_stop_icon_menu, context.getString(R.string.stop), pendingIntentStop);

        return mBuilder.build();
    }

    /**
     * Create the low importance bike service notification
     */
    @Override public Notification createBikeServiceNotification() {
        // Tapping opens settings. CLEAR_TOP with SINGLE_TOP reuses a SettingsActivity already in
        // the task rather than stacking a new copy.
        Intent settingsPendingIntent = new Intent(context, SettingsActivity.class);
        settingsPendingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingSettings = PendingIntent.getActivity(context, 0, settingsPendingIntent, 0);

        //creating the notification
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "LOW_IMPORTANCE_CHANNEL")
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(context.getString(R.string.location_service_notification_title))
                        .setContentText("Communication with the bike has been initiated")
                        .setContentIntent(pendingSettings)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setPriority(Notification.PRIORITY_LOW);
        // The low priority and LOW_IMPORTANCE_CHANNEL keep this ongoing notification quieter than
        // the location one. It has no custom view and no actions.
        return mBuilder.build();
    }

    @Override
    public Notification createMapDownloadPauseNotification(String downloadProgress, String continentCode, String code) {
        return null;
    }

    @Override public Notification createMapDownloadingNotification(String statusString, String continentCode, String code) {
        return null;
    }

    private int getNotificationIcon(){
        // Lollipop and later draw small icons as white masks, so those versions get the silhouette
        // drawable and older versions get the full-colour launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_silhouette : R.mipmap.ic_launcher;
    }
}
