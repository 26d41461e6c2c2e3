package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView whose text fills the height of the view (e.g. the big speed figure), and
 * shrinks when the text would not fit the width.
 */
public class AutoResizeHeightTextView extends TextView {

    public AutoResizeHeightTextView(Context context) {
        this(context, null);
    }

    public AutoResizeHeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    private void fit() {
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Tamaño con el que la línea (ascent + descent) ocupa todo el alto
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(height);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float size = lineHeight > 0 ? height * height / lineHeight : height;
        AutoResizeTextView.fitWidth(this, size);
        if (getTextSize() > size) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
