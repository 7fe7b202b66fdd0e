package cc.suivi.regles.views;

import b.a.DateTime;
import b.a.HijriCalendar;

final class FirstToUseView$1 implements HijriDatePickerView.DateSelectedListener {

    final FirstToUseView firstView;

    FirstToUseView$1(FirstToUseView firstToUseView) {
        firstView = firstToUseView;
    }

    @Override
    public final void onDateSelected(DateTime DateTime) {
        FirstToUseView.showDateOn(firstView, HijriCalendar.toGregorian(DateTime.getYear(), DateTime.getMonth(), DateTime.getDay()));
    }
}
