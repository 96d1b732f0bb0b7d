/*
 * Initialises the ad SDK once per process and hands out its manager, refusing to do so before init
 * has run.
 */
package com.software.museum

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    private var sInit = false

    /**
     * Throws a RuntimeException until init has been called, so callers must run init first.
     */
    fun get(): TTAdManager {
        if (!sInit) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

    fun init(context: Context) {
        doInit(context)
    }

    //广告sdk的初始化操作
    private fun doInit(context: Context) {
        // The flag turns every call after the first into a no-op, so init from a new splash screen
        // does not set up the SDK again.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context))
            sInit = true
        }
    }

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_PANGLE_APP_ID")
            .useTextureView(false) //是否使用TextureView控件播放视频
            .appName(AppUtils.getAppName())
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
            .debug(true) //是否打开调试日志
            .directDownloadNetworkType(4) //允许直接下载的网络状态
            .supportMultiProcess(true) //是否支持多进程
            .build()
    }
}
