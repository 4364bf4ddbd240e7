/*
 * Drives the options tab of MainActivity and the screens it opens, under Robolectric. Backups go
 * to Firebase Storage with records in the Realtime Database, and migration moves the legacy SQLite
 * tables to Firestore under users/<uid>. Local helpers seed and count the legacy database and
 * count cloud documents, while Screens supplies sign-in, taps, toasts and waiting. Tests read
 * Robolectric shadows for started intents, requested permissions, dialogs, notifications and logs
 * to check what each option did.
 */
package com.selnovio

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.model.BackupRecord
import app.cloud.CloudSync
import app.data.db.DatabaseHelper
import app.firestore.services.UserCollection
import app.model.sale.UserFirestore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.selnovio.controllers.activities.ClientsActivity
import com.selnovio.controllers.activities.DiscountsActivity
import com.selnovio.controllers.activities.MigrateActivity
import com.selnovio.controllers.activities.ProductsActivity
import com.selnovio.controllers.activities.RestoreBackupActivity
import com.selnovio.controllers.activities.ServicesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OptionsTest {

    /**
     * The application context is shared by the database helpers and the string lookups in every
     * test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * All statements run in one transaction that is marked successful once each has executed.
     * Called with no statements, it only opens the database, which creates the file. The
     * positional INSERTs passed to it depend on the legacy tables' column order.
     */
    private fun legacyDatabase(vararg sql: String) {
        val db = DatabaseHelper(app).writableDatabase
        db.beginTransaction()
        sql.forEach { db.execSQL(it) }
        db.setTransactionSuccessful()
        db.endTransaction()
        db.close()
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst is not checked. The cursor and the
     * database are closed before the count is returned.
     */
    private fun legacyCount(table: String): Long {
        val db = DatabaseHelper(app).readableDatabase
        val cursor = db.rawQuery("SELECT COUNT(*) FROM $table", null)
        cursor.moveToFirst()
        return cursor.getLong(0).also { cursor.close(); db.close() }
    }

    /**
     * The result is read straight from the returned task, so that task must already be complete
     * when this runs.
     */
    private fun cloudCount(uid: String, collection: String) =
        FirebaseFirestore.getInstance().collection("users/$uid/$collection").get().result!!.documents.size

    /**
     * Each listed option must start its own screen. Share, rate and privacy start intents that are
     * checked by their content. Donate and logout only open dialogs, and after tapping logout the
     * user is still signed in.
     */
    @Test
    fun everyOptionDoesItsJob() {
        Screens.signedInUser()
        val main = Screens.optionsTab()
        val screens = mapOf(
            R.string.products to ProductsActivity::class.java, R.string.services to ServicesActivity::class.java,
            R.string.clients to ClientsActivity::class.java, R.string.discounts to DiscountsActivity::class.java,
            R.string.fix_migration to MigrateActivity::class.java, R.string.restore_backup to RestoreBackupActivity::class.java)
        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so each tap
        // is checked against its own intent.
        for ((title, screen) in screens) {
            Screens.tapOption(main, title)
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        Screens.tapOption(main, R.string.share)
        // Share wraps the text intent in a chooser, so the payload is read from the chooser's
        // EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(main.getString(R.string.share_app, main.packageName), share.getStringExtra(Intent.EXTRA_TEXT))
        Screens.tapOption(main, R.string.rate_us)
        assertEquals("market://details?id=com.selnovio", shadowOf(main).nextStartedActivity.dataString)
        Screens.tapOption(main, R.string.privacy_policy)
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("https://"))

        Screens.tapOption(main, R.string.donate)
        assertTrue(Screens.dialogTexts().contains(main.getString(R.string.donate_title)))
        Screens.tapOption(main, R.string.logout)
        assertTrue(Screens.dialogTexts().contains(main.getString(R.string.are_you_sure_logout)))
        assertNotNull(FirebaseAuth.getInstance().currentUser)
    }

    /**
     * Tapping backup asks for write storage. Once granted, the database file is uploaded under
     * <uid>/backups/ and a record is left for it. A success toast appears and notification 1 is
     * posted with the same title.
     */
    @Test
    fun backupAsksForStorageThenUploadsTheDatabase() {
        val uid = Screens.signedInUser()
        legacyDatabase("INSERT INTO products VALUES ('p1', 1, 0, '2019/05/02', '2019/05/02', 'Bolo', NULL, NULL, 3, 5.0, 12.0, NULL)")
        val main = Screens.optionsTab()

        Screens.tapOption(main, R.string.backup)
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        Screens.answerStoragePermission(main, PackageManager.PERMISSION_GRANTED)
        Screens.waitFor { Screens.toast() == app.getString(R.string.backup_success) }

        val record = fetchBackups(main).single()
        assertTrue(record.file_path.startsWith("$uid/backups/"))
        val uploaded = File(app.filesDir, "firebase-storage/${record.file_path}")
        // In this test setup uploads land under filesDir/firebase-storage, so the uploaded bytes
        // can be compared with the database file byte for byte.
        assertTrue(uploaded.readBytes().contentEquals(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).readBytes()))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals(app.getString(R.string.backup_success), shadowOf(notification).contentTitle)
    }

    /**
     * Three refusals in turn: a denied permission, no network, then an upload that cannot be
     * written. None of them may leave a backup record.
     */
    @Test
    fun backupNeedsTheNetworkAndTheGrantedPermissionAndReportsAFailedUpload() {
        Screens.signedInUser()
        // No rows are seeded; opening the database only creates the file to back up.
        legacyDatabase()
        val main = Screens.optionsTab()
        Screens.tapOption(main, R.string.backup)
        Screens.answerStoragePermission(main, PackageManager.PERMISSION_DENIED)
        assertTrue(fetchBackups(main).isEmpty())

        // From here the permission is granted up front, so the next tap ends at the network check
        // with the need-internet toast.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        Screens.online(false)
        Screens.tapOption(main, R.string.backup)
        assertEquals(app.getString(R.string.need_internet), Screens.toast())
        assertTrue(fetchBackups(main).isEmpty())

        Screens.online(true)
        // A plain file occupies the path uploads are written under, so every upload fails. The
        // error toast must appear and the latest dialog must no longer be showing.
        File(app.filesDir, "firebase-storage").writeText("not a folder: every upload fails")
        Screens.tapOption(main, R.string.backup)
        Screens.waitFor { Screens.toast() == app.getString(R.string.error_backup) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(fetchBackups(main).isEmpty())
    }

    /**
     * A null list from CloudSync is turned into an empty one. records stays null only until the
     * callback runs, which is what waitFor polls for.
     */
    private fun fetchBackups(activity: Activity): List<BackupRecord> {
        var records: List<BackupRecord>? = null
        CloudSync.getInstance(activity).fetchBackupList { records = it ?: emptyList() }
        Screens.waitFor { records != null }
        return records!!
    }

    /**
     * With no backups, the restore screen shows its tip. A backup of the database holding one
     * client is then uploaded and recorded, the client is deleted, and restoring brings it back. A
     * record whose file was never uploaded must fail and leave both local clients in place.
     */
    @Test
    fun restoreListsTheBackupsAndPutsTheChosenOneInPlace() {
        val uid = Screens.signedInUser()
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        legacyDatabase("INSERT INTO clients VALUES ('c1', 1, 0, '2019/05/02', '2019/05/02', 'Maria', NULL, NULL, NULL, NULL)")
        val main = Screens.optionsTab()

        Screens.tapOption(main, R.string.restore_backup)
        val empty = Screens.start(shadowOf(main).nextStartedActivity)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tip).visibility)

        val path = "$uid/backups/b1/meu-negocio.bak"
        // The uploaded file is the current database, so it holds client c1, which is deleted just
        // after.
        FirebaseStorage.getInstance().reference.child(path).putFile(Uri.fromFile(app.getDatabasePath(DatabaseHelper.DATABASE_NAME)))
        FirebaseDatabase.getInstance().reference.child("users-backup").child(uid).child("b1")
            .setValue(BackupRecord().apply { created_at = 1556766000000; file_path = path })
        Screens.idle()
        // Deleting the client after the upload means the count of 1 below can only come from the
        // restored file.
        legacyDatabase("DELETE FROM clients")

        Screens.tapOption(main, R.string.restore_backup)
        val restore = Screens.start(shadowOf(main).nextStartedActivity)
        Screens.idle()
        assertEquals(View.GONE, restore.findViewById<View>(R.id.tip).visibility)
        Screens.tapRow(restore.findViewById(R.id.recycleView), path)
        Screens.waitFor { Screens.toast() == app.getString(R.string.restore_success) }
        assertEquals(1L, legacyCount("clients"))

        val gone = "$uid/backups/b2/meu-negocio.bak"
        // The b2 record points at a path with no uploaded file, so restoring it must fail.
        FirebaseDatabase.getInstance().reference.child("users-backup").child(uid).child("b2")
            .setValue(BackupRecord().apply { created_at = 1556767000000; file_path = gone })
        legacyDatabase("INSERT INTO clients VALUES ('c2', 1, 0, '2019/05/02', '2019/05/02', 'Rita', NULL, NULL, NULL, NULL)")
        Screens.idle()
        Screens.tapRow(restore.findViewById(R.id.recycleView), gone)
        Screens.waitFor { Screens.toast() == app.getString(R.string.error_restore) }
        // The count stays at 2, c1 from the first restore plus c2, so a failed restore must leave
        // the local database as it was.
        assertEquals(2L, legacyCount("clients"))
    }

    /**
     * Saves the user document with migrated = false, so the migration has a flag to flip.
     */
    private fun notMigratedUser(): String {
        val uid = Screens.signedInUser()
        UserCollection.save(UserFirestore(email = "ana@example.com", migrated = false).apply { documentPath = "users/$uid" })
        Screens.idle()
        return uid
    }

    /**
     * Reads the flag from users/<uid> directly, taking the task result without waiting.
     */
    private fun migrated(uid: String) =
        FirebaseFirestore.getInstance().document("users/$uid").get().result!!.toObject(UserFirestore::class.java)!!.migrated

    /**
     * Builds count positional client INSERTs with ids c0 to c(count − 1).
     */
    private fun clients(count: Int) =
        Array(count) { "INSERT INTO clients VALUES ('c$it', 1, 0, '2019/05/02', '2019/05/02', 'Cliente $it', NULL, NULL, NULL, NULL)" }

    private fun migrateScreen() = Screens.start(Intent(app, MigrateActivity::class.java))

    /**
     * Nine legacy rows go in. Product p3 has active = 0, so two products are expected in the
     * cloud, while every other collection gets its single row.
     */
    @Test
    fun migrationMovesTheOldDataToTheUsersCollections() {
        val uid = notMigratedUser()
        legacyDatabase(
            "INSERT INTO products VALUES ('p1', 1, 0, '2019/05/02', '2019/05/02', 'Bolo', 'de cenoura', NULL, 10, 5.0, 12.0, NULL)",
            "INSERT INTO products VALUES ('p2', 1, 0, '2019/05/02', '2019/05/02', 'Torta', NULL, NULL, 4, 9.0, 20.0, NULL)",
            "INSERT INTO products VALUES ('p3', 0, 0, '2019/05/02', '2019/05/02', 'Apagado', NULL, NULL, 0, 1.0, 2.0, NULL)",
            "INSERT INTO services VALUES ('s1', 1, 0, '2019/05/02', '2019/05/02', 'Entrega', NULL, NULL, 2.0, 8.0, NULL)",
            "INSERT INTO clients VALUES ('c1', 1, 0, '2019/05/02', '2019/05/02', 'Maria', 'maria@example.com', '11999990000', NULL, NULL)",
            "INSERT INTO discounts VALUES ('d1', 1, 0, '2019/05/02', '2019/05/02', 'Natal', 0, 0.1)",
            "INSERT INTO sales VALUES ('v1', 0, '2019/05/02', '2019/05/02', NULL, 32.0, 32.0, 15.0, 'c1', 0, 0, 0, '2019/05/02', 1, NULL)",
            "INSERT INTO products_sales VALUES ('ps1', 0, '2019/05/02', '2019/05/02', 2, 24.0, 14.0, 'p1', 'c1', 'v1', NULL)",
            "INSERT INTO services_sales VALUES ('ss1', 0, '2019/05/02', '2019/05/02', 's1', 8.0, 6.0, 'v1', 'c1', NULL)")

        val screen = migrateScreen()
        Screens.waitFor { screen.isFinishing }

        assertEquals(app.getString(R.string.migrating_data_success), Screens.toast())
        assertTrue(migrated(uid))
        val counts = listOf("products", "services", "clients", "discounts", "sales", "productSales", "serviceSales").map { cloudCount(uid, it) }
        assertEquals(listOf(2, 1, 1, 1, 1, 1, 1), counts)
    }

    /**
     * Seeds 500 clients and waits for the screen to finish. The label must be left on the sales
     * step, and all 500 clients must reach the cloud.
     */
    @Test
    fun fiveHundredRowsMigrateInChunksShowingProgress() {
        val uid = notMigratedUser()
        legacyDatabase(*clients(500))

        val screen = migrateScreen()
        Screens.waitFor { screen.isFinishing }

        assertEquals(screen.getString(R.string.migrating, screen.getString(R.string.sales)), screen.findViewById<TextView>(R.id.migrateTexView).text.toString())
        assertEquals(app.getString(R.string.migrating_data_success), Screens.toast())
        assertTrue(migrated(uid))
        assertEquals(500, cloudCount(uid, "clients"))
    }

    /**
     * Client x has a NULL name, which makes the first run fail and shows the retry button.
     * Retrying with only x left fails again with a second error toast. After x gets a name, the
     * retry succeeds. The final count of 1 expects no client from the failed runs to remain in the
     * cloud.
     */
    @Test
    fun aFailedMigrationShowsTheRetryWhichRunsItAgain() {
        val uid = notMigratedUser()
        legacyDatabase("INSERT INTO clients VALUES ('x', 1, 0, '2019/05/02', '2019/05/02', NULL, 'sem.nome@example.com', NULL, NULL, NULL)", *clients(499))

        val screen = migrateScreen()
        val retry = screen.findViewById<View>(R.id.tryAgain)
        Screens.waitFor { retry.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.migrating_data_error), Screens.toast())

        legacyDatabase("DELETE FROM clients WHERE id <> 'x'")
        retry.performClick()
        Screens.idle()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.migrating_data_error), Screens.toast())
        assertFalse(migrated(uid))

        legacyDatabase("UPDATE clients SET name = 'Maria'")
        retry.performClick()
        Screens.waitFor { screen.isFinishing }
        assertEquals(app.getString(R.string.migrating_data_success), Screens.toast())
        assertTrue(migrated(uid))
        assertEquals(1, cloudCount(uid, "clients"))
    }

    /**
     * The donate dialog lists three entries. Tapping the R$ 10 entry starts billing, which here
     * logs USER_CANCELED under billingClient, so no thank-you toast appears. Offline, the option
     * shows the need-internet toast instead.
     */
    @Test
    fun donateListsTheThreeDonationsAndBillingAnswersUnpaid() {
        Screens.signedInUser()
        val main = Screens.optionsTab()
        Screens.tapOption(main, R.string.donate)
        Screens.idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycleView)
        assertEquals(3, list.adapter!!.itemCount)

        Screens.tapRow(list, "Doação de R$ 10", R.id.donate)
        assertTrue(ShadowLog.getLogsForTag("billingClient").any { it.msg.contains("USER_CANCELED") })
        assertNotEquals(app.getString(R.string.donate_successful), Screens.toast())

        // The first dialog is dismissed before donate is tapped again, so only the toast is
        // checked.
        Screens.online(false)
        ShadowDialog.getLatestDialog().dismiss()
        Screens.tapOption(main, R.string.donate)
        assertEquals(app.getString(R.string.need_internet), Screens.toast())
    }
}
