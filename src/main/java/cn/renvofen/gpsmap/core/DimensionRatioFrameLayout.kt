/*
 * A FrameLayout that holds its own size to a fixed width-to-height ratio, 16:9 unless a subclass
 * overrides dimensionRatio. onMeasure takes whichever side the parent fixes exactly, works out the
 * other side from the ratio, and measures every child exactly into the box left after padding.
 * When neither side is exact it measures like a plain FrameLayout.
 */
package cn.renvofen.gpsmap.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt

open class DimensionRatioFrameLayout : FrameLayout {

    /**
     * Width divided by height; a subclass overrides this to change the shape.
     */
    protected open val dimensionRatio = 16f / 9

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // An exact width wins over an exact height, e.g. width 1600 gives height 1600 / (16/9) =
        // 900, rounded to the nearest pixel.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val h = (w / dimensionRatio).roundToInt()
            val childMeasureWidth = w - paddingLeft - paddingRight
            val childMeasureHeight = h - paddingTop - paddingBottom
            setMeasuredDimension(w, h)
            measureChildren(View.MeasureSpec.makeMeasureSpec(childMeasureWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(childMeasureHeight, View.MeasureSpec.EXACTLY))
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            val h = View.MeasureSpec.getSize(heightMeasureSpec)
            // E.g. an exact height of 900 gives a width of 900 * 16/9 = 1600.
            val w = (h * dimensionRatio).roundToInt()
            val childMeasureWidth = w - paddingLeft - paddingRight
            val childMeasureHeight = h - paddingTop - paddingBottom
            setMeasuredDimension(w, h)
            measureChildren(View.MeasureSpec.makeMeasureSpec(childMeasureWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(childMeasureHeight, View.MeasureSpec.EXACTLY))
        } else {
            // With no exact side the ratio is not applied at all.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
