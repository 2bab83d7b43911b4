package com.jalletro.record

/**
 * One wallpaper of the asset list: its title and the links of its regular and full-size picture.
 */
data class UnSplashModel(
    var alt_description: String,
    var urls: Urls
) {
    data class Urls(
        var regular: String,
        var full: String
    )
}
