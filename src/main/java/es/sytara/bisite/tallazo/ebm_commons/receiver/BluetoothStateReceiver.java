package es.sytara.bisite.tallazo.ebm_commons.receiver;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import es.sytara.bisite.tallazo.ebm_commons.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ICommonNotificationManager;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.impl.DefaultCommonNotificationManager;

import timber.log.Timber;

/**
 * Listener que vigila cuando culaguiera de los estados que puede adoptar el Bluetooth en el móvil.
 * <p>
 * {@link BluetoothAdapter#ACTION_STATE_CHANGED}
 * {@link BluetoothAdapter#EXTRA_STATE}
 * {@link BluetoothAdapter#ERROR}
 * {@link BluetoothAdapter#STATE_OFF}
 * {@link BluetoothAdapter#STATE_ON}
 * {@link BluetoothAdapter#STATE_TURNING_OFF}
 * {@link BluetoothAdapter#STATE_TURNING_ON}
 */
public class BluetoothStateReceiver extends AbstractDynamicallyReceiver {

    private static final Integer NOTIFICATION_ID = 6661; // Identificador para las Notificaciones de Bluetooth
    protected ICommonNotificationManager commonNotificationManager;
    protected BikeModel bikeModel;

    /**
     * Registra el BluetoothState Listener, si existen los permisos de Bluetooth. Devuelve la instancia del Receiver.
     */
    public static BluetoothStateReceiver registerIfNecessary(Context context) {
        BluetoothStateReceiver bsReceiver = null;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            bsReceiver = new BluetoothStateReceiver();
            bsReceiver.register(context, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        return bsReceiver;
    }

    /**
     * Desregistra un BluetoothStateReceiver y borra su posible Notificación.
     */
    @Override
    public boolean unregister(Context context) {
        if (null != commonNotificationManager) {
            commonNotificationManager.hideNotification(NOTIFICATION_ID);
        }

        return super.unregister(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        commonNotificationManager = new DefaultCommonNotificationManager(context);
        bikeModel = BikeModel.getInstance();

        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_TURNING_OFF: //Bluetooth is disconnecting.
                    Timber.d("Bluetooth Turning Of...");

                    // Intención para solicitar al usuario que active el Bluetooth
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                    final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, enableBtIntent, 0);
                    commonNotificationManager.showAlertNotification(NOTIFICATION_ID, context.getString(R.string.bt_connection_not_enabled_title), context.getString(R.string.bt_connection_not_enabled_content), pendingIntent);

                    bikeModel.setBtEnabled(Boolean.FALSE);
                    break;
                case BluetoothAdapter.STATE_TURNING_ON: // to indicate turning on Bluetooth. After enabling, the local Bluetooth adapter is available for use.
                    Timber.d("Bluetooth Turning on...");

                    // Se elimina la notificación que alerta cuando el Bluetooth no esta activo.
                    commonNotificationManager.hideNotification(NOTIFICATION_ID);
                    bikeModel.setBtEnabled(Boolean.TRUE);
                    break;
                case BluetoothAdapter.STATE_OFF: // Bluetooth is off. Local Bluetooth adapter is OFF.
                    break;
                case BluetoothAdapter.STATE_ON: // Bluetooth is ON.
                    break;
                default:
                    break;
            }
        }
    }

}
