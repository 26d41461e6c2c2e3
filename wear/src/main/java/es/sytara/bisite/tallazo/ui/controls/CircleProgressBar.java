package es.sytara.bisite.tallazo.ui.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import es.sytara.bisite.tallazo.R;

/**
 * Watch copy of the phone's ring progress view: a clockwise arc from the top over a faint full
 * track, progress out of 100.
 */
public class CircleProgressBar extends View {

    private final RectF rectF = new RectF();
    private float strokeWidth = 4;
    private float progress = 0;//Progreso
    private final int max = 100;//Progreso Maximo
    private final int startAngle = -90;//Angulo de inicio del arco

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int foregroundColor = Color.DKGRAY;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try {
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth);
            foregroundColor = typedArray.getInt(R.styleable.CircleProgressBar_progressbarColor, foregroundColor);
        } finally {
            typedArray.recycle();
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        setColor(foregroundColor);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        // The track is light grey at 30% alpha whatever the progress colour.
        int grey = ContextCompat.getColor(getContext(), R.color.light_grey_tallazo);
        backgroundPaint.setColor(Color.argb(Math.round(Color.alpha(grey) * .3f), Color.red(grey), Color.green(grey), Color.blue(grey)));
        foregroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rectF, startAngle, 360, false, backgroundPaint);
        // 25 of 100 sweeps 90 degrees.
        canvas.drawArc(rectF, startAngle, 360 * progress / max, false, foregroundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always square, sized to the smaller side, the stroke kept inside the bounds.
        int lessSize = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(lessSize, lessSize);
        rectF.set(strokeWidth / 2, strokeWidth / 2, lessSize - strokeWidth / 2, lessSize - strokeWidth / 2);
    }

    public void setProgressWithAnimation(float progress) {
        // Animates the "progress" property (setProgress/getProgress) from its current value.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
}
