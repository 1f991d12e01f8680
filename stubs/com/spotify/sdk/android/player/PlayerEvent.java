// Stand-in for the Spotify player SDK (com.spotify.sdk.android.player), which no registry here serves:
// a plain stand-in of the playing device, with no audio.
package com.spotify.sdk.android.player;

public enum PlayerEvent {
    kSpPlaybackNotifyPlay,
    kSpPlaybackNotifyPause,
    kSpPlaybackNotifyTrackChanged,
    kSpPlaybackNotifyAudioDeliveryDone
}
