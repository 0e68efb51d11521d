/*
 * Supplies a fixed list of search fragments to a pager and gives each page the id baseId plus its
 * position.
 */
package com.valvavia.hot.video.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvavia.hot.video.view.fragment.BaseSearchFragment

class SearchTabAdapter(fm: FragmentManager, private val data: ArrayList<BaseSearchFragment>):FragmentPagerAdapter(fm) {
    private var baseId:Int=0
    override fun getCount(): Int {
       return data.size
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return (baseId+position).toLong()
    }

    // shifts the item ids so the pager treats its pages as new ones
    fun notifyChangeInPosition(position:Int){
        // For example, with 3 pages and baseId 0, a call with position 1 sets baseId to 4, so the
        // page ids become 4, 5 and 6.
        baseId+=count+position
    }


}
