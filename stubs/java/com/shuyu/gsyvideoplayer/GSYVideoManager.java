// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (not served by any registry): the
// single manager that knows the player now playing (and the one in fullscreen) and pauses or releases it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private GSYBaseVideoPlayer currentPlayer;
    private GSYBaseVideoPlayer fullPlayer;
    private boolean needMute;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Leaves fullscreen if a player is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        // The context is ignored here, whereas the library looks in that context's activity window
        // for the fullscreen player.
        GSYBaseVideoPlayer full = instance().fullPlayer;
        if (full == null) {
            return false;
        }
        full.clearFullscreenLayout();
        return true;
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.release();
        }
        instance().currentPlayer = null;
    }

    /**
     * The flag is only stored here, whereas the library applies it to mute the playing media.
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        currentPlayer = player;
    }

    public GSYBaseVideoPlayer getFullPlayer() {
        return fullPlayer;
    }

    public void setFullPlayer(GSYBaseVideoPlayer player) {
        fullPlayer = player;
    }
}
