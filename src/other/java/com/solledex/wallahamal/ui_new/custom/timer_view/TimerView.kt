/*
 * A countdown bar that animates a colored child view's percent width from full to zero over the
 * timer duration, using a ConstraintSet change animated by an AutoTransition. The transition
 * listener keeps isRunning and isPaused in step with the animation, and its end reports to the
 * callback unless release is the one ending it. pause and resume post their work to the view's
 * queue and act only from the matching state, while reset snaps the bar back to full width with a
 * zero-length transition.
 */
package com.solledex.wallahamal.ui_new.custom.timer_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R

class TimerView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Duration in milliseconds; setTimerDuration falls back to it for any non-positive value.
         */
        const val DEFAULT_TIMER_DURATION = 5000L
    }

    interface TimerViewCallback {
        fun onTimerFinished()
    }

    /***************
     * Interface
     ***************/
    lateinit var callback: TimerViewCallback

    /***************
     * Members
     ***************/

    @ColorInt
    private var timerViewColor: Int = 0

    private var timerDuration: Long = DEFAULT_TIMER_DURATION

    var isRunning: Boolean = false
        private set

    var isPaused: Boolean = false
        private set

    /**
     * True only while release ends transitions, so onTransitionEnd skips the finish callback
     * during that window.
     */
    private var isReleasing: Boolean = false

    /***************
     * Views
     ***************/
    private var timerViewLayout: ConstraintLayout

    private var timer: View

    /***************
     * Animation
     ***************/
    lateinit var timerConstraintSet: ConstraintSet
    lateinit var timerTransition: Transition


    /***************
     * Init
     ***************/

    init {
        val view = inflate(context, R.layout.layout_timer_view, this)
        timerViewLayout = view.findViewById(R.id.timerViewLayout)
        timer = view.findViewById(R.id.timer)
        initAttributes()
    }

    private fun initAttributes() {
        context.theme.obtainStyledAttributes(attrs, R.styleable.TimerView, 0, 0).apply {
            try {
                // Reads attribute index 0 of the TimerView styleable and uses colorPrimary when
                // that attribute is not set.
                timerViewColor = getColor(0, resources.getColor(R.color.colorPrimary))
                timer.setBackgroundColor(timerViewColor)
            } finally {
                // Recycling in finally returns the TypedArray even if reading the color throws.
                recycle()
            }
        }
    }

    /***************
     * Callbacks
     ***************/

    private fun onTimerFinished() {
        logD("onTimerFinished")
        callback.onTimerFinished()
    }

    /***************
     * Methods
     ***************/

    /**
     * Start the timer countdown
     */
    fun start(callback: TimerViewCallback) {
        logD("start")
        // The callback is replaced even when a run is already in progress, so the running
        // countdown reports to the newest caller.
        this.callback = callback

        if (isRunning) {
            return
        }

        timerConstraintSet = ConstraintSet()
        timerConstraintSet.clone(this.timerViewLayout)
        // The target state is zero width; the transition animates the bar shrinking from its
        // current width down to this.
        timerConstraintSet.constrainPercentWidth(timer.id, 0f)

        timerTransition = AutoTransition().setDuration(timerDuration)
        timerTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                isRunning = true
                isPaused = false
            }

            override fun onTransitionEnd(transition: Transition) {
                isRunning = false
                isPaused = false
                if (!isReleasing) {
                    onTimerFinished() // Call callback
                }
            }

            override fun onTransitionCancel(transition: Transition) {
                isRunning = false
                isPaused = false
            }

            override fun onTransitionPause(transition: Transition) {
                isRunning = false
                isPaused = true
            }

            override fun onTransitionResume(transition: Transition) {
                isRunning = true
                isPaused = false
            }
        })

        // beginDelayedTransition must come before applyTo so the constraint change is captured and
        // animated; applying first would make the bar jump to empty at once.
        TransitionManager.beginDelayedTransition(timerViewLayout, timerTransition)
        timerConstraintSet.applyTo(this.timerViewLayout)


    }

    /**
     * Pause the timer transition
     */
    fun pause() {
        logD("pause")
        if (isRunning) {
            post {
                // timerTransition is only set by start, and isRunning is only set true by its
                // listener, so this line is reached only after start.
                timerTransition.pause(timerViewLayout)
            }
        }
    }

    /**
     * Resumes the timer transition
     */
    fun resume() {
        logD("resume")
        if (isPaused) {
            post {
                timerTransition.resume(timerViewLayout)
            }
        }
    }

    /**
     * Reset the timer, back to initial state
     */
    fun reset() {
        logD("reset")
        timerConstraintSet = ConstraintSet()
        timerConstraintSet.clone(this.timerViewLayout)
        timerConstraintSet.constrainPercentWidth(timer.id, 1f)

        // A zero duration restores full width immediately instead of animating back.
        timerTransition = AutoTransition().setDuration(0)
        TransitionManager.beginDelayedTransition(timerViewLayout, timerTransition)
        timerConstraintSet.applyTo(this.timerViewLayout)

        // Flags are cleared here directly so state is idle right away, without waiting for the
        // zero-length transition's listener callbacks.
        isRunning = false
        isPaused = false
    }

    /**
     * End the transition and reset the state
     */
    fun release() {
        logD("release")
        isReleasing = true
        // Any onTransitionEnd raised while ending transitions sees isReleasing set, so release
        // never fires onTimerFinished.
        TransitionManager.endTransitions(timerViewLayout)
        isReleasing = false
        reset()
    }


    /**
     * Set Animation duration, by default it's 5 seconds
     */
    fun setTimerDuration(duration: Long) {
        // For example, 0 or -100 gives 5000 and 3000 stays 3000; the new value applies only to the
        // next start.
        timerDuration = if (duration > 0) duration else DEFAULT_TIMER_DURATION
    }


}
