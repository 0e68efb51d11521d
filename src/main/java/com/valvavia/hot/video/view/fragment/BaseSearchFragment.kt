/*
 * Adds to BaseFragment an abstract search(key) that subclasses implement to run a query.
 */
package com.valvavia.hot.video.view.fragment

abstract class BaseSearchFragment :BaseFragment(){
    abstract fun search(key : String)

}
