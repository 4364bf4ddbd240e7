/*
 * Splash screen that shows an optional logo, initializes Firebase and starts an IRAds instance. It
 * then resumes and pauses that instance as the activity resumes and stops, and the back key closes
 * the screen.
 */
package com.garbetec.irinterstitial.views

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import lib.ads.interstitial.R
import lib.ads.interstitial.core.AdsConstants
import lib.ads.interstitial.core.IRAds

class SplashActivity : AppCompatActivity() {

    private lateinit var adsInstance: IRAds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Mostra o logo apenas quando foi definido.
        if (AdsConstants.logoRes > 0) {
            findViewById<ImageView>(R.id.logo).setImageResource(AdsConstants.logoRes)
        } else {
            findViewById<ImageView>(R.id.logo).visibility = View.GONE
        }

        FirebaseApp.initializeApp(this)

        // adsInstance is assigned here because onResume, which runs after onCreate, and onStop
        // both use it without a check.
        adsInstance = IRAds.newInstance(this)
        adsInstance.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly instead of using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        adsInstance.resume()
    }

    override fun onStop() {
        super.onStop()
        adsInstance.pause()
    }
}
