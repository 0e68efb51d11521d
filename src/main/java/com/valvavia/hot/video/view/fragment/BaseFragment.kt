/*
 * Base fragment that runs initView() and logs a first screen view once: the first time the
 * fragment is both visible to the user and has a view. After that it reports each visibility
 * change. Visibility comes from two paths. setUserVisibleHint() may be called before the view
 * exists, and onViewCreated() replays a pending visible hint once rootView is recorded. Both paths
 * share isFirstVisible, isFragmentVisible and rootView, which initVariable() resets in onCreate
 * and onDestroy.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

//RxFragment 加了rx 生命周期
abstract class BaseFragment : RxFragment() {

    private var isFirstVisible: Boolean = false //记录是否是第一次可见
    protected var isFragmentVisible: Boolean = false //记录fragment的可见状态
        private set

    protected var visibleToUser : Boolean = false

    private var rootView: View? = null//记录根view

    private var isReuseView: Boolean = false//标志是否需要重用view

    protected abstract fun initView()
    var PAGE = "base"

    /**
     * Running this in onDestroy too lets a reused instance run its first-visible setup again.
     */
    private fun initVariable() {

        Log.d(TAG, "onViewCreated: ")
        isFirstVisible = true
        isFragmentVisible = false

        rootView = null

        isReuseView = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
    }

    override fun onDestroy() {
        super.onDestroy()
        initVariable()
    }

    /**
     * Sends pageName under three keys with the Umeng event first_screen_view, using the current
     * activity.
     */
    private fun log() {
        val eventMap = HashMap<String,String>()
        eventMap.put("Screen Name",pageName);
        eventMap.put("page_url",pageName);
        eventMap.put("page",pageName);
        MobclickAgent.onEvent(activity, "first_screen_view",eventMap)
    }



    /**
     * initView() runs before log(), so setup is done before the screen view is recorded.
     */
    protected fun onFragmentFirstVisible() {
        initView()
        log()
        Log.d(pageName, "onFragmentFirstVisible: ")
    }

    protected open fun onFragmentVisibleChange(isVisible: Boolean) {
        Log.d(pageName, "onFragmentVisibleChange: "+isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated: ")
        // Only the first view is recorded; rootView stays set until initVariable() clears it.
        if (rootView == null) {
            rootView = view
            //如果setUserVisibleHint()在rootView创建前调用时，那么
            //就等到rootView创建完后才回调onFragmentVisibleChange(true)
            //保证onFragmentVisibleChange()的回调发生在rootView创建完成之后
            if (userVisibleHint) {
                if (isFirstVisible) {
                    onFragmentFirstVisible()
                    isFirstVisible = false
                }
                onFragmentVisibleChange(true)
                isFragmentVisible = true
            }
        }
        // While isReuseView is true (the value set by initVariable), super gets the stored
        // rootView, not the view just passed in.
        super.onViewCreated(if (isReuseView) rootView!! else view, savedInstanceState)
    }

    protected fun reuseView(isReuse: Boolean) {
        isReuseView = isReuse
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before a view exists the hint is only stored by super; onViewCreated() acts on it later.
        if (rootView == null) {
            return
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = false
        }

        // A visible hint reports true every time, even if the fragment was already visible.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true)
            isFragmentVisible = true
            return
        }

        // Hiding reports false only if the fragment was marked visible, so repeated hidden hints
        // send nothing.
        if (isFragmentVisible) {
            isFragmentVisible = false
            onFragmentVisibleChange(false)
        }
    }

    protected abstract val pageName : String

    abstract fun showError()


    companion object {
        private var TAG = "BaseFragment"
    }
}
