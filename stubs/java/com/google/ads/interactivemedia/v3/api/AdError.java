// Stand-in for the IMA SDK's AdError (com.google.ads.interactivemedia.v3:interactivemedia, not
// served): an ad load or play failure.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {

    public enum AdErrorType {
        LOAD,
        PLAY
    }

    private final AdErrorType mErrorType;
    private final int mErrorCodeNumber;

    public AdError(AdErrorType errorType, int errorCode, String message) {
        super(message);
        mErrorType = errorType;
        mErrorCodeNumber = errorCode;
    }

    public AdErrorType getErrorType() {
        return mErrorType;
    }

    @Override
    public String toString() {
        return "AdError [errorType: " + mErrorType + ", errorCode: " + mErrorCodeNumber + ", message: " + getMessage() + "]";
    }
}
