/*
 * Binds a mixed feed where each FeedAdWrap carries a type code and a payload: type 1 holds a
 * native express ad, and types 2 and 3 hold News items with one or three thumbnails.
 * FeedMultiTypeDelegate maps each item's type field to a layout, and convert branches on the same
 * code to fill that layout. Tapping a news row opens WebPage with the title and link as extras.
 * Choosing a dislike option on an ad removes that item from the adapter's data.
 */
package com.jalletro.record.widget

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalletro.record.R
import com.jalletro.record.WebPage
import com.jalletro.record.ad.FeedAdWrap
import com.jalletro.record.model.News

class CommonFeedAdapter(data : MutableList<FeedAdWrap>) : BaseDelegateMultiAdapter<FeedAdWrap, BaseViewHolder>(data){
    init {
        // The delegate is installed at construction so view types and layouts can be resolved
        // before any row is bound.
        setMultiTypeDelegate(FeedMultiTypeDelegate())
    }

    val list get() = data

    override fun convert(holder: BaseViewHolder, item: FeedAdWrap) {
        when(holder.itemViewType){
            1->{
                val adData = item.data ;
                // A type-1 item whose payload is not a TTNativeExpressAd leaves the row unbound.
                if(adData is TTNativeExpressAd){
                    val feedAdContainer = holder.getView<FrameLayout>(R.id.feed_ad_container)
                    //设置dislike弹窗
                    adData.setDislikeCallback(context as Activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {}
                        // Clears the container and drops this item from the adapter data, so the
                        // ad row disappears from the list.
                        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                            feedAdContainer.removeAllViews()
                            remove(item)
                        }

                        override fun onCancel() {}
                    })
                    // A recycled ad view may still be attached to an earlier container, so that
                    // parent is cleared before the view is added here.
                    val parent = adData.expressAdView.parent
                    if(parent!= null){
                        (parent as ViewGroup).removeAllViews()
                    }
                    feedAdContainer.removeAllViews()
                    feedAdContainer.addView(adData.expressAdView)

                    // Rendering is requested only after the ad view is attached to this row's
                    // container.
                    adData.render()
                }
            }
            2->{
                // Types 2 and 3 must carry a News payload, or this cast throws ClassCastException.
                val news = item.data as News
                // The listener is reassigned on every bind, so a recycled row always opens the
                // news item it currently shows.
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, WebPage::class.java)
                    intent.putExtra("data:title", news.title)
                    intent.putExtra("data:link", news.url)
                    context.startActivity(intent)
                }
                val time = holder.getView<TextView>(R.id.time)
                time.text = news.author_name + "  " + news.date
                val title = holder.getView<TextView>(R.id.title)
                title.text = news.title
                val cover = holder.getView<ImageView>(R.id.cover)
                Glide.with(context).load(news.thumbnail_pic_s).into(cover)
            }
            3->{
                // Type 3 uses a layout with its own ids (time2, title2) and loads three separate
                // thumbnail URLs.
                val news = item.data as News
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, WebPage::class.java)
                    intent.putExtra("data:title", news.title)
                    intent.putExtra("data:link", news.url)
                    context.startActivity(intent)
                }
                val time = holder.getView<TextView>(R.id.time2)
                time.text = news.author_name + "  " + news.date
                val title = holder.getView<TextView>(R.id.title2)
                title.text = news.title

                val iv1 = holder.getView<ImageView>(R.id.iv1)
                Glide.with(context).load(news.thumbnail_pic_s).into(iv1)
                val iv2 = holder.getView<ImageView>(R.id.iv2)
                Glide.with(context).load(news.thumbnail_pic_s02).into(iv2)
                val iv3 = holder.getView<ImageView>(R.id.iv3)
                Glide.with(context).load(news.thumbnail_pic_s03).into(iv3)
            }
            else->{

            }
        }
    }

    /**
     * Registers one layout for each of the type codes 1, 2 and 3, and any other code has no layout
     * registered here.
     */
    class FeedMultiTypeDelegate : BaseMultiTypeDelegate<FeedAdWrap>() {
        private fun getType(pos : Int , item : FeedAdWrap) : Int{
            return item.type
        }

        init {
            addItemType(type = 1,layoutResId = R.layout.item_feed_ad)
            addItemType(type = 2,layoutResId = R.layout.skill_view_layout)
            addItemType(type = 3,layoutResId = R.layout.skill_view_layout2)
        }

        /**
         * The view type comes straight from the item's type field, so it must match one of the
         * registered codes.
         */
        override fun getItemType(data: List<FeedAdWrap>, position: Int): Int {
            return getType(position ,data[position] )
        }
    }

}
