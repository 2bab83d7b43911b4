/*
 * Lets the user try a device's key data set, reject it, or accept it and save the device. The
 * Brand passed in the intent under DATA drives the title, the saved record and which control
 * screen opens. Cancel counts rejections in cnt, and shows a short loading tip for each of the
 * first ten, then a no-match toast from then on. OK opens a bottom sheet whose save button stores
 * the brand through CacheFileDao and posts a RefreshEvent on the default EventBus. It then starts
 * the activity chosen by brandData.type and finishes. Both buttons share adCnt, so at most one
 * rewarded ad is shown per activity instance.
 */
package com.jalletro.record

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText

import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.model.Brand
import com.jalletro.record.model.CacheFileDao
import com.jalletro.record.utils.VbUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class AdaptActivity : AppCompatActivity() {

    /**
     * Presses of the cancel button so far; it only ever grows, so once past ten every later press
     * shows the toast.
     */
    private var cnt = 0

    /**
     * Assigned at the start of onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var brandData: Brand

    /**
     * Read and incremented by both the cancel and OK handlers, so whichever runs first uses up the
     * single rewarded ad.
     */
    var adCnt = 0

    companion object {
        /**
         * Intent extra key under which the starting screen must put a Serializable Brand.
         */
        const val DATA = "data:info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_adapt)

        // The cast throws if the extra is missing or is not a Brand, so the activity cannot start
        // without one.
        brandData = this.intent.getSerializableExtra(DATA) as Brand

        findViewById<QMUITopBar>(R.id.top_bar).setTitle(brandData.name)
        val backImg = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backImg.setImageResource(R.drawable.back)
        backImg.setOnClickListener {
            finish()
        }

        findViewById<QMUIAlphaImageButton>(R.id.btn_adapt).setOnClickListener {
            VbUtils.vib(this)
        }

        findViewById<QMUIRoundButton>(R.id.cancel).setOnClickListener {
            // Incremented before the check, so presses 1 to 10 show the loading tip and press 11
            // is the first to show the toast.
            cnt++
            if (cnt > 10) {
                ToastUtils.s(this@AdaptActivity, "没有找到与你设备匹配的数据库")
            } else {
                val tipDialog = QMUITipDialog.Builder(this@AdaptActivity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("更换下一组数据").create()
                tipDialog.show()
                // Emits once after 800 ms on the main thread, where the dismiss must run;
                // brandData itself is left unchanged on this path.
                Observable.timer(800L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    tipDialog.dismiss()
                }
                // Runs right after the tip is shown, so the ad may appear while the tip is still
                // up.
                if (adCnt < 1) {
                    AdSdk.getInstance().showReward(this)
                    adCnt++
                }
            }
        }


        findViewById<QMUIRoundButton>(R.id.ok).setOnClickListener {

            if (adCnt < 1) {
                AdSdk.getInstance().showReward(this)
                adCnt++
            }

            // Every OK press builds and inflates a new sheet, so no state carries over between
            // presses.
            val bottomSheet = QMUIBottomSheet(this)
            val view = layoutInflater.inflate(R.layout.dialog_save, null)
            bottomSheet.addContentView(view)
            val editText = view.findViewById<AppCompatEditText>(R.id.tv_dev_name)
            // Prefilled with the brand name as a suggestion.
            editText.setText(brandData.name)
            view.findViewById<TextView>(R.id.tt_cancel).setOnClickListener {
                bottomSheet.dismiss()
            }
            view.findViewById<TextView>(R.id.tt_save).setOnClickListener {

                // The record is saved and the refresh event posted before navigation, so listeners
                // can reload before the user returns.
                CacheFileDao(view.context).add(brandData)
                bottomSheet.dismiss()
                EventBus.getDefault().post(RefreshEvent())

                // Types 1 to 6 each open one control screen with the brand under the "brand_data"
                // key; any other type opens nothing, yet the activity still finishes below.
                when (brandData.type) {
                    1 -> {
                        val intent = Intent(this, AirCondActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(this, FanActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(this, TVActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(this, BoxActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                    5 -> {
                        val intent = Intent(this, LightActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                    6 -> {
                        val intent = Intent(this, AirFilterActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        startActivity(intent)
                    }
                }
                // Closing this screen keeps it out of the back stack behind the opened control
                // screen.
                finish()
            }
            bottomSheet.show()
        }

    }

}
