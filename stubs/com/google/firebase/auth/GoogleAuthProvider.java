// Stand-in for com.google.firebase.auth.GoogleAuthProvider (firebase-auth, not served). Google sign-in
// is not available here: the FirebaseAuth stand-in refuses these credentials.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, null, null);
    }
}
