package cc.suivi.regles.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import b.a.DateTime;

import cc.suivi.regles.db.TDateInfoModel;
import cc.suivi.regles.utils.FontsOverride;

import com.j256.ormlite.dao.Dao;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DataApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

        new FontsOverride(this).applyFonts();

        // initialize2 throws on a second call, so it must run once per process.
        AnalyticsTrackers.initialize2(this);

		nl.privoro.PercentViewHelper.init(this);
		// Only for users with saved data. It backfills a missing last-notification date and
		// restarts the alarm if it seems to have stopped.
		if (prefs.isDataSet().get()) {

			if(prefs.getLastNotificationDate().get() == 0)
				prefs.getLastNotificationDate().put(
						DateTime.now(TimeZone.getDefault())
								.getMilliseconds(TimeZone.getDefault()));

			// existing user: check if the alarm needs to be rescheduled

			long savedTime = prefs.getLastNotificationDate().get();

			DateTime lastNotification = DateTime.forInstant(savedTime, TimeZone.getDefault());
			DateTime now = DateTime.now(TimeZone.getDefault());

			// For example, a difference of 3 reschedules and 2 does not.
			int dayDifference = Math.abs(lastNotification.numDaysFrom(now));
			if (dayDifference > 2) { // more than 2 days without a notification
				scheduleAlarm(getAppContext());
			}
		}
        // emojiByDate is still null here, so this builds the map. That needs dateInfoDao, set by
        // MainApplication_ before super.onCreate.
        emojiByDate = getEmojiMap();

	}

	/**
	 * The TimeAlarm intent and request code 122120 must match cancelAlarm exactly, or the two
	 * address different PendingIntents.
	 */
	public static void scheduleAlarm(Context context) {
		// Construct an intent that will trigger TimeAlarm
		Intent intent = new Intent(context, TimeAlarm.class);
		// Create a PendingIntent to be triggered when the alarm goes off
		final PendingIntent pIntent = PendingIntent.getBroadcast(context,
				122120, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Setup periodic alarm every 24 hours

		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);


        alarm.cancel(pIntent); // First cancel the alarm using the same intent


		long interval = AlarmManager.INTERVAL_DAY;

		// The first trigger is the next 08:00:00: today's, or tomorrow's once it has passed.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.before(Calendar.getInstance()))
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		// RTC does not wake the device, and inexact repeating lets the system shift delivery.
		alarm.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), interval, pIntent);
	}

	public static void cancelAlarm(Context context) {
		Intent intent = new Intent(context, TimeAlarm.class);
	    final PendingIntent pIntent = PendingIntent.getBroadcast(context,
				122120, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pIntent);
	}
    public Dao<TDateInfoModel, Integer> dateInfoDao;

    private Map<String, String> emojiByDate;

    /**
     * Returns the map of saved emoji ids by date, building it on first use
     */
    public final Map<String,String> getEmojiMap() {
        // The DAO is queried on every call. Once built, the map is never rebuilt, and a repeated
        // date keeps its last emoji.
        List<TDateInfoModel> dataList = TDateInfoModel.getAllData(dateInfoDao);
        if (emojiByDate == null) {
            emojiByDate = new LinkedHashMap<String,String>();
            for (TDateInfoModel data : dataList) {
                emojiByDate.put(data.getS_date(), data.getS_emojeId());
            }
        }
        return emojiByDate;
    }
    public final String getEmojiForDate(String dateStr) {
        String result = null;
        // A null or empty date returns null without touching the map.
        if (!TextUtils.isEmpty(dateStr)) {
            if (emojiByDate == null) {
                emojiByDate = getEmojiMap();
            }
            result = emojiByDate.get(dateStr);
        }
        return result;
    }

}
