/*
 * Application setup that installs MultiDex before anything else, then starts Crashlytics through
 * Fabric and Firebase Analytics, including the shared AnalyticsHelper. It then builds the ad
 * configuration used by the IRAds library.
 */
package com.selnovio.controllers

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.AnalyticsHelper
import io.fabric.sdk.android.Fabric
import lib.ads.interstitial.core.AdsConfigBuilder

class MainApp : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so classes in secondary dex files can load
        // before any of the setup below uses them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        Fabric.with(this, Crashlytics())

        // Inicializa o Firebase Analytics
        FirebaseAnalytics.getInstance(this)
        AnalyticsHelper.init(this)

        // Configura os IDs necessários para o IRAds.
        val config = AdsConfigBuilder.builder()
        config.setAppId("ca-app-pub-0000000000000000~0000000000")
        config.setBannerId("ca-app-pub-0000000000000000/0000000001")

        config.setInterstitialIds(
                "ca-app-pub-0000000000000000/0000000002",
                "ca-app-pub-0000000000000000/0000000003"
        )
        // initialize is called only after the app, banner and both interstitial IDs are set on the
        // builder.
        config.initialize(this)
    }
}
