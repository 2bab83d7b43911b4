/*
 * Shows a titled two-column grid of images read through AssetUtil.getImageList. The list is loaded
 * on a background thread and handed to the adapter on the UI thread, so findAdapter must be set
 * before loadData starts. When the host is FindActivity, the top bar also gets a back button that
 * finishes that activity.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.utils.AssetUtil
import com.jalletro.record.widget.FindAdapter
import com.jalletro.record.widget.SpacesItemDecoration
import kotlin.concurrent.thread

class FindFragment : Fragment() {

    private lateinit var findAdapter: FindAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.skill_list).layoutManager = GridLayoutManager(context, 2)
        view.findViewById<RecyclerView>(R.id.skill_list).addItemDecoration(SpacesItemDecoration(10))
        findAdapter = FindAdapter()
        view.findViewById<RecyclerView>(R.id.skill_list).adapter = findAdapter
        view.findViewById<QMUITopBar>(R.id.top_bar).setTitle("精美壁纸")
        // Any other host leaves the bar without a back button.
        if (activity is FindActivity) {
            val button = view.findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
            button.setImageResource(R.drawable.back)
            button.setOnClickListener { (activity as FindActivity).finish() }
        }
        loadData()
    }

    private fun loadData() {
        // AssetUtil runs off the main thread; context is read there and is null if the fragment
        // has already detached.
        thread {
            val data = AssetUtil.getImageList(context)
            // activity?. skips the update when the fragment is no longer attached by the time
            // loading ends, so the loaded list is dropped instead of touching a gone host.
            activity?.runOnUiThread {
                findAdapter.setList(data)
            }
        }
    }
}
