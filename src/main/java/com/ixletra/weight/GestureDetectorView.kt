/*
 * Turns touches on this FrameLayout into spread, pinch and double-tap callbacks on a
 * GestureTouchListener. onTouchEvent hands each event to a GestureDetector wired in init. Its
 * scroll handler compares the gap between the first two pointers with the gap kept from the
 * previous scroll event, and down and fling clear that kept gap. With no listener set, gestures
 * are still consumed but nothing is called.
 */
package com.ixletra.weight

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Des: 手势识别的view
 */
class GestureDetectorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val onGestureListener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            // A new gesture measures from its own first sample, not the last one's distance.
            currentDistance = 0f
            lastDistance = 0f
            return true
        }

        override fun onShowPress(e: MotionEvent) {}
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val triggerCount = e2.pointerCount
            // 多双指才会触发
            if (triggerCount >= 2) {
                // 计算两指之间的距离，变化超过10时触发放大或缩小
                val x = e2.getX(0) - e2.getX(1)
                val y = e2.getY(0) - e2.getY(1)
                currentDistance = Math.sqrt((x * x + y * y).toDouble()).toFloat()
                // A zero lastDistance marks the first two-finger sample after a reset, so it
                // becomes the baseline and nothing fires. Example: last 200, now 215 gives +15,
                // above 10, so zoom(); now 188 gives -12, so zoomOut(); changes of 10 or less fire
                // nothing.
                if (lastDistance == 0f) {
                    lastDistance = currentDistance
                } else if (currentDistance - lastDistance > 10f) {
                    mTouchListener?.zoom()
                } else if (lastDistance - currentDistance > 10f) {
                    mTouchListener?.zoomOut()
                }
                // The baseline moves on every sample, so the threshold applies per scroll event: a
                // slow spread that grows by less than 10 each time never fires.
                lastDistance = currentDistance
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {}
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            //重置
            currentDistance = 0f
            lastDistance = 0f
            return true
        }
    }
    private val onDoubleTapListener: GestureDetector.OnDoubleTapListener = object : GestureDetector.OnDoubleTapListener {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            mTouchListener?.doubleClick(e.x, e.y)
            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            return true
        }
    }
    private val mGestureDetector: GestureDetector
    private var lastDistance = 0f
    private var currentDistance = 0f
    /**
     * For the down event the detector returns what onDown returns, which is true, so this view
     * keeps receiving the rest of the gesture.
     */
    public override fun onTouchEvent(event: MotionEvent): Boolean {
        //将touch监听交给gestureDetector
        return mGestureDetector.onTouchEvent(event)
    }

    fun setGestureTouchListener(touchListener: GestureTouchListener?) {
        mTouchListener = touchListener
    }

    private var mTouchListener: GestureTouchListener? = null

    interface GestureTouchListener {
        fun zoom()
        fun zoomOut()
        fun doubleClick(x: Float, y: Float)
    }

    init {
        mGestureDetector = GestureDetector(context, onGestureListener)
        mGestureDetector.setOnDoubleTapListener(onDoubleTapListener)
    }
}
