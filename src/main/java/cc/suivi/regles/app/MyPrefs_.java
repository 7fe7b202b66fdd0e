package cc.suivi.regles.app;

import android.content.Context;

import org.androidannotations.api.b.b_2;
import org.androidannotations.api.b.c;
import org.androidannotations.api.b.d;
import org.androidannotations.api.b.f;
import org.androidannotations.api.b.g;

public final class MyPrefs_ extends f {
    public MyPrefs_(Context context) {
        // Mode 0 is MODE_PRIVATE.
        super(context.getSharedPreferences(prefsFileName(context), 0));
    }

    /**
     * File name is the context class name minus its package prefix, plus "_MyPrefs". For example,
     * package "cc.suivi.regles" and class "cc.suivi.regles.app.MainApplication_" give
     * "app.MainApplication__MyPrefs".
     */
    private static String prefsFileName(Context context) {
        StringBuilder sb = new StringBuilder();
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageNameLength = packageName.length();
        // The '.' check keeps a class in a package such as "cc.suivi.reglesx" from being cut
        // mid-name.
        if (className.startsWith(packageName) && className.length() > packageNameLength && className.charAt(packageNameLength) == '.') {
            className = className.substring(packageNameLength + 1);
        }
        return sb.append(className).append("_MyPrefs").toString();
    }

    /**
     * The key strings, spelling included, are what is stored on disk. Changing one loses the
     * existing saved value.
     */
    public b_2 isMarried() {
        return a("isMaried", false);
    }

    public b_2 isNotificationEnabled() {
        return a("isNotificatEnabled", true);
    }

    public c getNotificationDays() {
        return a("notificatDaysValue", 1);
    }
    public b_2 isHijri() {
        return a("isHijri", true);
    }

    public c getAvgDaysBetweenCycle() {
        return a("avgDaysBetweenCycle", -1);
    }

    public c getDefaultDaysBetweenCycle() {
        return a("deafaultDaysBetweenCycle", 28);
    }

    public c getMenstrualDays() {
        return a("menstrualDays", 8);
    }

    public g getCycleDate() {
        return a("cycleDate", "");
    }

    public b_2 isDataSet() {
        return a("isDataSet", false);
    }

    public g getTipIds() {
        return a("tipIds", "");
    }

    public d getLastNotificationDate() {
        // 0 means unset; DataApplication.onCreate replaces it with the current date.
        return a("lastNotificationDate", 0l);
    }
}
