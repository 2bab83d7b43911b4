/*
 * Shows the fuel price for one region and fuel grade, and lets the user change either.
 * Construction inflates the layout and wires four grade buttons and a location label. After
 * inflation from XML, a location lookup leads to a price query whose callback stores the region
 * name and the price list. Each change of region or grade goes through updateInfo, which picks the
 * matching entry from the stored list and writes its price and grade label. The click handlers and
 * updateInfo share the fields curSelect, province, oilType, oilPriceList and oilData.
 */
package com.jalletro.record.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalletro.record.R
import com.jalletro.record.ad.AdLoc
import com.jalletro.record.kt.Api
import com.jalletro.record.model.OilData

class OilPriceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The highlighted button, which resetColor restyles before a click handler replaces it; it
     * starts as the first grade button, matching oilType 1.
     */
    var curSelect: QMUIRoundButton? = null
    var province: String? = ""
    /**
     * Grade code read by updateInfo: 1 is 92, 2 is 95, 3 is 98 and 4 is 0 diesel; any other value
     * leaves the price and label unchanged.
     */
    var oilType = 1 //默认92
    var oilPriceList: List<OilData>? = null
    /**
     * Entry whose price is shown; it is not cleared between updates, so when no city matches it
     * keeps its previous value.
     */
    var oilData: OilData? = null

    init {
        initView()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The price request runs only after the location lookup calls back, and updateInfo runs
        // only once the list has arrived.
        AdLoc.getLocationIp {
            Api.getOilByLoc { data ->
                this.province = data.province
                this.oilPriceList = data.result
                updateInfo()
            }
        }
    }

    private fun updateInfo() {
        findViewById<TextView>(R.id.tv_location).text = province
        // Keeps the last entry whose city equals the province or appears inside it; for province
        // "ABC" and city "AB", indexOf returns 0 and the entry is taken.
        oilPriceList?.forEach {
            if (it.city == province || province?.indexOf(it.city)!! > -1) {
                this.oilData = it
            }
        }
        // Runs only while nothing has matched yet: it takes the first entry and shows that entry's
        // city, so the label and the price agree.
        if (oilData == null && (oilPriceList?.size ?: 0) > 0) {
            this.oilData = oilPriceList!![0]
            province = oilData!!.city
            findViewById<TextView>(R.id.tv_location).text = province
        }
        when (oilType) {
            2 -> {
                findViewById<TextView>(R.id.tv_price).text = oilData?.o95
                findViewById<TextView>(R.id.tv_oil_type).text = "我的汽油：95#"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_price).text = oilData?.o98
                findViewById<TextView>(R.id.tv_oil_type).text = "我的汽油：98#"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_price).text = oilData?.o0
                findViewById<TextView>(R.id.tv_oil_type).text = "我的柴油：0#"
            }
            1 -> {
                findViewById<TextView>(R.id.tv_price).text = oilData?.o92
                findViewById<TextView>(R.id.tv_oil_type).text = "我的汽油：92#"
            }
        }
    }

    private fun initView() {
        inflate(context, R.layout.view_oil_price, this)
        curSelect = findViewById(R.id.tv_oil1)
        // Each grade handler runs the same steps in order: restore the old selection's colours,
        // record this button, tint it, set oilType, then refresh.
        findViewById<QMUIRoundButton>(R.id.tv_oil1).setOnClickListener {
            resetColor()
            curSelect = findViewById(R.id.tv_oil1)
            findViewById<QMUIRoundButton>(R.id.tv_oil1)?.setBackgroundTintList(resources.getColorStateList(R.color.oil_select))
            findViewById<QMUIRoundButton>(R.id.tv_oil1)?.setTextColor(Color.parseColor("#FFFFFF"))
            oilType = 1
            updateInfo()
        }
        findViewById<QMUIRoundButton>(R.id.tv_oil2).setOnClickListener {
            resetColor()
            curSelect = findViewById(R.id.tv_oil2)
            findViewById<QMUIRoundButton>(R.id.tv_oil2)?.setBackgroundTintList(resources.getColorStateList(R.color.oil_select))
            findViewById<QMUIRoundButton>(R.id.tv_oil2)?.setTextColor(Color.parseColor("#FFFFFF"))
            oilType = 2
            updateInfo()
        }
        findViewById<QMUIRoundButton>(R.id.tv_oil3).setOnClickListener {
            resetColor()
            curSelect = findViewById(R.id.tv_oil3)
            findViewById<QMUIRoundButton>(R.id.tv_oil3)?.setBackgroundTintList(resources.getColorStateList(R.color.oil_select))
            findViewById<QMUIRoundButton>(R.id.tv_oil3)?.setTextColor(Color.parseColor("#FFFFFF"))
            oilType = 3
            updateInfo()
        }
        findViewById<QMUIRoundButton>(R.id.tv_oil4).setOnClickListener {
            resetColor()
            curSelect = findViewById(R.id.tv_oil4)
            findViewById<QMUIRoundButton>(R.id.tv_oil4)?.setBackgroundTintList(resources.getColorStateList(R.color.oil_select))
            findViewById<QMUIRoundButton>(R.id.tv_oil4)?.setTextColor(Color.parseColor("#FFFFFF"))
            oilType = 4
            updateInfo()
        }
        findViewById<TextView>(R.id.tv_location).setOnClickListener {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
            // The sheet lists cities from whatever price list has loaded, so it is empty until the
            // request returns.
            oilPriceList?.forEach {
                builder.addItem(it.city)
            }
            // The chosen item's tag becomes the province, which updateInfo then matches against
            // the list.
            builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
                province = tag
                updateInfo()
                dialog.dismiss()
            }
            builder.build().show()
        }
    }

    /**
     * Restyles only the previously selected button, so it must run before curSelect is reassigned.
     */
    private fun resetColor() {
        curSelect?.setTextColor(Color.parseColor("#333333"))
        curSelect?.setBackgroundTintList(resources.getColorStateList(R.color.oil_normal))
    }
}
