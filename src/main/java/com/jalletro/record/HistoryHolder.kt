/*
 * Binds one Brand record to a grid cell: its name, an image Glide loads from the drawable resource
 * id in filePath, a long-press delete dialog, and a tap that opens a type-specific screen.
 * Deleting goes through a new CacheFileDao and then posts a RefreshEvent, which is how the list's
 * owner learns to reload, since the holder never edits the adapter itself. setData attaches both
 * listeners again on each bind, so a recycled cell acts on the record it currently shows.
 */
package com.jalletro.record

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.jalletro.record.model.Brand
import com.jalletro.record.model.CacheFileDao

import org.greenrobot.eventbus.EventBus

class HistoryHolder(var view: View) : RecyclerView.ViewHolder(view) {


    /**
     * Expects a non-null record: the name is set through a safe call, but the image load
     * dereferences brandData with !!.
     */
    fun setData(brandData: Brand?) {
        view.apply {
            findViewById<TextView>(R.id.tv_name).text = brandData?.name
            // filePath is used as a drawable resource id and resolved through the view's resources
            // before Glide loads it.
            Glide.with(view)
                .load(resources.getDrawable(brandData!!.filePath))
                .into(findViewById<ImageView>(R.id.iv_device))
            setOnLongClickListener {
                QMUIDialog.MessageDialogBuilder(view.context)
                        .setMessage("是否删除这条记录？")
                        .addAction(QMUIDialogAction("取消") { dialog, _ -> dialog.dismiss() })
                        .addAction(QMUIDialogAction("删除") { dialog, _ ->
                            CacheFileDao(view.context).delete(brandData)
                            // Posted after the delete, so a subscriber that queries the DAO, such
                            // as HistoryFragment, sees the row gone and updates its empty state.
                            EventBus.getDefault().post(RefreshEvent())
                            dialog.dismiss()
                        })
                        .create().show()
                // Returning true consumes the long press, so the tap listener does not also fire.
                true
            }
            setOnClickListener {
                val context = it.context
                // Types 1 to 6 each open their own activity with the record under the extra
                // "brand_data"; any other type does nothing on tap.
                when (brandData.type) {
                    1 -> {
                        val intent = Intent(view.context, AirCondActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(view.context, FanActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(view.context, TVActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(view.context, BoxActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                    5 -> {
                        val intent = Intent(view.context, LightActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                    6 -> {
                        val intent = Intent(view.context, AirFilterActivity::class.java)
                        intent.putExtra("brand_data", brandData)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

}
