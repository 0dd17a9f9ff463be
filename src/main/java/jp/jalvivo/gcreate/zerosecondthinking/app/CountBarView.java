/*
 * Draws a text view as a horizontal progress bar: a grey rectangle over the whole view, then an
 * orange rectangle covering the share count/total of the width, then the view's own text on top,
 * which setProgress sets to the count.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountBarView extends TextView {

    private int count;
    private int total;
    private Paint backgroundPaint = new Paint();
    private Paint barPaint = new Paint();

    public CountBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        this.backgroundPaint.setColor(Color.rgb(200, 200, 200));
        this.barPaint.setColor(Color.rgb(200, 80, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight();

        // draw background
        canvas.drawRect(left, top, right, bottom, this.backgroundPaint);

        // draw tracking bar
        float barRight = (this.count == 0) ? left
                : (this.count == this.total) ? right
                : left + (right - left) * ((float) this.count / (float) this.total);
        // The bar ends at left for a count of zero and at right when count equals total, so
        // neither case divides; otherwise, for a 400-pixel-wide view with count 15 and total 60,
        // barRight is 0 + 400 × 0.25 = 100.
        canvas.drawRect(left, top, barRight, bottom, this.barPaint);

        // the count text goes on top of the bar
        super.onDraw(canvas);
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int count, int total) {
        this.count = count;
        this.total = total;

        setText(Integer.toString(count));

        // Asks for a redraw so onDraw picks up the new count and total.
        invalidate();
    }
}
