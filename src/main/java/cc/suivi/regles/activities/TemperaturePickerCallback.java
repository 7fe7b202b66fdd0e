/*
 * Receives the number entered for temperature in DailyEntryActivity and shows it as BigDecimal
 * text, so 36.5 is shown as "36.5".
 */
package cc.suivi.regles.activities;

import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.math.BigDecimal;

final class TemperaturePickerCallback implements NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {
    final DailyEntryActivity activity;

    TemperaturePickerCallback(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void onDialogNumberSet(BigDecimal bigdecimal) {
        activity.showTemperature(bigdecimal.toString());
    }
}
