/*
 * Signs users up and in with Firebase email and password auth and reports the outcome through
 * AuthCallback. Sign-up leads straight into sign-in. If the plain sign-in fails, it is retried
 * with the MD5 of the password; when that works, the account is reauthenticated and its password
 * is reset to the plain one, so later plain sign-ins succeed directly. Each success path stores
 * the Firebase uid with DeviceIdProvider before calling onSuccess. One shared instance is used,
 * and getInstance must have been called with a current activity before any sign-in call.
 */
package app.cloud;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.backup.model.UserProfile;
import app.data.db.Md5Hasher;
import app.device.DeviceIdProvider;

public class AuthManager {

    /**
     * Reassigned from FirebaseAuth.getInstance() on every getInstance call.
     */
    public FirebaseAuth auth;
    private Activity activity;

    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    private static AuthManager instance;

    /**
     * Each call rebinds the activity used to scope the sign-up listener and to store the uid, so
     * callbacks that finish later use the most recent caller's activity.
     */
    public static AuthManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AuthManager();
        }
        instance.setActivity(activity);
        instance.auth = FirebaseAuth.getInstance();
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * On a successful sign-up, stores the uid and then calls signIn with the same credentials. A
     * failed sign-up reports the task's error message, or an empty string.
     */
    public void signUp(final UserProfile user, final AuthCallback callback) {
        // The listener is tied to the activity, so under the Tasks API it is removed when that
        // activity stops, and the callback may then never run.
        auth.createUserWithEmailAndPassword(user.getEmail(), user.getPassword()).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The uid is written into the caller's profile object before sign-in starts,
                    // so that object carries it afterwards.
                    user.setUuid(task.getResult().getUser().getUid());
                    AuthManager.this.signIn(user.getEmail(), user.getPassword(), callback);
                } else {
                    callback.onError(task.getException() != null ? task.getException().getLocalizedMessage() : "");
                }
            }
        });
    }

    public void signIn(final String email, final String password, final AuthCallback callback) {
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // Any failure, a wrong password included, goes to the hashed retry; the error from
                // this first attempt is never reported.
                if (!task.isSuccessful()) {
                    AuthManager.this.signInHashed(email, password, callback);
                } else {
                    DeviceIdProvider.getInstance().setUserId(AuthManager.this.activity, task.getResult().getUser().getUid());
                    callback.onSuccess();
                }
            }
        });
    }

    // Retries with the MD5 of the password before giving up.
    public void signInHashed(final String email, final String password, final AuthCallback callback) {
        final String md5Password = Md5Hasher.md5(password);
        auth.signInWithEmailAndPassword(email, md5Password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    if (task.getException() != null) {
                        callback.onError(task.getException().getLocalizedMessage());
                    } else {
                        callback.onError("");
                    }
                } else {
                    // The account accepted the hashed password, so it is switched to the plain
                    // one; the MD5 value serves as the reauthentication credential.
                    AuthManager.this.reauthenticateAndUpdatePassword(email, md5Password, password, callback);
                }
            }
        });

    }

    public void reauthenticateAndUpdatePassword(final String email, String md5Password, final String password,final AuthCallback callback) {
        try {
            // A null current user makes the next line throw, and the catch turns that into onError
            // with an empty message.
            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            user.reauthenticate(EmailAuthProvider.getCredential(email, md5Password)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        // The password is replaced with the plain text the user typed only after
                        // reauthentication succeeds.
                        user.updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) {
                                    DeviceIdProvider.getInstance().setUserId(AuthManager.this.activity, user.getUid());
                                    callback.onSuccess();
                                } else {
                                    // Reauthentication and update failures both report an empty
                                    // message, while the sign-in steps pass the exception text.
                                    callback.onError("");
                                }
                            }
                        });
                    } else {
                        callback.onError("");
                    }
                }
            });
        } catch (Exception e) {
            callback.onError("");
        }
    }

    /**
     * Receives the final outcome of a sign-up or sign-in chain; the message given to onError may
     * be empty.
     */
    public interface AuthCallback {
        public void onSuccess();
        public void onError(String message);
    }
}
