/*
 * Triggers one 300 ms vibration, but only when the device reports having a vibrator.
 */
package com.jalletro.record.utils

import android.content.Context
import android.os.Vibrator

object VbUtils {
    fun vib(context: Context?) {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (vibrator.hasVibrator()) { // 判断手机硬件是否有振动器
            vibrator.vibrate(300)
        }
    }
}
