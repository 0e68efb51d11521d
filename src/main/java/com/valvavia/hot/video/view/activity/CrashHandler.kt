/*
 * Installs a single process-wide handler for uncaught exceptions. init keeps the context and the
 * previous default handler, then registers this handler. On a crash the handler gathers Build
 * fields into a shared map and joins the stack traces and device data into one report. It sends
 * the report to the analytics crash reporter and, when storage permission is granted, writes it to
 * a timestamped log file; the process is then paused and killed. init must run first, because the
 * save step dereferences the stored context.
 */
package com.valvavia.hot.video.view.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.core.content.ContextCompat

import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private var TAG = "CrashHandler"
        private val instance = CrashHandler()

        fun getInstance(): CrashHandler {
            return instance
        }
    }

    // 程序的Context对象
    private var context: Context? = null
    // 系统默认的UncaughtException处理类
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    // 用来存储设备信息
    private val deviceInfo = HashMap<String, String>()
    // 用于格式化日期,作为日志文件名的一部分
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")

    /**
     * 初始化
     * @param context
     */
    fun init(context: Context) {
        this.context = context
        // The current default is read before this handler is installed; swapping the two lines
        // would save this handler as its own fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    override fun uncaughtException(thread: Thread,
                                   ex: Throwable) {
        // handleException returns true for any non-null throwable, so the previous handler runs
        // only when it returns false. In every other case, and whenever no previous handler
        // exists, the thread waits 3000 ms and the process ends.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler!!.uncaughtException(thread, ex)
        } else {
            try {
                Thread.sleep(3000);
            } catch (e:InterruptedException) {
                Log.e(TAG, "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // 收集设备参数信息
        collectDeviceInfo(context)
        // 保存日志文件
        saveCrashInfo(ex)
        return true
    }

    /**
     * 保存错误信息到文件中
     * @param ex
     * @return  返回文件名称
     */
    private fun saveCrashInfo(ex: Throwable): String? {
        ex.printStackTrace()

        val sb = StringBuffer()
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)

        // Walks the cause chain until it ends, printing each cause into the same writer after the
        // top-level trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        for ((key, value) in deviceInfo) {
            sb.append("$key=$value\n")
        }
        // The report is sent before the permission check, so it goes out even when no file is
        // written.
        MobclickAgent.reportError(context, sb.toString())
        // 如果sd卡权限没有开,也不保存错误信息了
        if (ContextCompat.checkSelfPermission(context!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        try {
            val timestamp = System.currentTimeMillis()
            // Names follow crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond part
            // keeps two crashes in the same second apart.
            val fileName = "crash-" + dateFormat.format(Date()) + "-" + timestamp + ".log"
            val sdcardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
            if (sdcardExist) {
                val dir = File("/sdcard/crash/")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val fos = FileOutputStream("/sdcard/crash/$fileName")
                fos.write(sb.toString().toByteArray())
                fos.close()
            }
            return fileName
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
        }
        return null
    }


    /**
     * 收集设备参数信息
     * @param ctx
     */
    fun collectDeviceInfo(ctx: Context?) {
        deviceInfo["versionName"] = "1.0.27"
        deviceInfo["versionCode"] = 28.toString()

        val fields = Build::class.java.getDeclaredFields()
        for (field in fields) {
            try {
                field.setAccessible(true)
                // Only static fields can be read with get(null); a field that fails, or holds
                // null, is logged and skipped. Keys overwrite earlier entries, so repeated
                // collections do not duplicate them.
                deviceInfo[field.getName()] = field.get(null).toString()
                Log.d(TAG, field.getName() + " : " + field.get(null))
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }

        }
    }
}
