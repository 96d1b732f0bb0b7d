/*
 * Follows the overlay's feedback image to the feedback screen and checks both outcomes.
 * Blank-looking text keeps the screen open with the empty warning. Real text closes the screen
 * with thanks.
 */
package com.software.museum

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun feedbackFromOverlayRefusesBlankTextAndSubmitsText() {
        val game = openGame()
        game.window.decorView.find { it.id == R.id.tip_iv }!!.performClick()
        // The activity is built from the intent the click recorded, so it opens exactly as the
        // overlay asked.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, nextStarted(game)).setup().get()
        val text = feedback.findViewById<EditText>(R.id.name)
        val submit = feedback.findViewById<android.view.View>(R.id.feedback_submit)

        // Three spaces trim to empty, so this case tests the trim and not just an empty field.
        text.setText("   ")
        submit.performClick()
        assertFalse(feedback.isFinishing)
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())

        text.setText("希望增加更多关卡")
        submit.performClick()
        assertTrue(feedback.isFinishing)
        assertEquals(app.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
    }
}
