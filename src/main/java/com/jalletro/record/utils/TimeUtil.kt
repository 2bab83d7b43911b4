/*
 * Formats a millisecond duration as mm:ss, prefixed with an unpadded hour when there is at least
 * one.
 */
package com.jalletro.record.utils

/**
 * format time
 */
object TimeUtil {
    fun format(time: Long): String {
        var time = time
        var formatTime = ""
        // Milliseconds become whole seconds, e.g. 3725000 ms gives 3725 s, so hour 1, minute 2,
        // second 5, formatted as 1:02:05.
        time /= 1000
        val second = (time % 60).toInt()
        val minute = (time / 60 % 60).toInt()
        val hour = (time / 3600).toInt()
        // omit the hour part when it is zero
        if (hour > 0) {
            formatTime += "$hour:"
        }

        formatTime += if (minute <= 9) {
            "0$minute:"
        } else {
            "$minute:"
        }

        formatTime += if (second <= 9) {
            "0$second"
        } else {
            second
        }
        return formatTime
    }
}
