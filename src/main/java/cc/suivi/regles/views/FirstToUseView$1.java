package cc.suivi.regles.views;

import b.a.a_2;
import b.a.g;

final class FirstToUseView$1 implements HijriDatePickerView.DateSelectedListener {

    final FirstToUseView firstView;

    FirstToUseView$1(FirstToUseView firstToUseView) {
        firstView = firstToUseView;
    }

    @Override
    public final void onDateSelected(a_2 a_2) {
        FirstToUseView.showDateOn(firstView, g.b(a_2.a(), a_2.b(), a_2.c()));
    }
}
