// Stand-in for the ad network's SDK (not served by any registry): an express ad as the app
// uses it. Nothing creates one, since no ad is filled.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.view.View

interface TTNativeExpressAd {
    val expressAdView: View

    fun render()

    fun showInteractionExpressAd(activity: Activity)

    fun setExpressInteractionListener(listener: AdInteractionListener)

    fun setDislikeCallback(activity: Activity, callback: TTAdDislike.DislikeInteractionCallback)

    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onRenderSuccess(view: View, width: Float, height: Float)
        fun onRenderFail(view: View, msg: String, code: Int)
        fun onAdDismiss()
    }
}
