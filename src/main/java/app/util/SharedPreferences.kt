/*
 * Stores a value with the setter matching its runtime type, applied asynchronously.
 */
package app.util

import android.content.SharedPreferences

fun SharedPreferences.putValue(key: String, value: Any?) {
    // null is stored as a null String; other types such as Double throw.
    when (value) {
        is String, null -> edit().putString(key, value as? String).apply()
        is Int -> edit().putInt(key, value).apply()
        is Boolean -> edit().putBoolean(key, value).apply()
        is Float -> edit().putFloat(key, value).apply()
        is Long -> edit().putLong(key, value).apply()
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
