// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth, not served): an account of the
// FirebaseAuth stand-in, holding its password in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    // Accounts made with e-mail and password carry no display name.
    public String getDisplayName() {
        return null;
    }

    public synchronized Task<Void> reauthenticate(AuthCredential credential) {
        if (!EmailAuthProvider.PROVIDER_ID.equals(credential.provider) || !email.equalsIgnoreCase(credential.email)) {
            return Tasks.forException(new Exception("The supplied credentials do not correspond to the previously signed in user."));
        }
        if (!hasPassword(credential.password)) {
            return Tasks.forException(new Exception(FirebaseAuth.WRONG_PASSWORD));
        }
        return Tasks.forResult(null);
    }

    /**
     * Any password is taken, null included, with no length check and no need of a recent sign-in;
     * the library enforces both.
     */
    public synchronized Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }

    synchronized boolean hasPassword(String password) {
        return Objects.equals(this.password, password);
    }
}
