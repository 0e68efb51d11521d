/*
 * A stack-trace printer in function form, shared through one instance and wrapped as an RxJava
 * Consumer by PeriodOrderLoader.
 */
package com.valvavia.hot.video.view.fragment

internal class PrintStackTraceFunction internal constructor() : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {

        logError(throwable)
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    companion object {

        val instance = PrintStackTraceFunction()
    }
}
