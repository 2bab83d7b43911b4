package com.jalletro.record

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.ApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The API stand-in, started once per sandbox with the app pointed at it, and view helpers.
 */
object TestSupport {
    val server: ApiServer by lazy {
        ApiServer().start().also { System.setProperty("rxhttp.origin", it.origin) }
    }

    /**
     * Runs the main looper through duration frame by frame, so animations end.
     */
    fun idle(duration: Duration = Duration.ZERO) {
        shadowOf(Looper.getMainLooper()).idle()
        repeat((duration.toMillis() / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    /**
     * Runs the main looper until condition holds, giving network calls up to five seconds.
     */
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            idle(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Clicks the view showing text, or the nearest parent that handles clicks.
     */
    fun click(view: View, text: String) {
        var target: View = withText(view, text)!!
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        idle()
    }

    /**
     * Runs a view's onFinishInflate, as the layout inflater does after inflating it.
     */
    fun finishInflate(view: View) {
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)
    }
}
