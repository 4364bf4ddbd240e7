package app.cloud;

import android.app.Activity;

import c.b.b.a.j.e_2;
import c.b.b.a.j.k;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.g_2;
import com.google.firebase.auth.t;

import app.backup.model.UserProfile;
import app.data.db.Md5Hasher;
import app.device.DeviceIdProvider;

/**
 * Shared singleton; every getInstance call replaces the stored activity, so callbacks use the most
 * recent one.
 */
public class AuthManager {

    public FirebaseAuth auth;
    private Activity activity;

    private static AuthManager instance;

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
     * On a successful sign-in, stores the uid and then calls signUp with the same credentials. A
     * failed sign-in never calls the callback.
     */
    public void signIn(final UserProfile user, final AuthCallback callback) {
        auth.a(user.getEmail(), user.getPassword()).a(activity, new e_2<com.google.firebase.auth.e_2>() {
            @Override
            public void a(k<com.google.firebase.auth.e_2> task) {
                if (task.e()) {
                    user.setUuid(task.b().getUser().l0());
                    AuthManager.this.signUp(user.getEmail(), user.getPassword(), callback);
                }
            }
        });
    }

    /**
     * If the first call fails, it retries with the hashed password; on success it saves the user
     * id and reports success.
     */
    public void signUp(final String email, final String password, final AuthCallback callback) {
        auth.b(email, password).a(new e_2<com.google.firebase.auth.e_2>() {
            @Override
            public void a(k<com.google.firebase.auth.e_2> task) {
                if (!task.e()) {
                    AuthManager.this.signUpHashed(email, password, callback);
                } else {
                    DeviceIdProvider.getInstance().saveUserId(AuthManager.this.activity, task.b().getUser().l0());
                    callback.onSuccess();
                }
            }
        });
    }

    // Retries with the MD5 of the password before giving up.
    public void signUpHashed(final String email, final String password, final AuthCallback callback) {
        final String md5Password = Md5Hasher.md5(password);
        auth.b(email, md5Password).a(new e_2<com.google.firebase.auth.e_2>() {
            @Override
            public void a(k<com.google.firebase.auth.e_2> task) {
                // Reports the task's error message when there is one; otherwise it reports an
                // empty string.
                if (!task.e()) {
                    if (task.a() != null) {
                        callback.onError(task.a().getLocalizedMessage());
                    } else {
                        callback.onError("");
                    }
                } else {
                    AuthManager.this.reauthenticateAndDelete(email, md5Password, password, callback);
                }
            }
        });

    }

    /**
     * Reauthenticates with the MD5 credential and then sets the plain password. Every failure,
     * including a thrown exception, reports an empty message.
     */
    public void reauthenticateAndDelete(final String email, String md5Password, final String password,final AuthCallback callback) {
        try {
            final t user = FirebaseAuth.getInstance().b();
            user.b(g_2.a(email, md5Password)).a(new e_2<Void>() {
                @Override
                public void a(k<Void> task) {
                    if (task.e()) {
                        user.b(password).a(new e_2<Void>() {
                            @Override
                            public void a(k<Void> task) {
                                if (task.e()) {
                                    DeviceIdProvider.getInstance().saveUserId(AuthManager.this.activity, user.l0());
                                    callback.onSuccess();
                                } else {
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

    public interface AuthCallback {
        public void onSuccess();
        public void onError(String message);
    }
}
