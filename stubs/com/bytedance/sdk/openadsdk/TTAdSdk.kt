/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no reachable registry serves: only
 * the members the app calls. It serves local placeholder ads instead of fetching any.
 */
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    private val adManager = TTAdManager()

    /**
     * Nothing to set up: the ads are local placeholders.
     */
    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = adManager
}

class TTAdManager internal constructor() {
    fun createAdNative(context: Context): TTAdNative = PlaceholderAdNative(context)
}

class TTAdConfig private constructor() {
    /**
     * Every setter drops its argument and build returns an empty config. The SDK's builder keeps
     * the app id and the options for init.
     */
    class Builder {
        fun appId(appId: String) = this
        fun appName(appName: String) = this
        fun useTextureView(use: Boolean) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(type: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun build() = TTAdConfig()
    }
}

object TTAdConstant {
    const val INTERACTION_TYPE_DOWNLOAD = 4
}

class AdSlot private constructor(
    val codeId: String,
    val adCount: Int,
    val expressViewAcceptedWidth: Float,
    val expressViewAcceptedHeight: Float
) {
    class Builder {
        private var codeId = ""
        private var adCount = 1
        private var expressWidth = 0f
        private var expressHeight = 0f

        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun setSupportDeepLink(support: Boolean) = this
        /**
         * Deep-link support and image size are dropped here. Only the code id, the ad count and
         * the express size reach the slot.
         */
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun setAdCount(adCount: Int) = apply { this.adCount = adCount }
        fun setExpressViewAcceptedSize(width: Float, height: Float) = apply {
            expressWidth = width
            expressHeight = height
        }
        fun build() = AdSlot(codeId, adCount, expressWidth, expressHeight)
    }
}
