/*
 * Serves as a shared base for app screens. On creation it reads the signed-in Firebase user and
 * sets up remote config. When the user is logged in and online, it also refreshes the stored
 * premium flag in a background coroutine. Subclasses call its helpers for progress display,
 * permission requests, toolbar and status bar setup, cloud backup and the exit prompts.
 * showRandomPrompt picks a share, rate or donate dialog, and each dialog ends the screen with
 * finish or the whole task with finishAffinity. Logout clears every service cache and listener,
 * then signs out and wipes the default preferences.
 */
package com.selnovio.controllers.activities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.selnovio.R
import app.firestore.services.ClientService
import app.firestore.services.DiscountService
import app.firestore.services.ProductSaleService
import app.firestore.services.ProductService
import app.firestore.services.SaleService
import app.firestore.services.ServiceSaleService
import app.firestore.services.ServiceService
import app.firestore.services.UserCollection
import app.data.db.DatabaseHelper
import app.db.repository.ClientRepository
import app.db.repository.DiscountRepository
import app.db.repository.ProductRepository
import app.db.repository.SaleRepository
import app.db.repository.ServiceRepository
import app.cloud.BackupUploader
import app.cloud.RemoteConfigHelper
import app.analytics.NetworkUtils
import app.core.util.canSync
import com.selnovio.settings.SettingsStore
import app.util.DonateDialog
import app.util.isConnected
import app.util.isLoggedIn
import app.util.isPremium
import app.util.setPremium
import app.util.todayCal
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {

    /**
     * Built on first use and shared by showProgress and hideProgress, so repeated showProgress
     * calls only change the message instead of stacking dialogs.
     */
    private val mProgressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    private val productRepository: ProductRepository by lazy {
        ProductRepository(DatabaseHelper(this))
    }

    private val saleRepository: SaleRepository by lazy {
        SaleRepository(DatabaseHelper(this))
    }

    private val clientRepository: ClientRepository by lazy {
        ClientRepository(DatabaseHelper(this))
    }

    private val serviceRepository: ServiceRepository by lazy {
        ServiceRepository(DatabaseHelper(this))
    }

    private val discountRepository: DiscountRepository by lazy {
        DiscountRepository(DatabaseHelper(this))
    }

    /**
     * Set from FirebaseAuth in onCreate; it is null when nobody is signed in.
     */
    private var currentUser: FirebaseUser? = null

    // Refreshes the stored premium flag from the user's subscription state
    private fun handlerCheckSubscription() {
        // Both guards return before any coroutine starts, so a signed-out or offline start leaves
        // the stored premium flag as it was.
        if (!isLoggedIn()) return
        if (!isConnected()) return
        GlobalScope.launch {
            val user = UserCollection.getCurrentUser()
            // A null user leaves the premium flag unchanged.
            if (user != null) {
                val active = user.isActive
                // A missing expiration date counts as expired. For example, an expiration of
                // tomorrow gives true even when isActive is false, because premium is set when
                // either condition holds.
                val expiration = user.expirationDate?.after(todayCal().time) ?: false
                this@BaseActivity.setPremium(active || expiration)
            }
        }
    }

    /**
     * Clears the cache and stops the listener of each of the seven services, in pairs.
     * confirmLogout runs this before signOut.
     */
    private fun clearLocalData() {
        SaleService.clearCache()
        SaleService.stopListening()
        ProductService.clearCache()
        ProductService.stopListening()
        ServiceService.clearCache()
        ServiceService.stopListening()
        ClientService.clearCache()
        ClientService.stopListening()
        ProductSaleService.clearCache()
        ProductSaleService.stopListening()
        ServiceSaleService.clearCache()
        ServiceSaleService.stopListening()
        DiscountService.clearCache()
        DiscountService.stopListening()
    }

    /**
     * Finishes this activity and every activity below it with the same affinity, whereas finish
     * ends only this one.
     */
    private fun closeAllTasks() {
        finishAffinity()
    }

    /**
     * Returns true when a request was launched, so the caller should wait for the result with
     * requestCode. False means READ_CONTACTS is already granted.
     */
    fun requestReadContactsPermission(requestCode: Int): Boolean {
        val permission = android.Manifest.permission.READ_CONTACTS
        val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
            return true
        }
        return false
    }

    fun applyStatusBarColor(color: Int) {
        // statusBarColor exists only from Lollipop on, so older devices skip this. The system-bar
        // flag must be added and translucent status cleared for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // color is a color resource id resolved here, not a raw ARGB value.
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
    }

    fun showProgress(messageId: Int) {
        mProgressDialog.setMessage(getString(messageId))
        mProgressDialog.isIndeterminate = true
        // Skipping show when the dialog is already visible lets the method be called again just to
        // update the message.
        if (!mProgressDialog.isShowing) {
            mProgressDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val auth = FirebaseAuth.getInstance()
        currentUser = auth.currentUser
        // Remote config is set up on every activity creation, before the subscription check
        // starts.
        RemoteConfigHelper.setUpRemoteConfig()
        handlerCheckSubscription()
    }

    fun startBackup() {
        // Without a network the user gets a toast, and neither the dialog nor the upload starts.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.need_internet, Toast.LENGTH_SHORT).show()
            return
        }
        // When canSync returns false the method returns with no message to the user.
        if (canSync(this)) {
            // Each call creates its own loading dialog, which either callback closes.
            val loadingDialog = ProgressDialog(this)
            loadingDialog.setMessage(getString(R.string.loading))
            loadingDialog.show()
            val backupUploader = BackupUploader.getInstance(this)
            // The listener is set before uploadBackup so that either outcome reaches this call's
            // dialog.
            backupUploader.setListener(object : BackupUploader.BackupListener {
                override fun onFailure() {
                    loadingDialog.cancel()
                    Toast.makeText(this@BaseActivity, R.string.error_backup, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess() {
                    loadingDialog.cancel()
                    Toast.makeText(this@BaseActivity, R.string.backup_success, Toast.LENGTH_SHORT).show()
                }
            })
            backupUploader.uploadBackup()
        }
    }

    fun showRandomPrompt() {
        // Premium users only ever get the rate prompt, never share or donate.
        if (isPremium()) {
            showRateDialog()
            return
        }
        // nextInt(3) yields 0, 1 or 2 with equal odds, one value per branch below.
        val option = Random().nextInt(3)
        when (option) {
            0 -> showShareDialog()
            1 -> showRateDialog()
            // The donate dialog's button finishes only this activity, not the task.
            2 -> DonateDialog(this).showDonateDialog(DialogInterface.OnClickListener { _, _ -> finish() })
        }
    }

    fun showShareDialog() {
        val adb = AlertDialog.Builder(this)
        val settingsStore = SettingsStore.getInstance()

        // When sharing is turned off, the task closes at once and no dialog is built.
        if (settingsStore.shouldShowShare(this)) {
            adb.setMessage(R.string.share_ask)
            adb.setPositiveButton(R.string.share, DialogInterface.OnClickListener { _, _ -> shareApp() })
            adb.setNegativeButton(R.string.leave, DialogInterface.OnClickListener { _, _ -> closeAllTasks() })
            // Storing false makes later calls take the else branch and close immediately.
            adb.setNeutralButton(R.string.never, DialogInterface.OnClickListener { _, _ -> SettingsStore.getInstance().setShowShare(this, false); closeAllTasks() })
        } else {
            closeAllTasks()
            return
        }

        val dialog: Dialog = adb.create()
        // Any dismissal, such as a back press or a button that already called closeAllTasks, also
        // finishes this activity.
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }

    fun hideProgress() {
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    fun openPlayStore() {
        // The market scheme opens the store app. If no app handles it, the
        // ActivityNotFoundException is caught and the store web page for the same package name
        // opens instead.
        val playStore = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, playStore)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun confirmLogout() {
        val adb = AlertDialog.Builder(this)
        // Caches and listeners stop before signOut, then preferences are cleared, then
        // FeaturesActivity starts and only this activity finishes.
        adb.setPositiveButton(R.string.yes, DialogInterface.OnClickListener { _, _ ->
            clearLocalData()

            FirebaseAuth.getInstance().signOut()
            // clear removes every key in the default preferences file, not just the sign-in data.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .clear()
                    .apply()

            val intent = Intent(this, FeaturesActivity::class.java)
            startActivity(intent)
            finish()
        })
        // The empty listener only lets the dialog dismiss, so nothing changes.
        adb.setNegativeButton(R.string.no, DialogInterface.OnClickListener { _, _ -> })
        adb.setTitle(R.string.are_you_sure_logout)
        adb.show()
    }

    fun openWebsite() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example"))
        startActivity(intent)
    }

    fun showRateDialog() {
        val adb = AlertDialog.Builder(this)
        val view: View = layoutInflater.inflate(R.layout.dialog_rate, null)
        val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
        // When the checkbox is ticked, either button records the choice through setShowRate.
        checkBox.visibility = View.VISIBLE
        adb.setView(view)
        // Opening the store leaves the activity running, unlike the negative button.
        adb.setPositiveButton(R.string.give_5_stars, DialogInterface.OnClickListener { _, _ ->
            openPlayStore()
            if (checkBox.isChecked) {
                SettingsStore.getInstance().setShowRate(this, false)
            }
        })
        // Besides saving the checkbox choice, this button closes the whole task.
        adb.setNegativeButton(R.string.not_now, DialogInterface.OnClickListener { _, _ ->
            if (checkBox.isChecked) {
                SettingsStore.getInstance().setShowRate(this, false)
            }
            closeAllTasks()
        })

        val settingsStore = SettingsStore.getInstance()
        // The builder is fully set up first but shown only when shouldShowRate allows it.
        // Otherwise only this activity finishes, while showShareDialog closes the task in the same
        // case.
        if (settingsStore.shouldShowRate(this)) {
            val dialog: Dialog = adb.create()
            dialog.show()
        } else {
            finish()
        }
    }

    fun requestStoragePermission(): Boolean {
        val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        val permissionCheck = ContextCompat.checkSelfPermission(this, permission)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The request code is fixed at 0, so a result handler must match that value. The
            // method returns true when the request was launched.
            val PERMISSIONS_REQUEST = 0
            ActivityCompat.requestPermissions(this, arrayOf(permission), PERMISSIONS_REQUEST)
            return true
        }
        return false
    }

    fun shareApp() {
        val title = getString(R.string.share)
        // The package name is formatted into the share_app string.
        val message = getString(R.string.share_app, packageName)
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        // setPackage limits the send to one fixed app package, so the chooser offers only that
        // target.
        sendIntent.setPackage("com.whatsapp")
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        startActivity(Intent.createChooser(sendIntent, title))
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        // This only shows the up arrow; handling its click is left to subclasses.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
