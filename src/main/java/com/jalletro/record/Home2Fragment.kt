/*
 * Builds a home screen with a banner ad from AdSdk, a titled top bar, three recommendation images
 * fetched by Glide with a placeholder, and two shortcuts. Each recommendation image opens ImageAct
 * with the same URL it displays under "data_image" and an empty "data_title", so changing one URL
 * means changing both the load and the matching click extra. The top1 shortcut asks the hosting
 * MainActivity to switch to position 1, and top2 starts AddActivity. All wiring happens in
 * onViewCreated, after the layout from onCreateView exists.
 */
package com.jalletro.record

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.ad.AdSdk

class Home2Fragment : Fragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner goes into this layout's ad_container frame each time the view is created.
        AdSdk.getInstance().showBanner(activity, requireView().findViewById<FrameLayout>(R.id.ad_container))
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("首页")

        // Glide.with(this) ties each request to the fragment's lifecycle, so loads pause or are
        // cleared with it; the placeholder shows while the image loads.
        Glide.with(this)
            .load("https://cdn.example/shanghai/photo-1542725166-960689fab054.jpeg")
            .placeholder(R.drawable.place_holder)
            .into(requireView().findViewById<ImageView>(R.id.iv_rec1))
        Glide.with(this)
            .load("https://cdn.example/shanghai/photo-1570189533701-24cb9f9520b0.jpeg")
            .placeholder(R.drawable.place_holder)
            .into(requireView().findViewById<ImageView>(R.id.iv_rec2))
        Glide.with(this)
            .load("https://cdn.example/shanghai/photo-1597052145523-d41d3c5b00fc.jpeg")
            .placeholder(R.drawable.place_holder)
            .into(requireView().findViewById<ImageView>(R.id.iv_rec3))

        // Same view as iv_rec1 loaded above; the extra URL must match that load so ImageAct shows
        // the picture that was tapped.
        requireView().findViewById<QMUIRadiusImageView2>(R.id.iv_rec1).setOnClickListener {
            val intent = Intent(context, ImageAct::class.java)
            intent.putExtra("data_image", "https://cdn.example/shanghai/photo-1542725166-960689fab054.jpeg")
            intent.putExtra("data_title", "")
            // The safe call skips the launch if the fragment has no context when the click
            // arrives.
            context?.startActivity(intent)
        }
        requireView().findViewById<QMUIRadiusImageView2>(R.id.iv_rec2).setOnClickListener {
            val intent = Intent(context, ImageAct::class.java)
            intent.putExtra("data_image", "https://cdn.example/shanghai/photo-1570189533701-24cb9f9520b0.jpeg")
            intent.putExtra("data_title", "")
            context?.startActivity(intent)
        }
        requireView().findViewById<QMUIRadiusImageView2>(R.id.iv_rec3).setOnClickListener {
            val intent = Intent(context, ImageAct::class.java)
            intent.putExtra("data_image", "https://cdn.example/shanghai/photo-1597052145523-d41d3c5b00fc.jpeg")
            intent.putExtra("data_title", "")
            context?.startActivity(intent)
        }
        // Casts the host to MainActivity, so this fragment must live in that activity for the tap
        // to work.
        requireView().findViewById<ImageView>(R.id.top1).setOnClickListener {
            (activity as MainActivity).setPos(1)
        }

        requireView().findViewById<ImageView>(R.id.top2).setOnClickListener {
            startActivity(Intent(context,AddActivity::class.java))
        }
    }
}
