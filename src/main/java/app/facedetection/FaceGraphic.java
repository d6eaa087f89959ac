/*
 * Draws one ML Kit face on a GraphicOverlay as a green rectangle at its bounding box, mapped into
 * overlay coordinates, with up to three lines of probability text below it. drawProbability
 * returns the next baseline, so the lines stack in order and any missing value leaves no gap.
 */
package app.facedetection;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cynevio.fieldmetrics.faceRecognition.GraphicOverlay;
import com.google.mlkit.vision.face.Face;

import java.util.Locale;

/** Draws a detected face's box on the overlay, with its smile and eye-open probabilities. */
public class FaceGraphic extends GraphicOverlay.Graphic {
    private static final float BOX_STROKE_WIDTH = 5.0f;
    private static final float TEXT_SIZE = 36.0f;

    private final Face face;
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint();

    public FaceGraphic(GraphicOverlay overlay, Face face) {
        super(overlay);
        this.face = face;
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(BOX_STROKE_WIDTH);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = face.getBoundingBox();
        float left = translateX(box.left);
        float right = translateX(box.right);
        float top = translateY(box.top);
        float bottom = translateY(box.bottom);
        // Min and max keep the rectangle well-formed even when translateX reverses the order of
        // left and right.
        canvas.drawRect(Math.min(left, right), top, Math.max(left, right), bottom, boxPaint);

        float textX = Math.min(left, right);
        // The first text baseline sits one text height below the bottom of the box.
        float textY = bottom + TEXT_SIZE;
        textY = drawProbability(canvas, "Smiling", face.getSmilingProbability(), textX, textY);
        textY = drawProbability(canvas, "Left eye open", face.getLeftEyeOpenProbability(), textX, textY);
        drawProbability(canvas, "Right eye open", face.getRightEyeOpenProbability(), textX, textY);
    }

    private float drawProbability(Canvas canvas, String label, Float probability, float x, float y) {
        // ML Kit gives null when classification was not computed; the line is skipped and y does
        // not advance.
        if (probability == null) {
            return y;
        }
        // Locale.US always uses a dot as the decimal point; for example, 0.8765 prints as
        // "Smiling: 0.88".
        canvas.drawText(String.format(Locale.US, "%s: %.2f", label, probability), x, y, textPaint);
        return y + TEXT_SIZE;
    }
}
