/*
 * Wraps the shared Firebase Remote Config instance. setUpRemoteConfig applies settings and bundled
 * defaults and starts a fetch, and getLimitSalesByDay reads the fetched or default limit.
 */
package app.cloud

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.selnovio.R

object RemoteConfigHelper {

    fun getRemoteConfig(): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }

    fun setUpRemoteConfig() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(4200L)
            .build()
        getRemoteConfig().setConfigSettingsAsync(configSettings)
        getRemoteConfig().setDefaultsAsync(R.xml.remote_config_defaults)
        // None of these asynchronous tasks is awaited, so reads made right after setup may still
        // return the defaults.
        getRemoteConfig().fetchAndActivate()
    }

    fun getLimitSalesByDay(): Long {
        return getRemoteConfig().getLong("limit_sales_by_day")
    }
}
