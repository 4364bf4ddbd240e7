/*
 * Robolectric tests that drive the sign-up, sign-in, reset-password and logout screens through the
 * Screens helpers. They check auth state, the stored device user id, toasts, started activities
 * and files on disk. signedOutAccount creates an account and then signs it out, so each sign-in
 * test starts with nobody signed in. The backup tests seed files under firebase-storage in
 * filesDir and records under users-backup in FirebaseDatabase for the sign-in restore to find. tap
 * clicks a view and then lets Screens.idle run the pending work before any assertion reads the
 * result.
 */
package com.selnovio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.backup.model.BackupRecord
import app.device.DeviceIdProvider
import app.firestore.services.UserCollection
import app.model.sale.SubscriptionStatus
import app.model.sale.UserFirestore
import app.util.isPremium
import app.util.setPremium
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.selnovio.controllers.activities.FeaturesActivity
import com.selnovio.controllers.activities.MainActivity
import com.selnovio.controllers.activities.ResetPasswordActivity
import com.selnovio.controllers.activities.SignInActivity
import com.selnovio.controllers.activities.SignUpActivity
import com.selnovio.controllers.fragments.SalesFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    /**
     * The Robolectric application is the Context used for strings, preferences, permissions and
     * file paths.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        Screens.idle()
    }

    /** An account that exists in the auth service, with its migrated user document, and nobody signed in. */
    private fun signedOutAccount(email: String, password: String): String {
        val uid = Screens.signedInUser(email, password)
        FirebaseAuth.getInstance().signOut()
        // The stored user id is cleared as well, because the storage-denied test checks that it
        // stays null after a refused sign-in.
        DeviceIdProvider.getInstance().setUserId(app, null)
        return uid
    }

    /**
     * Sign-in asks for this permission before restoring a backup; the backup tests deny it or
     * grant it.
     */
    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    private fun signInScreen(): Activity = Screens.start(Intent(app, SignInActivity::class.java))

    @Test
    fun signUpFromTheFeaturesScreenOpensMainWithoutMigration() {
        // This existing account makes the later sign-up with the same e-mail fail as already in
        // use.
        signedOutAccount("bia@example.com", "outra1")
        val features = Screens.launch()
        tap(features, R.id.signUp)
        val signUp = Screens.start(shadowOf(features).nextStartedActivity)
        assertTrue(signUp is SignUpActivity)

        // Only name and e-mail are typed, so the first tap fails the empty-field check.
        Screens.type(signUp, R.id.editName to "Ana", R.id.editEmail to "ana@example.com")
        tap(signUp, R.id.signUp)
        assertEquals(app.getString(R.string.fill_required_fields), Screens.toast())

        // The passwords match, but the e-mail belongs to the account made above, so the auth error
        // text becomes the toast. The closed latest dialog shows the progress was hidden.
        Screens.type(signUp, R.id.editPassword to "segredo1", R.id.editPasswordConfirm to "segredo1", R.id.editEmail to "bia@example.com")
        tap(signUp, R.id.signUp)
        assertEquals("The email address is already in use by another account.", Screens.toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Only the e-mail changes; both passwords stay as typed in the step before.
        Screens.type(signUp, R.id.editEmail to "ana@example.com")
        tap(signUp, R.id.signUp)
        val next = shadowOf(signUp).nextStartedActivity
        assertTrue(next.hasExtra("SIGN_UP_EXTRA"))
        val main = Screens.follow(Screens.start(next))

        assertTrue(main is MainActivity)
        val uid = FirebaseAuth.getInstance().uid!!
        // The new uid must be stored as the device's user id, and the cloud user document must
        // read migrated.
        assertEquals(uid, DeviceIdProvider.getInstance().getUserId(app))
        val user = runBlocking { UserCollection.getCurrentUser() }!!
        assertEquals("ana@example.com", user.email)
        assertTrue(user.migrated)
    }

    @Test
    fun signInRefusesWithoutNetworkEmptyFieldsOrAWrongPassword() {
        signedOutAccount("ana@example.com", "segredo1")
        val signIn = signInScreen()

        // The network is switched off while both fields are filled, so only the connectivity check
        // can refuse.
        Screens.online(false)
        Screens.type(signIn, R.id.editEmail to "ana@example.com", R.id.editPassword to "segredo1")
        tap(signIn, R.id.signIn)
        assertEquals(app.getString(R.string.need_internet), Screens.toast())

        Screens.online(true)
        // Emptying only the password trips the empty-field check.
        Screens.type(signIn, R.id.editPassword to "")
        tap(signIn, R.id.signIn)
        assertEquals(app.getString(R.string.fill_required_fields), Screens.toast())

        // A wrong password must leave nobody signed in and start no next screen.
        Screens.type(signIn, R.id.editPassword to "errada")
        tap(signIn, R.id.signIn)
        assertEquals("The password is invalid or the user does not have a password.", Screens.toast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(shadowOf(signIn).nextStartedActivity)
    }

    @Test
    fun signInAsksForStorageRestoresTheLatestBackupAndOpensSales() {
        val uid = signedOutAccount("ana@example.com", "segredo1")
        val cloudFiles = File(app.filesDir, "firebase-storage")
        // Two backup records differ only in created_at (1000 and 2000). The restore must pick
        // "new" at 2000 and copy its file into the database path.
        for ((key, content) in listOf("old" to "older backup", "new" to "latest backup")) {
            val path = "$uid/backups/$key/meu-negocio.bak"
            File(cloudFiles, path).apply { parentFile!!.mkdirs() }.writeText(content)
            val record = BackupRecord().apply { file_path = path; created_at = if (key == "new") 2000L else 1000L }
            FirebaseDatabase.getInstance().reference.child("users-backup").child(uid).child(key).setValue(record)
        }

        val signIn = signInScreen()
        Screens.type(signIn, R.id.editEmail to "ana@example.com", R.id.editPassword to "segredo1")
        tap(signIn, R.id.signIn)
        // The first sign-in stops at the storage request; denying it must leave no stored user id
        // and start no screen.
        assertEquals(storage, shadowOf(signIn).lastRequestedPermission.requestedPermissions[0])
        Screens.answerStoragePermission(signIn, PackageManager.PERMISSION_DENIED)
        assertNull(DeviceIdProvider.getInstance().getUserId(app))
        assertNull(shadowOf(signIn).nextStartedActivity)

        // Tapping again asks once more, and granting lets the restore run. waitFor polls until a
        // started activity is queued.
        tap(signIn, R.id.signIn)
        Screens.answerStoragePermission(signIn, PackageManager.PERMISSION_GRANTED)
        Screens.waitFor { shadowOf(signIn).peekNextStartedActivity() != null }

        // The database now holds the content of the record with the higher created_at.
        assertEquals("latest backup", app.getDatabasePath("meu-negocio").readText())
        val main = Screens.follow(signIn) as MainActivity
        // Main opens on the sales screen, titled with the sales string.
        assertEquals(app.getString(R.string.sales), main.title)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content) is SalesFragment)
    }

    @Test
    fun signInWhoseLatestBackupFailsToDownloadKeepsTheLocalDatabase() {
        val uid = signedOutAccount("ana@example.com", "segredo1")
        // Permission is granted up front, so sign-in goes straight to the restore without asking.
        shadowOf(app).grantPermissions(storage)
        // A copy in external storage and a local database are seeded. The only record points at a
        // file never written under firebase-storage, so its download fails.
        File(Environment.getExternalStorageDirectory(), "meu-negocio.bak").writeText("stale copy")
        app.getDatabasePath("meu-negocio").apply { parentFile!!.mkdirs() }.writeText("local data")
        FirebaseDatabase.getInstance().reference.child("users-backup").child(uid).child("gone")
            .setValue(BackupRecord().apply { file_path = "$uid/backups/gone/meu-negocio.bak"; created_at = 1000L })

        val signIn = signInScreen()
        Screens.type(signIn, R.id.editEmail to "ana@example.com", R.id.editPassword to "segredo1")
        tap(signIn, R.id.signIn)
        Screens.waitFor { shadowOf(signIn).peekNextStartedActivity() != null }
        // Neither the failed download nor the external copy may replace the local database
        // content.
        assertEquals("local data", app.getDatabasePath("meu-negocio").readText())
    }

    @Test
    fun aLegacyAccountWithTheMd5PasswordSignsInAndKeepsTheTypedPassword() {
        shadowOf(app).grantPermissions(storage)
        // Each account is created with the third value of its triple as the password, then signed
        // into with the second value as typed.
        for ((email, password, md5) in listOf(Triple("ana@example.com", "password", "5f933566e6a228758725650790720349"),
                Triple("bia@example.com", "maçã123", "44374ef0019979e68db0adf0b6660d92"))) {
            signedOutAccount(email, md5)
            val signIn = signInScreen()
            Screens.type(signIn, R.id.editEmail to email, R.id.editPassword to password)
            tap(signIn, R.id.signIn)
            Screens.waitFor { shadowOf(signIn).peekNextStartedActivity() != null }
            // Sign-in must reach MainActivity for both accounts.
            assertEquals(MainActivity::class.java.name, shadowOf(signIn).nextStartedActivity.component!!.className)

            val auth = FirebaseAuth.getInstance()
            // Signing out and back in with the typed password checks that the account now accepts
            // exactly what the user typed.
            auth.signOut()
            assertTrue(auth.signInWithEmailAndPassword(email, password).isSuccessful)
        }
    }

    @Test
    fun googleSignInIsRefusedAndTheScreenStaysUsable() {
        val signIn = signInScreen()
        // Google sign-in starts for result with request code 9001; a canceled result must give the
        // error_login toast.
        tap(signIn, R.id.signInGoogle)
        val request = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(9001, request.requestCode)
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent())
        Screens.idle()

        assertEquals(app.getString(R.string.error_login), Screens.toast())
        // The screen stays open, and a second tap starts the Google flow again with the same code.
        assertFalse(signIn.isFinishing)
        tap(signIn, R.id.signInGoogle)
        assertEquals(9001, shadowOf(signIn).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun resetPasswordAnswersEachCaseAndGivesTheFormBack() {
        signedOutAccount("ana@example.com", "segredo1")
        val signIn = signInScreen()
        tap(signIn, R.id.forgotPassword)
        val reset = Screens.start(shadowOf(signIn).nextStartedActivity)
        assertTrue(reset is ResetPasswordActivity)

        // After every send, the button and e-mail field must be visible again; the helper returns
        // all texts shown on screen.
        fun answer(email: String): List<String> {
            Screens.type(reset, R.id.editEmail to email)
            tap(reset, R.id.send)
            assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.send).visibility)
            assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.editEmailLayout).visibility)
            return Screens.texts(reset)
        }

        // A lone space must count as empty on this screen.
        assertTrue(answer(" ").contains(app.getString(R.string.fill_required_fields)))
        Screens.online(false)
        assertTrue(answer("ana@example.com").contains(app.getString(R.string.need_internet)))
        Screens.online(true)
        assertTrue(answer("ana@example.com").contains(app.getString(R.string.reset_password_email_sent)))
        // An e-mail with no account gets the auth service's own message.
        assertTrue(answer("bia@example.com").contains("There is no user record corresponding to this identifier. The user may have been deleted."))
        // The progress bar is hidden once the last answer is shown.
        assertEquals(View.INVISIBLE, reset.findViewById<View>(R.id.progressBar).visibility)
    }

    /**
     * Opens the options menu, taps logout, then presses the given button of the confirmation
     * dialog.
     */
    private fun confirmLogout(main: Activity, answer: Int) {
        tap(main, R.id.action_options)
        Screens.tapOption(main, R.string.logout)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(answer).performClick()
        Screens.idle()
    }

    @Test
    fun logoutAsksFirstThenSignsOutClearsPreferencesAndShowsTheFeatures() {
        Screens.signedInUser()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A stored preference shows whether logout clears the preferences or leaves them.
        prefs.edit().putBoolean("shown_dialog_purchase", true).apply()
        val main = Screens.launch() as MainActivity

        // Cancelling must keep the user signed in, keep the preference and start nothing.
        confirmLogout(main, AlertDialog.BUTTON_NEGATIVE)
        assertTrue(FirebaseAuth.getInstance().currentUser != null)
        assertTrue(prefs.getBoolean("shown_dialog_purchase", false))
        assertNull(shadowOf(main).nextStartedActivity)

        // Confirming signs out, empties every default preference, finishes main and leads to the
        // features screen.
        confirmLogout(main, AlertDialog.BUTTON_POSITIVE)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(prefs.all.isEmpty())
        assertTrue(main.isFinishing)
        assertTrue(Screens.follow(main) is FeaturesActivity)
    }

    @Test
    fun premiumFollowsTheActiveStatusOrAnExpirationDateAhead() {
        val uid = Screens.signedInUser()
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        // Each case seeds the local flag with the opposite of the expected result, so waitFor
        // returns only after launch has rewritten it from the saved user document.
        fun premiumFor(user: UserFirestore, before: Boolean): Boolean {
            UserCollection.save(user.apply { documentPath = "users/$uid" })
            app.setPremium(before)
            Screens.launch()
            Screens.waitFor { app.isPremium() != before }
            return app.isPremium()
        }

        // The cases are: no status and no date gives false; ACTIVE gives true; an expiration one
        // day ahead gives true; one day behind gives false.
        assertFalse(premiumFor(UserFirestore(migrated = true), before = true))
        assertTrue(premiumFor(UserFirestore(migrated = true, subscriptionStatus = SubscriptionStatus.ACTIVE.status), before = false))
        assertTrue(premiumFor(UserFirestore(migrated = true, expirationDate = Date(System.currentTimeMillis() + day)), before = false))
        assertFalse(premiumFor(UserFirestore(migrated = true, expirationDate = Date(System.currentTimeMillis() - day)), before = true))
    }
}
