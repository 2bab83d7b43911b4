/*
 * Shows the saved records from CacheFileDao in a two-column grid and keeps that grid current
 * through EventBus. onViewCreated builds the DAO and adapter, and onMessageEvent reloads every row
 * when a RefreshEvent arrives. Registration happens in onViewCreated and is undone in
 * onDestroyView, so events are handled only while a view exists, which onMessageEvent needs
 * because it calls requireView. The empty-state frame shows whenever the adapter's data is null or
 * has no items, checked at setup and after each refresh.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.jalletro.record.model.CacheFileDao

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryFragment: Fragment() {

    /**
     * Set in onViewCreated from the DAO's full query; later refreshes replace its data in place
     * rather than building a new adapter.
     */
    var adapter: HistoryAdapter? = null

    var cacheFileDao: CacheFileDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent?) {
        // ThreadMode.MAIN delivers this on the main thread, so the adapter and views can be
        // touched directly here.
        adapter?.refreshData(cacheFileDao?.queryForAll())
        // Same rule as at setup: a refresh after deleting the last record leaves size 0, so the
        // frame becomes VISIBLE.
        requireView().findViewById<FrameLayout>(R.id.iv_empty).visibility = if(adapter?.data != null && adapter!!.data!!.size > 0) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with each view, as onDestroyView unregisters.
        EventBus.getDefault().register(this)
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("我的设备")
        requireView().findViewById<RecyclerView>(R.id.history_list).layoutManager = GridLayoutManager(activity, 2)
        // Kept in a field so every later refresh queries the same DAO instance.
        cacheFileDao = CacheFileDao(context)
        adapter = HistoryAdapter(cacheFileDao?.queryForAll())
        requireView().findViewById<RecyclerView>(R.id.history_list).adapter = adapter
        requireView().findViewById<QMUIRoundButton>(R.id.btn_add).setOnClickListener {
            startActivity(Intent(context, AddActivity::class.java))
        }

        // With null or empty data the empty frame shows instead of the grid.
        requireView().findViewById<FrameLayout>(R.id.iv_empty).visibility = if(adapter?.data != null && adapter!!.data!!.size > 0) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.item1).setOnClickListener {
            startActivity(Intent(activity,SkillActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.item2).setOnClickListener {
            startActivity(Intent(activity,AddActivity::class.java))
        }
    }
}
