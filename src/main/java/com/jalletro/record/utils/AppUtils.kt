/*
 * Reads the app's own version name from the package manager, returning an empty string when the
 * package lookup throws.
 */
package com.jalletro.record.utils

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    fun getVersionName(context: Context): String {
        val pm: PackageManager = context.getPackageManager()
        var appVersionName = ""
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            appVersionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return appVersionName
    }
}
