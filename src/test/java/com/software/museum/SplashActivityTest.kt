/*
 * Drives the launcher screen through its branches. A first launch shows a centred privacy dialog;
 * agreeing stores consent in two stores, shows the splash ad and opens the game when the ad ends
 * or is skipped. Refusing closes the splash without a game, and later launches skip the dialog.
 * With the ad switched off, the game opens at once, and a relaunch into a running task finishes
 * immediately. The dialog and the ad arrive through posted work, so waits use idleUntil.
 */
package com.software.museum

import android.content.Intent
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.privotec.mpandroid.MainActivity
import com.software.museum.util.LocalShared
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * privacyDialog first waits until the dialog is showing, so requireView has a view to search.
     */
    private fun SplashActivity.dialogView(id: Int): View = privacyDialog(this).requireView().findViewById(id)

    @Test
    fun firstLaunchAskConsentThenAgreeOpensGameWhenSplashAdEnds() {
        val splash = launch().get()
        val window = privacyDialog(splash).dialog!!.window!!.attributes
        assertEquals(Gravity.CENTER, window.gravity)
        // The expected width is 320 dp converted to pixels, so it holds at any test density.
        assertEquals(SizeUtils.dp2px(320f), window.width)

        splash.dialogView(R.id.confirm_btn).performClick()
        // The 广告 label appears only after the posted ad load has answered and the ad view has been
        // added to the root.
        idleUntil { splashRoot(splash).withText("广告") != null }

        assertFalse(LocalShared.firstLogin)
        // Consent is also written as PrivacyCheck = 1 in a second preference file, separate from
        // LocalShared.
        assertEquals(1, SPUtils.getInstance("${app.packageName}.v2.playerprefs").getInt("PrivacyCheck"))
        // No game has started yet: the splash waits for the ad to end.
        assertNull(nextStarted(splash))
        // Three seconds covers the placeholder's 3000 ms countdown, which starts when the splash
        // sets its listener.
        idleFor(3)
        assertEquals(MainActivity::class.java.name, nextStarted(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreedConsentIsKeptAndLaterLaunchShowsSplashAdUntilSkipped() {
        val first = launch().get()
        first.dialogView(R.id.confirm_btn).performClick()
        idleUntil { splashRoot(first).withText("跳过") != null }
        splashRoot(first).withText("跳过")!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(first)!!.component!!.className)

        val later = launch().get()
        idleUntil { splashRoot(later).withText("跳过") != null }
        // Consent was kept, so the later launch adds no PRIVACY fragment.
        assertNull(later.supportFragmentManager.findFragmentByTag("PRIVACY"))
        // The root holds just the ad view, with nothing left over from the dialog.
        assertEquals(1, splashRoot(later).childCount)
        // The skip button is reached from the activity's content view, so it sits inside the
        // visible screen.
        later.findViewById<View>(android.R.id.content).withText("跳过")!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(later)!!.component!!.className)
        assertTrue(later.isFinishing)
        // Idling past the countdown shows that the skip's single start is the only one.
        idleFor(3)
        assertNull("time over after a skip opens nothing more", nextStarted(later))
    }

    @Test
    fun refusingByCancelOrBackClosesSplashWithoutGame() {
        // Both refusal paths run in one loop. Each pass launches a fresh splash with consent still
        // unset.
        for (refuse in listOf<(DialogFragment) -> Unit>(
            { it.requireView().findViewById<View>(R.id.cancel_btn).performClick() },
            { it.dialog!!.onBackPressed() }
        )) {
            val splash = launch().get()
            val dialog = privacyDialog(splash)
            refuse(dialog)
            // Five seconds gives any ad or timer time to fire, so a late game start would still be
            // caught.
            idleFor(5)
            assertFalse(dialog.dialog?.isShowing == true)
            assertTrue(splash.isFinishing)
            assertNull(nextStarted(splash))
            // Refusing leaves firstLogin true, so the next launch asks again.
            assertTrue(LocalShared.firstLogin)
        }
    }

    @Test
    fun dialogTextOpensAgreementAndLastTitleOpensPolicy() {
        val controller = launch()
        val splash = controller.get()
        val content = splash.dialogView(R.id.content_tv) as TextView
        // A click on the text outside the span opens the agreement, type 0.
        content.performClick()
        assertEquals(0, nextStarted(splash)!!.getIntExtra("KEY_TYPE", -1))

        val text = content.text as Spanned
        // single() fails unless there is exactly one clickable span, so only 《隐私协议》 is linked.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        val paint = TextPaint().also { span.updateDrawState(it) }
        // The expected value is the ARGB int for opaque 357FFF, the colour the span paints its
        // text.
        assertEquals(0xFF357FFF.toInt(), paint.color)

        span.onClick(content)
        val opened = nextStarted(splash)!!
        assertEquals(ShowTxtActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("KEY_TYPE", -1))
        // The text stays disabled after opening the policy, and a pause and resume of the splash
        // enables it again.
        assertFalse(content.isEnabled)
        controller.pause().resume()
        assertTrue(content.isEnabled)
    }

    @Test
    fun laterLaunchWithSplashAdOffOpensGameAtOnce() {
        setting("firstLogin", false)
        setting("splashAdSwitch", false)
        val splash = launch().get()
        idleUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted(splash)!!.component!!.className)
        // With the ad off, no ad view is added to the root at all.
        assertEquals(0, splashRoot(splash).childCount)
        assertNull(splash.supportFragmentManager.findFragmentByTag("PRIVACY"))
    }

    @Test
    fun relaunchIntoRunningTaskFinishesAtOnce() {
        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when the launcher brings an existing task
        // forward. The splash must finish without a dialog or a game.
        val splash = launch(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).get()
        assertTrue(splash.isFinishing)
        idleFor(5)
        assertNull(splash.supportFragmentManager.findFragmentByTag("PRIVACY"))
        assertNull(nextStarted(splash))
    }
}
