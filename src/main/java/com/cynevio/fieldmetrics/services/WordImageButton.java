package com.cynevio.fieldmetrics.services;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * WordImageButton is a button that shows by its image: it also shows its word (android:contentDescription) beside the
 * image, so the word is shown and hidden with the button.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gap;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * getResources().getDisplayMetrics().density);
        wordPaint.setColor(Color.BLACK);
        wordPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // The right padding is widened by the gap plus the word's measured width, so the image is
        // laid out clear of the word. It is measured only here, so a content description set later
        // is not re-measured.
        setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight() + gap + (int) Math.ceil(wordPaint.measureText(word())), getPaddingBottom());
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x starts gap pixels past the content's right edge, inside the widened padding. y centres
        // the text, since ascent is negative: height 48, ascent -13, descent 3 gives (48 + 13 - 3)
        // / 2 = 29.
        canvas.drawText(word(), getWidth() - getPaddingRight() + gap,
                (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
    }
}
