// Stand-in for Taboola's TaboolaDetectAdEventsListener (com.taboola:android-sdk, not served): told
// whether a widget's fetch brought recommendations.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaDetectAdEventsListener {

    void onTaboolaDidReceiveAd(TaboolaWidget taboolaWidget);

    void onTaboolaDidFailAd(String error);
}
