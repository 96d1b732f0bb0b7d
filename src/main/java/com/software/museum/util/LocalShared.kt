package com.software.museum.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own stored settings. initShared must run before any of them is read.
 */
object LocalShared {
    private lateinit var sp: SharedPreferences

    fun initShared(context: Context) {
        sp = context.getSharedPreferences("${context.packageName}.local_shared", Context.MODE_PRIVATE)
    }

    /**
     * True until the privacy dialog is confirmed.
     */
    var firstLogin: Boolean
        get() = sp.getBoolean("firstLogin", true)
        set(value) = sp.edit().putBoolean("firstLogin", value).apply()

    val splashAdSwitch: Boolean
        get() = sp.getBoolean("splashAdSwitch", true)

    val bannerAdSwitch: Boolean
        get() = sp.getBoolean("bannerAdSwitch", true)
}
