package cc.suivi.regles.views;

import android.widget.DatePicker;

import b.a.DateTime;

import java.util.TimeZone;

final class FirstToUseView$2 implements DatePicker.OnDateChangedListener {

    final FirstToUseView firstView;

    FirstToUseView$2(FirstToUseView firstToUseView) {
        firstView = firstToUseView;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        DateTime now = DateTime.today(TimeZone.getDefault());
        DateTime selected = DateTime.forDateOnly(year, monthOfYear + 1, dayOfMonth);

        int diffInDays = selected.numDaysFrom(now);

        if (selected.isInTheFuture(TimeZone.getDefault()) || diffInDays >= 100) {
            datePicker.updateDate(now.getYear(), now.getMonth() - 1, now.getDay());
        }
    }
}
