/*
 * Draws a scanning frame: a white stroked rectangle inset from the edges, red L-shaped corner
 * marks, and a red bar across the middle whose alpha pulses. A ValueAnimator built in init counts
 * alpha between 0 and 255; each update stores the value in alphaValue and invalidates, and
 * drawLine applies it to linePaint. Attaching starts the animator if it is not running, and
 * detaching cancels it.
 */
package com.ixletra.weight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixletra.R

/**
 * 自定义扫描界面图
 */
class ScannerView(
    context: Context?,
    attrs: AttributeSet?
) : View(
    context,
    attrs
) {
    /**
     * 扫描框四周的4个白色边框的Paint
     */
    private val whitePaint: Paint

    /**
     * 扫描框四周的8个红色边角的paint
     */
    private val redPaint: Paint

    /**
     * 扫描时的线
     */
    private val linePaint: Paint
    private var alphaValue = 0

    /**
     * 扫描时线变化的属性动画
     */
    private val animator: ValueAnimator

    /**
     * 扫描框边角的长度、高度，以及扫描线的高度
     */
    private var lineWidth = 0f
    /**
     * lineWidth is each corner arm's length, and lineHeight is the arm thickness and the inset of
     * the frame and bar. redLineHeight is the bar's thickness.
     */
    private var lineHeight = 0f
    private var redLineHeight = 0f

    /**
     * 重绘
     *
     * @param canvas
     */
    override fun onDraw(canvas: Canvas) {
        // The white frame is inset by lineHeight on every side; for example, with width 300 and
        // lineHeight 15 it runs from x=15 to x=285, along the inner edges of the corner marks.
        super.onDraw(canvas)
        //画扫描框四周的白色边框
        canvas.drawRect(
            lineHeight, lineHeight, width.toFloat() - lineHeight,
            height.toFloat() - lineHeight, whitePaint
        )
        //画扫描框边角的红线
        drawRedCorners(canvas)
        //画扫描线
        drawLine(canvas)
    }

    /**
     * 画扫描框边角的红线
     *
     * @param canvas
     */
    private fun drawRedCorners(canvas: Canvas) {
        //左上角
        canvas.drawRect(0.0f, 0.0f, lineWidth, lineHeight, redPaint)
        // Together with the rect above, this forms an L: one arm lineWidth along the top edge and
        // this one lineWidth down the left edge, both lineHeight thick.
        canvas.drawRect(0.0f, 0.0f, lineHeight, lineWidth, redPaint)
        //右上角
        canvas.drawRect(width.toFloat() - lineWidth, 0.0f, width.toFloat(), lineHeight, redPaint)
        canvas.drawRect(width.toFloat(), 0.0f, width.toFloat() - lineHeight, lineWidth, redPaint)
        //左下角
        canvas.drawRect(
            0.0f,
            height.toFloat() - lineWidth,
            lineHeight,
            height.toFloat(),
            redPaint
        )
        canvas.drawRect(0.0f, height.toFloat(), lineWidth, height.toFloat() - lineHeight, redPaint)
        //右下角
        canvas.drawRect(
            width.toFloat() - lineWidth,
            height.toFloat(),
            width.toFloat(),
            height.toFloat() - lineHeight,
            redPaint
        )
        canvas.drawRect(
            width.toFloat(),
            height.toFloat(),
            width.toFloat() - lineHeight,
            height.toFloat() - lineWidth,
            redPaint
        )
    }

    /**
     * 画扫描线
     *
     * @param canvas
     */
    private fun drawLine(canvas: Canvas) {
        //因为透明度是动态修改的，所以这里需要给paint修改透明值
        linePaint.alpha = alphaValue
        // The bar is centred vertically: with height 400 and redLineHeight 6 it spans y=197 to
        // y=203, and horizontally it stops lineHeight short of each side.
        val halfLineHeight = redLineHeight / 2
        canvas.drawRect(
            lineHeight,
            height / 2f - halfLineHeight,
            width.toFloat() - lineHeight,
            height / 2f + halfLineHeight,
            linePaint
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On first attach the animator is already running from init, so the check leaves it
        // running rather than restarting it from 0.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    init {
        //初始化4个白色边框的画笔
        whitePaint = Paint()
        whitePaint.color = Color.WHITE
        whitePaint.isAntiAlias = true
        whitePaint.style = Paint.Style.STROKE
        //初始化一些红色边角的画笔
        redPaint = Paint()
        redPaint.color = Color.parseColor("#cd5c5c")
        redPaint.isAntiAlias = true
        redPaint.style = Paint.Style.FILL
        //初始化扫描时的红色扫描线画笔
        linePaint = Paint()
        linePaint.color = Color.parseColor("#cd5c5c")
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL
        //设置扫描时的动画，也就是变化alpha值
        alphaValue = 0xFF
        animator = ValueAnimator.ofInt(0, 255)
        animator.duration = 500
        animator.repeatCount = ValueAnimator.INFINITE
        // REVERSE with INFINITE makes the value run 0 to 255 and then back to 0, so one fade in
        // and out takes 1000 ms.
        animator.repeatMode = ValueAnimator.REVERSE
        animator.addUpdateListener { animation ->
            alphaValue = animation.animatedValue as Int
            invalidate()
        }
        // The animation starts at construction and repeats until the view is detached; it starts
        // again when the view is attached again.
        animator.start()
        lineWidth = context?.resources?.getDimension(R.dimen.dp_20) ?: 0f
        lineHeight = context?.resources?.getDimension(R.dimen.dp_5) ?: 0f
        redLineHeight = context?.resources?.getDimension(R.dimen.dp_2) ?: 0f
        // The white stroke is centred on the frame's edge.
        whitePaint.strokeWidth = context?.resources?.getDimension(R.dimen.dp_1) ?: 1f
    }
}
