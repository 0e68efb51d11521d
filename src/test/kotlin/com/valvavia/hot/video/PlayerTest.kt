/*
 * Exercises PlayerActivity against the local StubServer. play() packs a UserBean with title, type,
 * url and verified flag into the launch intent and sets the activity up, so each test chooses
 * whether the player can start at once or must first resolve the page URL. The tests cover the GSY
 * player's playing, fullscreen and back states, the resolution of site and YouTube links into
 * media URLs, and the download button's file, database row and confirmation text.
 */
package com.valvavia.hot.video

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.valvavia.hot.video.model.GreenDaoManager
import com.valvavia.hot.video.model.InsUserModel
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.config.AppConfig
import com.valvavia.hot.video.view.activity.PlayerActivity
import com.video.download.status.chosen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private fun play(type: String, url: String, verified: Boolean): PlayerActivity {
        val bean = InsUserModel.UsersBean.UserBean()
        bean.title = "Dance battle"; bean.type = type; bean.url = url; bean.isIs_verified = verified
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent.putExtra(PlayerActivity.beanKey, bean)).setup().get()
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, so a Snackbar's
     * message can be found anywhere under the decor view without knowing its id; views that are
     * neither groups nor TextViews add nothing.
     */
    private fun texts(view: View): List<String> = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun playsFullscreenAndBackPausesAndCloses() {
        // A verified bean with a direct /media URL needs no resolution, so the player can reach
        // the playing state from the stub's file.
        val activity = play("pornhub", StubServer.current!!.url + "/media/s1-480.mp4", true)
        val player = activity.player!!
        runUntil { player.currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        player.fullscreenButton.performClick()
        // Fullscreen registers this player as the manager's full player; the single back press
        // after it is expected both to pause playback and to finish the activity.
        assertEquals(player, GSYVideoManager.instance().fullPlayer)
        player.backButton.performClick()
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.currentState)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resolvesTheSitePageAndYoutubeUrls() {
        val site = play("pornhub", StubServer.current!!.url + "/www.pornhub.com/view_video.php?viewkey=ph001", false)
        // An unverified bean is resolved first: the test waits until the bean is marked verified
        // and the loading dialog has closed, and the site page URL must by then be replaced with
        // the stub's 480 media file.
        waitFor { site.bean!!.isIs_verified && !site.dialog!!.isShowing }
        assertEquals(StubServer.current!!.url + "/media/s1-480.mp4", site.bean!!.url)
        assertFalse(site.dialog!!.isShowing)

        val youtube = play("ytb", "https://www.youtube.com/watch?v=yt0000001", false)
        waitFor { youtube.bean!!.isIs_verified && !youtube.dialog!!.isShowing }
        assertEquals(StubServer.current!!.url + "/media/yt1.mp4", youtube.bean!!.url)

        // an unknown video: the page has no stream map, the loading still ends
        val unknown = play("ytb", "https://www.youtube.com/watch?v=nosuchid", false)
        waitFor { !unknown.dialog!!.isShowing }
        assertFalse(unknown.dialog!!.isShowing)
        // The failed lookup closes the dialog but must not mark the bean verified.
        assertFalse(unknown.bean!!.isIs_verified)
    }

    @Test
    fun downloadWithStoragePermissionEndsWithSnackbar() {
        // Write permission is granted on the application before the activity starts, so the
        // download path runs with storage access.
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val url = StubServer.current!!.url + "/media/s2-480.mp4"
        val activity = play("pornhub", url, true)
        activity.findViewById<View>(R.id.download).performClick()
        // The download id is the absolute value of the URL's hash code widened to Long; the same
        // id names the file in the download folder and the DAO row loaded below.
        val id = Math.abs(url.hashCode().toLong())
        runUntil { texts(activity.window.decorView).contains(activity.getString(R.string.enjoy_video)) }
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.enjoy_video)))
        // The file must hold 524288 bytes (512 KiB) by the time the snackbar shows, so the
        // confirmation comes after the write has completed.
        assertEquals(524288L, File(AppConfig.downloadDir(), "$id.mp4").length())
        assertEquals(AppConfig.VIDEO_TYPE.code, GreenDaoManager.getInstance().getmDaoSession().downloadBeanDao.load(id).mediaType)
    }
}
