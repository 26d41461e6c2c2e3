package es.sytara.bisite.tallazo.ebm_api.models.requests;

import java.io.Serializable;

public final class RegisterFCMTokenRequest implements Serializable {
    private final String userId;
    private final String secToken;
    private final String deviceId;
    private final String platform;
    private final String fcmRegToken;

    /**
     * Arguments are stored exactly as given. Nothing here checks for null or empty strings.
     */
    public RegisterFCMTokenRequest(String userId, String secToken, String deviceId, String platform, String fcmRegToken) {
        this.userId = userId;
        this.secToken = secToken;
        this.deviceId = deviceId;
        this.platform = platform;
        this.fcmRegToken = fcmRegToken;
    }

    /**
     * Get the user ID related with the FCM registration token
     * @return Representation of the user ID
     */
    public String getUserId() { return userId; }

    /**
     * Get the security token
     * @return Representation of the security token
     */
    public String getSecToken() { return secToken; }

    /**
     * Get the device ID
     * @return Representation of the device ID
     */
    public String getDeviceId() { return deviceId; }

    /**
     * Get the platform of the device
     * @return Representation of the platform of the device
     */
    public String getPlatform() { return platform; }

    /**
     * Get Google Firebase Cloud Messaging registration token
     * @return Representation of the Google Firebase Cloud Messaging registration token
     */
    public String getFcmRegToken() { return fcmRegToken; }

    @Override
    public String toString() {
        return "RegisterFCMTokenRequest{" +
                "userId='" + userId + '\'' +
                ", secToken='" + secToken + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", platform='" + platform + '\'' +
                ", fcmRegToken='" + fcmRegToken + '\'' +
                '}';
    }
}
