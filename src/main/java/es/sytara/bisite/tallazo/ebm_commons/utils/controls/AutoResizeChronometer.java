package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer whose text shrinks from the layout's size until it fits the width, checked on every
 * tick (the text grows when the hours appear).
 */
public class AutoResizeChronometer extends Chronometer {

    private final float maxTextSize;

    public AutoResizeChronometer(Context context) {
        this(context, null);
    }

    public AutoResizeChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AutoResizeTextView.fitWidth(this, maxTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // El constructor de TextView ya asigna texto antes de que exista maxTextSize
        if (maxTextSize > 0) {
            AutoResizeTextView.fitWidth(this, maxTextSize);
        }
    }
}
