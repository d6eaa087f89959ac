/*
 * Edit text that draws a horizontal rule for each line of text, like ruled paper, painting the
 * rules before the text so the text lands on top.
 */
package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cynevio.fieldmetrics.R;

public class LinedEditText extends androidx.appcompat.widget.AppCompatEditText {

    private Paint linePaint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.paper_line));
        // getLineHeight returns an int, so this divides as integers: a 45px line height gives a
        // 4px stroke.
        linePaint.setStrokeWidth(getLineHeight() / 10);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineLeft = getPaddingLeft();
        float lineRight = getWidth() - getPaddingRight();
        // fontMetrics.top is negative, so subtracting it moves the first rule down past the text's
        // ascent; padding 10, top -40 and stroke 4 give 52, and each later rule is one line height
        // lower.
        float deltaLine = getPaddingTop() - getPaint().getFontMetrics().top + linePaint.getStrokeWidth() / 2;
        for (int line = 0; line < getLineCount(); line++) {
            float lineTop = deltaLine + (getLineHeight() * line);
            canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, linePaint);
        }

        // Calling super last draws the text over the rules.
        super.onDraw(canvas);
    }


}
