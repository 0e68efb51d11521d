/*
 * Reacts to the reply of an ad-task request for the task in taskId. A success vibrates for 300 ms,
 * passes the reply's data to MessageUtils.showToast and records the time for that task through
 * IntervalUtils.
 */
package com.valvavia.hot.video.view.adapter

import android.os.Vibrator
import com.valvavia.hot.video.model.AdTaskModel
import com.valvavia.hot.video.utils.IntervalUtils
import com.valvavia.hot.video.utils.MessageUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class AdTaskObserver(private val vibrator: Vibrator, private val taskId:String) :Observer<AdTaskModel> {



    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(adTaskModel: AdTaskModel) {
        // Only code 0 counts as success; any other code does nothing.
        if (adTaskModel.code==0){
            vibrator.vibrate(300L)
            MessageUtils.showToast(adTaskModel.data)
            IntervalUtils.recordTime(taskId)
        }
    }

    /**
     * Only HttpException is handled and other errors are ignored. The error body is parsed as JSON
     * and its "message" field is shown when it is non-empty. A failed body read or malformed JSON
     * is printed and swallowed.
     */
    override fun onError(e: Throwable) {
        if (e is HttpException){
            try {
                val errorInfo = e.response()?.errorBody()?.string()
                val errorMessage=JSONObject(errorInfo).getString("message")
                errorMessage?.length?.also {
                    if (it != 0) MessageUtils.showToast(errorMessage)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }
}
