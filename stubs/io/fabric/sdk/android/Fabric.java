// Stand-in for io.fabric.sdk.android.Fabric (Fabric, not served): starting the crash-reporting kits only
// logs their names.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "Initializing " + kit.getClass().getName() + " for " + context.getPackageName());
        }
        return new Fabric();
    }
}
