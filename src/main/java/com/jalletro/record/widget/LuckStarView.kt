/*
 * Shows a compatibility reading for two signs held in man and women, which start as the first two
 * entries of star_list. Each bottom-sheet pick and each swap rewrites the pair and calls
 * updateInfo. updateInfo fetches the reading, stores the reply in data and fills the views. The
 * more_result button expands or collapses the advice kept in data and shows an interstitial ad on
 * every press. The layout is inflated in init, so every findViewById lookup in this class relies
 * on that having run first.
 */
package com.jalletro.record.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalletro.record.R
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.kt.Api
import com.jalletro.record.model.StarInfo

class LuckStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The last reply from Api.getStar; it stays null until the first reply arrives.
     */
    var data: StarInfo? = null
    companion object {
        /**
         * Both pickers offer these labels in this order, and the picked label is stored as-is in
         * man or women and sent to Api.getStar.
         */
        val star_list = mutableListOf("白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天平",
                "天蝎", "射手", "摩羯", "水瓶", "双鱼")
    }

    var man = "白羊"

    var women = "金牛"

    init {
        initView()
    }

    private fun updateInfo() {
        // Arguments go women first, then man. The callback relabels both buttons from the current
        // fields, so the labels catch up with a new pick only when its reply arrives.
        Api.getStar(women, man) {
            data = it.result
            findViewById<TextView>(R.id.tv_num1).text = it.result.zhishu
            findViewById<TextView>(R.id.tv_num2).text = it.result.xiangyue
            findViewById<TextView>(R.id.tv_num3).text = it.result.tcdj
            findViewById<TextView>(R.id.tv_result).text = "结果：${it.result.jieguo}"
            findViewById<QMUIRoundButton>(R.id.btn_man).text = man
            findViewById<QMUIRoundButton>(R.id.btn_woman).text = women
            // The new pair starts with its advice collapsed.
            findViewById<TextView>(R.id.full_result).text = ""
            findViewById<QMUIRoundButton>(R.id.more_result).text = "查看更多>"
            // The expand button shows only when both advice fields are non-blank; otherwise it is
            // gone and the advice cannot be opened.
            if (data?.lianai?.isNotBlank() == true && data?.zhuyi?.isNotBlank() == true)
                findViewById<QMUIRoundButton>(R.id.more_result).visibility = View.VISIBLE
            else findViewById<QMUIRoundButton>(R.id.more_result).visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when this view is inflated from XML, so a view built in code
        // shows nothing until the user picks or swaps.
        updateInfo()
    }

    private fun initView() {
        inflate(context, R.layout.starview, this)
        findViewById<QMUIRoundButton>(R.id.btn_man).setOnClickListener {
            QMUIBottomSheet.BottomListSheetBuilder(context).apply {
                star_list.forEach { addItem(it) }
                setOnSheetItemClickListener { dialog, _, _, tag ->
                    man = tag
                    updateInfo()
                    dialog.dismiss()
                }
            }.build().show()
        }
        // swap the two selected signs
        findViewById<ImageView>(R.id.iv_trans).setOnClickListener {
            val t = man
            man = women
            women = t
            updateInfo()
        }
        findViewById<QMUIRoundButton>(R.id.more_result).setOnClickListener {
            // The cast requires the view's context to be an Activity. The ad is shown on both
            // expand and collapse.
            AdSdk.getInstance().showInterAd(context as Activity)
            // The button's own label serves as the expanded flag: "收起" means the advice is
            // currently showing.
            if (findViewById<QMUIRoundButton>(R.id.more_result).text.toString() == "收起"){
                findViewById<TextView>(R.id.full_result).text = ""
                findViewById<QMUIRoundButton>(R.id.more_result).text = "查看更多>"
            } else{
                findViewById<TextView>(R.id.full_result).text = "恋爱建议：${data?.lianai}\n\n注意事项：${data?.zhuyi}"
                findViewById<QMUIRoundButton>(R.id.more_result).text = "收起"
            }

        }
        findViewById<QMUIRoundButton>(R.id.btn_woman).setOnClickListener {
            QMUIBottomSheet.BottomListSheetBuilder(context).apply {
                star_list.forEach { addItem(it) }
                setOnSheetItemClickListener { dialog, _, _, tag ->
                    women = tag
                    updateInfo()
                    dialog.dismiss()
                }
            }.build().show()
        }
    }
}
