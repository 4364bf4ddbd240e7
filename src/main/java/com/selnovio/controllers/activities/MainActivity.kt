/*
 * Serves as the signed-in home screen. It sends users with no Firebase user to FeaturesActivity
 * and checks whether local data still needs migrating. It swaps the Sales, Charts and Options
 * fragments into R.id.content from the bottom navigation bar, and decides what the add-sale button
 * opens by comparing today's sale count with the remote-config daily limit. It also splits the
 * overall sale date range into daily or monthly DateWindow periods and passes them to the
 * PeriodsCallback. A caller must register that callback with setPeriodsCallback before calling
 * loadSales, or the result is stored in periods but not delivered.
 */
package com.selnovio.controllers.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.format.DateUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.cloud.RemoteConfigHelper
import app.model.sale.SaleFirestore
import app.model.sale.UserFirestore
import app.catalog.DateWindow
import app.firestore.services.ResultCallback
import app.firestore.services.SaleService
import app.firestore.services.UserCollection
import app.premium.dialog.PremiumDialog
import app.util.DefaultPrefs
import app.util.alreadyShownDialogPurchase
import app.util.endDayDate
import app.util.isPremium
import app.util.log
import app.util.logEvent
import app.util.setShownDialogPurchase
import app.util.setUserProperty
import app.util.startDayDate
import com.adslib.ads.core.AdsHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selnovio.R
import com.selnovio.controllers.fragments.ChartsFragment
import com.selnovio.controllers.fragments.MoreOptionsFragment
import com.selnovio.controllers.fragments.SalesFragment
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : BillingActivity() {

    /**
     * Only one listener is held, so a later setPeriodsCallback replaces the earlier one.
     */
    interface PeriodsCallback { fun onPeriodsLoaded(periods: List<DateWindow>) }

    private var salesCount = 0
    /**
     * Set by showFragment from the fragment type and read by onBackPressed to decide whether back
     * returns to the sales tab.
     */
    private var salesTabShown = false
    private lateinit var adsInstance: AdsHelper
    /**
     * Each build method assigns a fresh list here, so a caller never sees entries from an earlier
     * load mixed in.
     */
    private var periods = mutableListOf<DateWindow>()
    private var periodsCallback: PeriodsCallback? = null
    /**
     * Starts true, so until today's sales query answers, openSaleForm treats the user as under the
     * limit.
     */
    private var canRegisterSale = true

    /**
     * Lazy, so the same dialog instance is reused and the isAdded check in openSaleForm sees the
     * one already shown.
     */
    private val premiumDialog by lazy {
        val limitDescription = getString(R.string.limit_sales_desc, RemoteConfigHelper.getLimitSalesByDay())
        PremiumDialog.newInstance(limitDescription)
    }
    private val salesListener = object : ResultCallback<List<SaleFirestore>?> {
        override fun onResult(result: List<SaleFirestore>?) {

            // A null result counts as zero sales. With a limit of 5, four sales still allow a new
            // one and five do not.
            salesCount = result?.size ?: 0

            canRegisterSale = salesCount < RemoteConfigHelper.getLimitSalesByDay()

            fab.setOnClickListener { openSaleForm() }
        }
    }

    private val prefs by lazy { DefaultPrefs.getDefaultPrefs(this@MainActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finishing and returning here skips the layout setup, so fab and bottomNavigation are
        // never touched without a user.
        if(FirebaseAuth.getInstance().currentUser == null) {
            startActivity(Intent(this@MainActivity, FeaturesActivity::class.java))
            finish()
            return
        }


        adsInstance = AdsHelper.newInstance(this)

        checkMigration()

        salesTabShown = true
        setContentView(R.layout.activity_main)
        applyStatusBarColor(R.color.colorPrimaryDark)

        // Each known item returns true so the bar marks it selected, and unknown ids return false.
        bottomNavigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.action_charts -> { showFragment(ChartsFragment(), R.string.charts); return@setOnNavigationItemSelectedListener true }
                R.id.action_options -> { showFragment(MoreOptionsFragment(), R.string.options);  return@setOnNavigationItemSelectedListener true }
                R.id.action_sales -> { showFragment(SalesFragment(), R.string.sales); return@setOnNavigationItemSelectedListener true }
                else -> false
            }
        }

        showFragment(SalesFragment(), R.string.sales)

        fab.setOnClickListener { openSaleForm() }

        // The answer arrives in salesListener, which sets canRegisterSale.
        SaleService.getTodaySales(salesListener)
    }

    private fun openSaleForm() {
        // A non-premium user under the limit who has already seen the purchase dialog once sees an
        // interstitial before the form opens.
        if(!isPremium() && canRegisterSale && alreadyShownDialogPurchase()) {
            log(msg = "isPremium().not() && canRegisterSaleToday && alreadyShownDialogPurchase()")
            logEvent("OPORTUNIDADE_INSTERSTITAL_LIMIT_SALES")
            adsInstance.showInterstitial(Intent(this, FormSaleActivity::class.java))
            return
        }

        // Premium users, and anyone still under the limit, open the form directly, and only a
        // non-premium user over the limit falls through to the dialog.
        if(canRegisterSale || isPremium()) {
            startActivity(Intent(this@MainActivity, FormSaleActivity::class.java))
            return
        }

        // Stops a second tap from showing the dialog while it is already attached.
        if(premiumDialog.isAdded)
            return

        try{
            premiumDialog.show(supportFragmentManager, "premium_alert_dialog")
            // Recording the first showing sends later under-limit opens through the interstitial
            // branch above.
            setShownDialogPurchase()
            logEvent("dialog_premium")
            setUserProperty("engaged_user", "true")
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back from another tab returns to Sales, and back on Sales calls showRandomPrompt. super is
     * not called here, so back on either path does not close the activity.
     */
    override fun onBackPressed() {
        if(!salesTabShown) {
            showFragment(SalesFragment(), R.string.sales)
            bottomNavigation.selectedItemId = R.id.action_sales
        } else if(supportFragmentManager.findFragmentById(R.id.content) is SalesFragment) {
            showRandomPrompt()
        }
        salesTabShown = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A cancelled request delivers empty result arrays
        if (grantResults.isEmpty()) return
        // Only the first permission result is checked; a grant starts the backup.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startBackup()
        }
    }

    fun showFragment(fragment: Fragment, title: Int) {
        salesTabShown = fragment is SalesFragment
        setTitle(title)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content, fragment)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.commit()
    }

    /**
     * After a sign-up, a user document marked as migrated is saved with its email and path, and
     * this is skipped when the user has no email. Otherwise migration starts only while neither
     * prefs flag is set, so a stored error also stops automatic retries on later launches.
     */
    private fun checkMigration() {
        if(intent.hasExtra("SIGN_UP_EXTRA")) {
            val firebaseUser = FirebaseAuth.getInstance().currentUser

            val userFirestore = UserFirestore(migrated = true)

            firebaseUser?.let { user ->
                val userDocument = FirebaseFirestore.getInstance().collection("users").document(user.uid)
                user.email?.let { email ->
                    userFirestore.email = email
                    userFirestore.documentPath = userDocument.path
                    UserCollection.save(userFirestore)
                }
            }
        } else if(hasMigrateSuccess().not() && hasMigrateError().not())
            startMigration()
    }

    private fun hasMigrateSuccess() = prefs.getBoolean("migrate_success", false)

    private fun hasMigrateError() = prefs.getBoolean("migrate_error", false)

    private fun startMigration() {
        showProgress(R.string.loading)

        GlobalScope.launch {
            // A user already marked as migrated only gets the success flag saved, so later
            // launches skip this check. Anyone else is sent to MigrateActivity.
            val user = UserCollection.getCurrentUser()

            hideProgress()

            if(user != null && user.migrated) {
                setMigrateSuccess(true)
                return@launch
            }

            startActivity(Intent(this@MainActivity, MigrateActivity::class.java))
        }
    }

    private fun setMigrateSuccess(value: Boolean) {
        prefs.edit().putBoolean("migrate_success", value).apply()
    }

    /**
     * periodType 0 builds daily windows and 1 monthly ones. Any other value leaves periods
     * unchanged, and that unchanged list is still delivered to the callback.
     */
    fun loadSales(periodType: Int) {
        SaleService.getSaleDateRange(object : ResultCallback<DateWindow?> {
            override fun onResult(result: DateWindow?) {
                when(periodType) {
                    0 -> buildDailyPeriods(result)
                    1 -> buildMonthlyPeriods(result)
                }
                periodsCallback?.onPeriodsLoaded(periods)
            }
        })
    }

    fun setPeriodsCallback(callback: PeriodsCallback) {
        this.periodsCallback = callback
    }

    /**
     * Builds one window per calendar day, both ends included. A range from 30 Dec to 2 Jan gives
     * the first day plus three loop steps, four windows in all. A null range makes setting the
     * calendar time throw, which the catch absorbs, leaving periods empty.
     */
    fun buildDailyPeriods(salesRange: DateWindow?) { periods = mutableListOf()
        try{ val startCalendar = Calendar.getInstance()
            startCalendar.time = salesRange?.startDate

            val endCalendar = Calendar.getInstance()
            endCalendar.time = salesRange?.endDate

            // Whole days between the two dates; for example 30 Dec to 2 Jan gives 3.
            val daysBetween = Math.round((endCalendar.startDayDate().time - startCalendar.startDayDate().time) / DateUtils.DAY_IN_MILLIS.toDouble()).toInt()

            val firstPeriod = DateWindow()
            firstPeriod.type = 0
            firstPeriod.startDate = startCalendar.startDayDate()
            firstPeriod.endDate = startCalendar.endDayDate()
            periods.add(firstPeriod)

            for(i in 0 until daysBetween) {
                startCalendar.add(Calendar.DATE, 1)
                val period = DateWindow()
                period.type = 0
                period.startDate = startCalendar.startDayDate()
                period.endDate = startCalendar.endDayDate()
                periods.add(period)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildMonthlyPeriods(salesRange: DateWindow?) {
        periods = mutableListOf()
        try{ val startCalendar = Calendar.getInstance()
            startCalendar.time = salesRange?.startDate

            val endCalendar = Calendar.getInstance()
            endCalendar.time = salesRange?.endDate

            // Counts month boundaries crossed. November of one year to February of the next gives
            // (1×12)+1−10 = 3, so four windows including the first.
            val monthsBetween = ((endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12) + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH)

            val firstPeriod = DateWindow()
            firstPeriod.type = 1
            // The first window starts at the range's exact start time, while later windows start
            // at the beginning of their first day.
            firstPeriod.startDate = startCalendar.time
            startCalendar.set(Calendar.DATE, startCalendar.getActualMaximum(Calendar.DATE))
            firstPeriod.endDate = startCalendar.endDayDate()
            periods.add(firstPeriod)

            for(i in 0 until monthsBetween) {
                // Without resetting the day, a month following a shorter one would begin on the
                // earlier month's last-day number instead of the 1st.
                startCalendar.set(Calendar.DATE, 1) // To first day of month
                startCalendar.add(Calendar.MONTH, 1)
                val period = DateWindow()
                period.type = 1
                period.startDate = startCalendar.startDayDate()
                startCalendar.set(Calendar.DATE, startCalendar.getActualMaximum(Calendar.DATE)) // To last day of month
                period.endDate = startCalendar.endDayDate()
                periods.add(period)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
