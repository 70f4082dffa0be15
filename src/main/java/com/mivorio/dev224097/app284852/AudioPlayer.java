/*
 * Lists the playback states; broadcasts carry one as its name string.
 */
package com.mivorio.dev224097.app284852;

public final class AudioPlayer {
	public enum PlaybackState {
		Preparing, Playing, Paused, Stopped
	}

	private AudioPlayer() {
	}
}
