/*
 * A bar that shrinks from its current width to zero over a set duration, then calls back. start()
 * clones the layout's constraints and sets the timer view's percent width to 0. An AutoTransition
 * then animates the change, and its listener keeps isRunning and isPaused in step with the
 * animation. pause() and resume() act only in the matching state. reset() snaps the bar back to
 * full width with a zero-length transition. release() ends any running transition without firing
 * the finished callback. start() must run before pause() or resume(), because those use the
 * transition it creates.
 */
package com.solledex.wallahamal.presentation.custom.widgets.timer_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R

class TimerView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var timerViewLayout: ConstraintLayout
    private lateinit var timer: View

    private var isRunning = false
    private var isPaused = false
    /**
     * True only while release() forces transitions to end. This lets the end listener tell a
     * forced end from a countdown that ran out.
     */
    private var isReleasing = false
    private var timerViewColor: Int = 0
    private var timerDuration: Long = DEFAULT_TIMER_DURATION
    lateinit var timerConstraintSet: ConstraintSet
    lateinit var timerTransition: Transition
    lateinit var callback: TimerViewCallback

    companion object {
        const val DEFAULT_TIMER_DURATION = 5000L
    }

    init {
        //inflate this layout
        inflate(context, R.layout.layout_timer_view, this).apply {
            timerViewLayout = findViewById(R.id.timerViewLayout)
            timer = findViewById(R.id.timer)
        }

        //init stylable attributes
        initAttributes()
    }

    private fun initAttributes() {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TimerView,
                0, 0)

        try {
            // Falls back to the colorPrimary color resource when the XML does not set
            // timerViewColor.
            timerViewColor = typedArray.getColor(R.styleable.TimerView_timerViewColor, typedArray.resources.getColor(R.color.colorPrimary))
            timer.setBackgroundColor(timerViewColor)
        } finally {
            // A TypedArray must be recycled even if reading fails, hence the finally block.
            typedArray.recycle()
        }
    }

    private fun onTimerFinished() {
        logD(this, "onTimerFinished")
        callback.onTimerFinished()
    }

    fun start(callback: TimerViewCallback) {
        logD(this, "start")

        // The callback is stored before the running check. A second start() while running only
        // swaps the listener and does not restart the countdown.
        this.callback = callback

        if (isRunning) return

        //init constraint set and transition
        timerConstraintSet = ConstraintSet().apply {
            clone(timerViewLayout)
            // Sets the target width to 0% of the parent. The transition animates from the current
            // width down to zero.
            constrainPercentWidth(timer.id, 0f)
        }

        timerTransition = AutoTransition().apply {
            duration = timerDuration
        }.apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    isRunning = false
                    isPaused = false
                    // A transition forced to end by release() is not a finished timer.
                    if (!isReleasing) onTimerFinished()
                }

                override fun onTransitionResume(transition: Transition) {
                    isRunning = true
                    isPaused = false
                }

                override fun onTransitionPause(transition: Transition) {
                    isRunning = false
                    isPaused = true
                }

                override fun onTransitionCancel(transition: Transition) {
                    isRunning = false
                    isPaused = false
                }

                override fun onTransitionStart(transition: Transition) {
                    isRunning = true
                    isPaused = false
                }
            })
        }

        //start animation
        TransitionManager.beginDelayedTransition(timerViewLayout, timerTransition)
        // beginDelayedTransition must come before applyTo. That way the constraint change is
        // captured and animated instead of jumping at once.
        timerConstraintSet.applyTo(timerViewLayout)
    }

    fun pause() {
        logD(this, "pause")
        // isRunning is checked now, but the pause itself is posted to run later on the UI thread.
        if (isRunning) post {
            timerTransition.pause(timerViewLayout)
        }
    }

    fun resume() {
        logD(this, "resume")
        if (isPaused) post {
            timerTransition.resume(timerViewLayout)
        }
    }

    fun reset() {
        logD(this, "reset")

        //update constraints
        timerConstraintSet = ConstraintSet().apply {
            clone(timerViewLayout)
            constrainPercentWidth(timer.id, 1f)
        }

        //animate using no transition time
        timerTransition = AutoTransition().apply {
            // A zero duration makes the return to 100% width immediate while still going through
            // TransitionManager.
            duration = 0
        }

        //start animation
        TransitionManager.beginDelayedTransition(timerViewLayout, timerTransition)
        timerConstraintSet.applyTo(timerViewLayout)

        //update state
        isRunning = false
        isPaused = false
    }

    fun release() {
        logD(this, "release")
        // This flag brackets endTransitions, so an end event raised during it skips
        // onTimerFinished.
        isReleasing = true
        TransitionManager.endTransitions(timerViewLayout)
        isReleasing = false
        reset()
    }

    fun setTimerDuration(timerDuration: Long) {
        // Non-positive durations fall back to 5000 ms. For example, 0 or -1 gives 5000, while 3000
        // stays 3000. The value is read only in start(), so it applies from the next start.
        this.timerDuration = if (timerDuration > 0) {
            timerDuration
        } else {
            DEFAULT_TIMER_DURATION
        }
    }

    fun isRunning(): Boolean =
            isRunning

    fun isPaused(): Boolean =
            isPaused

    // -- Interface

    interface TimerViewCallback {
        fun onTimerFinished()
    }
}
