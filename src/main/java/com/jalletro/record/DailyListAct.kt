/*
 * Lists the daily entries for one date in a two-column grid. The date string from the intent is
 * used both as the bar title and as the query for Api.getDailyInfo, whose result replaces the
 * adapter's list. dailyAdapter must be assigned in onCreate before getDate runs, because the
 * callback writes to it.
 */
package com.jalletro.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.kt.Api
import com.jalletro.record.widget.DailyListAdapter

class DailyListAct : AppCompatActivity() {

    companion object {
        const val DATE = "data:date"
    }

    private lateinit var dailyAdapter: DailyListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_daily_list)
        findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBar>(R.id.top_bar).setTitle(intent.getStringExtra(DATE))

        findViewById<RecyclerView>(R.id.date_list).layoutManager = GridLayoutManager(this, 2)
        dailyAdapter = DailyListAdapter()
        findViewById<RecyclerView>(R.id.date_list).adapter = dailyAdapter
        getDate()
    }

    private fun getDate() {
        // Unlike the title, this read requires the DATE extra; without it the !! throws before the
        // request starts.
        val dateStr = intent.getStringExtra(DATE)!!
        Api.getDailyInfo(dateStr) {
            dailyAdapter.setList(it.result)
        }
    }
}
