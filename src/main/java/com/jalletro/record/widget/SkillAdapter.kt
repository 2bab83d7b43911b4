/*
 * Binds each Skill to a list row that shows its time, title and cover image, and makes the row
 * open WebPage with the title and link passed as extras.
 */
package com.jalletro.record.widget

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalletro.record.R
import com.jalletro.record.WebPage
import com.jalletro.record.model.Skill

class SkillAdapter(
        data: MutableList<Skill>?,
) : BaseQuickAdapter<Skill, BaseViewHolder>(
        R.layout.skill_view_layout,
        data
) {
    override fun convert(holder: BaseViewHolder, item: Skill) {
        // The listener is set again on every bind, so a recycled row's click carries the item
        // bound to it last.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, WebPage::class.java)
            intent.putExtra("data:title",item.title)
            intent.putExtra("data:link",item.link)
            context.startActivity(intent)
        }
        holder.getView<TextView>(R.id.time).text = item.time
        holder.getView<TextView>(R.id.title).text = item.title
        // Glide loads the cover asynchronously into the row's image view.
        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.cover))
    }
}
