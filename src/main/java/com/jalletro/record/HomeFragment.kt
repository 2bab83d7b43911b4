/*
 * Drives the main home tab. In onCreate it checks once whether the device has an infrared emitter
 * and stores the answer in hasIR. In onViewCreated it wires a calendar, a top bar with a banner
 * ad, and three shortcut tiles. Picking a date in the EmuiCalendar formats it as year-month-day
 * and hands that string to the CalView below it.
 */
package com.jalletro.record

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.necer.calendar.EmuiCalendar
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.widget.CalView

import org.joda.time.DateTimeFieldType

class HomeFragment : Fragment() {
    /**
     * Stays false when the IR service or the activity is unavailable.
     */
    var hasIR = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEvent()
    }

    /**
     * A null manager makes the comparison null == true, which is false, so hasIR is true only when
     * hasIrEmitter returns true.
     */
    private fun initEvent() {
        // Whether the device has an infrared emitter
        val mConsumerIrManager = activity?.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
        hasIR = mConsumerIrManager?.hasIrEmitter() == true

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parts are joined with hyphens without zero padding, so month 3 and day 7 appear as 3 and
        // 7; a null localDate puts "null" in the day slot.
        requireView().findViewById<EmuiCalendar>(R.id.miui9Calendar).setOnCalendarChangedListener { _, year, month, localDate, _ ->
            val date = "$year-$month-${localDate?.get(DateTimeFieldType.dayOfMonth())}"
            requireView().findViewById<CalView>(R.id.cal_view).setData(date)
        }

        // Runs after the calendar listener is set and relies on the view existing, since it calls
        // requireView.
        initView()
        requireView().findViewById<LinearLayout>(R.id.top_item1).setOnClickListener{
            (activity as MainActivity).setPos(1)
        }
        requireView().findViewById<LinearLayout>(R.id.top_item2).setOnClickListener{
            startActivity(Intent(context,FindActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.top_item3).setOnClickListener{
            startActivity(Intent(context,SkillActivity::class.java))
        }
    }

    private fun initView() {
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("家居小助理")
        AdSdk.getInstance().showBanner(activity, requireView().findViewById<FrameLayout>(R.id.ad_container))
    }
}
