/*
 * Context extensions that keep the premium and purchase-dialog flags in the default preferences,
 * and reach Firebase Analytics and the network state.
 */
package app.util

import android.content.Context
import android.os.Bundle
import app.analytics.NetworkUtils
import com.google.firebase.analytics.FirebaseAnalytics

fun Context.setPremium(premium: Boolean) {
    defaultPrefs().putValue("premium_key", premium)
}

fun Context.setShownDialogPurchase(shown: Boolean = true) {
    defaultPrefs().putValue("shown_dialog_purchase", shown)
}

fun Context.firebaseAnalytics() = FirebaseAnalytics.getInstance(this)

fun Context.isConnected() = NetworkUtils.isNetworkAvailable(this)

/**
 * Reads false until setPremium has stored a value.
 */
fun Context.isPremium(): Boolean = defaultPrefs().getBoolean("premium_key", false)

/**
 * Reads false until setShownDialogPurchase has run. Its default argument stores true.
 */
fun Context.alreadyShownDialogPurchase(): Boolean = defaultPrefs().getBoolean("shown_dialog_purchase", false)

fun Context.defaultPrefs() = DefaultPrefs.getDefaultPrefs(this)

fun Context.setUserProperty(key: String, value: String) {
    FirebaseAnalytics.getInstance(this).setUserProperty(key, value)
}

/**
 * The event name is also sent as the ITEM_NAME parameter, so each event carries its own name.
 */
fun Context.logEvent(event: String) {
    val params = Bundle()
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, event)
    firebaseAnalytics().logEvent(event, params)
}
