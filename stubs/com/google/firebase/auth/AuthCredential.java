// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not served): what a provider
// gives to sign in or re-authenticate with.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String email;
    final String password;

    AuthCredential(String provider, String email, String password) {
        this.provider = provider;
        this.email = email;
        this.password = password;
    }
}
