/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk) ad and listener types: only the members
 * the app calls.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.view.View

interface TTAdNative {
    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener, timeout: Int)
    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener)

    interface SplashAdListener {
        fun onError(code: Int, message: String?)
        // The placeholders never call this.
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }
}

interface TTSplashAd {
    val splashView: View
    fun setSplashInteractionListener(listener: AdInteractionListener)

    interface AdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }
}

interface TTNativeExpressAd {
    val interactionType: Int
    fun setExpressInteractionListener(listener: ExpressAdInteractionListener)
    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback)
    fun setDownloadListener(listener: TTAppDownloadListener)
    fun render()

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
    }
}

interface TTAppDownloadListener {
    fun onIdle()
    fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?)
    fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?)
    fun onInstalled(fileName: String?, appName: String?)
}
