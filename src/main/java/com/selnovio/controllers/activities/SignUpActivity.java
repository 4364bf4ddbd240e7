/*
 * Runs the sign-up screen's button checks in order: empty fields, then a password mismatch, then
 * no network. Each failed check shows its own toast and stops there. When all pass, a UserProfile
 * is built from the fields and signed up through AuthManager, then saved through CloudSync. Only
 * after the save answers is the progress hidden and MainActivity opened. An AuthManager error
 * hides the progress and shows the error message as a toast, leaving the form as typed so the user
 * can retry.
 */
package com.selnovio.controllers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.analytics.NetworkUtils;
import app.backup.model.UserProfile;
import app.cloud.AuthManager;
import app.cloud.CloudSync;

import com.selnovio.R;

/**
 * Creates an account from name, e-mail and password, saves the user profile to the cloud and opens
 * MainActivity with "SIGN_UP_EXTRA", so the new user is stored as already migrated.
 */
public class SignUpActivity extends BaseActivity {
  private EditText nameField, emailField, passwordField, passwordConfirmField;
  private Button signUpButton;

  /**
   * Only empty text counts as missing; a field holding just spaces passes this check.
   */
  private boolean hasEmptyFields() {
    return nameField.getText().toString().isEmpty() ||
           emailField.getText().toString().isEmpty() ||
           passwordField.getText().toString().isEmpty() ||
           passwordConfirmField.getText().toString().isEmpty();
  }

  /**
   * finishAffinity closes this screen and the ones below it in the task before MainActivity
   * starts, so going back does not return to sign-up.
   */
  private void openMain() {
    ActivityCompat.finishAffinity(SignUpActivity.this);
    Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
    intent.putExtra("SIGN_UP_EXTRA", true);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    applyStatusBarColor(R.color.colorPrimaryDark);

    nameField = findViewById(R.id.editName);
    emailField = findViewById(R.id.editEmail);
    passwordField = findViewById(R.id.editPassword);
    passwordConfirmField = findViewById(R.id.editPasswordConfirm);
    signUpButton = findViewById(R.id.signUp);

    signUpButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The checks run in this order, so a form with empty fields never reaches the password
        // comparison or the network check.
        if (hasEmptyFields()) {
          Toast.makeText(SignUpActivity.this, R.string.fill_required_fields, Toast.LENGTH_SHORT).show();
        } else if (!passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {
          Toast.makeText(SignUpActivity.this, R.string.sign_up_password_mismatch, Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isNetworkAvailable(SignUpActivity.this)) {
          Toast.makeText(SignUpActivity.this, R.string.need_internet, Toast.LENGTH_SHORT).show();
        } else {
          // The progress stays shown until saveUser answers or signUp reports an error.
          showProgress(R.string.loading);

          final UserProfile user = new UserProfile();
          user.setName(nameField.getText().toString());
          user.setEmail(emailField.getText().toString());
          user.setPassword(passwordField.getText().toString());

          // On success AuthManager has set the user's uuid and stored it as the device's user id.
          AuthManager.getInstance(SignUpActivity.this).signUp(user, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess() {
              CloudSync.getInstance(SignUpActivity.this).saveUser(user,
                  new CloudSync.ResultCallback<UserProfile>() {
                    @Override
                    public void onResult(UserProfile data) {
                      // Only the save's result leads on to MainActivity; the returned data is not
                      // read.
                      hideProgress();
                      openMain();
                    }
                  });
            }

            @Override
            public void onError(String message) {
              hideProgress();
              Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
            }
          });
        }
      }
    });
  }
}
