/*
 * Shared consumer for the token refresh response that logs its msg under the token tag. A null msg
 * is logged as the text null.
 */
package com.valvavia.hot.video.utils

import android.util.Log
import com.valvavia.hot.video.model.CommonResponse
import io.reactivex.functions.Consumer

internal class TokenResponseLogger : Consumer<CommonResponse> {

    companion object {
        val instance = TokenResponseLogger()
    }

    override fun accept(commonResponse: CommonResponse) {
        Log.d("token", "" + commonResponse.msg)
    }
}
