/*
 * Logs each MediaView playback and fullscreen event under SearchActivity.TAG at info level,
 * without acting on any of them.
 */
package com.valvavia.hot.video.view.activity

import android.util.Log
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener

class MediaViewLogListener : MediaViewListener {
    override fun onVolumeChange(mediaView: MediaView, volume: Float) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: Volume $volume")
    }

    /**
     * Pause, play and completion only produce a log line; no callback uses its mediaView argument.
     */
    override fun onPause(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: Paused")
    }

    override fun onPlay(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: Play")
    }

    override fun onComplete(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: Completed")
    }

    /**
     * The four fullscreen callbacks log entering fullscreen, moving to the background, returning
     * to the foreground and leaving fullscreen.
     */
    override fun onEnterFullscreen(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: EnterFullscreen")
    }

    override fun onFullscreenBackground(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: FullscreenBackground")
    }

    override fun onFullscreenForeground(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: FullscreenForeground")
    }

    override fun onExitFullscreen(mediaView: MediaView) {
        Log.i(SearchActivity.TAG, "MediaViewEvent: ExitFullscreen")
    }
}
