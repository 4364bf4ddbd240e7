/*
 * Checks two start paths under Robolectric. A fresh launch, followed through Screens.launch, must
 * end on FeaturesActivity with a three-page ViewPager and the expected Portuguese texts on screen,
 * and its sign-in and sign-up buttons must start SignInActivity and SignUpActivity. The splash
 * test builds SplashActivity twice: with AdsConstants.logoRes at 0 the logo view must be GONE and
 * Back must finish the activity, and with logoRes naming a drawable the logo must be VISIBLE.
 */
package com.selnovio

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.garbetec.irinterstitial.views.SplashActivity
import com.selnovio.controllers.activities.FeaturesActivity
import com.selnovio.controllers.activities.SignInActivity
import com.selnovio.controllers.activities.SignUpActivity
import lib.ads.interstitial.core.AdsConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun signedOutStartReachesTheFeaturesScreen() {
        val activity = Screens.launch()

        assertTrue(activity is FeaturesActivity)
        assertEquals(3, activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertTrue(Screens.texts(activity).containsAll(listOf("Cadastros", "Entrar", "Criar conta")))

        activity.findViewById<View>(R.id.signIn).performClick()
        // Robolectric's nextStartedActivity removes the intent it returns from the queue, so the
        // check after the next click sees only the intent that click started.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.signUp).performClick()
        assertEquals(SignUpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashShowsItsLogoOnlyWhenSetAndBackClosesIt() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, splash.findViewById<ImageView>(lib.ads.interstitial.R.id.logo).visibility)
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(splash.isFinishing)

        // logoRes is shared state that outlives this test, so the finally block sets it back to 0
        // even when the assertion fails.
        AdsConstants.logoRes = R.drawable.ic_launcher
        try {
            val withLogo = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            assertEquals(View.VISIBLE, withLogo.findViewById<ImageView>(lib.ads.interstitial.R.id.logo).visibility)
        } finally {
            AdsConstants.logoRes = 0
        }
    }
}
