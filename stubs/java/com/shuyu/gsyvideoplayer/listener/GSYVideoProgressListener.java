// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener (not served by any
// registry): progress ticks of the 7.x player (int arguments).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
