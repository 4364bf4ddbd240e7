package com.selnovio.controllers

import android.app.Application
import android.content.Context
import b.p.a_2
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.AnalyticsHelper
import e.a.a.a.c_2
import lib.ads.interstitial.core.AdsConfigBuilder

class MainApp : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        a_2.d(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Crash reporting is set up before analytics and ads, so failures during their setup can
        // be reported.
        c_2.a(this, Crashlytics())

        // Inicializa o Firebase Analytics
        FirebaseAnalytics.getInstance(this)
        // init keeps the first instance, so calling it again on a later start does not replace it.
        AnalyticsHelper.init(this)

        // Configura os IDs necessários para o IRAds.
        val config = AdsConfigBuilder.builder()
        config.setAppId("ca-app-pub-0000000000000000~0000000000")
        config.setBannerId("ca-app-pub-0000000000000000/0000000001")

        config.setInterstitialIds(
                "ca-app-pub-0000000000000000/0000000002",
                "ca-app-pub-0000000000000000/0000000003"
        )
        config.initialize(this)
    }
}
