package com.jalletro.record.ad

import com.jalletro.record.kt.GDInfo

object AdNet {
    /**
     * The last IP location that AdLoc found; empty until then.
     */
    var gdInfo = GDInfo("", "")
}
