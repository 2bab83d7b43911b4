/*
 * Shows an image whose URL comes in the intent and lets the user set it as the device wallpaper.
 * When ads are open, the first tap shows a reward ad instead and bumps cnt, so later taps do the
 * real work. That work loads the bitmap with Glide on a background thread and hands it to
 * WallpaperManager. The loading dialog and result toast are handled back on the UI thread.
 */
package com.jalletro.record

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.jalletro.record.ad.AdSdk
import android.view.View
import android.widget.ImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlin.concurrent.thread

class ImageAct : AppCompatActivity() {
    /**
     * Counts taps turned into a reward ad; once it is non-zero, every later tap sets the
     * wallpaper.
     */
    var cnt: Int = 0
    /**
     * These getters call findViewById on each access, so they only work after setContentView in
     * onCreate.
     */
    private val top_bar get() = findViewById<QMUITopBar>(R.id.top_bar)
    private val img get() = findViewById<ImageView>(R.id.img)
    private val add_wallPaper get() = findViewById<View>(R.id.add_wallPaper)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_img)
        val imgUrl = intent.getStringExtra(IMG)
        top_bar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        top_bar.setTitle("设置壁纸")
        Glide.with(this).load(imgUrl).into(img)
        add_wallPaper.setOnClickListener {
            setWallPaper()
        }
    }

    private fun setWallPaper() {
        // Example: with ads open, tap one sees cnt 0, shows the reward and makes cnt 1; tap two
        // takes the else branch. With ads closed, every tap sets the wallpaper.
        if (AdSdk.getInstance().isAdOpen && cnt == 0) {
            cnt++
            AdSdk.getInstance().showReward(this)
        } else {
            val imgUrl = intent.getStringExtra(IMG)
            val dialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("设置中...")
                .create()
            val manager = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager
            // Shown before the thread starts; dismissed on the UI thread after success or a caught
            // exception.
            dialog.show()
            // Glide's submit().get() and setBitmap block until the bitmap is loaded and set, so
            // they run off the main thread; either one may fail.
            thread {
                val done = try {
                    val bitmap: Bitmap =
                        Glide.with(this).asBitmap().load(imgUrl).submit().get()
                    manager.setBitmap(bitmap)
                    true
                } catch (e: Exception) {
                    false
                }
                // Dialog and toast are touched only on the UI thread.
                runOnUiThread {
                    dialog.dismiss()
                    ToastUtils.s(this, if (done) "设置成功" else "设置失败")
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys; only IMG is read in this class.
         */
        const val IMG = "data_image"
        const val TITLE = "data_title"
        const val FULL_IMG = "data_full_image"
    }
}
