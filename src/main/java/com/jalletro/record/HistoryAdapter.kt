/*
 * Binds a nullable list of Brand items to item_history rows through HistoryHolder. refreshData
 * replaces the whole list and redraws every row; a null list shows zero rows.
 */
package com.jalletro.record

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalletro.record.model.Brand

class HistoryAdapter(var list: List<Brand>?) :
    RecyclerView.Adapter<HistoryHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return HistoryHolder(view)
    }

    fun refreshData(newList: List<Brand>?) {
        list = newList
        notifyDataSetChanged()
    }

    /**
     * Exposes list as it stands, so it reflects the last refreshData call.
     */
    val data get() = list

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        // The !! holds because getItemCount reports 0 for a null list, so RecyclerView only asks
        // for rows while the list is non-null.
        holder.setData(list!![position])
    }

    override fun getItemCount(): Int = list?.size ?: 0
}
