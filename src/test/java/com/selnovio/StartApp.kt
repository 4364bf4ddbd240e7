/*
 * Launches the app through Screens.launch, which follows each activity started along the way, and
 * prints the activity it ends on, with its title and visible texts, to standard output. Only when
 * Robolectric's graphics mode is NATIVE does it also draw the window's root view into a PNG under
 * target.
 */
package com.selnovio

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The start command (tools/start.sh): opens the app as the launcher would and prints the screen it reached. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = Screens.launch()
        println("Activity: ${activity.javaClass.name}")
        println("Title: ${activity.title}")
        println("Texts: ${Screens.texts(activity).joinToString(" | ")}")
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val view = activity.window.decorView
            // Bitmap.createBitmap throws when the width or height is zero, so this relies on setup
            // having laid out the window.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(System.getProperty("user.dir"), "target/start-screen.png")
            // PNG is lossless, so the quality argument of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        }
    }
}
