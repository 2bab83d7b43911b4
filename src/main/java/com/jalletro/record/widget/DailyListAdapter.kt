/*
 * Fills each skill_view_layout row with a DailyEvent's title and date, and makes the whole row
 * start DailyDetailActivity with the event's e_id.
 */
package com.jalletro.record.widget

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalletro.record.DailyDetailActivity
import com.jalletro.record.R
import com.jalletro.record.model.DailyEvent

/**
 * Events of one date. A tap opens DailyDetailActivity with the event's e_id.
 */
class DailyListAdapter : BaseQuickAdapter<DailyEvent, BaseViewHolder>(R.layout.skill_view_layout) {
    override fun convert(holder: BaseViewHolder, item: DailyEvent) {
        // The listener is set again on every bind, so a recycled row opens the event it now shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DailyDetailActivity::class.java)
            intent.putExtra(DailyDetailActivity.E_ID, item.e_id)
            context.startActivity(intent)
        }
        holder.getView<TextView>(R.id.title).text = item.title
        holder.getView<TextView>(R.id.time).text = item.date
    }
}
