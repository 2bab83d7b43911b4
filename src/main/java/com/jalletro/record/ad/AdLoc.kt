package com.jalletro.record.ad

import com.jalletro.record.kt.GDInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

object AdLoc {
    /**
     * Locates the device by its IP, keeps the answer in AdNet.gdInfo, then runs callback on the
     * main thread.
     */
    fun getLocationIp(callback: () -> Unit) {
        RxHttp.get("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY")
            .asClass(GDInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gdInfo: GDInfo ->
                AdNet.gdInfo = gdInfo
                callback()
            }, {})
    }
}
