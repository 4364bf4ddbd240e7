/*
 * Converts locally stored SQLite data to Firestore, showing progress text while it runs. Success
 * stores migrate_success and closes the screen. Failure stores migrate_error, shows a toast and
 * reveals a retry button that runs the conversion again. These are the same default-prefs keys
 * MainActivity reads to decide whether to open this screen, and UI changes from the callbacks are
 * posted through runOnUiThread.
 */
package com.selnovio.controllers.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.migration.ConvertSqliteToFirestore
import app.util.DefaultPrefs
import com.selnovio.R
import kotlinx.android.synthetic.main.activity_migrate.*

class MigrateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migrate)
        toolbar?.setTitle(R.string.migrating_title)
        setupToolbar(toolbar)

        applyStatusBarColor(R.color.colorPrimaryDark)

        runMigration() // <= Run default migration

        tryAgain.setOnClickListener { runMigration() } // <= Run if exists errors
    }

    private val prefs by lazy { DefaultPrefs.getDefaultPrefs(this@MigrateActivity) }

    private fun runMigration() {
        ConvertSqliteToFirestore(this, onSuccess = {
            setMigrateSuccessFlag(true)

            runOnUiThread { Toast.makeText(this, R.string.migrating_data_success, Toast.LENGTH_LONG).show() }

            finish()
        }, onError = {
            setMigrateErrorFlag(true)

            runOnUiThread { Toast.makeText(this, R.string.migrating_data_error, Toast.LENGTH_LONG).show() }

            runOnUiThread { showRetryButton() }
        }, onProgress = { text ->
            runOnUiThread { migrateTexView.text = text }
        })
    }

    private fun setMigrateSuccessFlag(value: Boolean) {
        prefs.edit().putBoolean("migrate_success", value).apply()
    }

    private fun setMigrateErrorFlag(value: Boolean) {
        prefs.edit().putBoolean("migrate_error", value).apply()
    }

    // Hides the progress layout so only the retry button is shown after a failure.
    private fun showRetryButton() {
        progressLayout.visibility = View.GONE
        tryAgain.visibility = View.VISIBLE
    }
}
