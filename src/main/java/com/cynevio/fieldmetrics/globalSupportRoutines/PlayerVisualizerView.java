/*
 * Renders a horizontal bar visualization from a byte array of packed 5-bit samples (values 0 to
 * 31). updateVisualizer stores the array and invalidates, onLayout records the measured size, and
 * onDraw uses both. onDraw fits one 2 dp bar per 3 dp of width and maps samples onto those slots
 * at a fractional rate. Bars left of playedX are drawn in the accent color and the rest in green.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cynevio.fieldmetrics.R;

/**
 * Draws visualization bars from 5-bit samples packed into a byte array.
 */
public class PlayerVisualizerView extends View {

    /**
     * Packed sample bits, read low bit first within each byte; null means nothing is drawn.
     */
    private byte[] bytes;
    private final Paint greenPaint = new Paint(), accentPaint = new Paint();
    private int width, height;
    /**
     * Horizontal pixel position that splits accent-colored bars from green ones.
     */
    private float playedX;

    public PlayerVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Init paints
     */
    private void initPaints() {
        bytes = null;
        greenPaint.setStrokeWidth(1);
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(ContextCompat.getColor(getContext(), R.color.Green));
        accentPaint.setStrokeWidth(1);
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    /**
     * Sets the samples to draw and redraws the view.
     */
    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    /**
     * Converts dp to pixels, rounding up.
     */
    public int dpToPx(final float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || width == 0)
            return;
        // Integer division gives the bar count: 300 px at density 2 gives 300 / 6 = 50 bars.
        float widthInPx = width / dpToPx(3);
        if (widthInPx <= .1f)
            return;
        final int bitSize = 5;
        int iterations = (bytes.length * 8) / bitSize;
        // Samples per bar: 50 bytes hold 80 samples, so 50 bars gives a rate of 1.6.
        final float rate = iterations / widthInPx;
        final float height = 28f;
        byte element, lastElement;
        float defaultMin = 1f;
        int iterator = 0;
        int lastIteration = 0;
        // Top offset that centers the 28 dp bar strip vertically.
        int midH = (this.height - dpToPx(height)) / 2;
        float lastIndexPadRatio = (float) 0;
        int lastPadRatioFixed = 0;
        for (int i = 0; i < iterations; i++) {
            // Only samples where the fractional position crosses an integer are drawn. At rate
            // 1.6, samples 0, 1, 3, 4, 6 and so on are drawn, and the rest are skipped.
            if (i == lastPadRatioFixed) {
                lastPadRatioFixed = lastIteration;
                int count = 0;
                // Advances until the integer part changes, and count records how many bars this
                // sample fills. At rate 0.5, count is 2, so one sample fills two bars.
                while (lastPadRatioFixed == lastIteration) {
                    lastIndexPadRatio = lastIndexPadRatio + rate;
                    lastPadRatioFixed = (int) lastIndexPadRatio;
                    count++;
                }
                int a = i * bitSize,
                        index = a / 8,
                        bitOffset = a - (index * 8);
                // The mask keeps min(5, 8 - bitOffset) bits. For sample 1 (bit 5), 3 bits come
                // from byte 0.
                element = (byte) ((bytes[index] >> bitOffset) & (2 << (Math.min(bitSize, 8 - bitOffset)) - 1) - 1);
                a = bitSize - (8 - bitOffset);
                // When the sample spans two bytes, the element is shifted left by the missing bit
                // count, and that many low bits of the next byte are ORed in.
                if (a > 0) {
                    lastElement = (byte) (element << a);
                    element = (byte) (lastElement | (bytes[index + 1] & (2 << (a - 1)) - 1));
                }
                for (int ic = 0; ic < count; ic++) {
                    int s = dpToPx(3) * iterator;
                    float top, left, right, bottom;
                    // Bar height scales 0 to 31 onto 0 to 28 dp, with a floor of 1 dp, so each bar
                    // grows upward from a shared bottom edge.
                    top = midH + dpToPx(height - Math.max(defaultMin, ((element * height) / 31)));
                    left = s;
                    right = left + dpToPx(2);
                    bottom = midH + dpToPx(height);
                    // A bar that lies fully left of playedX is accent-colored. Otherwise it is
                    // drawn green, then overdrawn with accent if its left edge is before playedX.
                    if (left < playedX && (left + dpToPx(2)) < playedX) {
                        canvas.drawRect(left, top, right, bottom, accentPaint);
                    } else {
                        canvas.drawRect(left, top, right, bottom, greenPaint);
                        if (left < playedX) {
                            canvas.drawRect(left, top, right, bottom, accentPaint);
                        }
                    }
                    iterator++;
                }
                lastIteration = lastPadRatioFixed;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw returns early while the width is still zero.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }
}
