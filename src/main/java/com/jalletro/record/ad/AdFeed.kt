package com.jalletro.record.ad

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

object AdFeed {
    /**
     * Receives the express ads that a feed request filled.
     */
    interface OnAdListInterface {
        fun onTTAd(ads: MutableList<TTNativeExpressAd>?)
    }
}
