/*
 * Binds a list of News items into a recycler list. MyMultiTypeDelegate chooses a view type for
 * each position, and convert switches on that type to fill the matching layout. Types 1, 2 and 4
 * show the title, author and date, load thumbnails with Glide, and open WebPage on tap. Type 3
 * places the item's express ad view in a container and renders it.
 */
package com.welvavan.home.widget

import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ehelper.ucp.R as UcpR
import com.welvavan.home.R
import com.welvavan.home.WebPage
import com.welvavan.home.model.News

class NewsAdapter(data: MutableList<News>) : BaseDelegateMultiAdapter<News, BaseViewHolder>(data) {
    /**
     * Returns the same list the adapter draws from, so changes made through it change what the
     * adapter holds.
     */
    fun getList(): MutableList<News> {
        return data
    }

    init {
        // The delegate is set in init so that type lookup works before any item is bound.
        setMultiTypeDelegate(MyMultiTypeDelegate())
    }

    override fun convert(holder: BaseViewHolder, item: News) {
        // These numbers match the types registered in MyMultiTypeDelegate. Any other type leaves
        // the holder as it is.
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.setOnClickListener {
                    // WebPage receives the title and link under the keys "data:title" and
                    // "data:link".
                    val intent = Intent(context, WebPage::class.java)
                    intent.putExtra("data:title", item.title)
                    intent.putExtra("data:link", item.url)
                    context.startActivity(intent)
                }
                holder.getView<TextView>(R.id.time).text =
                    item.author_name + "  " + item.date
                holder.getView<TextView>(R.id.title).text = item.title
                // Type 1 is the fallback layout, so this load can run even when thumbnail_pic_s is
                // null or empty.
                Glide.with(context).load(item.thumbnail_pic_s)
                    .into(holder.getView<ImageView>(R.id.cover))
            }
            2 -> {
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, WebPage::class.java)
                    intent.putExtra("data:title", item.title)
                    intent.putExtra("data:link", item.url)
                    context.startActivity(intent)
                }
                holder.getView<TextView>(R.id.time2).text =
                    item.author_name + "  " + item.date
                holder.getView<TextView>(R.id.title2).text = item.title
                // The delegate picks type 2 only when all three thumbnails are non-empty, so each
                // of these three loads has a source.
                Glide.with(context).load(item.thumbnail_pic_s)
                    .into(holder.getView<ImageView>(R.id.iv1))
                Glide.with(context).load(item.thumbnail_pic_s02)
                    .into(holder.getView<ImageView>(R.id.iv2))
                Glide.with(context).load(item.thumbnail_pic_s03)
                    .into(holder.getView<ImageView>(R.id.iv3))
            }
            3 -> {
                val container = holder.getView<FrameLayout>(UcpR.id.ad_container)
                // A recycled holder may still hold an earlier ad, so the container is cleared
                // first.
                container.removeAllViews()
                // The ad view may still be attached to a recycled container
                if (item.adInfo?.expressAdView?.parent != null) {
                    (item.adInfo?.expressAdView?.parent as ViewGroup).removeAllViews()
                }
                // Android's addView throws if the child already has a parent, which is why the ad
                // view is detached from its old parent above.
                container.addView(item.adInfo?.expressAdView)
                // Rendering is requested only after the ad view is attached to this container.
                item.adInfo?.render()
            }
            4 -> {
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, WebPage::class.java)
                    intent.putExtra("data:title", item.title)
                    intent.putExtra("data:link", item.url)
                    context.startActivity(intent)
                }
                holder.getView<TextView>(R.id.title4).text = item.title
                Glide.with(context).load(item.thumbnail_pic_s)
                    .into(holder.getView<ImageView>(R.id.cover4))
                // Type 4 uses its own view ids, and its author and date line is formatted the same
                // way as in type 1.
                holder.getView<TextView>(R.id.tv_source4).text = item.author_name+ "  " + item.date
            }
        }
    }
}
