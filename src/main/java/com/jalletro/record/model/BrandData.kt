/*
 * Every list holds shared, mutable Brand objects whose type code and image suit the list; for
 * example, each fan entry has type 2 and R.drawable.ic_fan. The lists and their objects are not
 * copied when read, so a change made to one entry is seen by every later reader of that list.
 */
package com.jalletro.record.model

import com.jalletro.record.R

// The brands offered for each device type, in the order AddActivity lists the types.

val airCon = mutableListOf(
    Brand("格力空调", 1, R.drawable.ic_air_con),
    Brand("美的空调", 1, R.drawable.ic_air_con),
    Brand("海尔空调", 1, R.drawable.ic_air_con),
    Brand("奥克斯空调", 1, R.drawable.ic_air_con)
)

val fan = mutableListOf(
    Brand("美的风扇", 2, R.drawable.ic_fan),
    Brand("艾美特风扇", 2, R.drawable.ic_fan),
    Brand("先锋风扇", 2, R.drawable.ic_fan)
)

val TV = mutableListOf(
    Brand("小米电视", 3, R.drawable.ic_tv),
    Brand("海信电视", 3, R.drawable.ic_tv),
    Brand("TCL电视", 3, R.drawable.ic_tv),
    Brand("创维电视", 3, R.drawable.ic_tv)
)

val box = mutableListOf(
    Brand("华为机顶盒", 4, R.drawable.ic_box),
    Brand("中兴机顶盒", 4, R.drawable.ic_box),
    Brand("天猫魔盒", 4, R.drawable.ic_box)
)

val light = mutableListOf(
    Brand("欧普照明", 5, R.drawable.ic_light),
    Brand("雷士照明", 5, R.drawable.ic_light),
    Brand("飞利浦灯", 5, R.drawable.ic_light)
)

val airFilter = mutableListOf(
    Brand("小米净化器", 6, R.drawable.ic_air_filter),
    Brand("飞利浦净化器", 6, R.drawable.ic_air_filter),
    Brand("352净化器", 6, R.drawable.ic_air_filter)
)
