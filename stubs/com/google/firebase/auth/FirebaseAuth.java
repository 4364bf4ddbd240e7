// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served). Accounts live in
// memory, one set per running Application: create, sign in checking the password, current user, sign
// out, password reset e-mail for a known address. Google sign-in is not available and is refused.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAuth {

    static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String WRONG_PASSWORD = "The password is invalid or the user does not have a password.";

    private static final Map<Application, FirebaseAuth> INSTANCES = new WeakHashMap<>();
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // Accounts by e-mail address, which is compared without regard to case.
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        synchronized (INSTANCES) {
            Application application = ActivityThread.currentApplication();
            FirebaseAuth auth = INSTANCES.get(application);
            if (auth == null) {
                auth = new FirebaseAuth();
                INSTANCES.put(application, auth);
            }
            return auth;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Unlike the library, no e-mail format or minimum password length is checked, and any
     * password, null included, is taken. Failures are plain Exceptions with the library's
     * messages, not FirebaseAuthException subclasses.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.trim().isEmpty()) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        }
        FirebaseUser user = new FirebaseUser(uid.toString(), key, password);
        accounts.put(key, user);
        // The task returned is already complete, whereas the library completes it later, after the
        // server answers.
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (user == null) {
            return Tasks.forException(new Exception(NO_USER));
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(new Exception(WRONG_PASSWORD));
        }
        return signedIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            return signInWithEmailAndPassword(credential.email, credential.password);
        }
        return Tasks.forException(new Exception("Google sign-in is not available."));
    }

    /**
     * No e-mail is sent: success only tells that the address belongs to an account.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email.trim().toLowerCase(Locale.ROOT))) {
            return Tasks.forException(new Exception(NO_USER));
        }
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
