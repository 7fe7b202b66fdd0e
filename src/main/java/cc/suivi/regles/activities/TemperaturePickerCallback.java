package cc.suivi.regles.activities;

import java.math.BigDecimal;

/**
 * Hands the picked number to the temperature view as BigDecimal.toString text.
 */
final class TemperaturePickerCallback implements com.codetroopers.betterpickers.numberpicker.b_2.b_3 {
    final DailyEntryActivity activity;

    TemperaturePickerCallback(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void a(BigDecimal bigdecimal) {
        activity.showTemperature(bigdecimal.toString());
    }
}
