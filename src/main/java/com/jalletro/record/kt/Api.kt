/*
 * Sends HTTP GET queries to public web services, parses each response with RxHttp into a model
 * class and hands it to a caller's Consumer. Weather by location chains an IP lookup into
 * getWeatherInfo, while oil prices take the province from AdNet.gdInfo instead. Calendar answers
 * are unwrapped to CalInfo; the others pass whole.
 */
package com.jalletro.record.kt

import com.jalletro.record.ad.AdNet
import com.jalletro.record.model.DailyData
import com.jalletro.record.model.DailyDetailData
import com.jalletro.record.model.OilListData
import com.jalletro.record.model.StarData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import rxhttp.wrapper.param.RxHttp

/**
 * Every request here delivers its callback on the Android main thread, and only when the response
 * is parsed successfully; a failed request, or a callback that throws on its answer, is dropped.
 */
object Api {
    /**
     * If the IP lookup fails, no weather request follows and the callback never runs.
     */
    fun getWeatherByLoc(callback: Consumer<WeatherData>) {
        RxHttp.get("https://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY")
            .asClass(GDInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gdInfo: GDInfo ->
                getWeatherInfo(gdInfo.city, callback)
            }, {})
    }

    /**
     * Only the result field of the parsed CalData reaches the callback.
     */
    fun getCalInfo(date: String, callback: Consumer<CalInfo>) {
        RxHttp.get(" http://v.juhe.cn/laohuangli/d?date=$date&key=YOUR_JUHE_CALENDAR_KEY")
            .asClass(CalData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: CalData -> callback.accept(data.result) }, {})
    }

    fun getOilByLoc(callback: Consumer<OilListData>) {
        // The province is whatever AdNet.gdInfo holds at call time; no lookup is made here.
        val province: String = AdNet.gdInfo.province
        getOilPrice(callback, province)
    }

    /**
     * Arguments go into the query by name, so the women-first order here does not matter; a null
     * is sent as the text null.
     */
    fun getStar(women: String?, man: String?, callback: Consumer<StarData>) {
        RxHttp.get("https://apis.juhe.cn/xzpd/query?men=$man&women=$women&key=YOUR_JUHE_STAR_KEY")
            .asClass(StarData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: StarData -> callback.accept(data) }, {})
    }

    /**
     * The query has no province, so the result is tagged with the province passed in before the
     * callback sees it.
     */
    private fun getOilPrice(callback: Consumer<OilListData>, province: String) {
        RxHttp.get("https://apis.juhe.cn/gnyj/query?key=YOUR_JUHE_OIL_KEY")
            .asClass(OilListData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: OilListData ->
                data.province = province
                callback.accept(data)
            }, {})
    }

    fun getDailyInfo(date: String, callback: Consumer<DailyData>) {
        RxHttp.get("http://v.juhe.cn/todayOnhistory/queryEvent.php?date=$date&key=YOUR_JUHE_HISTORY_KEY")
            .asClass(DailyData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: DailyData -> callback.accept(data) }, {})
    }

    fun getDailyDetail(eID: String, callback: Consumer<DailyDetailData>) {
        RxHttp.get("http://v.juhe.cn/todayOnhistory/queryDetail.php?key=YOUR_JUHE_HISTORY_KEY&e_id=$eID")
            .asClass(DailyDetailData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: DailyDetailData -> callback.accept(data) }, {})
    }

    /**
     * For example, 上海市 reverses to 市海上, loses its first 市, and reverses back to 上海; a name without
     * 市 passes unchanged.
     */
    fun getWeatherInfo(city: String, callback: Consumer<WeatherData>) {
        // Drop the last "市" from the city name
        val cityName = city.reversed().replaceFirst("市", "").reversed()
        RxHttp.get("https://apis.juhe.cn/simpleWeather/query?city=$cityName&key=YOUR_JUHE_WEATHER_KEY")
            .asClass(WeatherData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data: WeatherData -> callback.accept(data) }, {})
    }
}
