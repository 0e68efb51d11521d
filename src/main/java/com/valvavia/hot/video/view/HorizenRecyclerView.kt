package com.valvavia.hot.video.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView that holds the full-screen video pages (root of fragment_item_list); paging comes
 * from its ViewPagerLayoutManager.
 */
class HorizenRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
