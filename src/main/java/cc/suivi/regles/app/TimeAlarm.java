/*
 * Handles the daily alarm broadcast: it stamps the run time in prefs and, if notifications are
 * enabled, sends a cycle reminder when the next cycle is exactly the configured number of days
 * away, and a random tip otherwise. Tips are drawn without repetition from a comma-separated index
 * list kept in prefs. Both notifications use id 1, so each replaces the one before, and a run
 * posts at most one.
 */
package cc.suivi.regles.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import b.a.DateTime;

import cc.suivi.regles.R;
import cc.suivi.regles.activities.Home2Activity_;
import cc.suivi.regles.calendar.CycleManager;
import cc.suivi.regles.calendar.PeriodTips;
import cc.suivi.regles.db.TRealCycles;
import cc.suivi.regles.utils.AppUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class TimeAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("tiptest", "onReceive");

        // save the current date as Last Notification Date
        // (if the notification time is 8:00 it repeats at the same time every day)


        DataApplication.prefs.getLastNotificationDate().put(
                DateTime.now(TimeZone.getDefault())
                        .getMilliseconds(TimeZone.getDefault()));

        // The stamp is written before this check, so runs with notifications off still count, and
        // DataApplication.onCreate sees a recent date and does not reschedule.
        if (!DataApplication.prefs.isNotificationEnabled().get())
            return;





        // A null next cycle is reported to Crashlytics, and the run falls through to a tip.
        TRealCycles nextCycle = CycleManager.getNextCycle();
        if(nextCycle != null){
            Long glo = nextCycle.getI_dt_gorge().getTime();
            // The reminder fires only when dayNum equals this setting (default 1).
            int dateSentNot = DataApplication.prefs.getNotificationDays().get();
            DateTime nextDate = DateTime.forInstant(glo, TimeZone.getDefault());
            DateTime nowDate = DateTime.now(TimeZone.getDefault());

            // Example: next cycle on the 10th and today the 9th gives dayNum 1, which matches the
            // default setting and sends the reminder; on the 8th dayNum is 2, and a tip is sent
            // instead.
            int dayNum = nowDate.numDaysFrom(nextDate);
            if (dayNum == dateSentNot) {
                // make ready pendingIntent
                // Notif
                NotificationCompat.Builder notBuilder;

                Intent notificatIntent = new Intent(context, Home2Activity_.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The message puts the configured day count between the s1 and s2 strings.
                String notificationMsg = context.getString(R.string.s1) + DataApplication.prefs.getNotificationDays().get() + context.getString(R.string.s2);
                notBuilder = new NotificationCompat.Builder(context)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.notafication_title))
                        .setContentText(notificationMsg)
                        .setContentIntent(pendingIntent);

                // Send
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(1, notBuilder.build());
                // Returning here skips the tip.
                return;
            }
        }
        else  {
            Crashlytics.logException(new Exception("Last Next Cycle is null for notification"));
        }




        // reset tip ids if needed
        String tipIds = DataApplication.prefs.getTipIds().get();
        // An empty list, on the first run or after every tip was shown, is refilled with all
        // indices.
        if (TextUtils.isEmpty(tipIds)) {
            resetTipIds();
        }
        Log.i("tiptest", "str:" + DataApplication.prefs.getTipIds().get());

        // Tips
        NotificationCompat.Builder notBuilder;

        int index = pickRandomTipIndex();

        Intent notificatIntent = new Intent(context, Home2Activity_.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificatIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Stored indices point into PeriodTips.tips, so they are valid only while that list is at
        // least as long as when they were written.
        String content = PeriodTips.tips.get(index);
        notBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(pendingIntent);
        notBuilder.setTicker(context.getString(R.string.notafication_ticker));
            notBuilder.setContentTitle(context.getString(R.string.notafication_content_title));

        notBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notBuilder.setContentText(content);

        // BigTextStyle lets the expanded notification show the whole tip.
        notBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(1, notBuilder.build());
    }

    private static void resetTipIds() {
        String content = "0";
        // Builds 0,1,...,n-1; with four tips the stored string is 0,1,2,3.
        for (int i = 1; i < PeriodTips.tips.size(); i++) {
            content += "," + i;
        }
        DataApplication.prefs.getTipIds().put(content);
    }

    private int pickRandomTipIndex() {
        String tipIdsStr = DataApplication.prefs.getTipIds().get();
        if (TextUtils.isEmpty(tipIdsStr)) resetTipIds();

        List<Integer> tipIds = new ArrayList<Integer>();
        for (String id : tipIdsStr.split(",")) {
            tipIds.add(Integer.valueOf(id));
        }

        Random r = new Random();
        int id = r.nextInt(tipIds.size());
        int index = tipIds.get(id);
        // id is an int, so remove(int) drops the entry at that position, not the value. Example:
        // for list 0,3,5 and nextInt(3) returning 1, index is 3 and 0,5 remains.
        tipIds.remove(id); // remove id so that it doesn't repeat

        if (tipIds.isEmpty()) {
            // Storing an empty string makes the next run refill the full list.
            DataApplication.prefs.getTipIds().put("");

        }
        else {
            DataApplication.prefs.getTipIds().put(AppUtils.join(",", tipIds));
        }

        Log.i("tiptest", "index:" + index);
        return index;
    }

}
