package cc.suivi.regles.views;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import b.a.DateTime;

final class FirstToUseView$3 implements DatePickerDialog.OnDateSetListener {

    final FirstToUseView firstView;

    FirstToUseView$3(FirstToUseView firstToUseView) {
        firstView = firstToUseView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear += 1;
        if (monthOfYear > 12) {
            monthOfYear = 1;
        }

        FirstToUseView.showDateOn(firstView, DateTime.forDateOnly(year, monthOfYear, dayOfMonth));
    }
}
