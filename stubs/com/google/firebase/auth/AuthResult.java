// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth, not served): the result of a
// sign-in of the FirebaseAuth stand-in.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
