/*
 * Checks with Robolectric what the app adds to screens it does not own. The game screen gets an
 * overlay with a feedback image, a policy image, a clickable bottom box and a bottom banner ad
 * that its 关闭 button empties. The splash, agreement, feedback and folder screens get none of
 * these. The helpers search the window's decor view, where the banner wrapper is a direct child.
 * Each test first reaches the game as the app does, through openGame.
 */
package com.software.museum

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.anime.animegame.animemaker.jpanime.animemaker.ui.folder.FolderActivity
import com.blankj.utilcode.util.SizeUtils
import com.privotec.mpandroid.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLifecycleTest {

    private val Activity.decor get() = window.decorView as ViewGroup

    private fun Activity.overlayImage(id: Int) = decor.find { it is ImageView && it.id == id }

    private fun Activity.bannerContainer() = decor.find { it is FrameLayout && it.id == R.id.ad_container } as FrameLayout?

    @Test
    fun gameScreenGetsOverlayWhoseImagesOpenFeedbackAndPolicy() {
        // The splash runs twice before the second game screen is checked, so the count below
        // catches an overlay that is added once per splash run.
        openGame()
        val game = openGame()
        assertTrue(game is MainActivity)
        assertNotNull(game.decor.withText("游戏"))
        // This counts direct children of the decor, not single views. A child holding tip_iv
        // anywhere below it counts once.
        assertEquals("a second splash adds no second overlay", 1,
            (0 until game.decor.childCount).count { game.decor.getChildAt(it).find { v -> v.id == R.id.tip_iv } != null })

        game.overlayImage(R.id.tip_iv)!!.performClick()
        // nextStarted takes the recorded start intents in order, so each click is matched to the
        // intent it caused.
        assertEquals(FeedbackActivity::class.java.name, nextStarted(game)!!.component!!.className)
        game.overlayImage(R.id.advice_iv)!!.performClick()
        val policy = nextStarted(game)!!
        assertEquals(ShowTxtActivity::class.java.name, policy.component!!.className)
        // KEY_TYPE 1 selects the privacy policy page, as ShowTxtActivityTest checks.
        assertEquals(1, policy.getIntExtra("KEY_TYPE", -1))

        // The box is found only by its 180 by 80 dp size, converted to pixels so the check holds
        // at any test density.
        val box = game.decor.find {
            it.layoutParams?.width == SizeUtils.dp2px(180f) && it.layoutParams.height == SizeUtils.dp2px(80f)
        }!!
        assertEquals(Gravity.BOTTOM, (box.layoutParams as FrameLayout.LayoutParams).gravity)
        assertTrue(box.hasOnClickListeners())
    }

    @Test
    fun splashAgreementFeedbackAndFolderScreensGetNoOverlay() {
        // openGame runs first, so the screens below are created after the app has already set up a
        // game screen.
        openGame()
        val screens = listOf(
            launch().get(),
            Robolectric.buildActivity(ShowTxtActivity::class.java).setup().get(),
            Robolectric.buildActivity(FeedbackActivity::class.java).setup().get(),
            Robolectric.buildActivity(FolderActivity::class.java).setup().get()
        )
        // Five seconds is long enough for any posted banner load to arrive before the absence
        // checks.
        idleFor(5)
        for (screen in screens) {
            assertNull(screen.overlayImage(R.id.advice_iv))
            assertNull(screen.bannerContainer())
        }
    }

    @Test
    fun bannerShowsFirstLoadedAdAtBottomUntilClosed() {
        val game = openGame()
        // The banner load is posted to the main looper, so the container is empty until the looper
        // runs.
        idleUntil { game.bannerContainer()?.childCount == 1 }
        val container = game.bannerContainer()!!
        val wrapper = container.parent as View
        assertEquals(Gravity.BOTTOM, (wrapper.layoutParams as FrameLayout.LayoutParams).gravity)
        // Being the decor's last child puts the banner wrapper above everything else on the
        // screen.
        assertEquals(wrapper, game.decor.getChildAt(game.decor.childCount - 1))
        assertEquals(SizeUtils.dp2px(45f), container.getChildAt(0).layoutParams.height)

        container.withText("关闭")!!.performClick()
        // The 关闭 click goes through the dislike callback, and the container ends with no children.
        assertEquals(0, container.childCount)
    }

    @Test
    fun bannerSwitchOffAddsNothing() {
        // The switch is written before openGame, which launches the app afterwards.
        setting("bannerAdSwitch", false)
        val game = openGame()
        idleFor(5)
        assertNull(game.bannerContainer())
        // No 广告 label anywhere shows the banner was never added at all.
        assertNull(game.decor.withText("广告"))
        // The overlay still appears, so the banner switch affects only the banner.
        assertNotNull(game.overlayImage(R.id.tip_iv))
    }
}
