// Stand-in for com.google.firebase.FirebaseApp (firebase-common). The served firebase-common cannot be
// used here: its FirebaseApp needs the google-services options and the component registrars of the
// unserved Firebase libraries. The Firebase stand-ins need no app object, so this one only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static final String TAG = "FirebaseApp";

    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i(TAG, "Default FirebaseApp initialized for " + context.getPackageName());
        }
        return defaultApp;
    }
}
