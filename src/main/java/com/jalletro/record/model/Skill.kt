/*
 * Describes an article by title, asset page link, date text and cover image, and lists the three
 * built-in ones.
 */
package com.jalletro.record.model

/**
 * A household-appliance knowledge article.
 */
data class Skill(
    var title: String,
    var link: String,
    var time: String,
    var cover: String
)

/**
 * ContentTest expects one row per entry here.
 */
val allSkillData = mutableListOf(
    Skill("空调遥控器各个按键的含义", "file:///android_asset/skill/1.html", "2021-03-02", "file:///android_asset/wallpaper/p1.png"),
    Skill("电视机顶盒遥控器怎么配对", "file:///android_asset/skill/2.html", "2021-03-05", "file:///android_asset/wallpaper/p2.png"),
    Skill("空气净化器滤网多久换一次", "file:///android_asset/skill/3.html", "2021-03-11", "file:///android_asset/wallpaper/p3.png")
)
