/*
 * Lets the user send free-text feedback. onCreate binds the text field and the submit button.
 * submit trims the input and then does one of two things: it warns on blank text, or it records
 * the text as an analytics event, thanks the user and closes the screen.
 */
package com.software.museum

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.umeng.analytics.MobclickAgent

class FeedbackActivity : FragmentActivity() {

    private lateinit var mFeedbackEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.shengyou.babyhousechores.R.layout.activity_feedback)
        mFeedbackEt = findViewById(R.id.name)
        findViewById<Button>(R.id.feedback_submit).setOnClickListener { submit() }
    }

    /**
     * Blank text is refused and the screen stays. Otherwise the text goes to the analytics SDK
     * that the splash started.
     */
    private fun submit() {
        val feedback = mFeedbackEt.text.toString().trim()
        if (feedback.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // The trimmed text is sent as the label of a "feedback" event, so leading and trailing
        // spaces never reach analytics.
        MobclickAgent.onEvent(this, "feedback", feedback)
        Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
        finish()
    }
}
