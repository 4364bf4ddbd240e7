/*
 * Keeps one lazily created FirebaseAnalytics instance, and init creates it only on the first call.
 * logEvent does nothing until init has run.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHelper {

    private var analytics: FirebaseAnalytics? = null

    fun init(ctx: Context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(ctx)
        }
    }

    fun logEvent(event: String, params: Bundle?) {
        analytics?.logEvent(event, params)
    }
}
