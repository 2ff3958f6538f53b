/*
 * Event pairing a video feed action type with an int playing position, both fixed at construction.
 */
package com.solledex.wallahamal.listeners.bus;

public class VideoFeedEvent {
	public enum VideoFeedEventType {TYPE_START, TYPE_STOP, TYPE_PAUSE, TYPE_RELEASE, TYPE_MUTE}

	private VideoFeedEventType type;
	/**
	 * Passed through unchanged; no range check is applied.
	 */
	private int playingPosition;

	public VideoFeedEvent(VideoFeedEventType type, int playingPosition) {
		super();
		this.type = type;
		this.playingPosition = playingPosition;
	}

	public VideoFeedEventType getType() {
		return type;
	}
	public int getPlayingPosition() {
		return playingPosition;
	}
}
