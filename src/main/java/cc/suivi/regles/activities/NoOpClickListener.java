/*
 * Negative-button handler for the delete confirmation in DailyEntryActivity; onClick does nothing,
 * so the dialog closes and the stored entry stays.
 */
package cc.suivi.regles.activities;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    final DailyEntryActivity activity;

    NoOpClickListener(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
