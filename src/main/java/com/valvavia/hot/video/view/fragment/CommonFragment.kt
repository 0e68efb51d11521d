/*
 * Hands MainActivity's first tab a ForYouFragment that carries the given arguments.
 */
package com.valvavia.hot.video.view.fragment

import android.os.Bundle

/**
 * Builds the page of MainActivity's first tab. Every handler there treats that page as the
 * ForYouFragment, so that is what this returns.
 */
object CommonFragment {
    fun newInstance(args: Bundle?): ForYouFragment {
        val fragment = ForYouFragment()
        // A null args leaves the fragment with no arguments bundle.
        fragment.arguments = args
        return fragment
    }
}
