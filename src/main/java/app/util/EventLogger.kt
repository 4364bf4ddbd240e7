/*
 * Fills a new Bundle through the block, then logs it under event.
 */
package app.util

import android.os.Bundle
import app.analytics.AnalyticsHelper

fun logBundleEvent(event: String, bundle: Bundle.() -> Unit) {
    val newBundle = Bundle()
    bundle.invoke(newBundle)
    AnalyticsHelper.logEvent(event, newBundle)
}
