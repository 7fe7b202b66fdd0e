// Stand-in for the month-grid calendar's listener: told of a click and of a long click on a day cell.
package com.roomorama.caldroid;

import android.view.View;

import b.a.DateTime;

public interface CaldroidListener {

    /** Click on the cell of date (a Hijri date while the calendar is in Hijri mode). */
    void onSelectDate(DateTime date, View cellView);

    /** Long click on the cell of date. */
    void onLongClickDate(DateTime date, View cellView);
}
