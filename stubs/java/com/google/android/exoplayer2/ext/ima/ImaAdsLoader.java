// Stand-in for ExoPlayer's IMA extension ImaAdsLoader (exoplayer extension-ima, not served), an
// AdsLoader of ExoPlayer 2.14.2 that requests no ad: on start it gives the AdsMediaSource an ad
// playback state with no ad groups, so the content plays unchanged, and reports to the ad error
// listener, as IMA does for an ad tag without ads, an empty-response LOAD error (main thread).
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    private static final int VAST_EMPTY_RESPONSE = 1009;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdErrorEvent.AdErrorListener mAdErrorListener;

    private ImaAdsLoader(AdErrorEvent.AdErrorListener adErrorListener) {
        mAdErrorListener = adErrorListener;
    }

    public static final class Builder {

        private AdErrorEvent.AdErrorListener mAdErrorListener;

        public Builder(Context context) {
        }

        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            mAdErrorListener = adErrorListener;
            return this;
        }

        /** No ad media is ever played here, so the callback is never called. */
        public Builder setVideoAdPlayerCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            return this;
        }

        public Builder setDebugModeEnabled(boolean debugModeEnabled) {
            return this;
        }

        public Builder setEnableContinuousPlayback(boolean enableContinuousPlayback) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(mAdErrorListener);
        }
    }

    @Override
    public void setPlayer(Player player) {
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {
        mHandler.postAtTime(() -> {
            eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
            if (mAdErrorListener != null) {
                AdError error = new AdError(AdError.AdErrorType.LOAD, VAST_EMPTY_RESPONSE, "The VAST response document is empty.");
                mAdErrorListener.onAdError(() -> error);
            }
        }, eventListener, SystemClock.uptimeMillis());
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        mHandler.removeCallbacksAndMessages(eventListener);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    }
}
