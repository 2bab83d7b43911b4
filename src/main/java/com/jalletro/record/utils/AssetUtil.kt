/*
 * Reads JSON files from the app's assets with Gson into typed lists: the wallpapers, and the
 * cities with their districts.
 */
package com.jalletro.record.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalletro.record.UnSplashModel

object AssetUtil {

    data class City(
        var city: String,
        var district: String
    )

    /**
     * The wallpapers listed in assets/wallpapers.json.
     */
    fun getImageList(context: Context?): List<UnSplashModel> =
        read(context!!, "wallpapers.json", object : TypeToken<List<UnSplashModel>>() {})

    /**
     * The cities and districts listed in assets/city.json.
     */
    fun getCity(context: Context): List<City> =
        read(context, "city.json", object : TypeToken<List<City>>() {})

    /**
     * The anonymous TypeToken subclass carries the full List element type to fromJson; use closes
     * the reader even if parsing throws.
     */
    private fun <T> read(context: Context, name: String, type: TypeToken<T>): T =
        context.assets.open(name).reader().use { Gson().fromJson(it, type.type) }
}
