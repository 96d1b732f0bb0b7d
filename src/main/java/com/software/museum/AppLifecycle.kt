/*
 * Adds a floating overlay and a bottom banner to each newly created Activity that is not on a
 * fixed exclusion list. Only onActivityCreated does any work. For each accepted Activity it places
 * an icon overlay near the top of the decor view, with one icon opening feedback and one opening
 * the privacy policy text. It also adds a transparent click-absorbing box at the bottom left, then
 * calls AdBannerUtil.loadBanner. The callbacks act only once SplashActivity registers this object
 * with the Application.
 */
package com.software.museum

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils

/**
 * 监听app生命周期回调的类
 * 在需要添加banner的activity中调用，加载底部banner广告
 */
class AppLifecycle: Application.ActivityLifecycleCallbacks {


    /**
     * 不需要加载banner的activity名字
     */
    private fun filterActivity(activity: Activity): Boolean {
        // Activities matching one of these names, simple for this app's screens and full for the
        // folder and create screens, get neither the overlay nor the banner.
        val activityName = activity.javaClass.simpleName
        // Because FeedbackActivity and ShowTxtActivity are excluded, opening them from the overlay
        // icons does not stack another overlay.
        return activityName == SplashActivity::class.java.simpleName
                || activityName == ShowTxtActivity::class.java.simpleName
                || activityName == FeedbackActivity::class.java.simpleName
                || activity.javaClass.name == "com.anime.animegame.animemaker.jpanime.animemaker.ui.folder.FolderActivity"
                || activity.javaClass.name == "com.anime.animegame.animemaker.jpanime.animemaker.ui.create.CreateActivity"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.i(AppLifecycle::class.java.simpleName,"onActivityCreated activity: "+activity.findViewById<EditText>(R.id.name))
        if (!filterActivity(activity)) {
            val mParentView = activity.window.decorView as ViewGroup
            val mContentView: View =
                LayoutInflater.from(mParentView.context)
                    .inflate(com.shengyou.babyhousechores.R.layout.toast_view, mParentView, false)
            val tipIv = mContentView.findViewById<ImageView>(R.id.tip_iv)
            val adviceIv = mContentView.findViewById<ImageView>(R.id.advice_iv)
            tipIv.setOnClickListener {
                activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            adviceIv.setOnClickListener {
                // Flag 1 makes ShowTxtActivity show the privacy policy.
                ShowTxtActivity.jumpShowTxtActivity(activity, 1)
            }

            // This empty transparent box is 180 by 80 dp, with 20 dp left and 15 dp bottom
            // margins. Its no-op click listener makes it clickable, so touches there are consumed
            // instead of reaching the content below.
            val bottomAdView = FrameLayout(activity)
            bottomAdView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
            mParentView.addView(bottomAdView)
            // addView without params gives the box the decor view's default FrameLayout params,
            // which are also MarginLayoutParams, as the cast below needs.
            val layoutParams = bottomAdView.layoutParams
            layoutParams.width = SizeUtils.dp2px(180F)
            layoutParams.height = SizeUtils.dp2px(80f)
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.BOTTOM
            }
            (layoutParams as ViewGroup.MarginLayoutParams).setMargins(SizeUtils.dp2px(20f), 0, 0, SizeUtils.dp2px(15f))
            bottomAdView.layoutParams = layoutParams
            bottomAdView.setOnClickListener { }

            mParentView.addView(mContentView)
            (mContentView.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = Gravity.TOP  // 定位到顶部
                mContentView.layoutParams = it
            }
            // UNSPECIFIED specs let the overlay report its natural height before layout; for a
            // measured height of 120 px, the top margin below becomes 60 px.
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // 根据测量规格去测量
            mContentView.measure(w, h)
            //得到控件的实际高度
            val height = mContentView.measuredHeight


            val marginLayoutParams = mContentView.layoutParams as ViewGroup.MarginLayoutParams
            // The negative 15 dp left margin pushes the overlay slightly past the window's left
            // edge.
            marginLayoutParams.setMargins(SizeUtils.dp2px(-15F), height/2, 0, 0)
            mContentView.layoutParams = marginLayoutParams
            mContentView.bringToFront()
            mContentView.requestLayout()
            mParentView.invalidate()
            AdBannerUtil.loadBanner(activity)
        }
    }


    /**
     * Returns the real display height minus the app display height, e.g. 2340 minus 2214 gives 126
     * px. It returns 0 when the difference is not positive, which includes a null activity and API
     * levels below 17, where the real metrics stay zero.
     */
    private fun getNavigationBarHeight(activity: Activity?): Int {
        val display = activity?.windowManager?.defaultDisplay

        val realDisplayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 包含虚拟按键的高度的屏幕分辨率
            display?.getRealMetrics(realDisplayMetrics)
        }

        // 屏幕真实的分辨率，减去内容区域的分辨率，即为虚拟按键区域的分辨率
        val result = realDisplayMetrics.heightPixels

        val displayMetrics = DisplayMetrics()
        display?.getMetrics(displayMetrics)

        val displayHeight = displayMetrics.heightPixels
        if (result - displayHeight > 0) return result - displayHeight
        return 0
    }

    /**
     * 其他不需要的回调走这边
     */
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object{
        private const val MARGIN_BOTTOM = 200
    }
}
