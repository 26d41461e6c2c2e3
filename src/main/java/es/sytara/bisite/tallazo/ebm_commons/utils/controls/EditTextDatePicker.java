/*
 * The constructor makes the field non-focusable and drops its key listener, so only clicks reach
 * it. onClick opens a DatePickerDialog set to the stored date, or to today when there is none. The
 * dialog calls back onDateSet, which builds a Date for the picked day and hands it to setDate.
 * setDate is the one place that updates both the stored date and the shown text.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

/**
 * Date field: it cannot be typed into; a tap opens a date picker, and the chosen date is shown in
 * the user's date format. getDate() is null until a date is set.
 */
public class EditTextDatePicker extends EditText implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Date date;

    public EditTextDatePicker(Context context) {
        this(context, null);
    }

    public EditTextDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setKeyListener(null);
        setOnClickListener(this);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
        // Null empties the text. Any date, including null, also clears a validation error shown on
        // the field.
        setText(date == null ? "" : android.text.format.DateFormat.getDateFormat(getContext()).format(date));
        setError(null);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the Date is midnight of the picked day instead
        // of carrying the current hour. The month is 0-based in both DatePicker and Calendar, so
        // it passes through unchanged.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        setDate(calendar.getTime());
    }
}
