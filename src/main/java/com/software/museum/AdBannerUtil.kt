/*
 * Pins a banner strip to the bottom of an Activity and fills it with an express banner ad.
 * loadBanner checks the banner switch, inflates a layout into the window's decor view and hands
 * its ad container to loadBannerAd. loadBannerAd requests ads, wires listeners onto the first one
 * through bindAdListener and bindDislike, and then renders it. The container is filled only in the
 * render-success callback, and it is emptied on a load error or a dislike selection.
 * TTAdManagerHolder must be initialised first, or get() throws.
 */
package com.software.museum

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.software.museum.util.LocalShared

object AdBannerUtil {
    /**
     * 在Activity中可调用该方法加载底部Banner广告
     * activity：承载广告视图的Activity
     */
    fun loadBanner(activity: Activity){
        // With the switch off nothing is inflated or requested, and the Activity is left
        // untouched.
        if (LocalShared.bannerAdSwitch) {
            // 首先从Activity的decorView中获取根布局
            val mParentView = activity.window.decorView as ViewGroup

            // 从布局文件初始化自定义布局
            val mContentView: View = LayoutInflater.from(mParentView.context).inflate(com.shengyou.babyhousechores.R.layout.z_toast_view, mParentView, false)

            // 从自定义布局中获取广告容器
            val adContainer = mContentView.findViewById<FrameLayout>(R.id.ad_container)

            // Inflating with the parent but attachToRoot false gives the view params built for the
            // decor view from its XML; if they are not FrameLayout params, the cast below yields
            // null and that XML placement is kept.
            mParentView.addView(mContentView)

            // 修改自定义布局在父结构中的相对位置
            (mContentView.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = Gravity.BOTTOM  // 定位到底部
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mContentView.layoutParams = it
            }
            // Bringing the strip to the front keeps it above views added to the decor view
            // earlier, such as the overlay AppLifecycle adds just before calling here.
            mContentView.bringToFront()
            mContentView.requestLayout()
            mParentView.invalidate()
            loadBannerAd(activity, adContainer)
        }
    }

    /**
     * 加载并展示Banner广告
     * activity：活动上下文
     * adContainer：广告视图容器
     */
    private fun loadBannerAd(activity: Activity, adContainer: FrameLayout) {
        // Holds the ad picked in the load callback; of the up to three requested ads, only the
        // first is bound and rendered.
        var mTTAd: TTNativeExpressAd? = null
        val mTTAdNative = TTAdManagerHolder.get().createAdNative(activity)

        /**
         * 建议使用setExpressViewAcceptedSize设置您的Banner尺寸
         * 此设置优于setImageAcceptedSize
         */
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_BANNER_CODE_ID") //广告位id
            .setSupportDeepLink(true)
            .setAdCount(3) //请求广告数量
            .setExpressViewAcceptedSize(ScreenUtils.getScreenWidth().toFloat(), 45f)
            .setImageAcceptedSize(640, 320)
            .build()
        // The request is asynchronous; with a null or empty list nothing is shown and the
        // container stays as inflated.
        mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                adContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads == null || ads.isEmpty()) {
                    return
                }
                mTTAd = ads[0]
                bindAdListener(mTTAd, adContainer, activity)
                mTTAd?.render()
            }
        })
    }

    /**
     * Expects a non-null ad, or the !! throws. The container is cleared before the rendered view
     * is added, so a repeated render success never stacks two banners.
     */
    internal fun bindAdListener(ad: TTNativeExpressAd?, adContainer: FrameLayout,activity: Activity) {
        ad!!.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // 渲染成功后将广告视图放入容器
                adContainer.removeAllViews()
                if (view != null) {
                    adContainer.addView(view)
                }
            }
        })
        bindDislike(ad, false,adContainer,activity)
        // A download listener is attached only for ads whose interaction type is download, and all
        // its callbacks are empty.
        if (ad.interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {
                }

                override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                }

                override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                }

                override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                }

                override fun onInstalled(fileName: String?, appName: String?) {
                }
            })
        }
    }

    /**
     * Uses the ad's dislike dialog tied to the activity; a selection empties the container but
     * leaves the inflated strip in the decor view, while cancel keeps the ad.
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean,adContainer: FrameLayout,activity: Activity) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                // 用户选择不喜欢后移除广告
                adContainer.removeAllViews()
            }

            override fun onCancel() {
            }
        })
    }
}
