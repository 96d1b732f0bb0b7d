package com.software.museum

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privotec.mpandroid.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start in its host here (README): `mvn test -Dtest=LaunchApp` starts SplashActivity
 * from the manifest's launcher intent, as Android would, agrees to the privacy dialog and follows
 * the app to the game screen, printing what each screen shows. `mvn test` alone does not run it.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    private fun shown(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ImageView -> listOf("[${view.contentDescription}]")
        is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(screen: String, view: View) = println("== $screen: " + shown(view).joinToString(" | "))

    @Test
    fun start() {
        val splash = launch().get()
        val dialog = privacyDialog(splash).requireView()
        print("privacy dialog", dialog)
        dialog.findViewById<View>(R.id.confirm_btn).performClick()
        idleUntil { splashRoot(splash).childCount > 0 }
        print("splash ad", splashRoot(splash))
        idleFor(3)
        val game = Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
        idleFor(1)
        print("game screen", game.window.decorView)
    }
}
