package com.selnovio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
}
