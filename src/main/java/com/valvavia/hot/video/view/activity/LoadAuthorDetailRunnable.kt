/*
 * Background loader for an Instagram profile's media in AuthorDetailActivity. It builds a GraphQL
 * query URL, passes it through AppConfig.pageUrl, and waits for the result. The media is then
 * handed to addMediaItem, and endLoadingAsync runs last whatever happens.
 */
package com.valvavia.hot.video.view.activity

import com.valvavia.hot.video.remote.ApiClient
import com.valvavia.hot.video.utils.config.AppConfig
import java.net.URLEncoder

/**
 * Runs on a worker thread. Fetches the first page of the Instagram user's timeline media and
 * hands it to the activity, which adds it on the main thread. The spinner is closed in every case.
 */
internal class LoadAuthorDetailRunnable(
    private val activity: AuthorDetailActivity,
    private val username: String
) : Runnable {

    override fun run() {
        try {
            // The query takes the user's id; the username stands in when the id is unknown.
            val id = activity.userBean?.user?.pk ?: username
            // With id 123 the variables are {"id":"123","first":24}, URL-encoded into the query
            // string.
            val variables = "{\"id\":\"$id\",\"first\":$MEDIA_COUNT}"
            val url = AppConfig.pageUrl("https://www.instagram.com/graphql/query/?query_id=$QUERY_ID&variables=" +
                    URLEncoder.encode(variables, "UTF-8"))
            // blockingFirst blocks this thread until the first result arrives, so this must stay
            // off the main thread. A failure surfaces as an exception that is caught below.
            val model = ApiClient.api.searchInsNextPage(url).blockingFirst()
            val media = model?.data?.user?.edge_owner_to_timeline_media
            // A response without timeline media adds nothing; the finally block still ends the
            // load.
            if (media != null) {
                activity.addMediaItem(media)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activity.endLoadingAsync()
        }
    }

    companion object {
        private const val QUERY_ID = "17888483320059182"
        private const val MEDIA_COUNT = 24
    }
}
