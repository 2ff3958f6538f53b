package com.solledex.core.utils.in_app_review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.solledex.core.utils.kotlin_extensions.logD

/**
 * Holds one ReviewManager for the given activity. Each doInAppReview call replaces the stored
 * callback, so only the latest caller is notified.
 */
class InAppReviewer(private val activity: Activity) {

    interface InAppReviewerCallback {

        fun onError(error: Exception)
        fun onReviewCompleted()
    }

    private lateinit var reviewManager: ReviewManager
    private var callback: InAppReviewerCallback? = null

    init {
        reviewManager = ReviewManagerFactory.create(activity)
    }

    /**
     * Start the in app review flow and provide a callback to get notified
     */
    fun doInAppReview(callback: InAppReviewerCallback) {
        logD(this, "doInAppReview")

        this.callback = callback
        beginInAppReviewSequence()
    }

    /**
     * Start the in app review flow by requesting a review flow to be launched and when the result is finished
     * call the next method
     */
    private fun beginInAppReviewSequence() {
        logD(this, "beginInAppReviewSequence")

        val request = reviewManager.requestReviewFlow()
        // The launch step runs only after a successful request, because launchReviewFlow needs the
        // ReviewInfo carried by this result.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                launchInAppReview(reviewInfo)
            } else {
                // There was some problem, report it to the callback.
               callback?.onError(Exception("reviewManager.requestReviewFlow was not successful"))
            }
        }
    }

    /**
     * Launch de In App Review Flow and notify the callback
     */
    private fun launchInAppReview(reviewInfo: ReviewInfo) {
        logD(this, "launchInAppReview")

        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
        // This listener fires on both success and failure, so a failed launch still ends in
        // onReviewCompleted, never onError.
        flow.addOnCompleteListener {
            // The flow has finished.
            // The API does not indicate whether the user reviewed or not, or even whether the review
            // dialog was shown. Thus, no matter the result, we continue our app flow.
            callback?.onReviewCompleted()
        }
    }
}
