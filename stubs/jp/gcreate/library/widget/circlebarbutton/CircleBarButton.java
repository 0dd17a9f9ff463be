/*
 * Stand-in for the CircleBarButton widget library, which no registry here serves: a round button
 * that shows its text over a background drawable and draws the remaining time as a ring whose
 * sweep runs clockwise from the top.
 */
package jp.gcreate.library.widget.circlebarbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleBarButton extends TextView {

    private static final float FULL_DEGREES = 360f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float degrees = FULL_DEGREES;

    public CircleBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(255, 193, 7));
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setBackground(int drawableResId) {
        setBackgroundResource(drawableResId);
    }

    /** Draws the ring with the given sweep. */
    public void a(float degrees) {
        this.degrees = degrees;
        invalidate();
    }

    /** Returns the ring to its full start state. */
    public void a() {
        a(FULL_DEGREES);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2;
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringBounds, -90f, degrees, false, ringPaint);
    }
}
