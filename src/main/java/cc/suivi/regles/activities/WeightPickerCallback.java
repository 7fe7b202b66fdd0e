/*
 * Receives the number entered for weight in DailyEntryActivity and shows it as BigDecimal text, so
 * 58.2 is shown as "58.2".
 */
package cc.suivi.regles.activities;

import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.math.BigDecimal;

final class WeightPickerCallback implements NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {
    final DailyEntryActivity activity;

    WeightPickerCallback(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void onDialogNumberSet(BigDecimal bigdecimal) {
        activity.showWeight(bigdecimal.toString());
    }
}
