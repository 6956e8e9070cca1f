/*
 * Small replacement for the RoundButton library (com.marozzi.roundbutton), written for this
 * project from the app's own calls: a Button with a progress state (startAnimation), a result
 * state (setResultState) and a way back to normal (revertAnimation / stopAnimation).
 */
package com.marozzi.roundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundButton extends Button {

    /** Result shown after a finished action. */
    public enum ResultState {
        SUCCESS
    }

    private static final int IDLE = 0;
    private static final int PROGRESS = 1;
    private static final int RESULT = 2;

    private int state = IDLE;
    private CharSequence savedText;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();

    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hides the text and shows a progress ring in its place. */
    public void startAnimation() {
        keepText();
        state = PROGRESS;
        setText("");
        invalidate();
    }

    /** Ends the progress and shows the button as it was. */
    public void stopAnimation() {
        revertAnimation();
    }

    /** Shows the button as it was before startAnimation / setResultState. */
    public void revertAnimation() {
        if (state != IDLE) {
            state = IDLE;
            setText(savedText);
            savedText = null;
            invalidate();
        }
    }

    /** Shows the result (a tick for SUCCESS) until revertAnimation. */
    public void setResultState(ResultState resultState) {
        keepText();
        state = RESULT;
        setText("\u2713");
        invalidate();
    }

    private void keepText() {
        if (state == IDLE) {
            savedText = getText();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == PROGRESS) {
            float size = Math.min(getWidth(), getHeight()) * 0.5f;
            float stroke = Math.max(2f, size / 10f);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            progressRect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(stroke);
            progressPaint.setColor(getCurrentTextColor());
            canvas.drawArc(progressRect, -90, 270, false, progressPaint);
        }
    }
}
