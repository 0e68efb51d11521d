package com.valvavia.hot.video

import android.os.Looper
import com.valvavia.hot.video.model.ReloadModel
import com.valvavia.hot.video.server.StubServer
import com.valvavia.hot.video.utils.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run until cond holds (io-thread requests need real time), at most ~5 s. */
fun waitFor(cond: () -> Boolean) {
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(50)
    }
}

@RunWith(RobolectricTestRunner::class)
class HomeLoadTest {

    @Test
    fun homeConfigAndFirstListReachAdManager() {
        // App.onCreate (ServedApp) started the config request; its answer waits on the main looper.
        val manager = AdManager.getInstance()
        manager.itemList = null
        manager.reloadMap.clear()
        waitFor { manager.itemList != null }

        val state = StubServer.current!!.state
        assertTrue(state.requests.contains("GET /api/v1/index/tab/load"))
        assertEquals(listOf("For you", "Funny", "Dance"), manager.categoryList.map { it.name })
        assertEquals("ca-app-pub-0000000000000000/1000000001", (manager.reloadMap["search"] as ReloadModel).id)
        assertTrue(manager.isUseAdMob)
        // the first category's first page of 5, the followed author marked
        assertTrue(state.requests.contains("GET /api/v1/index/tab/rec"))
        val items = manager.itemList!!
        assertEquals(listOf(101, 102, 103, 104, 105), items.map { it.id })
        assertEquals("lena.moves", items[0].author.username)
        assertTrue(items[0].author.isFollowed)
        assertTrue(items[0].playUrl!!.startsWith(StubServer.current!!.url + "/media/"))
    }
}
