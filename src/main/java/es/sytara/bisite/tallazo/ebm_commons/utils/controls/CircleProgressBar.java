/*
 * Draws a circular progress ring: a filled inner disc, a full background track, a foreground arc,
 * and optional separator marks. Settings come from XML attributes in init, and most setters change
 * a paint or field and then call invalidate. onMeasure forces a square size and computes the arc
 * bounds. It also rebuilds the separator dash pattern from the measured diameter, so that pattern
 * changes only after a new layout pass. onDraw turns progress into a sweep angle from min, max and
 * totalDegrees.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import es.sytara.bisite.tallazo.ebm_commons.R;

import java.util.ArrayList;
import java.util.List;

public class CircleProgressBar extends View {


    //Todos los parámetros para crear los 2 circulos en canvas
    private RectF rectF;
    private RectF rectFInside;

    //Color y grosor de los circulos
    private float strokeWidth = 4;
    private float progress = 0;//Progreso
    private int min = 0; //Progreso Minimo
    private int max = 100;//Progreso Maximo
    private boolean applyBackgroundAlpha = true;

    //Pintores
    private Paint backgroundPaint; //Pintor del background
    private Paint foregroundPaint;//Pintor del foreground
    private Paint separatorPaint;//Pintor de cada separador
    private Paint insideColorPaint;//Pintor del interior del circulo

    //Parametros de pintar el arco
    private int startAngle = -90;//Angulo de inicio del arco
    private int endAngle = 270; //Angulo de fin del arco
    /**
     * Derived in init as endAngle minus startAngle. The defaults, -90 to 270, give a full 360
     * starting at the top.
     */
    private int totalDegrees = 360;//Sumatorio total del arco
    private int numberOfDelimiters = 0;//Numero de separadores en el arco

    //Colores
    private int foregroundColor = Color.DKGRAY;//Color del foreground
    private int backgroundColor = Color.DKGRAY;//Color del background
    /**
     * Zero is the ARGB value for fully transparent, so separators and the inner disc stay
     * invisible unless a color is set.
     */
    private int delimiterColor = 0;
    private int insideColor = 0;


    //Delimiter properties
    private float delimiterDegrees = 1f;//Grados de cada separador del arco de progreso
    /**
     * Only the XML constructor exists, and it builds every paint through init, so the setters
     * below can rely on them.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private boolean clockwise = true;//True es Clockwise

    private float diameter = 0;



    ////////////////
    // Getters and Setters
    ///////////////


    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);
        separatorPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // Layout is requested because onMeasure insets the arc bounds by the stroke width and
        // recomputes the separator dashes.
        requestLayout();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // The value is not clamped to min..max, so values outside the range draw a shorter or
        // longer arc. ObjectAnimator also reaches this setter by its property name.
        this.progress = progress;
        invalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // max must differ from min, because onDraw divides by their difference.
        invalidate();
    }

    public int getColor() {
        return foregroundColor;
    }

    public void setColor(int color) {
        foregroundColor = color;
        // The background track is reset to the light grey color resource at 30% alpha, whatever
        // color is passed.
        backgroundPaint.setColor(adjustAlpha(ContextCompat.getColor(getContext(), R.color.light_grey_tallazo), .3f));
        foregroundPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    private void init(Context context, AttributeSet attrs) {
        rectF = new RectF();
        rectFInside = new RectF();
        // Each attribute falls back to the field's current value. recycle runs in finally so the
        // TypedArray is released even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
        try
        {
            strokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth);
            progress = typedArray.getFloat(R.styleable.CircleProgressBar_progress, progress);
            foregroundColor = typedArray.getInt(R.styleable.CircleProgressBar_progressbarColor, foregroundColor);
            backgroundColor = typedArray.getInt(R.styleable.CircleProgressBar_progressbarColorBackground, backgroundColor);
            min = typedArray.getInt(R.styleable.CircleProgressBar_min, min);
            max = typedArray.getInt(R.styleable.CircleProgressBar_max, max);
            startAngle = typedArray.getInt(R.styleable.CircleProgressBar_startAngle, startAngle);
            endAngle = typedArray.getInt(R.styleable.CircleProgressBar_endAngle, endAngle);
            clockwise = typedArray.getBoolean(R.styleable.CircleProgressBar_clockwise, clockwise);
            delimiterColor = typedArray.getInt(R.styleable.CircleProgressBar_delimiterColor,delimiterColor);
            delimiterDegrees = typedArray.getFloat(R.styleable.CircleProgressBar_delimiterDegrees,delimiterDegrees);
            insideColor = typedArray.getInt(R.styleable.CircleProgressBar_insideColor,insideColor);
            // Computed after both angles are read, so XML angles of 0 and 180 give a half ring of
            // 180.
            totalDegrees = endAngle - startAngle;
            numberOfDelimiters = typedArray.getInt(R.styleable.CircleProgressBar_numberOfDelimiters,numberOfDelimiters);
            applyBackgroundAlpha = typedArray.getBoolean(R.styleable.CircleProgressBar_applyBackgroundAlpha, applyBackgroundAlpha);
        }finally
        {
            typedArray.recycle();
        }
        // The paints are created only after the attributes are read, so they pick up the XML
        // colors and thickness.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (applyBackgroundAlpha) {
            // With the default factor, an opaque color's alpha goes from 255 to 77.
            backgroundPaint.setColor(adjustAlpha(backgroundColor, (float) 0.3));
        } else {
            backgroundPaint.setColor(adjustAlpha(backgroundColor, 1));
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

        separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        separatorPaint.setColor(delimiterColor);
        separatorPaint.setStyle(Paint.Style.STROKE);
        separatorPaint.setStrokeWidth(strokeWidth);

        insideColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insideColorPaint.setColor(insideColor);
        insideColorPaint.setStyle(Paint.Style.FILL);
        insideColorPaint.setStrokeWidth(strokeWidth);
    }


    public void setBackgroundPaint(int backgroundColor, float alpha){
        backgroundPaint.setColor(adjustAlpha(backgroundColor, alpha));
        invalidate();
        requestLayout();
    }
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Progress is a fraction of the min..max range, e.g. 25 of 0..100 over 360 degrees sweeps 90 degrees.
        final float progressAngle = totalDegrees * (progress - min) / (max - min);
        // The draw order is: inner disc, full track, progress arc, then separators on top, so the
        // dashes cut across both arcs.
        canvas.drawOval(rectFInside,insideColorPaint);
        if(clockwise) {
            canvas.drawArc(rectF, startAngle, totalDegrees, false, backgroundPaint);
            canvas.drawArc(rectF, startAngle, progressAngle, false, foregroundPaint);
            //Pintar los separadores
            if(numberOfDelimiters > 0){
                canvas.drawArc(rectF, startAngle, totalDegrees, false, separatorPaint);
            }
        }else{
            // A negative sweep makes Canvas draw the arcs counterclockwise from startAngle.
            canvas.drawArc(rectF, startAngle, totalDegrees * -1, false, backgroundPaint);
            canvas.drawArc(rectF, startAngle, -1f * progressAngle,false, foregroundPaint);
            //Pintar los separadores
            if(numberOfDelimiters > 0){
                canvas.drawArc(rectF, startAngle, totalDegrees * -1, false, separatorPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        final int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        final int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is squared to the smaller side. For example, width 300 and height 200 measure
        // as 200 by 200.
        int lessSize = Math.min(desiredWidth,desiredHeight);
        diameter = lessSize - strokeWidth;
        setMeasuredDimension(lessSize, lessSize);

        // The ring's bounds are inset by half the stroke so the stroke stays inside the view. With
        // size 200 and stroke 4 they span 2 to 198, and the disc spans 4 to 196.
        rectF.set(0 + strokeWidth/2, 0 + strokeWidth/2, lessSize - strokeWidth/2, lessSize - strokeWidth/2);
        rectFInside.set(0 + strokeWidth,0 + strokeWidth,lessSize - strokeWidth,lessSize - strokeWidth);

        if(numberOfDelimiters > 0){
            // This is the arc length of one segment between separators. With diameter 196, 360
            // degrees and 4 delimiters it is about 153.9 px. The next line is the arc length of
            // one separator, about 1.71 px for 1 degree.
            float visibleLongDash = (float) (Math.PI * 2 * (diameter / 2) * ((float) totalDegrees / numberOfDelimiters) / 360);
            float invisibleLongDash = (float) (Math.PI * 2 * (diameter / 2) * delimiterDegrees / 360);
            // The separator length is passed first and the segment length second, matching
            // getDashArray's parameter order.
            separatorPaint.setPathEffect(new DashPathEffect(getDashArray(numberOfDelimiters, invisibleLongDash, visibleLongDash), 0));
        }
    }

    /**
     *
     * @param numberOfDelimiters numero maximo de separadores en el arco
     * @param delimierDegrees longitud de cada separador
     * @param degreesToNextDelimiter longitud entre separadores
     * @return patron de trazos para el DashPathEffect
     */
    public float[] getDashArray(int numberOfDelimiters, float delimierDegrees, float degreesToNextDelimiter){
        // In a DashPathEffect array, even entries are drawn and odd entries are gaps. The pattern
        // starts with an empty dash, then places each mark of width delimierDegrees centered on
        // every multiple of degreesToNextDelimiter. For n equals 4, segment 90 and mark 2, it
        // gives [0, 89, 2, 88, 2, 88, 2, 88, 2, 88, 2, 89]. This puts marks at 90, 180, 270 and
        // 360, plus one more beyond the arc.
        List<Float> answer = new ArrayList<>();
        int howManyDashes = numberOfDelimiters + 2;
        for(int i = 0; i < howManyDashes; i++){
            if(i == 0) {
                answer.add(0f);
                answer.add(degreesToNextDelimiter - delimierDegrees / 2);
            } else if(i == howManyDashes - 1){
                answer.add(delimierDegrees);
                answer.add(degreesToNextDelimiter - delimierDegrees / 2);
            }else{
                answer.add(delimierDegrees);
                answer.add(degreesToNextDelimiter - delimierDegrees);
            }
        }
        // convert Float collection to float array
        float[] result = new float[answer.size()];
        int index = 0;
        for (Float el: answer) {
            result[index++] = el != null ? el.floatValue() : Float.NaN;
        }
        return result;
    }

    //UTILS
    public int lightenColor(int color, float factor){
        float red = Color.red(color) * factor;
        float green = Color.green(color) * factor;
        float blue = Color.blue(color) * factor;

        int ired = Math.min(255,(int) red);
        int igreen = Math.min(255,(int) green);
        int iblue = Math.min(255,(int) blue);
        int ialpha = Color.alpha(color);

        return Color.argb(ialpha,ired,igreen,iblue);
    }

    public int adjustAlpha(int color, float factor){
        // Only alpha is scaled and rounded. For example, alpha 200 times 0.5 gives 100, and RGB is
        // unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha,red,green,blue);
    }

    public int getTotalDegrees() {
        return totalDegrees;
    }

    public void setTotalDegrees(int totalDegrees) {
        // There is no invalidate here, and the separator dashes keep the lengths from the last
        // measure.
        this.totalDegrees = totalDegrees;
    }

    public void setProgressWithAnimation(float progress) {
        // With a single target value, ObjectAnimator reads the start value from getProgress. It
        // then calls setProgress on each frame for 1.5 seconds, decelerating toward the target.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, "progress", progress);
        animation.setDuration(1500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }
}
