/*
 * Shows either the user agreement or the privacy policy text in a single TextView, chosen by an
 * Intent extra that jumpShowTxtActivity sets.
 */
package com.software.museum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class ShowTxtActivity : FragmentActivity() {

    private lateinit var mShowTxtTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.shengyou.babyhousechores.R.layout.activity_show_txt)
        mShowTxtTv = findViewById(R.id.show_txt_tv)
        initData()
    }

    private fun initData() {
        val mShowType = intent.getIntExtra("KEY_TYPE", 0)
        // A missing KEY_TYPE extra defaults to 0 and shows the user agreement; any other value
        // shows the privacy policy.
        if (mShowType == 0) {
            //用户协议
            title = getString(R.string.user_agreement)
            mShowTxtTv.text = getString(R.string.user_agreement_text)
        } else {
            //隐私协议
            title = getString(R.string.privacy_policy)
            mShowTxtTv.text = getString(R.string.privacy_policy_text)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home button closes the screen like back, yet returning false reports the
                // item as unhandled.
                onBackPressed()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun jumpShowTxtActivity(context: Context, flag: Int) {
            val showTxtIntent = Intent(context, ShowTxtActivity::class.java)
            showTxtIntent.putExtra("KEY_TYPE", flag)
            context.startActivity(showTxtIntent)
        }
    }

}
