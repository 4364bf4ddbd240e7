/*
 * Screen that sends a Firebase password reset email to the typed address. The send button first
 * requires a non-blank field and an available network, showing a snackbar and stopping if either
 * check fails. Otherwise it swaps the form for a progress bar and calls
 * FirebaseAuth.sendPasswordResetEmail. On success or failure it shows a snackbar and restores the
 * form. The action bar's home button closes the screen.
 */
package com.selnovio.controllers.activities

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.analytics.NetworkUtils
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.selnovio.R
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : AppCompatActivity() {

    private fun showForm() {
        // INVISIBLE keeps each view's space in the layout, so switching between form and progress
        // does not shift the screen.
        progressBar.visibility = View.INVISIBLE
        editEmailLayout.visibility = View.VISIBLE
        send.visibility = View.VISIBLE
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
        editEmailLayout.visibility = View.INVISIBLE
        send.visibility = View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        setTitle(R.string.reset_password_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Tints the spinner white with SRC_IN so its shape keeps the drawable's alpha.
        progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(this, R.color.white),
            PorterDuff.Mode.SRC_IN
        )

        send.setOnClickListener {
            // isBlank treats whitespace-only input such as "   " as empty.
            if (editEmail.text.toString().isBlank()) {
                Snackbar.make(send, R.string.fill_required_fields,
                    Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Snackbar.make(send, R.string.need_internet, Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Hides the send button while the request is pending, so a second tap cannot start
            // another reset.
            showProgress()

            FirebaseAuth.getInstance().sendPasswordResetEmail(editEmail.text.toString())
                .addOnSuccessListener {
                    Snackbar.make(send, R.string.reset_password_email_sent,
                        Snackbar.LENGTH_LONG).show()
                    showForm()
                }
                .addOnFailureListener {
                    // The failure exception's localized text is shown as is, and the form comes
                    // back so the user can retry.
                    Snackbar.make(send, it.localizedMessage, Snackbar.LENGTH_LONG).show()
                    showForm()
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home finishes the screen but still falls through to super.
        if (item?.itemId == android.R.id.home) finish()

        return super.onOptionsItemSelected(item)
    }

}
