// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoADManager (not served by any registry): the
// manager of the library's separate ad (pre-roll) player. Only onPause() is called (ItemFragment.onStop); the app
// never sets up an ad player, so there is none to pause.
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager {

    private GSYVideoADManager() {
    }

    public static void onPause() {
    }
}
