/*
 * Launches the landing activity under Robolectric, lets its clock run so it starts the next
 * screen, then builds MainActivity from the intent the landing screen started. After letting
 * background work settle, it lays the window out at a fixed size, prints every visible non-blank
 * text depth-first and renders the window into a PNG.
 */
package com.valvavia.hot.video

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvavia.hot.video.view.activity.NewLandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as a launcher would: the launcher activity, then the
 * screen it hands over to. Prints the visible texts and saves target/screen-main.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-mdpi")
class AppStart {

    @Test
    fun start() {
        val landing = Robolectric.buildActivity(NewLandingActivity::class.java).setup().get()
        // Advances the main looper's clock by six seconds so that delayed work posted by the
        // landing screen, such as its hand-off, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The intent the landing screen started is reused to build MainActivity, so MainActivity
        // receives the same extras.
        val next = shadowOf(landing).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time, about three seconds of
        // each, give background work time to finish and its posted results time to run.
        for (i in 0 until 30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = main.window.decorView
        // 480 × 854 pixels match the configured w480dp-h854dp at mdpi, where one dp is one pixel.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 854)
        println("Screen: " + main.javaClass.simpleName)
        printTexts(root)
        val bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen-main.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
