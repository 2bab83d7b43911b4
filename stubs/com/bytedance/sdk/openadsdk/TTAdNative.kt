// Stand-in for the ad network's SDK (not served by any registry): the listener types the app
// implements. The app keeps ads closed, so no ad is ever loaded or filled.
package com.bytedance.sdk.openadsdk

interface TTAdNative {
    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }
}
