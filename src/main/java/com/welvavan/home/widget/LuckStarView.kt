/*
 * Shows a match result for a pair of names picked from star_list and lets the user change the
 * pair. The man and women fields hold the pair, and each change to them calls updateInfo, which
 * requests a result through Api.getStar. The callback keeps the result in data and writes it into
 * the inflated layout. The more_result button switches between showing and hiding two detail
 * fields of data, and its label records which state it is in. An interstitial ad is shown on every
 * press of that button.
 */
package com.welvavan.home.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welvavan.home.R
import com.welvavan.home.ad.AdSdk
import com.welvavan.home.kt.Api
import com.welvavan.home.model.StarData
import com.welvavan.home.model.StarInfo
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import io.reactivex.rxjava3.functions.Consumer

class LuckStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last result delivered by Api.getStar and stays null until the first callback runs;
     * the more_result handler reads lianai and zhuyi from it.
     */
    var data: StarInfo? = null
    /**
     * Together with women, this is the pair sent in the first request; both values are overwritten
     * by the pickers and by the swap icon.
     */
    var man = "白羊"
    var women = "金牛"

    init {
        initView()
    }

    companion object {
        /**
         * The twelve entries offered by both bottom sheets; it lives in the companion, so every
         * LuckStarView shares this one list.
         */
        val star_list =
            mutableListOf("白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天平", "天蝎", "射手", "摩羯", "水瓶", "双鱼")
    }

    fun updateInfo() {
        // The callback refills every result field and both button labels from man and women as
        // they are when the callback runs, so the labels always match the shown result.
        Api.getStar(man, women, Consumer<StarData> {
            data = it.result
            findViewById<TextView>(R.id.tv_num1).text = it.result.zhishu
            findViewById<TextView>(R.id.tv_num2).text = it.result.xiangyue
            findViewById<TextView>(R.id.tv_num3).text = it.result.tcdj

            findViewById<TextView>(R.id.tv_result).text = "结果：${it.result.jieguo}"
            findViewById<QMUIRoundButton>(R.id.btn_man).apply {
                text = man
            }
            findViewById<QMUIRoundButton>(R.id.btn_woman).apply {
                text = women
            }
            // The new pair starts with its advice collapsed.
            findViewById<TextView>(R.id.full_result).text = ""
            // The label is reset because the click handler treats the text "收起" as the expanded
            // state; without this reset, a new pair could open in the wrong state.
            findViewById<QMUIRoundButton>(R.id.more_result).text = "查看更多>"
            // "More" is only offered when both detail texts are present
            if (data?.lianai.isNullOrBlank() || data?.zhuyi.isNullOrBlank()) {
                // The button is hidden when either detail text is null or blank.
                findViewById<QMUIRoundButton>(R.id.more_result).visibility = View.GONE
            } else {
                findViewById<QMUIRoundButton>(R.id.more_result).visibility = View.VISIBLE
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first request is made here, after XML inflation. A view built only in code never
        // gets this callback, so it loads nothing until a selection changes.
        updateInfo()
    }

    private fun initView() {
        // The layout is attached to this view, so every findViewById call below and in updateInfo
        // depends on this line running first.
        inflate(context, R.layout.starview, this)
        findViewById<QMUIRoundButton>(R.id.btn_man).setOnClickListener {
            val builder: QMUIBottomSheet.BottomListSheetBuilder =
                QMUIBottomSheet.BottomListSheetBuilder(context)
            star_list.forEach {
                builder.addItem(it)
            }
            builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
                man = tag
                updateInfo()
                dialog.dismiss()
            }
            builder.build().show()
        }
        findViewById<ImageView>(R.id.iv_trans).setOnClickListener {
            // Swaps the pair, so the defaults 白羊/金牛 become 金牛/白羊, then fetches the result for the
            // new order.
            val temp = man
            man = women
            women = temp
            updateInfo()
        }
        findViewById<QMUIRoundButton>(R.id.more_result).setOnClickListener {
            // The cast requires context to be an Activity, and the ad is shown on both expand and
            // collapse.
            AdSdk.getInstance().showInterAd(context as Activity)
            if (findViewById<QMUIRoundButton>(R.id.more_result).text.toString()
                == "收起"
            ) {
                findViewById<TextView>(R.id.full_result).text = ""
                findViewById<QMUIRoundButton>(R.id.more_result).text = "查看更多>"
                return@setOnClickListener
            }

            // The expanded text joins both fields with a blank line between them.
            findViewById<TextView>(R.id.full_result).text = "恋爱建议：" + data?.lianai + "\n\n" +
                    "注意事项：" + data?.zhuyi
            findViewById<QMUIRoundButton>(R.id.more_result).text = "收起"
        }

        // Works like the btn_man picker but writes to women.
        findViewById<QMUIRoundButton>(R.id.btn_woman).setOnClickListener {
            val builder: QMUIBottomSheet.BottomListSheetBuilder =
                QMUIBottomSheet.BottomListSheetBuilder(context)
            star_list.forEach {
                builder.addItem(it)
            }
            builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
                women = tag
                updateInfo()
                dialog.dismiss()
            }
            builder.build().show()
        }
    }
}
