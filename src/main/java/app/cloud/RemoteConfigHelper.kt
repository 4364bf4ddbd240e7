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
            .b(4200L)
            .build()
        getRemoteConfig().a(configSettings)
        getRemoteConfig().a(R.xml.remote_config_defaults)
        getRemoteConfig().c()
    }

    fun getLimitSalesByDay(): Long {
        return getRemoteConfig().a("limit_sales_by_day")
    }
}
