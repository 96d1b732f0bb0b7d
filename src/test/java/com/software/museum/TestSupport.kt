package com.software.museum

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until [done] holds: the splash posts its privacy check from a thread. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Starts the app as Android would: the manifest's launcher intent. */
fun launch(flags: Int = 0): ActivityController<SplashActivity> {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(flags)
    assertEquals(SplashActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
}

fun privacyDialog(splash: SplashActivity): DialogFragment {
    var dialog: DialogFragment? = null
    idleUntil {
        dialog = splash.supportFragmentManager.findFragmentByTag("PRIVACY") as DialogFragment?
        dialog?.dialog?.isShowing == true
    }
    return dialog!!
}

fun setting(key: String, on: Boolean) =
    app.getSharedPreferences("${app.packageName}.local_shared", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit()

fun splashRoot(splash: SplashActivity): ViewGroup =
    splash.findViewById(R.id.root_view)

fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

/** This view or the first view below it that [matches]. */
fun View.find(matches: (View) -> Boolean): View? = when {
    matches(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(matches) }
    else -> null
}

fun View.withText(text: String): View? = find { it is TextView && it.text.toString() == text }

/** The game screen as the splash opens it on a later launch with the splash ad off. */
fun openGame(): Activity {
    setting("firstLogin", false)
    setting("splashAdSwitch", false)
    val splash = launch().get()
    idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
    val intent = nextStarted(splash)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
