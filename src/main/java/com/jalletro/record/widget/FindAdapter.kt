/*
 * Binds UnSplashModel items to a card that shows the alt description and the regular-size image,
 * loaded by Glide behind a placeholder drawable. Tapping a card opens ImageAct with the
 * description and both the regular and full image URLs as extras.
 */
package com.jalletro.record.widget

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalletro.record.ImageAct
import com.jalletro.record.R
import com.jalletro.record.UnSplashModel

class FindAdapter : BaseQuickAdapter<UnSplashModel, BaseViewHolder>(R.layout.layout_find_view) {
    override fun convert(holder: BaseViewHolder, item: UnSplashModel) {
        // The listener is reassigned on each bind, so a recycled card opens the item it currently
        // displays.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, ImageAct::class.java)
            intent.putExtra("data_title", item.alt_description)
            intent.putExtra("data_image", item.urls.regular)
            intent.putExtra("data_full_image", item.urls.full)
            context.startActivity(intent)
        }
        val title = holder.getView<TextView>(R.id.title)
        title.text = item.alt_description
        val cover = holder.getView<ImageView>(R.id.cover)
        Glide.with(context).load(item.urls.regular).placeholder(R.drawable.place_holder).into(cover)
    }
}
