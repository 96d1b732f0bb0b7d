/*
 * Shows a fixed-width, centred consent dialog whose text links to agreement pages and whose
 * buttons decide whether the host activity carries on. onCreateView binds the views, onViewCreated
 * wires the buttons and builds the styled text, and onStart sizes the window and hooks dismissal.
 * Cancel and any dismissal finish the host activity, while confirm dismisses and then hands the
 * click to the listener given through setOnClickListener.
 */
package com.software.museum.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.shengyou.babyhousechores.R
import com.software.museum.ShowTxtActivity

class PrivacypolicyDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView, so these three views are read only after that has run: in
     * onViewCreated, the span and onResume.
     */
    private lateinit var mContentTv: TextView
    private lateinit var mCancelBtn: Button
    private lateinit var mConfirmBtn: Button
    /**
     * Stays null until setOnClickListener is called; the confirm tap then only dismisses.
     */
    private var onClickListener: View.OnClickListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.fragment_privacy_policy, container, false)
        mCancelBtn = v.findViewById(com.software.museum.R.id.cancel_btn)
        mConfirmBtn = v.findViewById(com.software.museum.R.id.confirm_btn)
        mContentTv =
            v.findViewById(com.software.museum.R.id.content_tv)
        return v

    }

    override fun onStart() {
        super.onStart()

        // 设置弹窗在中间显示
        val window = dialog?.window
        val windowParams = window?.attributes
        windowParams?.gravity = Gravity.CENTER
        window?.attributes = windowParams
        window?.setBackgroundDrawable(activity?.let {
            ContextCompat.getDrawable(it, com.software.museum.R.drawable.privacy_dialog_bg)
        })

        // The width is converted from dp to pixels, e.g. 320 dp at density 3 gives 960 px, and the
        // height follows the content.
        dialog?.window?.setLayout(
            SizeUtils.dp2px(320f),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The dismissal from the confirm tap also reaches this listener, so confirming finishes
        // the host activity as well.
        dialog?.setOnDismissListener {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCancelBtn.setOnClickListener { dismiss();activity!!.finish() }
        mConfirmBtn.setOnClickListener {
            dismiss()
            this.onClickListener?.onClick(view)
        }

        /**
         * 点击高亮
         */
        val highLight =
            Html.fromHtml(
                "<font color=#333333>" +
                        "在使用本产品之前，请您先阅读本产品相关的" +
                        "《</font><font color=#357FFF>" +
                        "用户协议" +
                        "</font><font color=#333333>" +
                        "》和" +
                        "《</font><font color=#357FFF>" +
                        "隐私协议" +
                        "</font><font color=#333333>" +
                        "》，点击\"同意\"表示您已经完全清楚并接受各条款。" +
                        "</font>"
            )
        val spannedString = SpannableStringBuilder(highLight)
        val span = Clickable()
        // Only the last 《 to the last 》, inclusive, gets the span, so only the last
        // bracketed title, the privacy policy, is clickable; earlier pairs keep their font colour
        // and no click.
        spannedString.setSpan(
            span, highLight.lastIndexOf("《"), highLight.lastIndexOf("》") + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mContentTv.text = spannedString
        mContentTv.movementMethod = LinkMovementMethod.getInstance()
        // A tap on the text outside the span opens page 0, while the span opens page 1.
        mContentTv.setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 0)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    inner class Clickable : ClickableSpan() {
        override fun onClick(widget: View) {
            // Disabling the text view while the page opens keeps further taps from reaching it;
            // onResume turns it back on.
            mContentTv.isEnabled = false
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 1)

        }

        /**
         * super is not called, so the span gets this colour but no underline or default link
         * colour.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = Color.parseColor("#357FFF")
        }
    }

    override fun onResume() {
        super.onResume()
        mContentTv.isEnabled = true
    }
}
