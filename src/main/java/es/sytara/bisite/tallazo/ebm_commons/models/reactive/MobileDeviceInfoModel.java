/*
 * Holds one process-wide snapshot of device data: manufacturer, model and device codename from
 * android.os.Build, the mobile network operator name and a Firebase push token. getInstance builds
 * it lazily with double-checked locking on the class and keeps the application context it was
 * first given, and clearInstance drops it so the next getInstance reads everything afresh. The
 * Build values and the push token are read once in the constructor. The carrier can be refreshed
 * through updateMobileCarrier, and the unique id is fetched from Utils on every call. Values that
 * cannot be read fall back to the text "unknown".
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.utils.Utils;

/**
 * Model like singleton holding information about the mobile device.
 */
public class MobileDeviceInfoModel {


    private static final String UNKNOWN_MANUFACTURER = "unknown";
    private static final String UNKNOWN_MODEL = "unknown";
    private static final String UNKNOWN_CODENAME = "unknown";
    private static final String UNKNOWN_MARKET_NAME = "unknown";
    private static final String UNKNOWN_DEVICE_NAME = "unknown";
    private static final String UNKNOWN_CARRIER = "unknown";
    private static final String UNKNOWN_PUSH_ID = "unknown";

    private static volatile MobileDeviceInfoModel INSTANCE = null;
   private boolean infoAvailable = false;
    private String manufacturer = "";
    private String name = "";
    private String model = "";
    private String codename = "";
    private String deviceName = "";
    private String mobileCarrier = "";

    private SerializedRelay<MobileDeviceInfoModel, MobileDeviceInfoModel> mobileDeviceEvents;
    private Context applicationContext;
    private String pushId;


    /**
     * Reads every value once; name repeats Build.MANUFACTURER and deviceName repeats Build.DEVICE.
     * The guard throws when an instance already exists, so a second construction by reflection
     * fails while getInstance can still build the first one.
     */
    private MobileDeviceInfoModel(Context application) {
        //Prevent from the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        PublishRelay<MobileDeviceInfoModel> publisher = PublishRelay.create();
        mobileDeviceEvents = publisher.toSerialized();
        applicationContext = application;
        manufacturer = Build.MANUFACTURER;
        name = Build.MANUFACTURER;
        model = Build.MODEL;
        codename = Build.DEVICE;
        deviceName = Build.DEVICE;
        infoAvailable = true;
        // Carrier is preset to the fallback and then overwritten by updateMobileCarrier, which
        // needs applicationContext, so the context must be stored before this call.
        mobileCarrier = UNKNOWN_CARRIER;
        updateMobileCarrier();

        // A null or empty token from Firebase is stored as "unknown", so pushId is not null right
        // after construction, though setPushId can change that later.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null || token.length() <= 0) {
            token = UNKNOWN_PUSH_ID;
        }
        pushId = token;
    }


    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument and return the same object until clearInstance runs.
     */
    public static MobileDeviceInfoModel getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MobileDeviceInfoModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MobileDeviceInfoModel(context);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMobileCarrier() {
        return mobileCarrier;
    }

    public void setMobileCarrier(String mobileCarrier) {
        this.mobileCarrier = mobileCarrier;
    }

    /**
     * Without READ_PHONE_STATE granted, or when the operator name is empty, mobileCarrier becomes
     * "unknown"; otherwise it takes the network operator name. Calling it again after the
     * permission is granted refreshes the value.
     */
    public void updateMobileCarrier() {
        if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierName = manager.getNetworkOperatorName();
            if (carrierName.length() > 0) {
                mobileCarrier = carrierName;
            } else {
                mobileCarrier = UNKNOWN_CARRIER;
            }
        }else{
            mobileCarrier = UNKNOWN_CARRIER;
        }
    }

    /**
     * Not cached: each call asks Utils again with the stored application context.
     */
    public String getUniqueMobileId() {

        return Utils.getDeviceIdUnique(applicationContext);
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

  public  enum  MobileDeviceInfoModelEvents{
        Loaded
    }

    /**
     * True only when the id from getUniqueMobileId is non-null and non-empty; each call fetches
     * the id afresh.
     */
    public boolean isUniqueMobileIdValid() {
        String id = getUniqueMobileId();
        if (id == null || id.isEmpty())
            return false;
        else {
            return true;
        }
    }
}
