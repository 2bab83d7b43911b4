/*
 * Gives the asset link of the privacy page that WebPage loads.
 */
package com.jalletro.record.utils

object UrlConst {
    fun getAppPrivacy(): String = "file:///android_asset/privacy.html"
}
