/*
 * Stand-in for RxPermissions, which no reachable registry serves: the app only constructs it.
 */
package com.tbruyelle.rxpermissions2

import androidx.fragment.app.FragmentActivity

class RxPermissions(activity: FragmentActivity)
