/*
 * Turns RecyclerView events into page events. The child attach listener, registered on the view in
 * onAttachedToWindow, reports the first page and each page that leaves. The scroll overrides
 * record which way the list moved, and that direction is passed with each departure. When
 * scrolling goes idle, the snap helper is asked which page settled. Events raised before
 * setPageChangeListener reach no one.
 */
package com.valvavia.hot.video.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that pages like a ViewPager: a PagerSnapHelper snaps one item at a time, and
 * the listener hears when the first page is laid out, when a page leaves the screen and when a page
 * settles.
 */
class ViewPagerLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = PagerSnapHelper()
    internal var pageChangeListener: OnPageChangeListener? = null
    private var recyclerView: RecyclerView? = null
    // Sign of the last scroll step: >= 0 means the list moved towards later pages.
    private var drift = 0

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // childCount already counts the view just attached, so this holds only while that view
            // is the only child, as when the first page is laid out.
            if (childCount == 1) {
                pageChangeListener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // drift holds the last scroll step, so 0 (no scroll yet) also counts as forward, and a
            // step of dy = 40 gives isNext true.
            pageChangeListener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The snap helper and the old view's listener move only when the view changes.
        if (recyclerView !== view) {
            recyclerView?.removeOnChildAttachStateChangeListener(childAttachListener)
            snapHelper.attachToRecyclerView(view)
            recyclerView = view
        }
        // Removing before adding leaves a single registration even when the same view is attached
        // repeatedly.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snap view, for example when there are no children, no selection event is
            // sent.
            val current = snapHelper.findSnapView(this) ?: return
            val position = getPosition(current)
            // With itemCount 10, position 9 gives bottom true.
            pageChangeListener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
