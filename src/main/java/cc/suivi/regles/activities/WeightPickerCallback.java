package cc.suivi.regles.activities;

import java.math.BigDecimal;

/**
 * Hands the picked number to the weight view as BigDecimal.toString text.
 */
final class WeightPickerCallback implements com.codetroopers.betterpickers.numberpicker.b_2.b_3 {
    final DailyEntryActivity activity;

    WeightPickerCallback(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void a(BigDecimal bigdecimal) {
        activity.showWeight(bigdecimal.toString());
    }
}
