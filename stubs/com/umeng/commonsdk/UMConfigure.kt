// Stand-in for the analytics SDK (not served by any registry): it keeps the values it was given
// and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var appKey: String? = null
    var channel: String? = null
    var deviceType = 0
    var pushSecret: String? = null

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        this.channel = channel
        this.deviceType = deviceType
        this.pushSecret = pushSecret
    }
}
