/*
 * Inflates a weather layout into this frame and, once inflation finishes, requests weather for the
 * current location through Api and fills the view with the result. initDataView renders one
 * WeatherResult. It builds a bottom sheet listing cities from AssetUtil and binds it to the
 * location row, then writes four forecast days with their dates and the current conditions.
 * Picking a sheet item fetches weather for that item's district tag and feeds the reply back into
 * initDataView, so each selection rebuilds the sheet and redraws every field.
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

class WeatherView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Maps a realtime wid code to an icon; codes not in the map fall back to R.drawable.w4 in
     * initDataView.
     */
    var iconMap = mapOf(
        "00" to R.drawable.w1,
        "01" to R.drawable.w2,
        "02" to R.drawable.w3,
        "03" to R.drawable.w4
    )

    /**
     * Keys are Calendar.DAY_OF_WEEK values as strings, where 1 is Sunday and 2 is Monday, so "1"
     * maps to the Sunday label.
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
        // attachToRoot true adds the layout's views as children of this frame, which the later
        // findViewById calls rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_weather, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts the fetch only after inflation, so the child views exist when results are bound.
        setData()
    }

    private fun setData() {
        // The lambda destructures the callback argument and passes its first component on as the
        // result.
        Api.getWeatherByLoc { (result) ->
            this.initDataView(result)
        }
    }

    private fun initDataView(result: WeatherResult?) {
        var cityList = AssetUtil.getCity(context)
        var builder = QMUIBottomSheet.BottomListSheetBuilder(context)
        cityList.forEach {
            // The label shows city and district; the district string becomes the tag later sent to
            // getWeatherInfo.
            builder.addItem("${it.city} ${it.district}", it.district)
        }
        builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
            Api.getWeatherInfo(tag) {
                this.initDataView(it.result)
            }
            dialog.dismiss()
        }
        var dialog: QMUIBottomSheet = builder.build()
        findViewById<LinearLayout>(R.id.item_loc).setOnClickListener {
            dialog.show()
        }

        // A null result leaves the city text null and skips both blocks below.
        findViewById<TextView>(R.id.tv_loc).text = result?.city

        // Calendar.MONTH is zero-based, hence the +1: on 15 January the date label reads "1/15".
        var c = Calendar.getInstance(Locale.CHINA)

        result?.future?.let {
            findViewById<TextView>(R.id.tv_date1).text = "今天"
            findViewById<TextView>(R.id.tv_info1).text = "${(c.get(Calendar.MONTH) + 1)}/${c.get(Calendar.DAY_OF_MONTH)}"
            findViewById<TextView>(R.id.iv_info1).text = "${it[0].weather}\n${it[0].temperature}"
            // Moves the calendar forward by 86,400,000 ms, one day, from the current clock time;
            // later steps use two and three days.
            c.time = Date(System.currentTimeMillis() + 1000 * 3600 * 24)

            findViewById<TextView>(R.id.tv_date2).text = "明天"
            findViewById<TextView>(R.id.tv_info2).text = "${(c.get(Calendar.MONTH) + 1)}/${c.get(Calendar.DAY_OF_MONTH)}"
            findViewById<TextView>(R.id.iv_info2).text = "${it[1].weather}\n${it[1].temperature}"
            c.time = Date(System.currentTimeMillis() + 2 * 1000 * 3600 * 24)

            // Days three and four show a weekday label from dayMap instead of a fixed word.
            findViewById<TextView>(R.id.tv_date3).text = dayMap[c.get(Calendar.DAY_OF_WEEK).toString()]
            findViewById<TextView>(R.id.tv_info3).text = "${(c.get(Calendar.MONTH) + 1)}/${c.get(Calendar.DAY_OF_MONTH)}"
            findViewById<TextView>(R.id.iv_info3).text = "${it[2].weather}\n${it[2].temperature}"
            c.time = Date(System.currentTimeMillis() + 3 * 1000 * 3600 * 24)

            findViewById<TextView>(R.id.tv_date4).text = dayMap[c.get(Calendar.DAY_OF_WEEK).toString()]
            findViewById<TextView>(R.id.tv_info4).text = "${(c.get(Calendar.MONTH) + 1)}/${c.get(Calendar.DAY_OF_MONTH)}"
            findViewById<TextView>(R.id.iv_info4).text = "${it[3].weather}\n${it[3].temperature}"
        }

        result?.realtime?.let {
            // Example: wid "02" picks R.drawable.w3, while an unmapped code leaves iRes null and
            // picks w4.
            var iRes = iconMap[it.wid]
            if (iRes == null) {
                findViewById<ImageView>(R.id.iv_now).setImageResource(R.drawable.w4)
            } else {
                findViewById<ImageView>(R.id.iv_now).setImageResource(iRes)
            }
            findViewById<TextView>(R.id.tv_info).text = it.info
            findViewById<TextView>(R.id.tv_temp).text = it.temperature
            findViewById<TextView>(R.id.tv_wind_level).text = it.power
            findViewById<TextView>(R.id.tv_wind_direct).text = it.direct
            findViewById<TextView>(R.id.tv_air_level).text = it.aqi
            findViewById<TextView>(R.id.tv_wet_level).text = it.humidity
        }
    }
}
