// Stand-in for com.google.firebase.auth.EmailAuthProvider (firebase-auth, not served): credentials
// made of an e-mail address and a password.
package com.google.firebase.auth;

public class EmailAuthProvider {

    static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PROVIDER_ID, email, password);
    }
}
