/*
 * Shows a seek bar inside a vertical layout, with a centred label for the current value above a
 * row that holds a fixed "0" label, the bar and a label for the maximum. The labels are not tied
 * to the bar itself. Callers get the bar through getSeekBar, listen to it themselves and pass each
 * new value to updateCurrentText. They change the range through updateSeekMaxValue, which keeps
 * the bar's max and the right-hand label in step.
 */
package es.sytara.bisite.tallazo.utils.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar with its current value above it and its minimum (0) and maximum at its ends.
 */
public class SeekBarWithValues extends LinearLayout {

    private final SeekBar seekBar;
    private final TextView currentText;
    private final TextView maxText;

    public SeekBarWithValues(Context context) {
        this(context, null);
    }

    public SeekBarWithValues(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        currentText = new TextView(context);
        currentText.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(currentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView minText = new TextView(context);
        minText.setText("0");
        row.addView(minText);
        seekBar = new SeekBar(context);
        // A width of 0 with weight 1 lets the bar take all the room left between the two labels,
        // whatever their text width.
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        maxText = new TextView(context);
        row.addView(maxText);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Fills both labels from the bar's own default max and progress, so they show numbers
        // before any caller updates them.
        updateSeekMaxValue(seekBar.getMax());
        updateCurrentText(seekBar.getProgress());
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void updateCurrentText(int value) {
        currentText.setText(String.valueOf(value));
    }

    /**
     * The Integer is unboxed by setMax, so passing null throws a NullPointerException before
     * either the bar or the label changes.
     */
    public void updateSeekMaxValue(Integer max) {
        seekBar.setMax(max);
        maxText.setText(String.valueOf(max));
    }
}
