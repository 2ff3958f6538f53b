/*
 * Callback interface with one hook per scheme, plus one for activity start.
 */
package com.solledex.wallahamal.listeners;

public interface SchemeListener {
	void onActivityStarted();
	void onMainFeedScheme();
	void onVideoFeedScheme();
	void onSettingsScheme();
	void onSettingsProfileScheme();
	void onWeatherScheme();
}
