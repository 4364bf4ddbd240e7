package com.selnovio.settings

import android.content.Context
import app.util.DefaultPrefs

/**
 * Remembers, in the default preferences, whether the share and rate prompts may show again and
 * the positions chosen in the sales and charts period spinners.
 */
class SettingsStore private constructor() {

    fun shouldShowShare(context: Context): Boolean = prefs(context).getBoolean(SHOW_SHARE_KEY, true)

    /**
     * The value is whether the prompt may show again; false stops it.
     */
    fun setShowShare(context: Context, show: Boolean) {
        prefs(context).edit().putBoolean(SHOW_SHARE_KEY, show).apply()
    }

    fun shouldShowRate(context: Context): Boolean = prefs(context).getBoolean(SHOW_RATE_KEY, true)

    /**
     * The value is whether the prompt may show again; false stops it.
     */
    fun setShowRate(context: Context, show: Boolean) {
        prefs(context).edit().putBoolean(SHOW_RATE_KEY, show).apply()
    }

    fun getWindowType(context: Context): Int = prefs(context).getInt(WINDOW_TYPE_KEY, 0)

    fun setWindowType(context: Context, windowType: Int) {
        prefs(context).edit().putInt(WINDOW_TYPE_KEY, windowType).apply()
    }

    fun getSelectedPeriod(context: Context): Int = prefs(context).getInt(SELECTED_PERIOD_KEY, 0)

    fun setSelectedPeriod(context: Context, period: Int) {
        prefs(context).edit().putInt(SELECTED_PERIOD_KEY, period).apply()
    }

    private fun prefs(context: Context) = DefaultPrefs.getDefaultPrefs(context)

    companion object {
        private const val SHOW_SHARE_KEY = "show_share"
        private const val SHOW_RATE_KEY = "show_rate"
        private const val WINDOW_TYPE_KEY = "window_type"
        private const val SELECTED_PERIOD_KEY = "selected_period"

        private val instance = SettingsStore()

        fun getInstance(): SettingsStore = instance
    }
}
