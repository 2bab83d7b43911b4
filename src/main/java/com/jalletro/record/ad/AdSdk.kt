package com.jalletro.record.ad

import android.app.Activity
import android.widget.FrameLayout

/**
 * The app's entry to the ad service. Ads are closed in this build (isAdOpen is false), so every
 * request does nothing and no ad is shown or filled.
 */
class AdSdk private constructor() {

    val isAdOpen = false

    fun showInterAd(activity: Activity?) {
    }

    fun showBanner(activity: Activity?, container: FrameLayout) {
    }

    fun showReward(activity: Activity?) {
    }

    fun loadFeed(activity: Activity?, count: Int, listener: AdFeed.OnAdListInterface) {
    }

    companion object {
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance(): AdSdk = instance
    }
}
