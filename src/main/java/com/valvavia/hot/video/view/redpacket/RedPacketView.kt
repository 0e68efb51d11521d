/*
 * Draws a red rounded rectangle filling the padded content area, with a gold circle near its top.
 * Both paints and the rectangle are allocated once and reused on every onDraw, and nothing is
 * drawn when the padding leaves no room.
 */
package com.valvavia.hot.video.view.redpacket

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The red-packet badge on the home screen: a red envelope with a gold seal, drawn to the view's
 * size.
 */
class RedPacketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val envelopePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE5, 0x39, 0x35) }
    private val sealPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0xC1, 0x07) }
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // Padding larger than the view leaves a zero or negative area, and drawing is skipped.
        if (w <= 0 || h <= 0) {
            return
        }
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        // Both radii scale with the shorter side. For 80 × 100 content the corners are 10 and the
        // seal radius about 13.3, centred 40 px below the top.
        val corner = Math.min(w, h) / 8
        canvas.drawRoundRect(rect, corner, corner, envelopePaint)
        canvas.drawCircle(rect.centerX(), rect.top + h * 0.4f, Math.min(w, h) / 6, sealPaint)
    }
}
