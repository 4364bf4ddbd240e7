// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served): the crash-reporting kit,
// which the Fabric stand-in only logs; no crash is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public Crashlytics() {
    }
}
