/*
 * Shows calendar details for a date inside a FrameLayout. The layout is inflated during
 * construction, today's date is requested once XML inflation finishes, and the callback from
 * Api.getCalInfo fills four text fields.
 */
package com.jalletro.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.jalletro.record.R
import com.jalletro.record.kt.Api
import com.jalletro.record.kt.CalInfo
import java.text.SimpleDateFormat
import java.util.Date

class CalView : FrameLayout {
    constructor(context: Context) : this(context, null)

    init {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_cal, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Today's date is formatted as year-month-day before being sent as the request key.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val dateStr = simpleDateFormat.format(date)
        setData(dateStr)
    }

    /**
     * Can be called again with another yyyy-MM-dd string; each call sends a new request, and its
     * callback overwrites the four fields.
     */
    fun setData(dateStr: String) {
        Api.getCalInfo(dateStr) {
            initDataView(it)
        }
    }

    /**
     * With a null CalInfo the lunar date field is cleared, while the other three show the text
     * "null", because toString on a null receiver yields that.
     */
    private fun initDataView(calInfo: CalInfo?) {
        findViewById<TextView>(R.id.ch_date).text = calInfo?.yinli

        findViewById<TextView>(R.id.tv_wuxing).text = calInfo?.wuxing.toString()

        findViewById<TextView>(R.id.tv_luck).text = calInfo?.yi.toString()

        findViewById<TextView>(R.id.tv_unluck).text = calInfo?.ji.toString()
    }
}
