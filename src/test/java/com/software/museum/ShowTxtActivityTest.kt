/*
 * Checks the text page that shows both the agreement and the policy. KEY_TYPE picks the title and
 * the body, and the up arrow closes the page.
 */
package com.software.museum

import android.app.ActionBar
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShowTxtActivityTest {

    private fun open(type: Int?): ShowTxtActivity {
        val intent = Intent(app, ShowTxtActivity::class.java)
        // A null type leaves the extra out entirely. This tests the page's default rather than an
        // explicit 0.
        type?.let { intent.putExtra("KEY_TYPE", it) }
        return Robolectric.buildActivity(ShowTxtActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsAgreementForTypeZeroOrMissingAndPolicyForOne() {
        for ((type, title, text) in listOf(
            Triple(null, R.string.user_agreement, R.string.user_agreement_text),
            Triple(0, R.string.user_agreement, R.string.user_agreement_text),
            Triple(1, R.string.privacy_policy, R.string.privacy_policy_text)
        )) {
            val page = open(type)
            assertEquals(app.getString(title), page.title)
            // Both the window title and the action bar title are compared, since either could be
            // set without the other.
            assertEquals(app.getString(title), page.actionBar!!.title)
            val body = page.findViewById<TextView>(R.id.show_txt_tv)
            assertEquals(app.getString(text), body.text.toString())
        }
    }

    @Test
    fun homeUpGoesBack() {
        val page = open(1)
        // displayOptions is a bit set, and the mask tests only the home-as-up flag.
        assertTrue(page.actionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // android.R.id.home is the menu item the up arrow sends.
        shadowOf(page).clickMenuItem(android.R.id.home)
        assertTrue(page.isFinishing)
    }
}
