/*
 * Binds News rows to the layouts chosen by MyMultiTypeDelegate, which init installs before any row
 * is bound. Types 1, 2 and 4 fill the title and the "author  date" text, load thumbnails with
 * Glide, and open WebPage with the title and link under "data:title" and "data:link". These three
 * types differ only in their view ids and in how many images they load. Type 3 instead hosts the
 * item's express ad view in an ad container.
 */
package com.jalletro.record.widget

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalletro.record.R
import com.jalletro.record.WebPage
import com.jalletro.record.model.News

class NewsAdapter(data: MutableList<News>?) : BaseDelegateMultiAdapter<News, BaseViewHolder>(data) {

    init {
        setMultiTypeDelegate(MyMultiTypeDelegate())
    }

    val list get() = this.data

    override fun convert(holder: BaseViewHolder, item: News) {
        if (holder.itemViewType == 1) {
            // The listener is set again on every bind, so a recycled row opens the item it
            // currently shows.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, WebPage::class.java)
                intent.putExtra("data:title", item.title)
                intent.putExtra("data:link", item.url)
                context.startActivity(intent)
            }
            holder.getView<TextView>(R.id.time).text = "${item.author_name}  ${item.date}"
            holder.getView<TextView>(R.id.title).text = item.title
            Glide.with(context).load(item.thumbnail_pic_s).into(holder.getView(R.id.cover))
        } else if (holder.itemViewType == 2) {
            holder.itemView.setOnClickListener {
                val intent = Intent(context, WebPage::class.java)
                intent.putExtra("data:title", item.title)
                intent.putExtra("data:link", item.url)
                context.startActivity(intent)
            }
            holder.getView<TextView>(R.id.time2).text = "${item.author_name}  ${item.date}"
            holder.getView<TextView>(R.id.title2).text = item.title
            // Type 2 only comes from items whose three thumbnails are all non-empty, so each image
            // view gets a URL.
            Glide.with(context).load(item.thumbnail_pic_s).into(holder.getView(R.id.iv1))
            Glide.with(context).load(item.thumbnail_pic_s02).into(holder.getView(R.id.iv2))
            Glide.with(context).load(item.thumbnail_pic_s03).into(holder.getView(R.id.iv3))
        } else if (holder.itemViewType == 3) {
            val layout = holder.getView<FrameLayout>(com.ehelper.ucp.R.id.ad_container)
            // Clearing first drops any ad this recycled row held for another item.
            layout.removeAllViews()
            val express = item.adInfo?.expressAdView
            val parent = express?.parent
            // A view can have only one parent, so the express view is detached before it is added
            // here; this clears every child of its old container, not just the ad.
            if (parent != null) (parent as ViewGroup).removeAllViews()
            layout.addView(express)
            // render runs only after the express view is attached to this row's container.
            item.adInfo?.render()
        } else if (holder.itemViewType == 4) {
            holder.itemView.setOnClickListener {
                val intent = Intent(context, WebPage::class.java)
                intent.putExtra("data:title", item.title)
                intent.putExtra("data:link", item.url)
                context.startActivity(intent)
            }
            holder.getView<TextView>(R.id.title4).text = item.title
            Glide.with(context).load(item.thumbnail_pic_s).into(holder.getView<ImageView>(R.id.cover4))
            holder.getView<TextView>(R.id.tv_source4).text = "${item.author_name}  ${item.date}"
        }
    }

}
