package com.valvavia.hot.video.utils

import android.util.Log
import com.valvavia.hot.video.model.CommonResponse
import io.reactivex.functions.Consumer

/**
 * An RxJava Consumer that logs the message of a CommonResponse under the "token" tag; nothing else
 * is done.
 */
internal object TokenLogConsumer : Consumer<CommonResponse> {
    override fun accept(response: CommonResponse) {
        Log.d("token", "" + response.getMsg())
    }
}
