/*
 * Positive-button handler for the delete confirmation in DailyEntryActivity: it removes the stored
 * row for the activity's date, drops that date from the application's emoji map, shows a toast,
 * refreshes the calendar and closes the screen.
 */
package cc.suivi.regles.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import cc.suivi.regles.app.DataApplication;
import cc.suivi.regles.calendar.CycleCalendar;
import cc.suivi.regles.db.TDateInfoModel;

final class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final DailyEntryActivity activity;

    DeleteClickListener(DailyEntryActivity dailyentryactivity) {
        activity = dailyentryactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DataApplication dataapplication = (DataApplication)activity.getApplication();
        String s = activity.date;
        TDateInfoModel.delete(dataapplication.dateInfoDao, s);

        // The map key is the same date string that saveEntry used when it wrote the emoji.
        if (dataapplication.getEmojiMap().containsKey(s)) {
            dataapplication.getEmojiMap().remove(s);
        }
        Toast.makeText(activity,"تم الحذف بنجاح",Toast.LENGTH_LONG).show();
        CycleCalendar.getCalendar().refreshView(true);
        activity.finish();
    }
}
