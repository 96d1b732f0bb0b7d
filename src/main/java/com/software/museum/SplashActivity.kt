/*
 * Runs the launch screen: it initialises app-wide services, asks for privacy consent on first
 * launch, optionally shows a splash ad, then hands over to the main Activity. After onCreate sets
 * up views and SDKs, a worker thread posts PrivacyCheckRunnable back to the UI thread. That
 * runnable either shows the consent dialog or calls loadSplashAd directly. loadSplashAd starts the
 * main Activity at once when the splash switch is off, or else requests an ad. Every error,
 * timeout, skip or end of the ad leads through check() to startMainActivity, which also finishes
 * the splash.
 */
package com.software.museum

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.software.museum.fragment.PrivacypolicyDialogFragment
import com.software.museum.util.LocalShared
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class SplashActivity : FragmentActivity() , CoroutineScope by MainScope(){

    private lateinit var mTTAdNative: TTAdNative

    private lateinit var rootView: ConstraintLayout

    private lateinit var rxPermissions: RxPermissions

    /**
     * Order matters. LocalShared must be ready before its switches are read, and the ad SDK before
     * any createAdNative. Callbacks registered here apply only to Activities created later, so
     * this splash gets no overlay. The one AppLifecycle of the process is taken off before it is
     * registered, so a splash created again does not register it twice.
     */
    private fun initApplication(context: Context) {
        Utils.init(context as Application)
        LocalShared.initShared(context)
        TTAdManagerHolder.init(context)
        UMConfigure.init(
            context, "YOUR_UMENG_APP_KEY",
            "", 1, ""
        )
        UMConfigure.setLogEnabled(true)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        getApplicationInner()?.unregisterActivityLifecycleCallbacks(appLifecycle)
        getApplicationInner()?.registerActivityLifecycleCallbacks(appLifecycle)
    }

    // 通过反射获取当前进程的Application
    private fun getApplicationInner(): Application? {
        // Reaches the process Application through the hidden ActivityThread class. Any exception
        // is printed and null is returned, and then the ?. calls in initApplication skip the
        // callback registration.
        var application: Application? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentApplicationMethod: Method =
                activityThreadClass.getDeclaredMethod("currentApplication")
            val currentActivityThreadMethod: Method =
                activityThreadClass.getDeclaredMethod("currentActivityThread")
            val activityThreadObj: Any = currentActivityThreadMethod.invoke(null)
            application = currentApplicationMethod.invoke(activityThreadObj) as Application
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return application
    }

    /**
     * Only hops from the background thread started in onCreate back to the UI thread, where
     * fragment transactions and view changes must run.
     */
    private class StartupRunnable(private val activity: SplashActivity) : Runnable {
        override fun run() {
            activity.runOnUiThread(PrivacyCheckRunnable(activity))
        }
    }

    private class PrivacyCheckRunnable(private val activity: SplashActivity) : Runnable {
        override fun run() {
            // firstLogin stays true until the user clicks in the consent dialog, so the dialog
            // comes back on every launch until then.
            if(LocalShared.firstLogin){
                val privacyDialog = PrivacypolicyDialogFragment()
                activity.supportFragmentManager.beginTransaction().apply {
                    add(privacyDialog,"PRIVACY")
                    // commitAllowingStateLoss does not throw if the Activity state was already
                    // saved when this runnable runs.
                    commitAllowingStateLoss()
                }
                privacyDialog.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        LocalShared.firstLogin = false
                        activity.loadSplashAd()
                        SPUtils.getInstance("${activity.packageName}.v2.playerprefs").put("PrivacyCheck",1)
                    }
                })

            }else{
                activity.loadSplashAd()
            }
        }
    }



    internal fun check() {
        startMainActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the Intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task was brought
        // forward; the splash then finishes at once, with no layout, SDK setup or lateinit fields.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }else{
            setContentView(com.shengyou.babyhousechores.R.layout.activity_splash2)
            rootView = findViewById(R.id.root_view)
            initApplication(applicationContext)
            rxPermissions = RxPermissions(this)
            // This must follow initApplication, since TTAdManagerHolder.get() throws until the SDK
            // is initialised.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this)
            val startupRunnable = StartupRunnable(this)

            Thread(startupRunnable).start()

        }
    }




    private fun startMainActivity() {
        startActivity(Intent(this, com.privotec.mpandroid.MainActivity::class.java))
        finish()
    }

    internal fun loadSplashAd() {
        Log.i("RequestManager", "loadSplashAd")
        // With the splash switch off no ad is requested, and the main Activity starts straight
        // away.
        if (!LocalShared.splashAdSwitch) {
            startMainActivity()
        } else {
            Log.i("RequestManager", "loadSplashAd11")
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build()
            // The final argument is a 3000 ms load timeout; when it passes, onTimeout sends the
            // user on through check().
            mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String?) {
                    check()
                }

                override fun onTimeout() {
                    check()
                }

                override fun onSplashAdLoad(ad: TTSplashAd?) {
                    if (ad == null) {
                        check()
                        return
                    }
                    // 将开屏广告视图放入根布局
                    rootView.removeAllViews()
                    rootView.addView(ad.splashView)
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {
                        }

                        override fun onAdShow(view: View?, type: Int) {
                        }

                        override fun onAdSkip() {
                            check()
                        }

                        override fun onAdTimeOver() {
                            check()
                        }
                    })
                }
            }, 3000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope this Activity delegates CoroutineScope to, stopping any coroutines
        // launched in it.
        cancel()
    }

    companion object {
        private val appLifecycle = AppLifecycle()
    }


}
