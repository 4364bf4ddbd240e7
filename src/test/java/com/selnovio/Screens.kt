package com.selnovio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.DeviceIdProvider
import app.firestore.services.UserCollection
import app.model.sale.UserFirestore
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
