package com.valvavia.hot.video.view.adapter

import android.content.Intent
import com.valvavia.hot.video.view.activity.DownloadActivity

/**
 * Posted by ProgressListener once progress reaches 100. If the adapter is not sharing, position 2
 * opens DownloadActivity and any other position shares the item with mode 2. The progress dialog
 * is dismissed in every case.
 */
internal class FinishRunnable(private val owner: ProgressListener):Runnable{
    override fun run() {
        if (!owner.adapter.sharing){
            if (owner.position==2){
                val intent=Intent(owner.adapter.context, DownloadActivity::class.java)
                owner.adapter.context.startActivity(intent)
            }else{
                owner.adapter.shareVideo(owner.item,2)
            }
        }
        owner.adapter.dismissProgressDialog()
    }
}
