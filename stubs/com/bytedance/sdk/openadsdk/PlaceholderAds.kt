/*
 * Stand-in for the ad SDK's ad server: every load answers on the main thread with local
 * placeholder ads (a solid colour with the word 广告) built from the slot it is given.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

private const val ERROR_NO_CODE_ID = 40004
private const val SPLASH_COUNTDOWN_MS = 3000L

private val mainHandler = Handler(Looper.getMainLooper())

internal class PlaceholderAdNative(private val context: Context) : TTAdNative {
    // The timeout argument is ignored and onTimeout is never called, whereas the SDK calls
    // onTimeout when a load runs past that timeout.
    override fun loadSplashAd(adSlot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) {
        mainHandler.post {
            if (adSlot.codeId.isBlank()) {
                listener.onError(ERROR_NO_CODE_ID, "code id is blank")
            } else {
                listener.onSplashAdLoad(PlaceholderSplashAd(context))
            }
        }
    }

    override fun loadBannerExpressAd(adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {
        mainHandler.post {
            if (adSlot.codeId.isBlank()) {
                listener.onError(ERROR_NO_CODE_ID, "code id is blank")
            } else {
                listener.onNativeExpressAdLoad(MutableList(adSlot.adCount) { PlaceholderExpressAd(context, adSlot) })
            }
        }
    }
}

private fun adLabel(context: Context) = TextView(context).apply {
    text = "广告"
    textSize = 20f
    setTextColor(Color.WHITE)
}

/**
 * Full-screen placeholder with a 跳过 button; the countdown starts when the listener is set.
 */
internal class PlaceholderSplashAd(context: Context) : TTSplashAd {
    private var listener: TTSplashAd.AdInteractionListener? = null
    private val timeOver = Runnable { listener?.onAdTimeOver() }

    override val splashView: View = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Color.parseColor("#FF8A00"))
        addView(adLabel(context), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        addView(Button(context).apply {
            text = "跳过"
            setOnClickListener {
                mainHandler.removeCallbacks(timeOver)
                listener?.onAdSkip()
            }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
    }

    override fun setSplashInteractionListener(listener: TTSplashAd.AdInteractionListener) {
        this.listener = listener
        mainHandler.removeCallbacks(timeOver)
        mainHandler.postDelayed(timeOver, SPLASH_COUNTDOWN_MS)
    }
}

/**
 * Banner placeholder of the slot's accepted express size (dp) with a 关闭 button that reports the
 * dislike callback.
 */
internal class PlaceholderExpressAd(private val context: Context, private val adSlot: AdSlot) : TTNativeExpressAd {
    private var listener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var dislikeCallback: TTAdDislike.DislikeInteractionCallback? = null

    override val interactionType = 0

    override fun setExpressInteractionListener(listener: TTNativeExpressAd.ExpressAdInteractionListener) {
        this.listener = listener
    }

    /**
     * The activity is ignored, and the 关闭 button calls onSelected directly. In the SDK the dislike
     * dialog is shown in that activity first.
     */
    override fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback) {
        dislikeCallback = callback
    }

    /**
     * This body is empty, so no download events ever reach the app. The SDK reports download
     * progress for download-type ads here.
     */
    override fun setDownloadListener(listener: TTAppDownloadListener) {
    }

    override fun render() {
        val density = context.resources.displayMetrics.density
        val view = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                (adSlot.expressViewAcceptedWidth * density).toInt(),
                (adSlot.expressViewAcceptedHeight * density).toInt()
            )
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.parseColor("#7B1FA2"))
            addView(adLabel(context))
            addView(Button(context).apply {
                text = "关闭"
                setOnClickListener { dislikeCallback?.onSelected(0, "关闭", false) }
            })
        }
        mainHandler.post {
            listener?.onRenderSuccess(view, adSlot.expressViewAcceptedWidth, adSlot.expressViewAcceptedHeight)
        }
    }
}
