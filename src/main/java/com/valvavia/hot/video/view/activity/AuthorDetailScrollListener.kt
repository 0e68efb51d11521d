package com.valvavia.hot.video.view.activity

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll Listener
 */
class AuthorDetailScrollListener(private val activity: AuthorDetailActivity) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

    }

    /**
     * Runs on every scroll step, so each action below is guarded by a flag to keep it from
     * repeating.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val pastVisibleItems: Int
        val gridLayoutManager = activity.gridLayoutManager
        // -1 marks a missing layout manager. It fails the "> 6" test below and ends the method at
        // the next check.
        pastVisibleItems = gridLayoutManager?.findLastVisibleItemPosition() ?: -1
        if (!activity.followShaken && !activity.followed && pastVisibleItems > 6) {
            activity.animateFollowButton()
            // Setting followShaken makes the follow animation play once rather than on every later
            // scroll event.
            activity.followShaken = true
        }
        if (pastVisibleItems == -1) {
            return
        }

        // More items are requested once the value plus 2 passes the list size, e.g. 19 + 2 > 20.
        // loadingPage is set before the call so later scroll events do not send it again.
        if (pastVisibleItems + 2 > activity.itemList.size) {
            if (activity.lastPageLoaded) {
                return
            }
            if (activity.loadingPage){
                return
            }
            activity.loadingPage = true
            activity.loadAuthorList(activity.authorId.toString())
        }
    }


}
