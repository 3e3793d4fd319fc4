/*
 * Draws a square speed gauge. setVelocity clamps the speed, stores it and calls invalidate. onDraw
 * then paints a grey 270° track, an orange arc in proportion to the speed, and the number with its
 * unit in the centre, all sized from the view's current dimensions.
 */
package cn.renvofen.gpsmap.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

/**
 * Square speedometer: a 270° scale from 0 to maxVelocity km/h, the arc up to the given speed and
 * the speed as text in the middle.
 */
class DashboardView5 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DimensionRatioFrameLayout(context, attrs) {

    override val dimensionRatio = 1f
    private val maxVelocity = 200
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arc = RectF()

    var velocity = 0
        private set

    init {
        // Layouts skip onDraw by default, so clearing this flag is what makes the gauge paint at
        // all.
        setWillNotDraw(false)
    }

    fun setVelocity(velocity: Int) {
        // Out-of-range speeds are clamped: 250 becomes 200 and -5 becomes 0, so the arc never
        // sweeps past the track.
        this.velocity = velocity.coerceIn(0, maxVelocity)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting the arc's bounds by the stroke width keeps the thick line inside the view.
        val stroke = width / 12f
        arc.set(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        // Starting at 135° (lower left) and sweeping 270° clockwise leaves the gap at the bottom.
        canvas.drawArc(arc, 135f, 270f, false, paint)
        paint.color = Color.rgb(0xFF, 0x98, 0x00)
        // At 100 km/h the sweep is 270 * 100 / 200 = 135°, half the track.
        canvas.drawArc(arc, 135f, 270f * velocity / maxVelocity, false, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.DKGRAY
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = height / 4f
        // Moving the baseline down by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(velocity.toString(), width / 2f, height / 2f + paint.textSize / 3, paint)
        paint.textSize = height / 10f
        canvas.drawText("km/h", width / 2f, height * 0.75f, paint)
    }
}
