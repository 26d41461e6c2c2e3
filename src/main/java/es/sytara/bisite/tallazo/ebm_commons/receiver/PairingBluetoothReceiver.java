package es.sytara.bisite.tallazo.ebm_commons.receiver;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import timber.log.Timber;

/**
 * Listener que atiende las solicitudes de emparejamiento Bluetooth y confirma automáticamente las de la
 * bici que se está enlazando.
 */
public class PairingBluetoothReceiver extends AbstractDynamicallyReceiver {


    /**
     * Registra el Bluetooth Receiver si es necesario para el comportamiento de Bluetooth.
     */
    public static PairingBluetoothReceiver registerIfNecessary(Context context) {
        PairingBluetoothReceiver pairingBluetoothReceiver = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            pairingBluetoothReceiver = new PairingBluetoothReceiver();
            pairingBluetoothReceiver.register(context, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
        }

        return pairingBluetoothReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            try {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int pin = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);
                Timber.d("PIN %d", intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0));
                Timber.d("Bonded: %s", device.getName());

                byte[] pinBytes;
                pinBytes = (pin + "").getBytes("UTF-8");

                // Only the bike being linked is confirmed; any other device is left to the user.
                if (Build.VERSION.SDK_INT >= 19 && device.getAddress().equals(PreferencesManager.getInstance(context).getBikeMac())) {
                    device.setPin(pinBytes);
                    device.setPairingConfirmation(true);
                    abortBroadcast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
