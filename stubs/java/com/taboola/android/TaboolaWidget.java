// Stand-in for Taboola's TaboolaWidget (com.taboola:android-sdk, not served): the view a Taboola
// recommendations widget is shown in. A fetch never fills (no Taboola
// server here), so the listener hears a failure.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaDetectAdEventsListener;

public class TaboolaWidget extends FrameLayout {

    private String mPublisher, mMode, mPlacement;
    private TaboolaDetectAdEventsListener mListener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget setPublisher(String publisher) { mPublisher = publisher; return this; }

    public TaboolaWidget setMode(String mode) { mMode = mode; return this; }

    public TaboolaWidget setPlacement(String placement) { mPlacement = placement; return this; }

    public TaboolaWidget setPageUrl(String pageUrl) { return this; }

    public TaboolaWidget setPageType(String pageType) { return this; }

    public TaboolaWidget setTargetType(String targetType) { return this; }

    public TaboolaWidget setViewId(String viewId) { return this; }

    public void setTaboolaDetectAdEventsListener(TaboolaDetectAdEventsListener listener) {
        mListener = listener;
    }

    public void fetchContent() {
        if (mListener != null) {
            mListener.onTaboolaDidFailAd("no fill: " + mPublisher + "/" + mPlacement + " (" + mMode + ")");
        }
    }
}
