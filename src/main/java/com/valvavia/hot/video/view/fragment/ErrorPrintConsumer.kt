/*
 * An error handler that prints the stack trace of a failed request, so RxJava treats the error as
 * handled.
 */
package com.valvavia.hot.video.view.fragment

import io.reactivex.functions.Consumer

/** 错误打印消费者，用于处理接口调用错误 */
internal class ErrorPrintConsumer internal constructor() : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // 简单的错误打印
        throwable.printStackTrace()
    }

    companion object {

        val instance = ErrorPrintConsumer()
    }
}
