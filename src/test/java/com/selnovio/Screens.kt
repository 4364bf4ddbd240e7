package com.selnovio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceIdProvider
import app.firestore.services.BaseService
import app.firestore.services.UserCollection
import app.model.sale.Document
import app.model.sale.UserFirestore
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.selnovio.controllers.activities.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

/** Drives the app's screens under Robolectric as the system would: start, follow started activities, read texts. */
object Screens {

    /** Starts the manifest's launcher activity, then each activity that the current one starts. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return follow(start(intent))
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs what is queued on the main thread, then opens whatever the activity started, in turn. */
    fun follow(activity: Activity): Activity {
        var current = activity
        while (true) {
            idle()
            val next = shadowOf(current).nextStartedActivity ?: return current
            current = start(next)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts a person sees on the activity's window. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        if (view !is ViewGroup) return own
        return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }

    /** Runs the main thread until the condition holds, giving background work (coroutines) time to finish. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            idle()
            if (condition()) return
            assertTrue("condition not reached in time", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** An account signed in on this device, its user document written as migrated, as sign-up leaves it. */
    fun signedInUser(email: String = "ana@example.com", password: String = "segredo1"): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, password)
        val uid = auth.currentUser!!.uid
        DeviceIdProvider.getInstance().setUserId(RuntimeEnvironment.getApplication(), uid)
        UserCollection.save(UserFirestore(email = email, migrated = true).apply { documentPath = "users/$uid" })
        idle()
        return uid
    }

    /** Types each text into the EditText of its id. */
    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

    /** The text of the latest Toast, null when none was shown. */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The texts of the latest dialog's window. */
    fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Connects the device to a Wi-Fi network, or disconnects it. */
    fun online(connected: Boolean) {
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detail = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state))
    }

    /** The user's answer to the system's storage permission dialog, delivered to the activity as the system does. */
    fun answerStoragePermission(activity: Activity, answer: Int) {
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage)
        val result = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(storage))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(answer))
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
        idle()
    }

    /** The documents stored in the service's collection. */
    fun <T : Document> stored(service: BaseService<T>) = runBlocking { service.queryItems(service.collectionReference()) }

    /** A local time (month 1 to 12), at noon unless an hour is given. */
    fun at(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0, second: Int = 0, milli: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute, second); set(Calendar.MILLISECOND, milli) }.time

    /** The period tabs in the main screen's app bar. */
    fun tabStrip(activity: Activity): TabLayout {
        val appBar = activity.findViewById<ViewGroup>(R.id.appbar)
        return (0 until appBar.childCount).map { appBar.getChildAt(it) }.filterIsInstance<TabLayout>().single()
    }

    /** The titles of the period tabs, in order. */
    fun tabTitles(activity: Activity): List<String> = tabStrip(activity).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** Starts the app and opens its Options tab. */
    fun optionsTab(): MainActivity {
        val main = launch() as MainActivity
        main.findViewById<View>(R.id.action_options).performClick()
        idle()
        return main
    }

    /** Taps the option titled [title] in the Options tab's list. */
    fun tapOption(activity: Activity, title: Int) = tapRow(activity.findViewById(R.id.recycleView), activity.getString(title))

    /** Scrolls to the list's row showing [text] and taps it, or its view [button] when one is given. */
    fun tapRow(list: RecyclerView, text: String, button: Int = 0) {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            idle()
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            if (texts(row).contains(text)) {
                (if (button == 0) row else row.findViewById(button)).performClick()
                idle()
                return
            }
        }
        throw AssertionError("no row $text")
    }
}
