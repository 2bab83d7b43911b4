/*
 * Shows the current weather and a four-day forecast for a city, with a bottom sheet for picking
 * another district. After inflation from XML, a location-based weather request feeds initDataView,
 * which fills the labels and the icon. initDataView also builds the district sheet from the city
 * list that AssetUtil returns. Choosing a district requests weather for it and calls initDataView
 * again with the result, so the sheet and the click listener are rebuilt each time.
 */
package com.jalletro.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.jalletro.record.R
import com.jalletro.record.kt.Api
import com.jalletro.record.kt.WeatherResult
import com.jalletro.record.utils.AssetUtil
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WeatherView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attr, defStyle) {
    /**
     * Maps a realtime wid code to an icon; codes not listed here fall back to w4.
     */
    var iconMap = mapOf(
            "00" to R.drawable.w1,
            "01" to R.drawable.w2,
            "02" to R.drawable.w3,
            "03" to R.drawable.w4
    )

    /**
     * Keys follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 2 is Monday; a day value of 4 yields
     * 周三.
     */
    var dayMap = mapOf(
            "2" to "周一",
            "3" to "周二",
            "4" to "周三",
            "5" to "周四",
            "6" to "周五",
            "7" to "周六",
            "1" to "周日"
    )

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_weather, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setData()
    }

    private fun setData() {
        // The callback destructures its argument and passes on only the first component.
        Api.getWeatherByLoc { (data) ->
            initDataView(data)
        }
    }

    private fun initDataView(data: WeatherResult?) {
        val cities = AssetUtil.getCity(context)
        val sheet = QMUIBottomSheet.BottomListSheetBuilder(context)
        cities.forEach {
            // The label shows city and district, but only the district is the tag later passed to
            // getWeatherInfo.
            sheet.addItem("${it.city} ${it.district}", it.district)
        }
        sheet.setOnSheetItemClickListener { dialog, itemView, position, tag ->
            Api.getWeatherInfo(tag) {
                initDataView(it.result)
            }
            dialog.dismiss()
        }
        val dialog = sheet.build()
        findViewById<LinearLayout>(R.id.item_loc).setOnClickListener {
            dialog.show()
        }
        findViewById<TextView>(R.id.tv_loc).text = data?.city
        // One calendar is reused and moved forward by offsets from the current time: one day is
        // 86,400,000 ms and three days are 259,200,000, both within Int range.
        val c = Calendar.getInstance(Locale.CHINA)
        //找到未来四天
        data?.future?.also { list ->
            findViewById<TextView>(R.id.tv_date1).text = "今天"
            // Calendar.MONTH is zero-based, hence the + 1: in March it holds 2 and the label reads
            // 3/day.
            findViewById<TextView>(R.id.tv_info1).text = "${c[Calendar.MONTH] + 1}/${c[Calendar.DATE]}"
            // Reads future entries 0 to 3, so the list needs at least four items.
            findViewById<TextView>(R.id.iv_info1).text = "${list[0].weather}\n${list[0].temperature}"
            c.time = Date(System.currentTimeMillis() + (1 * 24 * 3600 * 1000))
            findViewById<TextView>(R.id.tv_date2).text = "明天"
            findViewById<TextView>(R.id.tv_info2).text = "${c[Calendar.MONTH] + 1}/${c[Calendar.DATE]}"
            findViewById<TextView>(R.id.iv_info2).text = "${list[1].weather}\n${list[1].temperature}"
            c.time = Date(System.currentTimeMillis() + (2 * 24 * 3600 * 1000))
            // The third and fourth days are labelled with weekday names instead of 今天 and 明天.
            findViewById<TextView>(R.id.tv_date3).text = dayMap[c[Calendar.DAY_OF_WEEK].toString()]
            findViewById<TextView>(R.id.tv_info3).text = "${c[Calendar.MONTH] + 1}/${c[Calendar.DATE]}"
            findViewById<TextView>(R.id.iv_info3).text = "${list[2].weather}\n${list[2].temperature}"
            c.time = Date(System.currentTimeMillis() + (3 * 24 * 3600 * 1000))
            findViewById<TextView>(R.id.tv_date4).text = dayMap[c[Calendar.DAY_OF_WEEK].toString()]
            findViewById<TextView>(R.id.tv_info4).text = "${c[Calendar.MONTH] + 1}/${c[Calendar.DATE]}"
            findViewById<TextView>(R.id.iv_info4).text = "${list[3].weather}\n${list[3].temperature}"
        }

        data?.realtime?.also { current ->
            if (iconMap[current.wid] == null) {
                findViewById<ImageView>(R.id.iv_now).setImageResource(R.drawable.w4)
            } else {
                findViewById<ImageView>(R.id.iv_now).setImageResource(iconMap[current.wid]!!)
            }
            findViewById<TextView>(R.id.tv_info).text = current.info
            findViewById<TextView>(R.id.tv_temp).text = current.temperature
            findViewById<TextView>(R.id.tv_wind_level).text = current.power
            findViewById<TextView>(R.id.tv_wind_direct).text = current.direct
            findViewById<TextView>(R.id.tv_air_level).text = current.aqi
            findViewById<TextView>(R.id.tv_wet_level).text = current.humidity
        }
    }
}
