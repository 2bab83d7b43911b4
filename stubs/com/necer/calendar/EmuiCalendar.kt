// Stand-in for the necer calendar library (not served by any registry): a month calendar on
// android.widget.CalendarView that reports each picked date.
package com.necer.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.CalendarView
import org.joda.time.LocalDate

enum class DateChangeBehavior { CLICK }

/**
 * month is 1 to 12.
 */
fun interface OnCalendarChangedListener {
    fun onCalendarChange(baseCalendar: EmuiCalendar, year: Int, month: Int, localDate: LocalDate?, behavior: DateChangeBehavior)
}

class EmuiCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CalendarView(context, attrs) {

    fun setOnCalendarChangedListener(listener: OnCalendarChangedListener) {
        setOnDateChangeListener { _, year, month, dayOfMonth ->
            listener.onCalendarChange(this, year, month + 1, LocalDate(year, month + 1, dayOfMonth), DateChangeBehavior.CLICK)
        }
    }
}
