package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DefaultPrefs;

import java.util.UUID;

/**
 * Keeps the signed-in user's id and this device's id in the default preferences. The device id
 * is a random UUID made on first use.
 */
public class DeviceIdProvider {

    private static final String USER_ID_KEY = "user_id";
    private static final String DEVICE_ID_KEY = "device_id";

    private static DeviceIdProvider instance;

    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /**
     * Returns null when no user id is stored.
     */
    public String getUserId(Context context) {
        return prefs(context).getString(USER_ID_KEY, null);
    }

    /**
     * A null id clears the stored one.
     */
    public void setUserId(Context context, String userId) {
        prefs(context).edit().putString(USER_ID_KEY, userId).apply();
    }

    public String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID_KEY, deviceId).apply();
        }
        return deviceId;
    }

    private SharedPreferences prefs(Context context) {
        return DefaultPrefs.INSTANCE.getDefaultPrefs(context);
    }
}
