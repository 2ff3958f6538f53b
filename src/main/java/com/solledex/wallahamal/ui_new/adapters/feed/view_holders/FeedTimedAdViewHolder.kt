/*
 * Shows a timed ad row in a feed. The first bind of an item requests an inline ad through
 * AdBuilder and stores the result and view on the TimedAdItem, and later binds reuse that stored
 * result. The result decides whether the ad container and TimerView are visible and whether play
 * may start the timer. boundItem lets the asynchronous callbacks tell whether the holder was
 * rebound meanwhile.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.solledex.core.ads.ui.AdBuilder
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener
import com.solledex.core.utils.ApplicationUtil
import com.solledex.core.utils.UiUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.presentation.base.view_holders.BaseFeedViewHolder
import com.solledex.wallahamal.app.koin.getWallaHamalApplication
import com.solledex.wallahamal.objects.ads.TimedAdItem
import com.solledex.wallahamal.presentation.custom.widgets.timer_view.TimerView
import java.util.HashMap

class FeedTimedAdViewHolder(itemView: View) : BaseFeedViewHolder(itemView) {
    private val timedAdLayout: ConstraintLayout = itemView.findViewById(R.id.timedAdLayout)
    private val adContainer: FrameLayout = itemView.findViewById(R.id.adContainer)
    private val timerView: TimerView = itemView.findViewById(R.id.timerView)

    /**
     * Set by the load handlers; play does nothing until it is true.
     */
    private var adLoadSuccess = false

    /**
     * The item currently shown here; the ad callbacks compare against it by identity so a late
     * result for a previous item is not shown.
     */
    private var boundItem: TimedAdItem? = null

    /**
     * True after play starts the timer; reset only acts while it is true, and reset and release
     * clear it.
     */
    private var wasPlayed = false

    fun bind(timedAdItem: TimedAdItem?) {
        itemView.tag = this
        boundItem = timedAdItem

        timedAdItem?.let {
            timerView.setTimerDuration(it.timerDuration)

            // Cleared on every bind so a recycled holder never keeps the previous item's ad view.
            adContainer.removeAllViews()

            // The flag lives on the item, so only its first bind issues a request; rebinding the
            // same item, even in another holder, takes the else branch.
            if (!it.isShowAlready) {
                it.isShowAlready = true

                val adParams = HashMap<String, String>()
                adParams["index"] = it.adNumber.toString()

                it.feedType?.let { feedType ->
                    adParams["feed_type"] = feedType
                }
                // A dark theme gives "black", otherwise "white".
                adParams["app_background"] = if (ApplicationUtil
                        .isDarkTheme(itemView.context)
                ) "black" else "white"

                it.adLayout = AdBuilder(getWallaHamalApplication(), adParams)

                it.adLayout.registerForAdsInline(
                    adContainer.context,
                    it.adModel,
                    "hamal/main/",
                    adContainer,
                    false,
                    object :
                        WallaAdListener() {
                        override fun onAdLoaded(ad: AdManagerAdView) {
                            super.onAdLoaded(ad)

                            // Stored on the item so later binds can show this view without a new
                            // request.
                            it.adView = ad
                            it.isHasAdLoaded = true

                            // AdBuilder has already added the ad to this container; take it out
                            // again when the holder now shows another item.
                            if (boundItem === it) handleAd(it) else (ad.parent as? ViewGroup)?.removeView(ad)
                        }

                        override fun onAdFailedToLoaded() {
                            it.adView = null
                            it.isHasAdLoaded = false

                            if (boundItem === it) handleAd(it)
                        }
                    })
            } else {
                // Uses whatever result the callbacks have stored on the item so far.
                handleAd(it)
            }
        }
    }

    private fun handleAd(timedAdItem: TimedAdItem) {
        logD(this, "handleAd -> position: $adapterPosition -> loadSuccess: ${timedAdItem.isHasAdLoaded}")
        if (timedAdItem.isHasAdLoaded) {
            // onAdLoaded sets adView together with isHasAdLoaded = true, which is what the !!
            // relies on.
            onAdLoadSuccess(timedAdItem.adView!!)
        } else {
            onAdLoadFailure()
        }
    }

    private fun onAdLoadSuccess(adView: AdManagerAdView) {
        logD(this, "onAdLoadSuccess -> position: $adapterPosition")

        // A View can have only one parent and adding an attached one throws IllegalStateException,
        // so its old parent is emptied first.
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeAllViews()
        }
        adContainer.addView(adView)

        adContainer.visibility = View.VISIBLE
        timerView.visibility = View.VISIBLE

        setVerticalMargins(4)
        adLoadSuccess = true
    }

    private fun onAdLoadFailure() {
        logD(this, "onAdLoadFailure -> position: $adapterPosition")

        adContainer.visibility = View.GONE
        timerView.visibility = View.GONE

        // Zero margins so the hidden row adds no vertical space.
        setVerticalMargins(0)
        adLoadSuccess = false
    }

    private fun setVerticalMargins(marginInDp: Int) {
        val marginInPx: Int =
            UiUtil.convertDpToPixels(itemView.context, marginInDp.toFloat()).toInt()

        // Posted to the view's queue so the change runs after current layout work; reassigning
        // layoutParams requests a new layout.
        timedAdLayout.post(object : Runnable {
            override fun run() {
                val params: ViewGroup.MarginLayoutParams =
                    timedAdLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = marginInPx
                params.bottomMargin = marginInPx
                timedAdLayout.layoutParams = params
            }
        })
    }

    fun play(isActionFromUser: Boolean) {
        logD(this, "Playable -> FeedTimedAdViewHolder -> play -> position: $adapterPosition -> isActionFromUser: $isActionFromUser")

        if (adLoadSuccess.not()) return

        timerView.start(object : TimerView.TimerViewCallback {
            override fun onTimerFinished() {
                logD(this, "onTimerFinished")

                // When the countdown ends the timer is reset, which also clears wasPlayed.
                reset()
            }
        })

        wasPlayed = true
    }

    fun pause() {
        if (isPlaying().not()) return

        logD(this, "Playable -> FeedTimedAdViewHolder -> pause -> position: $adapterPosition")
        timerView.pause()

    }

    fun resume() {
        // Only a paused timer is resumed, so a running or stopped timer is left alone.
        if (timerView.isPaused().not()) return

        logD(this, "Playable -> FeedTimedAdViewHolder -> resume -> position: $adapterPosition")
        timerView.resume()
    }

    fun reset() {
        // adapterPosition is -1 (NO_POSITION) when the holder has no adapter position, so such a
        // holder skips the reset.
        if (wasPlayed && adapterPosition >= 0) {
            logD(this, "Playable -> FeedTimedAdViewHolder -> reset -> position: $adapterPosition")

            timerView.reset()

            wasPlayed = false
        }
    }

    fun release() {
        logD(this, "Playable -> FeedTimedAdViewHolder -> release -> position: $adapterPosition")
        // Unlike reset, this runs whatever wasPlayed or the position is.
        timerView.release()

        wasPlayed = false
    }

    fun isPlaying() : Boolean {
        return timerView.isRunning()
    }

    init {
        // Hidden until a load result arrives and onAdLoadSuccess shows it.
        adContainer.visibility = View.GONE
    }
}
