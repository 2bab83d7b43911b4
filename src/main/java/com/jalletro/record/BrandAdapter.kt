/*
 * Turns a list of Brand into one-line rows of names, and a tap on a row starts AdaptActivity with
 * that Brand as a Serializable extra. onCreateViewHolder inflates the platform's
 * simple_list_item_1, whose root is a TextView. onBindViewHolder reads list at the bound position
 * to fill it. Nothing here calls a notify method, so after list is replaced the caller must
 * refresh the adapter.
 */
package com.jalletro.record

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalletro.record.model.Brand

/**
 * Lists brand names. A tap opens AdaptActivity with the tapped Brand under AdaptActivity.DATA.
 */
class BrandAdapter(var list: List<Brand>) : RecyclerView.Adapter<BrandAdapter.BrandHolder>() {

    class BrandHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return BrandHolder(view)
    }

    override fun onBindViewHolder(holder: BrandHolder, position: Int) {
        val brand = list[position]
        holder.textView.text = brand.name
        holder.textView.setOnClickListener {
            val intent = Intent(it.context, AdaptActivity::class.java)
            intent.putExtra(AdaptActivity.DATA, brand)
            it.context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = list.size
}
