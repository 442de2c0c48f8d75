/*
 * Shows a row of equal-width star images and lets a tap choose how many are selected. init reads
 * the size, count, drawables and starting step from XML attributes, and throws on bad values.
 * onAttachedToWindow builds the images, and a tap stores the star's position as selectStep,
 * redraws every image and reports the step.
 */
package com.ixletra.weight

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixletra.R
import kotlin.math.roundToInt

/**
 * 星级评价控件
 */
class RatingBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * 星星的图标
     */
    private var starNormal: Drawable? = null
    private var starSelect: Drawable? = null

    /**
     * 星星的高度
     */
    private var starImageSize = 0f

    /**
     * 星星的个数
     */
    private var starCount = 0

    /**
     * 星星的默认步长
     */
    private var starStep = 0
    /**
     * Stars at positions 1 to selectStep show starSelect and the rest show starNormal. It starts
     * as starStep.
     */
    private var selectStep = 0
    private var mListener: OnRatingBarChangeListener? = null
    fun setListener(listener: OnRatingBarChangeListener) {
        mListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val starImageSize = starImageSize.roundToInt()
        // Each attach draws the stars anew, from the current selection.
        removeAllViews()
        for (i in 0 until starCount) {
            val imageView = getStarImageView(
                starImageSize,
                if (i + 1 <= selectStep) starSelect!! else starNormal!!
            )
            // The tag is the star's 1-based position: tapping the third star sets selectStep to 3,
            // so stars 1 to 3 show starSelect.
            imageView.tag = i + 1
            addView(imageView)
            imageView.setOnClickListener(OnClickListener { view ->
                selectStep = view.tag as Int
                updateStarState()
            })
        }
    }

    private fun updateStarState() {
        val count = childCount
        for (i in 0 until count) {
            val imageView = getChildAt(i) as ImageView
            imageView.setImageDrawable(if (i + 1 <= selectStep) starSelect!! else starNormal!!)
        }
        // The listener is told on every tap, even when the same star is tapped again and the step
        // does not change.
        mListener?.onChange(selectStep)
    }

    private fun getStarImageView(starImageSize: Int, drawable: Drawable): ImageView {
        val imageView = ImageView(context)
        // Width 0 with weight 1 splits the row's width equally among the stars, and the height is
        // the starImageSize attribute rounded to pixels.
        val layoutParams = LayoutParams(0, starImageSize)
        layoutParams.weight = 1f
        imageView.layoutParams = layoutParams
        imageView.setImageDrawable(drawable)
        return imageView
    }

    interface OnRatingBarChangeListener {
        fun onChange(step: Int)
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        starImageSize = array.getDimension(R.styleable.RatingBar_starImageSize, 0f)
        starCount = array.getInt(R.styleable.RatingBar_starCount, 0)
        starNormal = array.getDrawable(R.styleable.RatingBar_starNormal)
        starSelect = array.getDrawable(R.styleable.RatingBar_starSelect)
        starStep = array.getInt(R.styleable.RatingBar_starStep, 0)
        array.recycle()
        // These checks make inflation fail on missing attributes, and the drawable checks are what
        // let the drawing code use !! on starNormal and starSelect.
        if (starImageSize == 0f) throw RuntimeException("starImageSize=0")
        if (starCount == 0) throw RuntimeException("starCount=0")
        if (starNormal == null) throw RuntimeException("starNormal is null")
        if (starSelect == null) throw RuntimeException("starSelect is null")
        if (starStep > starCount) throw RuntimeException("starStep > starCount")
        selectStep = starStep
    }
}
