package cc.suivi.regles.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.util.Calendar;

import hirondelle.date4j.DateTime;

/**
 * {@link DatePicker} with an interface to get
 * the date to send elsewhere.
 *
 */
public final class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /** The initial date to show. */
    private String initialDate;

    /** A {@link DatePickerDialog.OnDateSetListener} for setting the date desired */
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /** A {@link OnDateChangedListener} which will give us fine-grained control */
    private DatePicker.OnDateChangedListener dateChangedListener;

    /** The maximum date that can be selected, -1 if none. */
    private long maxDate = -1;
    /** The minimum date that can be selected, -1 if none. */
    private long minDate = -1;

    /**
     * Sets the listener that will handle our date picks.
     * @param listener, the DateSetListener which wants to handle our date picks.
     */
    public final void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    /**
     * Sets an {@link OnDateChangedListener} for our prompt.
     * @param listener, the {@link OnDateChangedListener} desired.
     */
    public final void setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
        this.dateChangedListener = listener;
    }

    /** Sets the date to open to. */
    public final void setInitialDate(String initialDate){
        this.initialDate = initialDate;
    }

    /**
     * Creates a new {@link Dialog} that utilizes the specified date.
     *
     * @param savedInstanceState
     * @return the Dialog to show.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        /** Display the current date as the default date */
        final Calendar cldr = Calendar.getInstance();
        // Today's date is used when initialDate is null or empty.
        int prevYear  = cldr.get(Calendar.YEAR);
        int prevMonth = cldr.get(Calendar.MONTH);
        int prevDay   = cldr.get(Calendar.DAY_OF_MONTH);

        /** Display the candidate date if specified */
        if (!TextUtils.isEmpty(initialDate)) {
            final DateTime date = new DateTime(initialDate);
            prevYear  = date.getYear();
            // Example: a month of 3 from SimpleDate becomes 2 for the dialog.
            prevMonth = date.getMonth() - 1;    // Java Date and Calendar classes use a zero-based month.
            prevDay   = date.getDay();

            // A month of 0 or less from SimpleDate is clamped to the first month instead of going
            // negative.
            if (prevMonth < 0) {
                prevMonth = 0;
            }
        }

        /** Create a new instance of DatePickerDialog and return it */
        final DatePickerDialog dialog =
                new DatePickerDialog(getActivity(), this, prevYear, prevMonth, prevDay) {

                    /** Give users the ability to complete the normal duty of a DateChangedListener. */
                    @Override
                    public final void onDateChanged(DatePicker view,
                                              int year,
                                              int month,
                                              int dayOfMonth) {
                        if (dateChangedListener != null) {
                            dateChangedListener.onDateChanged(view, year, month, dayOfMonth);
                        }
                    }
            };

        /** Set a max and min date if appropriate */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // -1 is the "no limit" value, so an instant of exactly -1 ms cannot be used as a
            // limit.
            if (maxDate != -1) {
                // The max is widened by 60,000 ms (one minute): a max of 1,000,000 ms is applied
                // as 1,060,000 ms.
                dialog.getDatePicker().setMaxDate(maxDate + 60 * 1000);
            }

            if (minDate != -1) {
                dialog.getDatePicker().setMinDate(minDate);
            }
        }

        // The limits and initial date are read only here, so their setters must be called before
        // the dialog is created.
        return dialog;
    }

    /** Sets the maximum selectable date, -1 for none. */
    public final void setMaxDate2(long maxDate){
        this.maxDate = maxDate;
    }

    /** Sets the minimum selectable date, -1 for none. */
    public final void setMinDate2(long minDate){
        this.minDate = minDate;
    }

    /**
     * OnDateSet interface method.
     *
     * @param view, the {@link DatePicker} associated with the dialog.
     * @param year, the selected year.
     * @param monthOfYear, the selected month.
     * @param dayOfMonth, the selected day in the month.
     */
    @Override
    public final void onDateSet(DatePicker view,
                          int year,
                          int monthOfYear,
                          int dayOfMonth) {

        /** Notify another OnDateSetListener with the date selected */
        if (dateSetListener != null) {
            dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }
}
