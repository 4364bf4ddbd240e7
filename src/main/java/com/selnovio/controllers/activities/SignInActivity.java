/*
 * Signs the user in with either email and password through AuthManager or a Google account through
 * GoogleApiClient and FirebaseAuth. Both paths end in syncAndOpenMain. If syncing is allowed, that
 * method fetches the latest cloud backup, downloads it and restores it, then clears the task and
 * opens MainActivity with SIGN_IN_EXTRA. The Google path also saves a user profile through
 * CloudSync and stores its uuid with DeviceIdProvider before syncing. When SyncUtils.canSync
 * returns false, syncAndOpenMain does nothing and the user stays on this screen. Other buttons
 * open the reset-password and sign-up screens.
 */
package com.selnovio.controllers.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.backup.model.BackupRecord;
import app.backup.model.UserProfile;
import app.cloud.AuthManager;
import app.cloud.BackupUploader;
import app.cloud.CloudSync;
import app.data.db.DatabaseBackup;
import app.device.DeviceIdProvider;
import app.analytics.NetworkUtils;
import app.core.util.SyncUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.selnovio.R;

import java.io.File;

/***
 * The login page definition
 */
public class SignInActivity extends BaseActivity
    implements
    GoogleApiClient.OnConnectionFailedListener {
  private static final String TAG = SignInActivity.class.getName();
  private EditText emailField, passwordField;
  private Button signInButton, googleSignInButton;
  /**
   * Assigned only in the Google button handler, so firebaseAuthWithGoogle depends on that handler
   * having run first.
   */
  private FirebaseAuth firebaseAuth;
  private TextView signUpText;
  /**
   * Built the first time Google sign-in is used, and rebuilt whenever the existing client is not
   * connected. It stays null if the user never taps the Google button.
   */
  private GoogleApiClient googleApiClient;

  private void startGoogleSignIn() {
    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    // onActivityResult matches on request code 9001 to pick up the account chosen here.
    startActivityForResult(signInIntent, 9001);
  }

  private void syncAndOpenMain() {
    if (SyncUtils.canSync(this)) {
      // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses it.
      // That happens either when no backup exists or after the download attempt finishes.
      final ProgressDialog progress = new ProgressDialog(this);
      progress.setMessage(getString(R.string.sync));
      progress.setCancelable(false);
      progress.show();

      CloudSync.getInstance(this).fetchLatestBackup(
          new CloudSync.ResultCallback<BackupRecord>() {
            @Override
            public void onResult(BackupRecord backup) {
              // With no backup to restore, it opens the main screen right away.
              if (backup == null) {
                progress.dismiss();
                // Finishes this activity and the ones below it in the task before starting
                // MainActivity. Combined with FLAG_ACTIVITY_CLEAR_TOP, back navigation cannot
                // return to sign-in.
                androidx.core.app.ActivityCompat.finishAffinity(SignInActivity.this);
                Intent intent =
                    new Intent(SignInActivity.this, MainActivity.class);
                intent.putExtra("SIGN_IN_EXTRA", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
              } else {
                // Downloads the file at the backup's stored path. MainActivity starts whether or
                // not the download returns a file.
                BackupUploader.getInstance(SignInActivity.this)
                    .downloadBackup(backup.getFile_path(),
                    new BackupUploader.FileCallback<File>() {
                      @Override
                      public void onResult(File file) {
                        // The restore runs after the download succeeds and before MainActivity
                        // starts, so the main screen reads the restored data; a failed download
                        // (null) restores nothing.
                        if (file != null) {
                          DatabaseBackup.restore(SignInActivity.this);
                        }
                        progress.dismiss();
                        androidx.core.app.ActivityCompat.finishAffinity(SignInActivity.this);
                        Intent intent = new Intent(SignInActivity.this,
                            MainActivity.class);
                        intent.putExtra("SIGN_IN_EXTRA", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                      }
                    });
              }
            }
          });
    }
  }

  /**
   * Checks only for empty text, so a field holding just spaces counts as filled.
   */
  private boolean hasEmptyFields() {
    return emailField.getText().toString().isEmpty() ||
           passwordField.getText().toString().isEmpty();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Check which request we're responding to
    if (requestCode == 9001) {
      // Make sure the request was successful
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      // On success the Google account's ID token is exchanged for a Firebase credential. On
      // failure or cancellation only a toast is shown.
      if (result.isSuccess()) {
        GoogleSignInAccount account = result.getSignInAccount();
        firebaseAuthWithGoogle(account);
      } else {
        Toast.makeText(this, R.string.error_login, Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    applyStatusBarColor(R.color.colorPrimaryDark);

    emailField = findViewById(R.id.editEmail);
    passwordField = findViewById(R.id.editPassword);
    signInButton = findViewById(R.id.signIn);
    googleSignInButton = findViewById(R.id.signInGoogle);
    signUpText = findViewById(R.id.signUp);

    findViewById(R.id.forgotPassword).setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            Intent intent =
                new Intent(SignInActivity.this, ResetPasswordActivity.class);
            startActivity(intent);
          }
        });

    signInButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The connection check comes before the empty-field check, so with no network the user is
        // told about the connection even when fields are blank.
        if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
          Toast.makeText(
                   SignInActivity.this, R.string.need_internet, Toast.LENGTH_SHORT)
              .show();
        } else if (hasEmptyFields()) {
          Toast
              .makeText(SignInActivity.this, R.string.fill_required_fields,
                  Toast.LENGTH_SHORT)
              .show();
        } else {
          // Stays open until AuthManager calls onSuccess or onError, and both callbacks dismiss
          // it.
          final ProgressDialog progressDialog =
              new ProgressDialog(SignInActivity.this);
          progressDialog.setMessage(getString(R.string.loading));
          progressDialog.setCancelable(false);
          progressDialog.show();

          // The email/password path calls AuthManager.signIn; on success it moves on to the
          // sync-and-open flow.
          AuthManager.getInstance(SignInActivity.this)
              .signIn(emailField.getText().toString(),
                  passwordField.getText().toString(),
                  new AuthManager.AuthCallback() {
                    @Override
                    public void onSuccess() {
                      progressDialog.dismiss();
                      syncAndOpenMain();
                    }

                    @Override
                    public void onError(String message) {
                      progressDialog.dismiss();
                      Toast.makeText(SignInActivity.this, message,
                          Toast.LENGTH_SHORT)
                          .show();
                    }
                  });
        }
      }
    });

    googleSignInButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
          Toast.makeText(
              SignInActivity.this, R.string.need_internet, Toast.LENGTH_SHORT)
              .show();
        } else {
          // Asks for an ID token for the web client id so firebaseAuthWithGoogle has a token for
          // the Firebase credential. Email is also requested so the Firebase user carries an
          // address.
          GoogleSignInOptions.Builder builder =
              new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
          builder.requestIdToken(getString(R.string.default_web_client_id));
          builder.requestEmail();
          GoogleSignInOptions googleSignInOptions = builder.build();
          // A connected client is reused. Otherwise a new one is built with auto-management tied
          // to this activity, and connection failures are reported to onConnectionFailed. If
          // building throws, the exception is only printed and sign-in is still attempted.
          if (googleApiClient == null || !googleApiClient.isConnected()) {
            try {
              GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(
                  SignInActivity.this);
              apiClientBuilder.enableAutoManage(SignInActivity.this, SignInActivity.this);
              apiClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
              googleApiClient = apiClientBuilder.build();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // Must be assigned before the sign-in result arrives, because firebaseAuthWithGoogle
          // uses this field.
          firebaseAuth = FirebaseAuth.getInstance();

          startGoogleSignIn();
        }
      }
    });

    signUpText.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            Intent intent =
                new Intent(SignInActivity.this, SignUpActivity.class);
            startActivity(intent);
          }
        });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The client exists only after Google sign-in was tried. When it exists, it is released from
    // auto-management and disconnected.
    if (googleApiClient != null)
    {
      googleApiClient.stopAutoManage(this);
      googleApiClient.disconnect();
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(
        requestCode, permissions, grantResults);
    // A cancelled request delivers empty result arrays. On grant it continues the sync; on denial
    // it clears the stored user id.
    if (grantResults.length == 0) return;
    // Only the first permission result is inspected, so it alone decides between continuing the
    // sync and clearing the user id.
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
      syncAndOpenMain();
    } else {
      DeviceIdProvider.getInstance().setUserId(this, null);
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    Log.d(TAG, "onConnectionFailed:" + connectionResult);
    Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
  }

  private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
    Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
    final ProgressDialog progressDialog =
        new ProgressDialog(SignInActivity.this);
    progressDialog.setMessage(getString(R.string.loading));
    progressDialog.setCancelable(false);
    progressDialog.show();

    // Builds the credential from the account's ID token with no access token. It relies on
    // requestIdToken having been set on the sign-in options.
    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
    // The listener is registered with this activity, so under the Tasks API it is dropped when the
    // activity stops.
    firebaseAuth.signInWithCredential(credential)
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
              @Override
              public void onComplete(Task<AuthResult> task) {
                Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                // On success the Firebase user's uid, email and display name are copied into a
                // UserProfile and saved through CloudSync. The progress dialog stays up until that
                // save reports back.
                if (task.isSuccessful() && task.getResult() != null) {
                  UserProfile user = new UserProfile();
                  user.setUuid(task.getResult().getUser().getUid());
                  user.setEmail(task.getResult().getUser().getEmail());
                  user.setName(task.getResult().getUser().getDisplayName());
                  CloudSync.getInstance(
                      SignInActivity.this).saveUser(user,
                      new CloudSync.ResultCallback<UserProfile>() {
                        @Override
                        public void onResult(UserProfile data) {
                          progressDialog.dismiss();
                          // The uuid comes from the profile returned by the save, not from the
                          // Firebase user directly. Syncing starts only after the uuid is stored.
                          DeviceIdProvider.getInstance().setUserId(SignInActivity.this, data.getUuid());
                          syncAndOpenMain();
                        }
                      });
                } else {
                  // If sign in fails, display a message to the user.
                  Log.w(TAG, "signInWithCredential", task.getException());
                  Toast.makeText(SignInActivity.this, "Authentication failed.",
                      Toast.LENGTH_SHORT)
                      .show();
                  progressDialog.dismiss();
                }
              }
            });
  }
}
