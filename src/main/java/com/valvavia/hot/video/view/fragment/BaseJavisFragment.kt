/*
 * Open RxFragment subclass with no members of its own.
 */
package com.valvavia.hot.video.view.fragment

import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseJavisFragment : RxFragment() {
}
