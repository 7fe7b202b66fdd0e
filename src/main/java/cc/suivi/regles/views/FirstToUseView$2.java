package cc.suivi.regles.views;

import android.widget.DatePicker;

import b.a.a_2;

import java.util.TimeZone;

final class FirstToUseView$2 implements DatePicker.OnDateChangedListener {

    final FirstToUseView firstView;

    FirstToUseView$2(FirstToUseView firstToUseView) {
        firstView = firstToUseView;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        a_2 now = a_2.b(TimeZone.getDefault());
        a_2 selected = a_2.a(year, monthOfYear + 1, dayOfMonth);

        int diffInDays = selected.e(now);

        if (selected.d(TimeZone.getDefault()) || diffInDays >= 100) {
            datePicker.updateDate(now.a(), now.b() - 1, now.c());
        }
    }
}
